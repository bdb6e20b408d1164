/*
 * Reads and writes rows of the Vehicle table. It updates and deletes by vId, lists the user's own
 * vehicles (vPrimary = YES) or those tied to one accident, and loads a single vehicle into a
 * WcVehicle. Every data method uses the shared mDb handle directly and none calls open(), so the
 * caller must keep the handle open and reopen it after close(). The list methods return label and
 * id pairs whose label joins year, make and model with spaces. getLastIdInserted depends on
 * running on the same connection that performed the preceding insert.
 */
package org.dalvevia.android.wreckcheck.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import org.dalvevia.android.wreckcheck.model.WcVehicle;

public class WcDBVehicles {
	private static final String TAG = "WcDBVehicles";
    private Context context = null;
    /**
     * Shared by every query; it is null after close() until open() runs again.
     */
    SQLiteDatabase mDb;
    WcDbOpenHelper mHelper;
    
	/**
	 * Uses a database handle supplied by the caller; the helper created here is used only if
	 * open() runs while mDb is null.
	 */
	public WcDBVehicles(SQLiteDatabase db, Context context) {
	    mDb = db;
	    mHelper = new WcDbOpenHelper(context);
	}
	
	public WcDBVehicles(Context vehicleContext)
	{
    	context = vehicleContext;

    	mHelper = new WcDbOpenHelper(context);
    	mDb = mHelper.getWritableDatabase();
	}


	public void open() {
		if (mDb == null) {
			mDb = mHelper.getWritableDatabase();
		}
	}

	public void close() {
		if (mDb != null) {
			mDb.close();
			mDb = null;
		}
	}

	
	/**
	 * Deletes rows whose vId equals searchargs[0]. The array must hold at least one value, because
	 * index 0 is read for logging before the delete.
	 */
	public void deleteVehicles(String[] searchargs)
	{
		Log.e(TAG, "In deleteVehicles");
		Log.e(TAG, "whereArgs = " + searchargs[0]);
		
		int rowsdeleted = mDb.delete("Vehicle","vId=?",searchargs);
		
		Log.e(TAG, "Rows deleted = " + rowsdeleted);
	
		Log.e(TAG, "Leaving deleteVehicles");
	}
	
	/**
	 * Rewrites every listed column of the row with this vehicle's vId and returns the number of
	 * rows changed, 0 when none matched. vDamageNotes is not among the values, so its stored text
	 * is kept.
	 */
	public int updateVehicles(WcVehicle vehicleRec)
	{
		Log.i(TAG, "updateVehicles()");
		
		ContentValues cv = new ContentValues();
		String filter = " vId=" + vehicleRec.getVehicleid();
		Log.i(TAG, "filter = " + filter);
		
		cv.put("vAccidentId", vehicleRec.getVehicleAccidentid() );
		cv.put("vMake", vehicleRec.getVehicleMake() );
		cv.put("vModel", vehicleRec.getVehicleModel() );
		cv.put("vYear", vehicleRec.getVehicleYear() );
		cv.put("vColor", vehicleRec.getVehicleColor() );
		cv.put("vVin", vehicleRec.getVehicleVIN() );
		cv.put("vLicensePlateState", vehicleRec.getVehicleLicenseplatestate() );
		cv.put("vLicensePlateNo", vehicleRec.getVehicleLicenseplateno() );
		cv.put("vInsuranceCompany", vehicleRec.getVehicleInsurancecompany() );
		cv.put("vPolicyNum", vehicleRec.getVehiclePolicynum() );
		cv.put("vInsuranceAgent", vehicleRec.getVehicleInsuranceagent() );
		cv.put("vAgentPhoneNum", vehicleRec.getVehicleAgentphonenum() );
		cv.put("vAgentEmail", vehicleRec.getVehicleAgentemail() );
		cv.put("vPrimary", vehicleRec.getVehiclePrimary());
		
		return mDb.update("Vehicle", cv, filter, null);
	}
	
