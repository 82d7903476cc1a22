package cn.quarofen.atom.core.util;

import lombok.ToString;

/**
 * Data masking kinds; reordering constants changes their ordinal() values, so append new ones.
 */
@ToString
public enum DesensitizationType {

    // 自定义脱敏类型
    CUSTOM,
    // 中文名
    CHINESE_NAME,
    // 身份证号
    ID_CARD,
    // 手机号
    MOBILE_PHONE,
    // 邮箱
    EMAIL,
    // 密码
    PASSWORD,
    // 银行卡号
    BANK_CARD,
    // 固定电话
    FIXED_PHONE,
    // 地址
    ADDRESS,
    // 用户Id
    USER_ID,
    // 车牌号
    CAR_LICENSE,
    // ipv4地址
    IPV4,
    // ipv6地址
    IPV6,
}
