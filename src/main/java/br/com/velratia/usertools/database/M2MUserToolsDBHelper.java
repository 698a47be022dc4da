/*
 * Creates and opens the app's local SQLite database, which holds the busservices and controlpoints
 * tables used by the two table helpers. Android calls onCreate the first time the database is
 * opened, and both tables are created there inside one transaction.
 */
package br.com.velratia.usertools.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class M2MUserToolsDBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "m2musertools_applicationdata";
	/**
	 * Android compares this with the stored version to decide whether onUpgrade runs; raising the
	 * number triggers onUpgrade, which changes nothing here.
	 */
	private static final int DATABASE_VERSION = 1;

	// BUSSERVICE CREATE
	private static final String DATABASE_CREATE = "create table busservices (_id integer primary key autoincrement, busservice_id integer not null,"
			+ "busservice_name text not null, UNIQUE (busservice_id));";

	// CONTROL_POINT CREATE
	private static final String DATABASE_CREATE_CONTROL_POINTS = "create table controlpoints (_id integer primary key autoincrement, controlpoint_id integer not null,"
			+ "pointlocation_id integer not null,"
			+ "name text not null,"
			+ "latitude float,"
			+ "longitude float,"
			+ "busservice_id integer, UNIQUE (controlpoint_id));";

	public M2MUserToolsDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private void createTables(SQLiteDatabase db) {
		// Both tables are created or neither is: if either statement throws,
		// setTransactionSuccessful is skipped and endTransaction rolls the transaction back.
		db.beginTransaction();
		try {
			db.execSQL(DATABASE_CREATE);
			db.execSQL(DATABASE_CREATE_CONTROL_POINTS);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("ERROR", "Error creating database. " + e);
		} finally {
			db.endTransaction();
		}
	}

}
