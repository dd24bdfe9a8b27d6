package com.pelvalia.meicun.model.shared;

/**
 * A run of days of a fitness way (1-based, both ends included) with its title and a colour sent as
 * "#RRGGBB" text.
 */
public class FitnessWayBlocksBean {
	private int StartDay;
	private int EndDay;
	private String Color;
	private String Title;

	public int getStartDay() {
		return StartDay;
	}

	public int getEndDay() {
		return EndDay;
	}

	public int getColor() {
		return android.graphics.Color.parseColor(Color);
	}

	public String getTitle() {
		return Title;
	}
}
