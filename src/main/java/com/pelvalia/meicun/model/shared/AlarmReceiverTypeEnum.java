/*
 * Enumerates receiver types with a single constant, 任务, so a switch over it has one case.
 */
package com.pelvalia.meicun.model.shared;

/**
 * 广播接收者类型
 *
 */
public enum AlarmReceiverTypeEnum {
    任务
}
