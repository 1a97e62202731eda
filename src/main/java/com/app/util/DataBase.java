package com.app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite storage of the offer transactions which still have to be checked
 * with the server (table tbl_transaction in tellalin.db).
 */
public class DataBase {

	private static final String DATABASE_NAME = "tellalin.db";
	/**
	 * Raising this runs onUpgrade, which drops the table and with it every stored transaction.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_TRANSACTION = "tbl_transaction";

	/**
	 * The order is fixed: insertAlert writes indexes 1 to 6, and keyIndex picks the sort or delete
	 * column, with 0 being id.
	 */
	static final String[] TRANSACTION_COLUMNS = {"id", "t_id", "points", "type", "app_install_type", "pkg_name", "status"};

	private static final String CREATE_TABLE_TRANSACTION = "CREATE TABLE " + TABLE_TRANSACTION + " ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "t_id TEXT, "
			+ "points TEXT, "
			+ "type TEXT, "
			+ "app_install_type TEXT, "
			+ "pkg_name TEXT, "
			+ "status TEXT)";

	private final Context context;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;

	/**
	 * Creates and upgrades the database file.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_TRANSACTION);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Logger.e("Upgrading database from version " + oldVersion + " to " + newVersion);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRANSACTION);
			onCreate(db);
		}
	}

	public DataBase(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(this.context);
	}

	/**
	 * Must be called before any fetch, insert or delete; db is null until then and again after
	 * close.
	 */
	public DataBase open() {//Opens the database for reading and writing
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
		db = null;
	}

	public Cursor fetchAllAlerts(String table, int keyIndex) {//All rows ordered by the key column
		// The table is a parameter but the columns are always TRANSACTION_COLUMNS, so the table
		// must have them all.
		return db.query(table, TRANSACTION_COLUMNS, null, null, null, null, TRANSACTION_COLUMNS[keyIndex]);
	}

	public Cursor fetchAlert(String table, int keyIndex, String where) {//Rows matching the where clause ordered by the key column
		// where is raw SQL with no bound arguments; null matches every row.
		return db.query(table, TRANSACTION_COLUMNS, where, null, null, null, TRANSACTION_COLUMNS[keyIndex]);
	}

	public boolean deleteAlert(String table, int keyIndex, long rowId) {//Deletes the row whose key column equals rowId
		// True only when at least one row was deleted.
		return db.delete(table, TRANSACTION_COLUMNS[keyIndex] + "=" + rowId, null) > 0;
	}

	/**
	 * id is not set, so AUTOINCREMENT assigns it.
	 */
	public long insertAlert(String table, String t_id, String points, String type, String app_install_type, String pkg_name, String status) {//Stores a transaction, returns the new row id
		ContentValues values = new ContentValues();
		values.put(TRANSACTION_COLUMNS[1], t_id);
		values.put(TRANSACTION_COLUMNS[2], points);
		values.put(TRANSACTION_COLUMNS[3], type);
		values.put(TRANSACTION_COLUMNS[4], app_install_type);
		values.put(TRANSACTION_COLUMNS[5], pkg_name);
		values.put(TRANSACTION_COLUMNS[6], status);
		// SQLiteDatabase.insert returns -1 when the row could not be stored.
		return db.insert(table, null, values);
	}
}
