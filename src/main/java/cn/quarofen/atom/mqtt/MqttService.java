/*
 * Declares the contract for publishing a text message to an MQTT topic. Its overloads let a caller
 * also choose an id, a QoS level and a retained flag. Implementations decide what omitted
 * arguments become.
 */
package cn.quarofen.atom.mqtt;

/**
 * <h1>Service for sending messages</h1>
 *
 * @see MqttSubscriber
 *
 */
public interface MqttService
{
    void send(final String topic, final String message);

    void send(final String topic, final String message, final int qos);

    void send(final String topic, final String message, final boolean retain);

    void send(final String topic, final String message, final int qos, final boolean retain);

    /**
     * These overloads put an id string before the topic, the same kind of id that MqttSubscriber
     * and MqttListener declare.
     */
    void send(final String id, final String topic, final String message);

    void send(final String id, final String topic, final String message, final int qos);

    void send(final String id, final String topic, final String message, final boolean retain);

    void send(final String id, final String topic, final String message, final int qos, boolean retain);
}
