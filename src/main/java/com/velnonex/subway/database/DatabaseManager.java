/*
 * Gives one shared object for reading and writing the app's SQLite tables for the signed-in user,
 * messages, score history, news and contacts. getInstance creates it lazily, and every data method
 * first calls ensureOpen, so a close() is undone by the next call. Each write runs in its own
 * transaction. It commits only when setTransactionSuccessful is reached; any early return of false
 * or any exception lets endTransaction in the finally block roll back. Reads map cursor rows into
 * ContentValues or ContactHolder objects and close the cursor in finally.
 */
package com.velnonex.subway.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnonex.subway.data.ContactHolder;
import com.velnonex.subway.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {

	private SQLiteDatabase db;
	private DatabaseOpenHelper helper;
	private static DatabaseManager instance;

	/**
	 * Synchronized so that concurrent first calls build a single instance; the isOpen check
	 * reopens the connection after close() has been called.
	 */
	public static synchronized DatabaseManager getInstance(Context context) {
		if (instance == null)
			instance = new DatabaseManager(context);
		if (!instance.db.isOpen()) {
			instance.db = instance.helper.getWritableDatabase();
		}
		return instance;
	}

	private DatabaseManager(Context context) {
		helper = new DatabaseOpenHelper(context);
		db = helper.getWritableDatabase();
	}

	/***************************************
	 * TABLE T_USER : Interface
	 ***************************************/
	public ContentValues getUser() {
		// Returns a value only when T_USER holds exactly one row; zero or several rows give null,
		// and any exception also gives null without logging. The stored grant_type column comes
		// back under the key token_type.
		ensureOpen();
		ContentValues values = null;
		Cursor c = null;
		try {
			c = db.query("T_USER", null, null,
					new String[] {}, null, null, null);
			c.moveToFirst();
			if (1 == c.getCount()) {
				values = new ContentValues();
				values.put("username", c.getString(c
						.getColumnIndex("username")));
				values.put("access", c.getString(c
						.getColumnIndex("access")));
				values.put("expires", c.getLong(c
						.getColumnIndex("expires")));
				values.put("token_type", c.getString(c
						.getColumnIndex("grant_type")));
				values.put("nickname", c.getString(c
						.getColumnIndex("nickname")));
				values.put("url", c.getString(c
						.getColumnIndex("url")));
				values.put("money", c.getInt(c
						.getColumnIndex("money")));
				values.put("scores", c.getInt(c
						.getColumnIndex("scores")));
			}
			return values;
		} catch (Exception e) {
			return null;
		} finally {
			if (null != c) {
				c.close();
			}
		}
	}

	/**
	 * Reopens the writable connection through the helper when it was closed; each data method
	 * calls this first so the shared instance survives close().
	 */
	private void ensureOpen() {
		if (!db.isOpen()) {
			db = helper.getWritableDatabase();
		}
	}

	public boolean saveUser(ContentValues values) {
		ensureOpen();
		try {
			// The table is cleared first, so passing null commits an empty T_USER. A failed insert
			// returns false before the commit, so the delete is rolled back as well and the
			// previous user row stays.
			db.beginTransaction();
			db.execSQL("delete from T_USER");
			if (null==values) {
				db.setTransactionSuccessful();
			} else {
				if(-1l==db.insert("T_USER", null, values)){
					return false;
				}else{
					db.replace("T_USER", null, values);
					db.setTransactionSuccessful();
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		return false;
	}

	public boolean updateUser(ContentValues values, String account) {
		ensureOpen();
		try {
			// Commits only if at least one row matched the username, but returns true whenever no
			// exception is thrown, including when nothing was updated.
			db.beginTransaction();
			if (0 != db.update("T_USER", values,
					"username = ?",
					new String[] { account })) {
				db.setTransactionSuccessful();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		return false;
	}

	public ContentValues getUserInfo(String account) {
		ensureOpen();
		ContentValues values = null;
		Cursor c = null;
		try {
			// Reads the single T_USER row without filtering on account. Nickname, money and scores
			// go through the fallback readers, so a column that cannot be read gives an empty
			// string or 0 instead of aborting. Exceptions are logged and give null.
			c = db.query("T_USER", null, null,
					new String[] {}, null, null, null);
			c.moveToFirst();
			if (1 == c.getCount()) {
				values = new ContentValues();
				values.put("username", c.getString(c
						.getColumnIndex("username")));
				values.put("access", c.getString(c
						.getColumnIndex("access")));
				values.put("expirse", c.getLong(c
						.getColumnIndex("expires")));
				values.put("nickname", getStringOrDefault(c,
						"nickname"));
				values.put("money", getIntOrDefault(c,
						"money"));
				values.put("scores", getIntOrDefault(c,
						"scores"));
			}
			return values;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != c) {
				c.close();
			}
		}
		return null;
	}

	/**
	 * Closing can be undone: the next getInstance call or data method reopens the connection
	 * through the helper.
	 */
	public void close() {
		if (db.isOpen()) {
			db.close();
		}
	}

	/***************************************
	 * TABLE T_MESSAGE Inteface
	 ***************************************/
	public boolean saveMessages(List<ContentValues> list) {
		ensureOpen();
		try {
			db.beginTransaction();
			// All rows go into one transaction, and the first failed insert returns false and
			// rolls back every row already inserted. Null entries are skipped; a null list throws,
			// which is caught, and the method returns false.
			for (ContentValues values : list) {
				if (values != null
						&& -1 == db.insert("T_MESSAGE",
								null, values)) {
					return false;
				}
			}
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return false;
	}

	public boolean saveMessage(ContentValues values) {
		ensureOpen();
		try {
			db.beginTransaction();
			// Upsert by id: the insert runs only when the update touched 0 rows, so false means
			// the id matched no row and the insert also failed. The id is turned into text with +
			// "", so 42 becomes "42".
			if (0 == db.update("T_MESSAGE", values,
					"id=?", new String[] { values.get("id") + "" })
					&& -1 == db.insert("T_MESSAGE", null,
							values)) {
				return false;
			}
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return false;
	}

	public List<ContentValues> getMessages() {
		ensureOpen();
		List<ContentValues> valueList = new ArrayList<ContentValues>();
		Cursor c = null;
		try {
			// Rows come back newest first by update_time. The read column is stored as an integer
			// and returned as a boolean, where any nonzero value gives true. An empty table gives
			// an empty list and an exception gives null.
			c = db.query("T_MESSAGE", null, null,
					new String[] {}, null, null,
					"update_time desc");
			c.moveToFirst();
			ContentValues values;
			while (!c.isAfterLast()) {
				values = new ContentValues();
				values.put("build_time", c.getString(c
						.getColumnIndex("build_time")));
				values.put("update_time", c.getString(c
						.getColumnIndex("update_time")));
				values.put("state", c.getInt(c
						.getColumnIndex("state")));
				values.put("id",
						c.getInt(c.getColumnIndex("id")));
				values.put("read", c.getInt(c
						.getColumnIndex("read")) != 0);
				values.put("scores", c.getString(c
						.getColumnIndex("scores")));
				values.put(
						"message",
						c.getString(c
								.getColumnIndex("message")));
				values.put("account", c.getString(c
						.getColumnIndex("account")));
				valueList.add(values);
				c.moveToNext();
			}
			return valueList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != c) {
				c.close();
			}
		}
		return null;
	}

	public long getMaxUpdateTime(List<ContentValues> list) {
		// Needs no database access. It starts at 0, so a null or empty list returns 0; for update
		// times that parse to 1000 and 3000 it returns 3000.
		long orgTime = 0l;
		if (null != list) {
			for (ContentValues values : list) {
				String updateTime = values.getAsString("update_time");
				long millis = Utils.date2timestamp(updateTime);
				if (orgTime < millis) {
					orgTime = millis;
				}
			}
		}
		return orgTime;
	}

	/***************************************
	 * TABLE T_History
	 ***************************************/

	/**
	 * @param values
	 *            time datatype:long, scores datatype:int
	 * @return boolean
	 */
	public boolean saveHistory(ContentValues values) {
		ensureOpen();
		try {
			db.beginTransaction();
			// replace inserts the row, or deletes and reinserts it when a key conflicts; -1 means
			// failure, and returning before the commit rolls back.
			if (-1l == db.replace("T_HISTORY", null, values)) {
				return false;
			}
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return false;
	}

	public List<ContentValues> getHistory() {
		ensureOpen();
		List<ContentValues> values = new ArrayList<ContentValues>();
		Cursor c = null;
		// Ten days is 864,000,000 ms, which still fits in an int, so the int product does not
		// overflow before it is widened to long.
		final long whichDay = 10 * 24 * 60 * 60 * 1000;// only during the past
														// ten days.
		final long beginTime = System.currentTimeMillis() - whichDay;
		try {
			// The cutoff is passed as a bound string argument, and rows come back oldest first by
			// time.
			c = db.query("T_HISTORY", null,
					"time >= ?",
					new String[] { beginTime + "" }, null, null,
					"time");
			c.moveToFirst();
			while (!c.isAfterLast()) {
				ContentValues value = new ContentValues();
				value.put("time", c.getLong(c
						.getColumnIndex("time")));
				value.put("scores", c.getInt(c
						.getColumnIndex("scores")));
				value.put("id",
						c.getInt(c.getColumnIndex("id")));
				value.put("more", c.getString(c
						.getColumnIndex("more")));
				value.put("date", c.getString(c
						.getColumnIndex("date")));
				values.add(value);
				c.moveToNext();
			}
			return values;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != c) {
				c.close();
			}
		}
		return null;
	}

	public List<ContentValues> getHistorySince(long time) {
		ensureOpen();
		List<ContentValues> values = new ArrayList<ContentValues>();
		Cursor c = null;
		try {
			// Works like getHistory but takes the lower bound on time from the caller, in the same
			// units, and leaves out the date column.
			c = db.query("T_HISTORY", null,
					"time >= ?",
					new String[] { time + "" }, null, null,
					"time");
			c.moveToFirst();
			while (!c.isAfterLast()) {
				ContentValues value = new ContentValues();
				value.put("time", c.getLong(c.getColumnIndex("time")));
				value.put("scores",
						c.getInt(c.getColumnIndex("scores")));
				value.put("id",
						c.getInt(c.getColumnIndex("id")));
				
				value.put("more",
						c.getString(c.getColumnIndex("more")));
				values.add(value);
				c.moveToNext();
			}
			return values;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != c) {
				c.close();
			}
		}
		return null;
	}

	/**
	 * Returns 0 if the read throws, so callers always get a number for a column that cannot be
	 * read.
	 */
	public int getIntOrDefault(Cursor cursor, String columnName) {
		int value = 0;
		try {
			value = cursor.getInt(cursor.getColumnIndex(columnName));
		} catch (Exception e) {
			// do nothing
		}
		return value;
	}

	/**
	 * Gives "" only when the read throws; a SQL NULL value still comes back as null from
	 * getString.
	 */
	public String getStringOrDefault(Cursor cursor, String columnName) {
		String value = "";
		try {
			value = cursor.getString(cursor.getColumnIndex(columnName));
		} catch (Exception e) {
			// do nothing
		}
		return value;
	}

	/***************************************
	 * TABLE T_NEWS Inteface
	 ***************************************/
	public boolean saveNews(List<ContentValues> list) {
		ensureOpen();
		try {
			db.beginTransaction();
			// Entries that are null or have no integer id are skipped. When the update changes 0
			// rows, the result of the insert is not checked, so the batch still commits and
			// returns true.
			for (ContentValues values : list) {
				if (values != null) {
					Integer id = values.getAsInteger("id");
					if (id != null){
						int res = db.update("T_NEWS", values,
								"id = ?",
								new String[] { id.toString() });
						if (0 == res) {
							db.insert("T_NEWS", null, values);
						}
					}
				}
			}
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return false;
	}

	public boolean saveNewsItem(ContentValues values) {
		ensureOpen();
		try {
			db.beginTransaction();
			// Same upsert as saveMessage: the insert runs only when no row with this id was
			// updated, and false means both steps failed and the transaction rolled back.
			if (0 == db.update("T_NEWS", values,
					"id=?", new String[] { values.get("id") + "" })
					&& -1 == db.insert("T_NEWS", null,
							values)) {
				return false;
			}
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return false;
	}

	public List<ContentValues> getNews() {
		ensureOpen();
		List<ContentValues> valueList = new ArrayList<ContentValues>();
		Cursor c = null;
		try {
			// Newest update_time comes first, and read is turned into a boolean the same way as in
			// getMessages.
			c = db.query("T_NEWS", null, null,
					new String[] {}, null, null,
					"update_time desc");
			c.moveToFirst();
			ContentValues values;
			while (!c.isAfterLast()) {
				values = new ContentValues();
				values.put("build_time", c.getString(c
						.getColumnIndex("build_time")));
				values.put("update_time", c.getString(c
						.getColumnIndex("update_time")));
				values.put("id",
						c.getInt(c.getColumnIndex("id")));
				values.put("read", c.getInt(c
						.getColumnIndex("read")) != 0);
				values.put("title", c.getString(c
						.getColumnIndex("title")));
				values.put("message", c.getString(c
						.getColumnIndex("message")));
				values.put("url", c.getString(c
						.getColumnIndex("url")));
				values.put("type", c.getInt(c
						.getColumnIndex("type")));
				valueList.add(values);
				c.moveToNext();
			}
			return valueList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != c) {
				c.close();
			}
		}
		return null;
	}

	/***************************************
	 * TABLE T_CONTACT Inteface
	 ***************************************/
	public List<ContactHolder> getContacts(int limit) {
		ensureOpen();
		List<ContactHolder> valueList = new ArrayList<ContactHolder>();
		Cursor c = null;
		try {
			// A positive limit adds a LIMIT clause, so 5 returns at most the five most recently
			// updated contacts; zero or a negative value returns all of them. Only rows whose
			// is_contact equals 1 are included. On an exception this method returns the list built
			// so far instead of null.
			if (limit > 0) {
				c = db.query("T_CONTACT", null,
						"is_contact = ?",
						new String[] { "1" }, null, null,
						"update_time desc",
						limit + "");
			} else {
				c = db.query("T_CONTACT", null,
						"is_contact = ?",
						new String[] { "1" }, null, null,
						"update_time desc");
			}
			ContactHolder holder;
			c.moveToFirst();
			while (!c.isAfterLast()) {
				holder = new ContactHolder();
				holder.buildTime = c.getLong(c
						.getColumnIndex("build_time"));
				holder.updateTime = c.getLong(c
						.getColumnIndex("update_time"));
				holder.userId = c.getString(c
						.getColumnIndex("user_id"));
				holder.nickName = c.getString(c
						.getColumnIndex("name"));
				holder.iconUrl = c.getString(c
						.getColumnIndex("url"));
				valueList.add(holder);
				c.moveToNext();
			}
			return valueList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != c) {
				c.close();
			}
		}
		return valueList;
	}

	public ContactHolder getContact(String userId) {
		ensureOpen();
		Cursor c = null;
		try {
			// If several rows share the user_id, the one with the latest update_time is returned;
			// no matching row gives null.
			c = db.query("T_CONTACT", null,
					"user_id = ?",
					new String[] { userId }, null, null,
					"update_time desc");
			ContactHolder holder;
			c.moveToFirst();
			if (0 != c.getCount()) {
				holder = new ContactHolder();
				holder.buildTime = c.getLong(c
						.getColumnIndex("build_time"));
				holder.updateTime = c.getLong(c
						.getColumnIndex("update_time"));
				holder.userId = c.getString(c
						.getColumnIndex("user_id"));
				holder.nickName = c.getString(c
						.getColumnIndex("name"));
				holder.iconUrl = c.getString(c
						.getColumnIndex("url"));
				return holder;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != c) {
				c.close();
			}
		}
		return null;
	}

	public boolean saveContact(ContactHolder holder) {
		ensureOpen();
		long result= -1;
		try {
			db.beginTransaction();
			ContentValues values= contactToValues(holder);
			// update returns the number of changed rows. When that is 0, the row is inserted, and
			// the insert's row id, or -1, replaces result. A result of 0 or more commits and makes
			// the method return true.
			result= db.update("T_CONTACT",
					contactToValues(holder),
					"user_id = ?",
					new String[] { holder.userId });
			if(result<=0){
				result= db.insert("T_CONTACT", null, values);
			}
			if(result>=0){
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		return result< 0 ? false : true;
	}
	
	public boolean saveContacts(List<ContactHolder> list){
		ensureOpen();
		int result= 0;
		try {
			db.beginTransaction();
			for (ContactHolder holder : list) {
				ContentValues values= contactToValues(holder);
				long tmp= db.update("T_CONTACT",
						contactToValues(holder),
						"user_id = ?",
						new String[] { holder.userId });
				if(tmp<=0){
					tmp= db.insert("T_CONTACT", null, values);
				}
				// Counts the contacts stored by update or insert. The batch commits if at least
				// one succeeded, so failed entries do not undo the successful ones. An exception
				// resets the count to 0, so the call returns false and everything rolls back.
				result+= tmp>=0 ? 1 : 0;
			}
			if(result>0){
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
			result= 0;
		} finally {
			db.endTransaction();
		}

		return result<= 0 ? false : true;
	}
	
	public ContentValues contactToValues(ContactHolder holder) {
		ContentValues values = new ContentValues();
		values.put("build_time", holder.buildTime);
		values.put("update_time", holder.updateTime);
		values.put("name", holder.nickName);
		values.put("user_id", holder.userId);
		values.put("url", holder.iconUrl);
		// A negative isContact leaves is_contact out, so an update keeps the stored flag. Zero or
		// a positive value stores a boolean, which SQLite keeps as 0 or 1 to match the "1" filter
		// in getContacts.
		if(holder.isContact>=0){
			values.put("is_contact", holder.isContact>0);
		}
		return values;
	}

}
