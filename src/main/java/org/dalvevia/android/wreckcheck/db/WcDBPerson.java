/*
 * Inserts, updates and reads rows of the Person table through the SQLiteDatabase in mDb. One
 * constructor opens its own writable database, the other takes a handle from the caller, and both
 * create a WcDbOpenHelper so open() can reopen after close(). The insert, update and query methods
 * use mDb directly and never call open(), so mDb must be open before any of them runs. Queries map
 * each row to a WcPerson by column position from select *. getLastIdInserted reports the rowid of
 * the latest insert on the same connection.
 */
package org.dalvevia.android.wreckcheck.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.dalvevia.android.wreckcheck.model.WcPerson;

public class WcDBPerson {
	/**
	 * open() needs this helper to create a new handle after close(), which is why both
	 * constructors build it.
	 */
	private WcDbOpenHelper mHelper;
	private SQLiteDatabase mDb;
	private Context context;
	private String TAG;

	/**
	 * Uses the caller's handle, so close() here also closes the database the caller holds.
	 */
	public WcDBPerson(SQLiteDatabase db, Context context) {
		TAG = this.getClass().getName();
		mDb = db;
		mHelper = new WcDbOpenHelper(context);
	}
	public WcDBPerson(Context context) {
		this.context = context;
		mHelper = new WcDbOpenHelper(this.context);
		mDb = mHelper.getWritableDatabase();
	}

	public void open() {
		if(mDb == null)
			mDb = mHelper.getWritableDatabase();
	}
	/**
	 * Closing sets mDb to null, and the data methods use mDb without reopening it, so call open()
	 * before the next one.
	 */
	public void close() {
		if(mDb != null) {
			mDb.close();
			mDb = null;
		}
	}

	public void insertPersons(List<WcPerson> wcPerson){
		// One ContentValues is reused for every person. Each pass puts all thirteen keys again, so
		// no value carries over from the previous person.
		ContentValues values = new ContentValues();

		Log.i(TAG, "insertPersons()");
		for (WcPerson wcp : wcPerson ) {

			values.put("pVehicleId", wcp.get_vehicleId());
			values.put("pAccidentId", wcp.get_accidentId());
			values.put("pFirstName", wcp.get_firstName());
			values.put("pLastName", wcp.get_lastName());
			values.put("pStreetAddress", wcp.get_streetAddress());
			values.put("pCity", wcp.get_city());
			values.put("pState", wcp.get_state());
			values.put("pZip", wcp.get_zip());
			values.put("pPhoneNum", wcp.get_phoneNo());
			values.put("pEmail", wcp.get_email());
			values.put("pBadgeNum", wcp.get_badgeNo());
			values.put("pType", wcp.get_type());
			values.put("pDriverIsOwner", wcp.get_driverIsOwner());

			// Each person gets its own insert with no surrounding transaction. A row that fails
			// makes insert() return -1, and the loop moves on to the next person.
			mDb.insert("Person", null, values);
		}
	}

	/**
	 * Writes the same columns as insertPersons but leaves pId unset, so the database assigns it
	 * and getLastIdInserted can read it back.
	 */
	public void insertPerson(WcPerson wcp){
		ContentValues values = new ContentValues();

		Log.i(TAG, "insertPerson()");
			values.put("pVehicleId", wcp.get_vehicleId());
			values.put("pAccidentId", wcp.get_accidentId());
			values.put("pFirstName", wcp.get_firstName());
			values.put("pLastName", wcp.get_lastName());
			values.put("pStreetAddress", wcp.get_streetAddress());
			values.put("pCity", wcp.get_city());
			values.put("pState", wcp.get_state());
			values.put("pZip", wcp.get_zip());
			values.put("pPhoneNum", wcp.get_phoneNo());
			values.put("pEmail", wcp.get_email());
			values.put("pBadgeNum", wcp.get_badgeNo());
			values.put("pType", wcp.get_type());
			values.put("pDriverIsOwner", wcp.get_driverIsOwner());

			mDb.insert("Person", null, values);
	}

