/*
 * Checks DatabaseManager's per-table rules against the app database under Robolectric. T_USER
 * holds one row, history rows are keyed by time and contacts are upserted by user id, while an
 * empty table and a failing query give different answers. Each test takes the manager for the
 * application that AppTestBase set up.
 */
package com.velnonex.subway.database;

import static org.junit.Assert.*;

import android.content.ContentValues;

import com.velnonex.subway.AppTestBase;
import com.velnonex.subway.data.ContactHolder;

import org.junit.Before;
import org.junit.Test;

public class DatabaseManagerTest extends AppTestBase {
	private DatabaseManager db;

	@Before
	public void open() {
		db = DatabaseManager.getInstance(app);
	}

	private static ContentValues user(String name, String access) {
		ContentValues v = new ContentValues();
		v.put("username", name);
		v.put("access", access);
		return v;
	}

	@Test
	public void userIsOneRowReplacedByLogInAndUpdatedByAccount() {
		assertNull(db.getUser());
		// Saving a and then b leaves only b, so getUser answers t2; a row with an unknown column
		// is refused and b stays.
		assertTrue(db.saveUser(user("a", "t1")));
		assertTrue(db.saveUser(user("b", "t2")));
		assertEquals("t2", db.getUser().getAsString("access"));
		ContentValues bad = user("c", "t3");
		bad.put("no_column", 1);
		assertFalse(db.saveUser(bad));
		assertEquals("b", db.getUser().getAsString("username"));
		ContentValues money = new ContentValues();
		money.put("money", 7);
		// updateUser matches by username: "x" matches no row but still answers true, and money
		// stays 0.
		assertTrue(db.updateUser(money, "x"));
		assertEquals(0, (int) db.getUser().getAsInteger("money"));
		assertTrue(db.updateUser(money, "b"));
		assertEquals(7, (int) db.getUserInfo("b").getAsInteger("money"));
		// Saving null empties the table, so getUser answers null.
		assertTrue(db.saveUser(null));
		assertNull(db.getUser());
	}

	@Test
	public void plainHelperCreatesItsDatabase() {
		assertTrue(new DatabaseHelper(app).getWritableDatabase().isOpen());
	}

	@Test
	public void historyIsReplacedOnItsTime() {
		assertTrue(db.getHistory().isEmpty());
		long now = System.currentTimeMillis();
		// Both saves use the same time, so the second (9) replaces the first (5) and one row
		// remains.
		for (int scores : new int[] { 5, 9 }) {
			ContentValues v = new ContentValues();
			v.put("time", now);
			v.put("scores", scores);
			assertTrue(db.saveHistory(v));
		}
		assertEquals(1, db.getHistory().size());
		assertEquals(9, (int) db.getHistory().get(0).getAsInteger("scores"));
		// getHistorySince(now + 1) leaves out a row stored at now.
		assertTrue(db.getHistorySince(now + 1).isEmpty());
	}

	private static ContactHolder contact(String id, String name, long time, int isContact) {
		ContactHolder h = new ContactHolder();
		h.userId = id;
		h.nickName = name;
		h.updateTime = time;
		h.isContact = isContact;
		return h;
	}

	@Test
	public void contactsAreUpsertedByUserAndFiltered() {
		assertTrue(db.getContacts(0).isEmpty());
		assertNull(db.getContact("u1"));
		assertTrue(db.saveContact(contact("u1", "甲", 1, 1)));
		// Saving u1 again replaces 甲 with 乙; with isContact values 1, -1, 1 and 0, filter 0 yields
		// two rows and filter 1 yields 乙 first, while getContact still finds u3.
		assertTrue(db.saveContact(contact("u1", "乙", 3, -1)));
		assertTrue(db.saveContact(contact("u2", "丙", 2, 1)));
		assertTrue(db.saveContact(contact("u3", "丁", 4, 0)));
		assertEquals(2, db.getContacts(0).size());
		assertEquals("乙", db.getContacts(1).get(0).nickName);
		assertEquals("乙", db.getContact("u1").nickName);
		assertEquals("丁", db.getContact("u3").nickName);
	}

	// an empty table answers an empty list; a failing query answers null
	@Test
	public void emptyAndErrorAnswers() {
		assertTrue(db.getMessages().isEmpty());
		assertTrue(db.getNews().isEmpty());
		// Dropping T_MESSAGE through a second helper makes the next getMessages query fail.
		new DatabaseOpenHelper(app).getWritableDatabase()
				.execSQL("DROP TABLE T_MESSAGE");
		assertNull(db.getMessages());
	}
}