	/**
	 * Builds labels for vehicles marked primary. Each loop pass adds the same rows-by-2 array
	 * again, so for 3 matching rows the list holds 3 references to one 3x2 array and list.get(0)
	 * already has every row. An empty result gives an empty list.
	 */
	public ArrayList<String [][]> getMyVehicles()
	{
		Log.e(TAG, "In getMyVehicles");
		ArrayList<String [][]> list = new ArrayList<String [][]>();
		
		// SQL || concatenates, so year 2010, make X and model Y give the label "2010 X Y"; a NULL
		// in any part makes the whole label NULL.
		Cursor cursor = mDb.rawQuery("select vYear || ' ' || vMake || ' ' || vModel, vId from Vehicle " +
									"where vPrimary = ? ",
									new String[] {"YES"});
		
		Log.e(TAG, "After Cursor");
		
		if (cursor.moveToFirst()) {
			String [][] hold;
			
			// getCount sizes the array to the whole result, so index i never passes its last row.
			int rows = cursor.getCount();
			int cols = 2;
			int i = 0;
			
			hold = new String [rows][cols];
			
			do {
				Log.e(TAG, "list.add");
				hold[i][0] = cursor.getString(0);  // Vehicle
				Log.e(TAG, "vehicle = " + cursor.getString(0));
				hold[i][1] = cursor.getString(1);  // Vehicle Id
				Log.e(TAG, "hold = " + hold[i][0]);
				list.add(hold);
				
				i++;  // increment counter
			} while (cursor.moveToNext());   // end move loop
		}
		
	    if(cursor != null && !cursor.isClosed()){
	    	Log.e(TAG, "Close Cursor");
    		cursor.close();
	    }
	    
	    Log.e(TAG, "Return list");
		return list;
	}
	
	/**
	 * Same shape as getMyVehicles but filtered by vAccidentId; the extra vAccidentId > 0 test
	 * means an accidentId of 0 or less always yields an empty list.
	 */
	public ArrayList<String [][]> getOtherVehicles(int accidentId)
	{
		Log.e(TAG, "In getOtherVehicles");
		ArrayList<String [][]> list = new ArrayList<String [][]>();
		
		Cursor cursor = mDb.rawQuery("select vYear || ' ' || vMake || ' ' || vModel, vId from Vehicle " +
									"where vAccidentId = ? " +
									"and vAccidentId > 0 ",
									new String[] {Integer.toString(accidentId)});
		
		Log.e(TAG, "After Cursor");
		
		if (cursor.moveToFirst()) {
			String [][] hold;
			
			int rows = cursor.getCount();
			int cols = 2;
			int i = 0;
			
			hold = new String [rows][cols];
			
			do {
				Log.e(TAG, "list.add");
				hold[i][0] = cursor.getString(0);  // Vehicle
				Log.e(TAG, "vehicle = " + cursor.getString(0));
				hold[i][1] = cursor.getString(1);  // Vehicle Id
				Log.e(TAG, "hold = " + hold[i][0]);
				list.add(hold);
				
				i++;  // increment counter
			} while (cursor.moveToNext());   // end move loop
		}
		
	    if(cursor != null && !cursor.isClosed()){
	    	Log.e(TAG, "Close Cursor");
    		cursor.close();
	    }
	    
	    Log.e(TAG, "Return list");
		return list;
	}
	
