package cn.quarofen.atom.mqtt;

/**
 * <h1>Interface for subscribing</h1>
 *
 * @see MqttListener
 * @see MqttService
 *
 */
public interface MqttSubscriber
{
    /**
     *
     * @return  <blockquote><b>notice:</b> the default value is ""</blockquote>
     *          allow user to define a identity for the subscriber,
     *          it can be used {@link MqttService} and mark {@link MqttListener} of methods in the business
     */
    default String id()
    {
        // This empty default differs from the MqttListener default "default", so a subscriber that
        // keeps it does not share that identity.
        return "";
    }

    /**
     *
     * @return allow subscriber to define a topic array for receiving messages
     */
    String[] topics();

    /**
     *
     * @return  <blockquote><b>notice:</b> the default value is "{0}"</blockquote>
     *          allow subscriber to define a qos array corresponding to the topic
     */
    default int[] qos()
    {
        // Each call returns a new single-entry array, even when topics() lists several topics.
        return new int[]{0};
    }

    /**
     * allow user to define a method for receiving messages
     *
     * @param topic receive from topic
     * @param message content of the message
     */
    void message(final String topic, final String message);
}
