/*
 * Lists sixteen keys with mixed Chinese and uppercase English names, ending with TEST.
 */
package com.pelvalia.meicun.model.shared;

public enum RedPointEnum {
    私信, 提到我的, 赞, 广播, 总消息, 新动态, 评价, 新粉丝, 我的, 优惠券, UPLOAD_IMAGE, ALL_MSG_RED, RECORD_FOOD, RECORD_SPORT, MEIQIA_UNDRAD_MSG, TEST;
}