	/**
	 * Returns the vehicle with this vId, or null when none matches or the query fails.
	 */
	public WcVehicle getMyVehicleById(int vID) {
		/*
		 * 
		 * vId integer, vAccidentId integer, vMake text, vModel text, vYear text,
		 * vColor text, vVin text, vLicensePlateState text, vLicensePlateNo text,
		 * vInsuranceCompany text, vPolicyNum text, vInsuranceAgent text, vAgentPhoneNum
		 * text, vAgentEmail text, vDamageNotes text, vPrimary text
		 * 
		 */
		Log.e(TAG, "getMyVehicleById:vehicleId  " + vID);

		WcVehicle wcVehicle = null;

		Cursor cursor = null;

		try {
			cursor = mDb.query("Vehicle", 							// From Table
					 new String[] 
					{ "vId","vAccidentId",
					  "vMake","vModel","vYear",
					  "vColor","vVin","vLicensePlateState","vLicensePlateNo",
					  "vInsuranceCompany","vPolicyNum","vInsuranceAgent","vAgentPhoneNum",
					  "vAgentEmail","vDamageNotes","vPrimary"}, "vId  = ?",
							new String[] { Integer.toString(vID) }, null, null, null);

			Log.e(TAG, "getMyVehicleById cursor is " + cursor.toString());
			Log.e(TAG, "getMyVehicleById cursor vID index is " + cursor.getColumnIndex("vId"));
			if (cursor != null) 
			{
				if (cursor.moveToFirst()) 
				{
					Log.e(TAG, "getMyVehicleById -- we have data! ");
					// Positions come from getColumnIndex by name, so the projection order above
					// need not match the constructor's argument order.
					Integer Id = cursor.getInt(cursor.getColumnIndex("vId"));
					Log.d(TAG, "in getMyVehicleById::vId: " + Id);
					Integer AccidentId = cursor.getInt(cursor.getColumnIndex("vAccidentId"));
					String Make = cursor.getString(cursor.getColumnIndex("vMake"));
					Log.d(TAG, "in getMyVehicleById::vMake: " + Make);
					String Model = cursor.getString(cursor.getColumnIndex("vModel"));
					Log.d(TAG, "in getMyVehicleById::vModel: " + Model);
					String Year = cursor.getString(cursor.getColumnIndex("vYear"));
					Log.d(TAG, "in getMyVehicleById::vYear: " + Year);
					String Color = cursor.getString(cursor.getColumnIndex("vColor"));
					String VIN = cursor.getString(cursor.getColumnIndex("vVin"));
					String LicensePlateState = cursor.getString(cursor.getColumnIndex("vLicensePlateState"));
					String LicensePlateNo = cursor.getString(cursor.getColumnIndex("vLicensePlateNo"));
					String InsuranceCompany = cursor.getString(cursor.getColumnIndex("vInsuranceCompany"));
					String PolicyNum = cursor.getString(cursor.getColumnIndex("vPolicyNum"));
					String InsuranceAgent = cursor.getString(cursor.getColumnIndex("vInsuranceAgent"));
					String AgentPhoneNum = cursor.getString(cursor.getColumnIndex("vAgentPhoneNum"));
					String AgentEmail = cursor.getString(cursor.getColumnIndex("vAgentEmail"));
					String DamageNotes = cursor.getString(cursor.getColumnIndex("vDamageNotes"));
					String Primary = cursor.getString(cursor.getColumnIndex("vPrimary"));

					wcVehicle = new WcVehicle(
							Id,AccidentId,
							Make, Model, Year, 
							Color, VIN, LicensePlateState,LicensePlateNo,
							InsuranceCompany, PolicyNum, InsuranceAgent, AgentPhoneNum, 
							AgentEmail, DamageNotes, Primary);
				}
			} else {
				Log.e(TAG, "getMyVehicleById cursor is NULL");
			}
		} catch (Exception ex) {

			// Appending an empty string turns a null exception message into the text "null", so a
			// non-null String always reaches the log.
			Log.e(TAG, ex.getMessage() + "");

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return wcVehicle;
		
	}

	/**
	 * Reads SQLite's last_insert_rowid, which is the rowid of the most recent successful insert on
	 * this connection. It must run on the same open mDb as that insert, since a fresh connection
	 * reports 0.
	 */
	public int getLastIdInserted()
	{
		Log.i(TAG, "getLastIdInserted()");

		int lastId = 0;
		
		Cursor cursor = mDb.rawQuery("select last_insert_rowid() ", null);
		
		if (cursor.moveToFirst()) 
		{
			lastId = cursor.getInt(0);  // get Vehicle ID from query
			Log.i(TAG, "lastId from select is " + lastId );
		}
		cursor.close();
		
		return lastId;
	}
	
	//----------------------------------------------------------------------------------------------
	//  isMyInfoPopulated
	//
	//		Check if My Info is populated from the Vehicles table
	//----------------------------------------------------------------------------------------------
	public boolean isMyInfoPopulated() {
		// Stays false unless the count read below is positive.
		boolean bReturn = false;
		int iCount = 0;
		Cursor cursor = null;
		Log.e(TAG, "In hasMyInfoPopulated");

		try {
			// count(*) always returns exactly one row, so moveToFirst succeeds whenever the query
			// itself runs.
			cursor = mDb.rawQuery("select count(*) from Vehicle " +
					"where vPrimary = ? ",
					new String[] {"YES"});
			
			Log.e(TAG, "After Cursor");

			if (cursor.moveToFirst()) {
				iCount = cursor.getInt(0);
				if (iCount > 0) {
					bReturn = true;
				}  
			    Log.e(TAG, "hasMyInfoPopulated::iCount " + iCount + " bReturn " + bReturn);
			}
		}
        catch (Exception e) {
        	// On an exception the method returns the value so far, which is false unless the count
        	// was already read as positive; the finally block still closes the cursor first.
        	return bReturn;
        } 
        finally {
        	if (cursor != null) 
        	{
        		cursor.close();
        	}
        }
		return bReturn;
	}
}
