// Stand-in for the wheel picker library's item (not served): a title, an optional subtitle,
// an optional colour (0 = none) drawn under the title, and the item's position.
package com.wheelpicker.view;

public class ItemData {

	private String title;
	private String subtitle;
	private int color;
	private int pos;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}
}
