/*
 * Binds configuration under the atom.consul prefix into this bean.
 */
package cn.quarofen.atom.consul.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Consul properties.
 */
@ConfigurationProperties(prefix = "atom.consul")
@Data
public class ConsulProperties {
	/**
	 * Stays true unless atom.consul.enabled is set in configuration.
	 */
	private Boolean enabled = true;
}
