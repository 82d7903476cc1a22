/*
 * Binds the atom.mqtt settings: an enabled flag, true by default, and the broker URL used by every
 * MQTT connection.
 */
package cn.quarofen.atom.mqtt.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/** MQTT settings. */
@ConfigurationProperties(prefix = "atom.mqtt")
@Data
public class MqttProperties
{

    private Boolean enabled = true;

    private String url;
}
