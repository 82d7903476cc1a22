/*
 * Binds settings under the atom.scheduling.shedlock prefix to a Lombok-generated bean with one
 * enabled flag.
 */
package cn.quarofen.atom.scheduling.shedlock.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "atom.scheduling.shedlock")
@Data
public class SchedulingShedlockProperties {

    /**
     * Defaults to true, so it stays on unless configuration sets it false.
     */
    private Boolean enabled = true;

}
