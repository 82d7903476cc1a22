package cn.quarofen.atom.mqtt;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <h1>Component Annotation for Mqtt</h1>
 *
 * @see MqttSubscriber
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface MqttListener
{
    /**
     *
     * @return <blockquote><b>notice:</b> the default value is "default"</blockquote>
     */
    String id() default "default";

    /**
     *
     * @return require a topic array of subscribe
     */
    String[] topics();

    /**
     *
     * @return <blockquote><b>notice:</b> the default value is "{0}"</blockquote>
     */
    int[] qos() default {0};
}
