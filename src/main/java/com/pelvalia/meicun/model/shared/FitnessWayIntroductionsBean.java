package com.pelvalia.meicun.model.shared;

/**
 * One stage of a fitness way: its id (the fitnesswayId chosen), title, introduction and a colour
 * sent as "#RRGGBB" text.
 */
public class FitnessWayIntroductionsBean {
	private int Id;
	private String Title;
	private String Introduction;
	private String Color;

	public int getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}

	public String getIntroduction() {
		return Introduction;
	}

	public int getColor() {
		return android.graphics.Color.parseColor(Color);
	}
}
