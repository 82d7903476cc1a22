/*
 * Binds the atom.jwt settings: an enabled flag, true by default, and the secret used to sign and
 * verify tokens.
 */
package cn.quarofen.atom.jwt.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/** JWT settings. */
@ConfigurationProperties(prefix = "atom.jwt")
@Data
public class JwtProperties {

    private Boolean enabled = true;

    private String secret;
}
