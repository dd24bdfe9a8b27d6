package com.pelvalia.meicun.infrastructure;

/** A calendar day; month is 1-based. */
public class CustomDate {

	public int year;
	public int month;
	public int day;

	public CustomDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}
}