	public void updatePersons(List<WcPerson> wcPerson ) {
		Log.e(TAG,"In updatePersons");
		Log.e(TAG,"Number of Persons to update: " + wcPerson.size());
		ContentValues values = new ContentValues();

		// Which row to update, based on the ID
		String selection = "pId" + " = ?";
		for (WcPerson wcp : wcPerson ) {
			values.put("pVehicleId", wcp.get_vehicleId());
			values.put("pAccidentId", wcp.get_accidentId());
			values.put("pFirstName", wcp.get_firstName());
			values.put("pLastName", wcp.get_lastName());
			values.put("pStreetAddress", wcp.get_streetAddress());
			values.put("pCity", wcp.get_city());
			values.put("pState", wcp.get_state());
			values.put("pZip", wcp.get_zip());
			values.put("pPhoneNum", wcp.get_phoneNo());
			values.put("pEmail", wcp.get_email());
			values.put("pBadgeNum", wcp.get_badgeNo());
			values.put("pType", wcp.get_type());
			values.put("pDriverIsOwner", wcp.get_driverIsOwner());
			String[] selectionArgs = { String.valueOf(wcp.get_personId()) };

			mDb.update("Person", values, selection, selectionArgs);
		}
	}

	public void updatePerson(WcPerson wcPerson) {
		Log.i(TAG, "updatePerson()");
		ContentValues cv = new ContentValues();

		// Every column is written on each call, unlike the accident update that skips blank
		// fields, so the model must carry all of its fields and not just the changed ones.
		String whereClause = "pId" + "=" + String.valueOf(wcPerson.get_personId());

		cv.put("pVehicleId", wcPerson.get_vehicleId());
		cv.put("pAccidentId", wcPerson.get_accidentId());
		cv.put("pFirstName", wcPerson.get_firstName());
		cv.put("pLastName", wcPerson.get_lastName());
		cv.put("pStreetAddress", wcPerson.get_streetAddress());
		cv.put("pCity", wcPerson.get_city());
		cv.put("pState", wcPerson.get_state());
		cv.put("pZip", wcPerson.get_zip());
		cv.put("pPhoneNum", wcPerson.get_phoneNo());
		cv.put("pEmail", wcPerson.get_email());
		cv.put("pBadgeNum", wcPerson.get_badgeNo());
		cv.put("pType", wcPerson.get_type());
		cv.put("pDriverIsOwner", wcPerson.get_driverIsOwner());

		mDb.update("Person", cv, whereClause, null);
	}
	public List<WcPerson> getPersonsListByAccidentAndType(int accidentId, String type){
		Log.e(TAG,"In getPersonsList");
		List<WcPerson> wcPersons = new ArrayList<WcPerson>();

		Cursor cursor = null;

		// select * returns columns in the Person table's order, so the getInt and getString
		// positions below depend on that order.
		cursor = mDb.rawQuery("select * from Person where pAccidentId = ? and pType = ? ",  new String[]{Integer.toString(accidentId), type});

			Log.e(TAG,"After Cursor");
			// When nothing matches, the list comes back empty rather than null.
			if (cursor.moveToFirst()) {
				do {
					// Positions 0 to 2 and 13 are read as ints and positions 3 to 12 as strings,
					// in the order the WcPerson constructor takes them.
					WcPerson wcPerson = new WcPerson(
							cursor.getInt(0),
							cursor.getInt(1),
							cursor.getInt(2),
							cursor.getString(3),
							cursor.getString(4),
							cursor.getString(5),
							cursor.getString(6),
							cursor.getString(7),
							cursor.getString(8),
							cursor.getString(9),
							cursor.getString(10),
							cursor.getString(11),
							cursor.getString(12),
							cursor.getInt(13));
					wcPersons.add(wcPerson);
				} while (cursor.moveToNext());
			}

		// close your cursor object
		if ((cursor != null) && (!cursor.isClosed())){
			Log.e(TAG,"Close Cursor");
			cursor.close();
		}
		Log.e(TAG,"Return list");
		return wcPersons;
	}

