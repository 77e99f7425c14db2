/*
 * Opens a SQLite database, named default.db at version 3 unless the caller passes other values. On
 * first creation it makes only a table called DEFAULT with an integer primary key, and an upgrade
 * changes nothing.
 */
package com.velnonex.subway.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	protected final static int DATABASE_VERSION = 3;

	public DatabaseHelper(Context context) {
		super(context, "default.db", null, DATABASE_VERSION);
	}

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS \"DEFAULT\" (id INTEGER PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
