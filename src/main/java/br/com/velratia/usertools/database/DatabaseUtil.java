package br.com.velratia.usertools.database;

import android.database.Cursor;

public class DatabaseUtil {

	/**
	 * The column's value, or null where the column holds NULL; getLong alone would give 0.
	 */
	public static Long returnNullValueForLong(final Cursor cursor, final String column) {
		final int index = cursor.getColumnIndex(column);
		return cursor.isNull(index) ? null : Long.valueOf(cursor.getLong(index));
	}

}
