package org.dalvevia.android.wreckcheck;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.dalvevia.android.wreckcheck.db.WcDbOpenHelper;
import org.robolectric.RuntimeEnvironment;

/** Test rows in the app's database, for the report tests. */
final class ReportRows {

	private static SQLiteDatabase db() {
		return new WcDbOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	/** Inserts a row from column/value pairs and returns its id. */
	static int insert(String table, Object... pairs) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2)
			cv.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		try (SQLiteDatabase db = db()) {
			return (int) db.insert(table, null, cv);
		}
	}

	static void exec(String sql, Object... args) {
		try (SQLiteDatabase db = db()) {
			db.execSQL(sql, args);
		}
	}

	/** The first column of the first row a query gives, or null when it gives none. */
	static String value(String sql, Object... args) {
		String[] a = new String[args.length];
		for (int i = 0; i < args.length; i++)
			a[i] = String.valueOf(args[i]);
		try (SQLiteDatabase db = db(); Cursor c = db.rawQuery(sql, a)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}
}
