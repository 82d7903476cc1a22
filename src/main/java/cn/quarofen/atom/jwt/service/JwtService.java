/*
 * Declares signing a value into a JWT string and parsing tokens back into a given class.
 */
package cn.quarofen.atom.jwt.service;

public interface JwtService {


    public <T> String sign(T paramMap);

    public <T> T parse(String jwtToken ,Class<T> clazz);

}
