/*
 * Stores bus services in the busservices table and reads them back as BusService objects. Callers
 * must call open before any query or write; open builds the SQLite helper and opens a writable
 * database. Callers then call close when done. Update and delete find rows by the service's
 * busservice_id, not by the autoincrement _id.
 */
package br.com.velratia.usertools.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import br.com.velratia.usertools.model.BusService;

import java.util.ArrayList;
import java.util.List;

public class BusServiceDBHelper {

	public static final String KEY_NAME = "busservice_name";
	public static final String KEY_ROWID = "_id";
	public static final String KEY_BUSSERVICE_ID = "busservice_id";
	private static final String DATABASE_TABLE = "busservices";

	/**
	 * The order matters, because parse reads column 0 as the id and column 1 as the name.
	 */
	private static final String[] COLUMNS = new String[] { KEY_BUSSERVICE_ID, KEY_NAME };

	private M2MUserToolsDBHelper dbHelper;
	private SQLiteDatabase database;
	private Context context;

	public BusServiceDBHelper(Context context) {
		this.context = context;
	}

	/**
	 * Open the database
	 * 
	 * @throws SQLException
	 *             if cannot open the database
	 */
	public BusServiceDBHelper open() throws SQLException {
		dbHelper = new M2MUserToolsDBHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	public long create(BusService obj) {
		ContentValues initialValues = createContentValues(obj);
		// Returns the new row id, or -1 on failure, such as a repeated busservice_id under the
		// UNIQUE constraint.
		return database.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Only the name changes; the id is bound as the selection argument. Returns the number of rows
	 * changed, which is 0 when no row has that id.
	 */
	public long update(BusService obj) {
		ContentValues values = createUpdateContentValues(obj);
		return database.update(DATABASE_TABLE, values, KEY_BUSSERVICE_ID + " = ?", new String[] { obj
				.getBusServiceId().toString() });
	}

	public boolean delete(long id) {
		// Returns true when at least one row was removed.
		return database.delete(DATABASE_TABLE, KEY_BUSSERVICE_ID + "=" + id, null) > 0;
	}

	public Cursor fetchAll() {
		return database.query(DATABASE_TABLE, COLUMNS, null, null, null, null, null);
	}

	/**
	 * The finally block closes the cursor even if parsing throws.
	 */
	public List<BusService> fetchAllParsed() {
		Cursor cursor = fetchAll();
		try {
			return parse(cursor);
		} finally {
			cursor.close();
		}
	}

	private List<BusService> parse(Cursor cursor) {
		List<BusService> toReturn = null;
		if (cursor != null) {
			toReturn = new ArrayList<BusService>();
			if (cursor.moveToFirst()) {
				// Walks from the first row until past the last, so an empty table yields an empty
				// list and a null cursor yields null.
				while (cursor.isAfterLast() == false) {
					BusService busservice = new BusService();
					busservice.setBusServiceId(Long.valueOf(cursor.getInt(0)));
					busservice.setName(cursor.getString(1));
					toReturn.add(busservice);
					cursor.moveToNext();
				}
			}
		}
		return toReturn;
	}

	private ContentValues createContentValues(BusService obj) {
		ContentValues values = new ContentValues();
		values.put(KEY_BUSSERVICE_ID, obj.getBusServiceId());
		values.put(KEY_NAME, obj.getName());
		return values;
	}

	/**
	 * Leaves out the id, so an update cannot change the key its WHERE clause matches on.
	 */
	private ContentValues createUpdateContentValues(BusService obj) {
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, obj.getName());
		return values;
	}

}
