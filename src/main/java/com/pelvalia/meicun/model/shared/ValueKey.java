/*
 * Holds one float value with its time and id, plus the IsSmartDeviceJson flag.
 */
package com.pelvalia.meicun.model.shared;

import java.util.Date;

public class ValueKey {

	public float Value;
	public Date Datetime;
	public int Id;
    /**
     * 是否是智能设备的Json数据
     */
    public boolean IsSmartDeviceJson;
}
