/*
 * Holds one body-measurement row for display: name, range and value as text, a unit and a
 * highlight flag, each read and written through plain accessors. Two private helpers test a number
 * against an open interval and map a numeric tag to a Chinese label.
 */
package com.pelvalia.meicun.model.record;

public class RecordWeightBean {
	String name;
	String range;
	String value;
	/**
	 * unit starts as an empty string rather than null, so string concatenation shows nothing when
	 * it is unset.
	 */
	String unit = "";
	boolean light;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public boolean getLight() {
		return light;
	}

	public void setLight(boolean light) {
		this.light = light;
	}

	/**
	 * Both bounds are exclusive, so inRang(5f, 5f, 10f) is false and inRang(7f, 5f, 10f) is true.
	 * A null Float throws NullPointerException when it is unboxed.
	 */
	private boolean inRang(Float value, float small, float big) {
		if (value > small && value < big)
			return true;
		return false;
	}

	/**
	 * Tags with no case, such as 1 or 8, fall to default and return null.
	 */
	private String getNameWithType(int tag) {
		String name = null;
		switch (tag) {
		case 2:
			name = "体重";
			break;
		case 3:
			name = "BMI";
			break;
		case 4:
			name = "体脂率";
			break;
		case 5:
			name = "皮下脂肪率";
			break;
		case 6:
			name = "内脏脂肪等级";
			break;
		case 7:
			name = "体水分";
			break;
		case 9:
			name = "骨骼肌率";
			break;
		case 10:
			name = "骨量";
			break;
		case 11:
			name = "蛋白质";
			break;
		case 12:
			name = "基础代谢量";
			break;
		case 13:
			name = "体型";
			break;
		case 14:
			name = "去脂体重";
			break;
		case 15:
			name = "腰臀比";
			break;
		case 16:
			name = "脂肪肝风险";
			break;
		case 17:
			name = "体年龄";
			break;
		case 18:
			name = "肌肉量";
			break;
		default:
			break;
		}
		return name;
	}

	@Override
	public String toString() {
		return "RecordWeightBean [name=" + name + ", range=" + range
				+ ", value=" + value + ", unit=" + unit + ", light=" + light
				+ "]";
	}

}
