/*
 * Keeps chat contacts in a local SQLite table: saveContactList empties the table and writes each
 * User's username, nick and header inside one transaction. The nested helper creates the table on
 * first open and drops and recreates it when the schema version changes.
 */
package com.bralevo.student.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bralevo.student.domain.User;

import java.util.List;

/**
 * 联系人存库（SQLite）
 */
public class UserDao {
	private static final String TABLE = "contacts";
	private final DbHelper helper;

	public UserDao(Context context) {
		// Using the application context keeps the helper from holding on to an activity.
		helper = new DbHelper(context.getApplicationContext());
	}

	/** 用 list 替换库中的全部联系人 */
	public void saveContactList(List<User> contactList) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// If anything throws before setTransactionSuccessful, endTransaction rolls back, so the
		// delete is undone and the old contacts stay.
		db.beginTransaction();
		try {
			db.delete(TABLE, null, null);
			for (User user : contactList) {
				ContentValues values = new ContentValues();
				values.put("username", user.getUsername());
				values.put("nick", user.getNick());
				values.put("header", user.getHeader());
				// With username as primary key, replace keeps only the last of two users sharing a
				// username instead of failing.
				db.replace(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			super(context, "student_contacts.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE
					+ " (username TEXT PRIMARY KEY, nick TEXT, header TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade discards every stored contact; they come back only on the next save.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}
}
