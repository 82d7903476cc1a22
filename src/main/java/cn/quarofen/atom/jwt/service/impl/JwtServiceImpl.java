/*
 * Turns any object into an HMAC256-signed JWT and back, using the configured secret for both
 * directions. sign serialises the value to JSON with Jackson and uses that JSON as the token's
 * claims. parse verifies the signature before reading the payload into the requested class. The
 * whole class is registered only when atom.jwt.enabled is true or absent.
 */
package cn.quarofen.atom.jwt.service.impl;

import cn.quarofen.atom.jwt.config.JwtProperties;
import cn.quarofen.atom.jwt.service.JwtService;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;

import java.util.Base64;

/** JWT service (HMAC256), itself the auto-configuration. */
@EnableConfigurationProperties(JwtProperties.class)
@ConditionalOnProperty(value = "atom.jwt.enabled", matchIfMissing = true)
@RequiredArgsConstructor
public class JwtServiceImpl implements JwtService {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final JwtProperties jwtProperties;

    @SneakyThrows
    public <T> String sign(T paramMap) {
        // The JSON string becomes the claim set, so the value must serialise to a JSON object,
        // such as a Map or a bean.
        return JWT.create().withPayload(MAPPER.writeValueAsString(paramMap)).sign(Algorithm.HMAC256(jwtProperties.getSecret()));
    }

    @SneakyThrows
    public <T> T parse(String jwtToken, Class<T> clazz) {
        // verify throws a JWTVerificationException when the signature does not match the secret,
        // so tampered tokens never reach Jackson.
        String payload = JWT.require(Algorithm.HMAC256(jwtProperties.getSecret())).build().verify(jwtToken).getPayload();
        // getPayload returns the middle segment still Base64URL-encoded, so it is decoded before
        // Jackson reads it as JSON.
        return MAPPER.readValue(Base64.getUrlDecoder().decode(payload), clazz);
    }
}
