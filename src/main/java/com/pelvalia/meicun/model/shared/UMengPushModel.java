/*
 * Names an activity and lists its parameters as name, type and value entries.
 */
package com.pelvalia.meicun.model.shared;

import java.util.List;

public class UMengPushModel {
	public String ActivityName;
	public List<UMengPushParamModel> ActivityParams;
}
