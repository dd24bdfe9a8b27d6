/*
 * Opens or creates the app-private database "fitmiss.db" at construction and holds one handle.
 * init creates the clock table if it is absent and must run before the table is used. openDataBase
 * hands out that same handle. After closeDataBase the instance has no way to reopen it.
 */
package com.pelvalia.meicun.infrastructure;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SQLHelper {
	private static final String DATABASE_NAME = "fitmiss.db";
	private SQLiteDatabase db;
	public static String clockTablename="localclocks_1";
	public SQLHelper(Context context) {
		db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
				null);
	}

	public void init() {
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ clockTablename
				+ "(id INTEGER PRIMARY KEY autoincrement,clockname TEXT,week INTEGER, ringtime TIME, startdatetime TEXT,taskid INTEGER,tasktype TEXT)");
	}

	public SQLiteDatabase openDataBase() {
		return db;
	}

	// Close the database
	public void closeDataBase() {
		db.close();
	}
}
