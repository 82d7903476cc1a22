package cn.quarofen.atom.opc.ua;

/**
 * 订阅者收集器。
 *
 */
public interface OpcUaSubscriber {

    /**
     * 用于指定订阅的 id，可选。
     *
     * @return id
     */
    default String id() {
        return "";
    }

    /**
     * 用于指定订阅的项，必填。
     *
     * @return 订阅的项
     */
    String[] items();

    /**
     * 用于指定订阅的命名空间，可选。
     *
     * @return 命名空间列表
     */
    default int[] namespaceIndices() {
        // A fresh array each call, so callers cannot alter the shared default; {0} matches
        // OpcUaListener.
        return new int[]{0};
    }

    /**
     * 收集 OPC UA 客户端接收到的消息。
     *
     * @param item 订阅的项。
     * @param message 消息体。
     */
    void message(String item, String message);
}
