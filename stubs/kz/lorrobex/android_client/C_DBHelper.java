/*
 * Stand-in for the client library kz.lorrobex.android_client, which cannot be had here: a small
 * SQLite store of named values and of outgoing data records, written from its callers.
 */
package kz.lorrobex.android_client;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class C_DBHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "client.db";
	public static final String TABLE_VARS = "vars";
	public static final String TABLE_OUT_DATA = "out_data";

	public C_DBHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + TABLE_VARS
				+ " (name text primary key, value text not null);");
		db.execSQL("create table " + TABLE_OUT_DATA
				+ " (_id integer primary key autoincrement, type text not null, data blob, created integer);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Returns the stored value of name, or defaultValue when there is none.
	 */
	public String GetVar(SQLiteDatabase db, String name, String defaultValue) {
		Cursor cursor = db.query(TABLE_VARS, new String[] { "value" }, "name = ?",
				new String[] { name }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : defaultValue;
		} finally {
			cursor.close();
		}
	}

	public void SetVar(SQLiteDatabase db, String name, String value) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("value", value);
		db.insertWithOnConflict(TABLE_VARS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void AddOutDataRec(SQLiteDatabase db, String type, byte[] data) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("data", data);
		values.put("created", System.currentTimeMillis());
		db.insert(TABLE_OUT_DATA, null, values);
	}
}
