/*
 * Stores control points in the controlpoints table, each with coordinates and links to a bus
 * service and a point location. It follows the same pattern as the bus service helper: open must
 * come before any call, close releases the helper, and rows are found by controlpoint_id. Reads go
 * through fetchAll, whose column order parse depends on.
 */
package br.com.velratia.usertools.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import br.com.velratia.usertools.model.ControlPoint;

import java.util.ArrayList;
import java.util.List;

public class ControlPointDBHelper {

	public static final String KEY_CONTROL_POINT_ID = "controlpoint_id";
	public static final String KEY_ROWID = "_id";
	public static final String KEY_NAME = "name";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String KEY_BUSSERVICE_ID = "busservice_id";
	public static final String KEY_POINTLOCATION_ID = "pointlocation_id";
	private static final String DATABASE_TABLE = "controlpoints";

	/**
	 * parse reads positions 0 to 3 directly, so the first four columns must stay in this order;
	 * the last two are looked up by name.
	 */
	private static final String[] COLUMNS = new String[] { KEY_CONTROL_POINT_ID, KEY_NAME, LATITUDE, LONGITUDE,
			KEY_BUSSERVICE_ID, KEY_POINTLOCATION_ID };

	private M2MUserToolsDBHelper dbHelper;
	private SQLiteDatabase database;
	private Context context;

	public ControlPointDBHelper(Context context) {
		this.context = context;
	}

	/**
	 * Open the database
	 * 
	 * @throws SQLException
	 *             if cannot open the database
	 */
	public ControlPointDBHelper open() throws SQLException {
		dbHelper = new M2MUserToolsDBHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	public long create(ControlPoint obj) {
		ContentValues initialValues = createContentValues(obj);
		// Returns -1 on failure, for example a repeated controlpoint_id or a null
		// pointlocation_id, since that column is declared not null.
		return database.insert(DATABASE_TABLE, null, initialValues);
	}

	public long update(ControlPoint obj) {
		ContentValues values = createUpdateContentValues(obj);
		// Returns how many rows matched the id; the id is not among the values, so it never
		// changes.
		return database.update(DATABASE_TABLE, values, KEY_CONTROL_POINT_ID + " = ?", new String[] { obj
				.getControlPointId().toString() });
	}

	public boolean delete(long id) {
		// The id is written into the clause as a number; the method returns true when any row was
		// removed.
		return database.delete(DATABASE_TABLE, KEY_CONTROL_POINT_ID + "=" + id, null) > 0;
	}

	public Cursor fetchAll() {
		return database.query(DATABASE_TABLE, COLUMNS, null, null, null, null, null);
	}

	public List<ControlPoint> fetchAllParsed() {
		// The cursor is closed after parsing, even when parsing throws.
		Cursor cursor = fetchAll();
		try {
			return parse(cursor);
		} finally {
			cursor.close();
		}
	}

	private List<ControlPoint> parse(Cursor cursor) {
		List<ControlPoint> toReturn = null;
		if (cursor != null) {
			toReturn = new ArrayList<ControlPoint>();
			if (cursor.moveToFirst()) {
				while (cursor.isAfterLast() == false) {
					ControlPoint obj = new ControlPoint();
					obj.setControlPointId(Long.valueOf(cursor.getInt(0)));
					obj.setName(cursor.getString(1));
					// The coordinates are read as float and widened to Double.
					obj.setLatitude(Double.valueOf(cursor.getFloat(2)));
					obj.setLongitude(Double.valueOf(cursor.getFloat(3)));
					// These two fields are read by column name through DatabaseUtil rather than by
					// position.
					obj.setBusServiceId(DatabaseUtil.returnNullValueForLong(cursor, KEY_BUSSERVICE_ID));
					obj.setPointLocationId(DatabaseUtil.returnNullValueForLong(cursor, KEY_POINTLOCATION_ID));

					toReturn.add(obj);
					cursor.moveToNext();
				}
			}
		}
		return toReturn;
	}

	private ContentValues createContentValues(ControlPoint obj) {
		ContentValues values = new ContentValues();
		values.put(KEY_CONTROL_POINT_ID, obj.getControlPointId());
		values.put(KEY_NAME, obj.getName());
		values.put(LATITUDE, obj.getLatitude());
		values.put(LONGITUDE, obj.getLongitude());
		values.put(KEY_BUSSERVICE_ID, obj.getBusServiceId());
		values.put(KEY_POINTLOCATION_ID, obj.getPointLocationId());
		return values;
	}

	/**
	 * The same values as createContentValues minus the key, so the row keeps its id.
	 */
	private ContentValues createUpdateContentValues(ControlPoint obj) {
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, obj.getName());
		values.put(LATITUDE, obj.getLatitude());
		values.put(LONGITUDE, obj.getLongitude());
		values.put(KEY_BUSSERVICE_ID, obj.getBusServiceId());
		values.put(KEY_POINTLOCATION_ID, obj.getPointLocationId());
		return values;
	}

}
