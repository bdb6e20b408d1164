/*
 * Keeps the free-text account of an accident in the aMiscNotes column of the Accident table,
 * converting to and from WcWhatHappened. Insert adds a new row holding only the id and the notes,
 * update rewrites the notes of the row with that id, and fetch returns that row's date, time and
 * notes. Each method logs exceptions instead of rethrowing them.
 */
package org.dalvevia.android.wreckcheck.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.dalvevia.android.wreckcheck.model.WcWhatHappened;

/**
 * Reads and writes the aMiscNotes column of Accident rows. Each method calls open() first and
 * close() in its finally block.
 */
public class WcDbWhatHappened{
	
	private static final String TAG = "WcDbWhatHappened";

	private SQLiteDatabase db;
	private WcDbOpenHelper openHelper;
	private Context context;

	// Constructor
	
	public WcDbWhatHappened(Context context) {
		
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

	public void insertWhatHappened(WcWhatHappened wcWhatHappened) {
		open();
		try {
			ContentValues values = new ContentValues();

			
			// A null id is passed as an explicit NULL rather than left out of the values.
			if (wcWhatHappened.getAccidentID()==null)
				values.putNull("aId");
			else
				values.put("aId", wcWhatHappened.getAccidentID());
						
					
			if (wcWhatHappened.getWhatHappened()== null)
				values.putNull("aMiscNotes");
			else
				values.put("aMiscNotes", wcWhatHappened.getWhatHappened());
				
								
			// The returned row id, or -1 on failure, is discarded, so the caller learns nothing of
			// the outcome.
			db.insert("Accident", null, values);

			
			}
		catch (Exception e) {
			Log.e(TAG, e.getMessage());
			} 
		finally {
						
			close();
			
			}
		}
	
	
	
	public void updateWhatHappened(WcWhatHappened wcWhatHappened) {
		
			 
		    open();
		    try{
		     ContentValues values = new ContentValues();
		     // Concatenated rather than bound: a null id gives aId=null, which matches no row; a
		     // null note below clears aMiscNotes.
		     String whereStr = "aId" + "=" + wcWhatHappened.getAccidentID();
		     
		     if (wcWhatHappened.getWhatHappened()== null)
					values.putNull("aMiscNotes");
				else
					values.put("aMiscNotes", wcWhatHappened.getWhatHappened());
				
		    	  	    		     
		     db.update("Accident", values, whereStr, null);
		    
		      
		    }catch (Exception e) {
		     Log.e(TAG, e.getMessage());
		    } finally {
		     close();
		    }
		   }
	
	public WcWhatHappened fetchWhatHappened(Integer accidentID)
	{	String whereStr = "aId" + " = ?";
		Cursor cursor = null;
		WcWhatHappened wcWhathappened = null;
					
		open();
		try{
			// Integer.toString unboxes accidentID, so a null id throws inside the try and the
			// method returns null.
			cursor = db.query("Accident", new String[] {"aID", "aDate","aTime","aMiscNotes"}, whereStr, new String[] { Integer.toString(accidentID) }, null, null, null);
				if (cursor != null)
			{
				Log.e(TAG, "getAccidentTimePlace cursor != null ");
				if (cursor.moveToFirst())
				{
					Log.e(TAG, "getAccidentTimePlace cursor.moveToFirst() ");
					
					String aDate = cursor.getString(cursor.getColumnIndex("aDate"));
					String aTime= cursor.getString(cursor.getColumnIndex("aTime"));
					String aMiscNotes= cursor.getString(cursor.getColumnIndex("aMiscNotes"));
					
					// The caller's accidentID is stored, not the aID column, which is fetched but
					// never read back.
					wcWhathappened = new WcWhatHappened(accidentID,aDate,aTime,aMiscNotes);
					
				}
			}
		}catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			if(cursor != null)
			cursor.close();
			close();
		}
		
		// Null when no row matches or any exception was caught.
		return wcWhathappened;
		
	}
}
