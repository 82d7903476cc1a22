/*
 * Binds the atom.opc.ua settings: an enabled flag, true by default, and the endpoint URL the
 * shared client connects to.
 */
package cn.quarofen.atom.opc.ua.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/** OPC UA settings. */
@ConfigurationProperties(prefix = "atom.opc.ua")
@Data
public class OpcUaProperties {

    private Boolean enabled = true;

    private String endpoint;
}
