package org.dalvevia.android.wreckcheck.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Vector;

import org.dalvevia.android.wreckcheck.model.WcReportList;

/**
 * Lists accidents and deletes them by id.
 */
public class WcDbReportList{
	private static final String TAG = "WcDbReportList";

	private SQLiteDatabase db;
	private WcDbOpenHelper openHelper;
	private Context context;
	/**
	 * The rows of the last fetchAccidentsList call. Each call starts a new vector, so a repeated
	 * call does not append onto the rows already collected.
	 */
	private Vector  <WcReportList> vector = new Vector<WcReportList>();

	// Constructor
	public WcDbReportList(Context context) {
		this.context = context;
		openHelper = new WcDbOpenHelper(this.context);
		db=openHelper.getWritableDatabase();
	}		
			
	public void open(){
		if(db == null)
		db = openHelper.getWritableDatabase();
	}
	
	public void close(){
		if(db != null){
			db.close();
			db = null;
		}
	}
	
	
	
/**
 * Returns id and aDate for every Accident row, in the order the query yields them.
 */
public Vector fetchAccidentsList() {
		
		Cursor cursor = null;
		WcReportList wcReportList;
		vector = new Vector<WcReportList>();
		
		open();
		try{
			cursor = db.query("Accident", new String[] {"aID","aDate","aTime"}, null, null, null, null, null); // this will fetch the accident details
			 
			if (cursor != null)
			{
				Log.e(TAG, "getAccidentTimePlace cursor != null ");
				// On an empty table the cursor is already after the last row, so the loop is
				// skipped and the vector stays empty.
				cursor.moveToFirst();
				
				while(cursor.isAfterLast() == false) 	
				     {
					// Columns 0 to 2 are aID, aDate and aTime, following the projection order.
					Integer aID = Integer.valueOf((int)cursor.getLong(0));
					Log.e(TAG, "fetchAccidentsList " + "aID " + aID);
					String aDate = cursor.getString(1);
					
					wcReportList = new WcReportList(aID,aDate,cursor.getString(2));

					vector.addElement(wcReportList);
				     	
				        cursor.moveToNext();
				     
				     }
					
					
			}
		}catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			if(cursor != null)
			cursor.close();
			close();
		}
		return vector;
	}
	
	public void deleteAccidentReport(Integer accidentID) {
		    open();
		    try {
		     String whereStr = "aId" + " = ?";
		     db.delete("Accident",whereStr,new String[] { accidentID.toString() });
		    }catch (Exception e) {
		     Log.e(TAG, "Exception in deleteAccidentReport " + e.getMessage());
		    } finally {
		     close();
		    }

		   } 

}
