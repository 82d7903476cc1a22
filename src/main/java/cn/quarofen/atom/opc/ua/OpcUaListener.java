package cn.quarofen.atom.opc.ua;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于订阅 OpcUa 客户端，被标记的方法直接即可接收指定订阅的主题消息。
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface OpcUaListener {

    /**
     * 用于指定订阅的 id，可选。
     *
     * @return id
     */
    String id() default "";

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
    int[] namespaceIndices() default {0};
}
