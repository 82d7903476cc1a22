/*
 * Connects beans to an MQTT broker through Eclipse Paho and publishes messages to it. As a
 * BeanPostProcessor it looks at every bean after initialisation. It subscribes each MqttSubscriber
 * and each @MqttListener method to its topics and turns payloads into UTF-8 strings before
 * delivery. Subscriptions and the send overloads share one map of connections keyed by a logical
 * id. A connection opens lazily the first time its id is used. All shorter send overloads fall
 * back to QoS 0, no retain and the id "default".
 */
package cn.quarofen.atom.mqtt.impl;

import cn.quarofen.atom.mqtt.MqttListener;
import cn.quarofen.atom.mqtt.MqttService;
import cn.quarofen.atom.mqtt.MqttSubscriber;
import cn.quarofen.atom.mqtt.config.MqttProperties;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.core.MethodIntrospector;
import org.springframework.util.ReflectionUtils;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

/** MQTT service and subscriber registrar, itself the auto-configuration. */
@EnableConfigurationProperties(MqttProperties.class)
@ConditionalOnProperty(value = "atom.mqtt.enabled", matchIfMissing = true)
@RequiredArgsConstructor
public class MqttServiceImpl implements MqttService, BeanPostProcessor
{
    private final MqttProperties mqttProperties;

    /**
     * Holds one connected client per logical id. A subscriber and a sender that use the same id
     * share one connection.
     */
    private final Map<String, MqttClient> clients = new ConcurrentHashMap<>();

    public Object postProcessAfterInitialization(final Object bean, final String beanName)
    {
        if (bean instanceof MqttSubscriber subscriber)
        {
            // A bean can be both a subscriber and the owner of listener methods, so this check
            // does not return early.
            subscribe(subscriber.id(), subscriber.topics(), subscriber.qos(), subscriber::message);
        }
        // Finds every method of the bean's class that carries @MqttListener. Each method is
        // subscribed on its own with its own id, topics and QoS.
        MethodIntrospector.selectMethods(bean.getClass(), (Method method) -> method.getAnnotation(MqttListener.class))
            .forEach((method, listener) ->
            {
                ReflectionUtils.makeAccessible(method);
                // The listener method is called reflectively with the topic and the decoded
                // payload, so it must take two String parameters in that order.
                subscribe(listener.id(), listener.topics(), listener.qos(), (topic, message) -> ReflectionUtils.invokeMethod(method, bean, topic, message));
            });
        return bean;
    }

    @SneakyThrows
    private void subscribe(final String id, final String[] topics, final int[] qos, final BiConsumer<String, String> receiver)
    {
        // computeIfAbsent connects at most once per id, even when several beans register under the
        // same id.
        final MqttClient client = clients.computeIfAbsent(id, this::connect);
        for (int i = 0; i < topics.length; i++)
        {
            // Topics and QoS values are paired by index, and the last QoS repeats for any extra
            // topics. For example, topics {a, b, c} with qos {1} all subscribe at QoS 1. The qos
            // array needs at least one entry.
            client.subscribe(topics[i], qos[Math.min(i, qos.length - 1)], (topic, message) -> receiver.accept(topic, new String(message.getPayload(), StandardCharsets.UTF_8)));
        }
    }

    @SneakyThrows
    private MqttClient connect(final String id)
    {
        // The logical id only keys the map. The broker sees a freshly generated client id, and
        // session state is held in memory only.
        final MqttClient client = new MqttClient(mqttProperties.getUrl(), MqttClient.generateClientId(), new MemoryPersistence());
        client.connect();
        return client;
    }

    public void send(final String topic, final String message)
    {
        send(topic, message, 0, false);
    }

    public void send(final String topic, final String message, final int qos)
    {
        send(topic, message, qos, false);
    }

    public void send(final String topic, final String message, final boolean retain)
    {
        send(topic, message, 0, retain);
    }

    public void send(final String topic, final String message, final int qos, final boolean retain)
    {
        // Publishing with no explicit id goes through the connection stored under "default".
        send("default", topic, message, qos, retain);
    }

    public void send(final String id, final String topic, final String message)
    {
        send(id, topic, message, 0, false);
    }

    public void send(final String id, final String topic, final String message, final int qos)
    {
        send(id, topic, message, qos, false);
    }

    public void send(final String id, final String topic, final String message, final boolean retain)
    {
        send(id, topic, message, 0, retain);
    }

    @SneakyThrows
    public void send(final String id, final String topic, final String message, final int qos, final boolean retain)
    {
        // The message is sent as UTF-8 bytes, matching how subscriptions decode incoming payloads.
        clients.computeIfAbsent(id, this::connect).publish(topic, message.getBytes(StandardCharsets.UTF_8), qos, retain);
    }
}
