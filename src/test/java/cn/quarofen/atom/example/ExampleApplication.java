/*
 * A runnable example that wires the JWT, MQTT, OPC UA and scheduling services together. main first
 * starts an embedded Moquette broker and Milo's ExampleServer so that connections made during
 * context startup succeed. The application bean is both an MqttSubscriber and an OpcUaSubscriber,
 * so message logs both MQTT topics and OPC UA item values. A task publishes a signed token every
 * two seconds, and the @MqttListener method reads it back by parsing it.
 */
package cn.quarofen.atom.example;

import cn.quarofen.atom.jwt.service.JwtService;
import cn.quarofen.atom.mqtt.MqttListener;
import cn.quarofen.atom.mqtt.MqttService;
import cn.quarofen.atom.mqtt.MqttSubscriber;
import cn.quarofen.atom.opc.ua.OpcUaListener;
import cn.quarofen.atom.opc.ua.OpcUaSubscriber;
import cn.quarofen.atom.scheduling.config.Task;
import cn.quarofen.atom.scheduling.service.TaskService;

import io.moquette.broker.Server;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.eclipse.milo.examples.server.ExampleServer;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

import java.util.Map;
import java.util.Properties;

/** The example, with Moquette and Milo's ExampleServer as stand-ins. */
@Slf4j
@SpringBootApplication
@RequiredArgsConstructor
public class ExampleApplication implements MqttSubscriber, OpcUaSubscriber {

    private final JwtService jwtService;

    public static void main(String[] args) throws Exception {
        // The servers must be up before the context starts, because the registrars connect while
        // beans are post-processed.
        startStandIns();
        SpringApplication.run(ExampleApplication.class, args);
    }

    static void startStandIns() throws Exception {
        Properties broker = new Properties();
        // Turns off the broker's telemetry before starting it.
        broker.setProperty("telemetry_enabled", "false");
        new Server().startServer(broker);
        new ExampleServer().startup().get();
    }

    @Bean
    ApplicationRunner task(TaskService taskService, MqttService mqttService) {
        // The six-field cron, which includes seconds, fires every two seconds. Each run signs
        // {user=atom} and publishes the token to "atom/token". Both message and token receive it.
        return args -> taskService.setTask(new Task("token", "*/2 * * * * *", () -> mqttService.send("atom/token", jwtService.sign(Map.of("user", "atom")))));
    }

    public String id() {
        return "";
    }

    public String[] topics() {
        return new String[]{"atom/news", "atom/token"};
    }

    public String[] items() {
        return new String[]{"HelloWorld/Dynamic/Int32"};
    }

    public int[] namespaceIndices() {
        // A single entry, so every item in items resolves in namespace 2.
        return new int[]{2};
    }

    public void message(String topic, String message) {
        log.info("subscriber {}: {}", topic, message);
    }

    @MqttListener(topics = "atom/token")
    void token(String topic, String token) {
        // Parsing verifies the signature, so this logs the original map when the secret matches.
        log.info("listener {}: {}", topic, jwtService.parse(token, Map.class));
    }

    @OpcUaListener(id = "listener", items = "HelloWorld/ScalarTypes/String", namespaceIndices = 2)
    void value(String item, String value) {
        log.info("listener {}: {}", item, value);
    }
}
