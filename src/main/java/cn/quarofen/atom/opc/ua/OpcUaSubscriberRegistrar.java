/*
 * Subscribes beans to OPC UA node values through Eclipse Milo without security. As a
 * BeanPostProcessor it handles each OpcUaSubscriber bean and each @OpcUaListener method. Every
 * distinct id gets its own ManagedSubscription. All subscriptions share a single client, which
 * connects to the configured endpoint the first time a subscription is needed. Each value change
 * reaches the receiver as the item name plus the value turned into a string.
 */
package cn.quarofen.atom.opc.ua;

import cn.quarofen.atom.opc.ua.config.OpcUaProperties;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;

import org.eclipse.milo.opcua.sdk.client.OpcUaClient;
import org.eclipse.milo.opcua.sdk.client.subscriptions.ManagedSubscription;
import org.eclipse.milo.opcua.stack.core.types.builtin.NodeId;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.core.MethodIntrospector;
import org.springframework.util.ReflectionUtils;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

/** Subscribes OPC UA subscribers and listeners (no security), itself the auto-configuration. */
@EnableConfigurationProperties(OpcUaProperties.class)
@ConditionalOnProperty(value = "atom.opc.ua.enabled", matchIfMissing = true)
@RequiredArgsConstructor
public class OpcUaSubscriberRegistrar implements BeanPostProcessor {

    private final OpcUaProperties opcUaProperties;

    /**
     * Maps a logical id to its subscription, so listeners that share an id add their items to one
     * subscription.
     */
    private final Map<String, ManagedSubscription> subscriptions = new ConcurrentHashMap<>();

    /**
     * Stays null until the first subscription is created, then serves every id.
     */
    private OpcUaClient client;

    public Object postProcessAfterInitialization(Object bean, String beanName) {
        if (bean instanceof OpcUaSubscriber subscriber) {
            subscribe(subscriber.id(), subscriber.items(), subscriber.namespaceIndices(), subscriber::message);
        }
        MethodIntrospector.selectMethods(bean.getClass(), (Method method) -> method.getAnnotation(OpcUaListener.class))
                .forEach((method, listener) -> {
                    ReflectionUtils.makeAccessible(method);
                    // The listener method is invoked reflectively with the item string and the
                    // value text, so it must take two String parameters.
                    subscribe(listener.id(), listener.items(), listener.namespaceIndices(), (item, message) -> ReflectionUtils.invokeMethod(method, bean, item, message));
                });
        return bean;
    }

    @SneakyThrows
    private void subscribe(String id, String[] items, int[] namespaceIndices, BiConsumer<String, String> receiver) {
        ManagedSubscription subscription = subscriptions.computeIfAbsent(id, this::createSubscription);
        for (int i = 0; i < items.length; i++) {
            String item = items[i];
            // Items and namespace indices pair by index, and the last index repeats for any extra
            // items. For example, items {x, y} with indices {2} both resolve in namespace 2. The
            // item text is used as a string NodeId identifier.
            subscription.createDataItem(new NodeId(namespaceIndices[Math.min(i, namespaceIndices.length - 1)], item))
                    .addDataValueListener(value -> receiver.accept(item, String.valueOf(value.getValue().getValue())));
        }
    }

    @SneakyThrows
    private ManagedSubscription createSubscription(String id) {
        // The connection happens here, inside the map's computeIfAbsent, so the first subscribing
        // bean triggers it during context startup.
        if (client == null) {
            client = OpcUaClient.create(opcUaProperties.getEndpoint());
            // get() blocks until the session is established. A connection failure is rethrown
            // through @SneakyThrows.
            client.connect().get();
        }
        return ManagedSubscription.create(client);
    }
}
