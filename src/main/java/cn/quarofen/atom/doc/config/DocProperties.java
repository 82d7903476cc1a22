/*
 * Binds atom.doc configuration properties into a Lombok data bean.
 */
package cn.quarofen.atom.doc.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * doc config
 *
 */
@Data
@ConfigurationProperties(prefix = "atom.doc")
public class DocProperties {

    /**
     * Stays true unless atom.doc.enabled is set otherwise.
     */
    private boolean enabled = true;

}
