package com.velnonex.subway.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the tables DatabaseManager reads and writes.
 */
public class DatabaseOpenHelper extends DatabaseHelper {

	public DatabaseOpenHelper(Context context) {
		super(context, "subway.db", null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// username is unique: saveUser's replace after its insert must not add a second row
		db.execSQL("CREATE TABLE T_USER (username TEXT UNIQUE, access TEXT, expires INTEGER,"
				+ " grant_type TEXT, nickname TEXT, url TEXT, money INTEGER DEFAULT 0, scores INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE T_MESSAGE (id INTEGER PRIMARY KEY, build_time TEXT, update_time TEXT,"
				+ " state INTEGER, read INTEGER DEFAULT 0, scores TEXT, message TEXT, account TEXT)");
		// time is the unique key saveHistory's replace works on
		db.execSQL("CREATE TABLE T_HISTORY (id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER UNIQUE,"
				+ " scores INTEGER, date TEXT, more TEXT)");
		db.execSQL("CREATE TABLE T_NEWS (id INTEGER PRIMARY KEY, build_time TEXT, update_time TEXT,"
				+ " read INTEGER DEFAULT 0, title TEXT, message TEXT, url TEXT, type INTEGER)");
		// several rows may share a user_id
		db.execSQL("CREATE TABLE T_CONTACT (id INTEGER PRIMARY KEY AUTOINCREMENT, build_time INTEGER,"
				+ " update_time INTEGER, name TEXT, user_id TEXT, url TEXT, is_contact INTEGER DEFAULT 0)");
	}
}