	public List<WcPerson> getPersonsListByAccidentVehicleAndType(int accidentId, int vehicleId, String type) {
		Log.e(TAG,"In getPersonsListByAccidentVehicleAndType");
		List<WcPerson> wcPersons = new ArrayList<WcPerson>();

		Cursor cursor = null;

		cursor = mDb.rawQuery("select * from Person where pAccidentId = ? and pVehicleId = ? and pType = ? ",
				new String[]{Integer.toString(accidentId), Integer.toString(vehicleId), type});

		Log.e(TAG,"After Cursor");
		// Uses the same positional mapping as getPersonsListByAccidentAndType, with the vehicle ID
		// added to the filter.
		if (cursor.moveToFirst()) {
			do {
				WcPerson wcPerson = new WcPerson(
						cursor.getInt(0),
						cursor.getInt(1),
						cursor.getInt(2),
						cursor.getString(3),
						cursor.getString(4),
						cursor.getString(5),
						cursor.getString(6),
						cursor.getString(7),
						cursor.getString(8),
						cursor.getString(9),
						cursor.getString(10),
						cursor.getString(11),
						cursor.getString(12),
						cursor.getInt(13));
				wcPersons.add(wcPerson);
			} while (cursor.moveToNext());
		}

		// close your cursor object
		if ((cursor != null) && (!cursor.isClosed())){
			Log.e(TAG,"Close Cursor");
			cursor.close();
		}
		Log.e(TAG,"Return list.size()" + wcPersons.size());
		return wcPersons;
	}

	public WcPerson getPersonById(int id) {
		Log.i(TAG, "getPersonById");
		WcPerson wcPerson = null;
		Cursor cursor = null;
		cursor = mDb.rawQuery("select * from Person where pId = ? ",  new String[]{Integer.toString(id)});
		Log.e(TAG,"After Cursor");
		// Only the first row is read, and the method returns null when no person has that pId.
		if (cursor.moveToFirst()) {

					wcPerson = new WcPerson(
							cursor.getInt(0),
							cursor.getInt(1),
							cursor.getInt(2),
							cursor.getString(3),
							cursor.getString(4),
							cursor.getString(5),
							cursor.getString(6),
							cursor.getString(7),
							cursor.getString(8),
							cursor.getString(9),
							cursor.getString(10),
							cursor.getString(11),
							cursor.getString(12),
							cursor.getInt(13));
		}
		cursor.close();
		return wcPerson;

	}

	public int getLastIdInserted() {
		int lastId = 0;
		Cursor cursor = null;
		Log.i(TAG, "getLastIdInserted()");
		// last_insert_rowid() is kept per connection, so this must run on the same mDb right after
		// the insert it reports. For example, if insertPerson stores a row with rowid 7, this
		// returns 7 until the next insert. If nothing has been inserted on the connection, it
		// returns 0.
		cursor = mDb.rawQuery("select last_insert_rowid() ", null);
		if (cursor.moveToFirst()) {

			lastId = cursor.getInt(0);
			Log.i(TAG, "lastId from select is " + lastId);
		}
		cursor.close();
		return lastId;
	}

	public WcPerson getPersonByVehicleIdAccidentIdType(int vehicleId, int accidentId, String sType){
		Log.i(TAG, "getPersonByVehicleIdType()");
		WcPerson wcPerson = null;
		Cursor cursor = null;
		cursor = mDb.rawQuery("select * from Person where pVehicleId = ? and pAccidentId = ? and pType = ?",
				 new String[]{Integer.toString(vehicleId), Integer.toString(accidentId), sType});

		Log.e(TAG,"After Cursor");
		// When several persons share the vehicle, accident and type, only the first row in the
		// cursor is returned; when none match, the result is null.
		if (cursor.moveToFirst()) {

			wcPerson = new WcPerson(
					cursor.getInt(0),
					cursor.getInt(1),
					cursor.getInt(2),
					cursor.getString(3),
					cursor.getString(4),
					cursor.getString(5),
					cursor.getString(6),
					cursor.getString(7),
					cursor.getString(8),
					cursor.getString(9),
					cursor.getString(10),
					cursor.getString(11),
					cursor.getString(12),
					cursor.getInt(13));
		}
		cursor.close();
		return wcPerson;
	}
}
