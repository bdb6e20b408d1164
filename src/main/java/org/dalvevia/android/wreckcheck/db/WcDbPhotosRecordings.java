/*
 * Moves the eleven media path columns of an Accident row between the database and a
 * WcPhotosRecordings object: four aPhotoDoc paths, four aPhotoScene paths and three aAudioDesc
 * recording paths. The constructor opens a writable database at once, each operation closes it
 * when done, and the next operation reopens it through open(), which acts only when db is null.
 * Fetch reads one row by id, insert creates a row with a date stamp and returns its id, and update
 * rewrites all eleven columns of an existing row. Exceptions inside the operations are logged and
 * not rethrown, so callers see null, 0 or no change.
 */
package org.dalvevia.android.wreckcheck.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.dalvevia.android.wreckcheck.model.WcPhotosRecordings;

/**
 * Data access for the photo and audio path columns of the Accident table. Every public operation
 * calls open() first and closes the connection through close() in its finally block.
 */
public class WcDbPhotosRecordings{
	private static final String TAG = "WcDbPhotosRecordings";

	/**
	 * Null between operations once close() has run; open() uses that null to decide whether to
	 * reopen.
	 */
	private SQLiteDatabase db;
	private WcDbOpenHelper openHelper;
	private Context context;

	// Constructor
	public WcDbPhotosRecordings(Context context) {
		this.context = context;
		openHelper = new WcDbOpenHelper(this.context);
		// Opened here too, so the first operation's open() call finds db already set and reuses
		// this connection.
		db=openHelper.getWritableDatabase();
	}		
			
	public void open(){
		if(db == null)
		db = openHelper.getWritableDatabase();
	}
	
	/**
	 * Setting db to null after closing is what lets the next open() reopen; a second close() in a
	 * row does nothing.
	 */
	public void close(){
		if(db != null){
			db.close();
			db = null;
		}
	}
	
	
	public WcPhotosRecordings fetchAccidentPhotosRecordings(int accidentID)
	
	{
		
		// The id goes in as a bound argument; SQLite matches column names without regard to case,
		// so aId here and aID in the projection name the same column.
		String whereStr = "aId" + " = ?";
		Cursor cursor = null;
		String photo1 = null;
		String photo2 = null;
		String photo3 = null;
		String photo4 = null;
		String photoDmg1 = null;
		String photoDmg2 = null;
		String photoDmg3 = null;
		String photoDmg4 = null;
		String recording1 = null;
		String recording2 = null;
		String recording3 = null;
		Integer aId = null;
		WcPhotosRecordings wcPhotosRecordings = null;
		
		open();
		try{
			
			Log.e(TAG,"fetchAccidentPhotosRecordings accidentID  " + accidentID);
			cursor = db.query("Accident", new String[] {"aID", "aPhotoScene1", "aPhotoScene2", "aPhotoScene3", "aPhotoScene4", "aPhotoDoc1","aPhotoDoc2",
					"aPhotoDoc3","aPhotoDoc4","aAudioDesc1","aAudioDesc2","aAudioDesc3"}, whereStr, new String[] { Integer.toString(accidentID) }, null, null, null);
			
			if (cursor != null)
			{
				Log.e(TAG, "fetchAccidentPhotosRecordings cursor != null ");
				// Only the first matching row is read; with no matching row the method returns
				// null.
				if (cursor.moveToFirst())
				{
					Log.e(TAG, "fetchAccidentPhotosRecordings cursor.moveToFirst() ");
					
							// Column 0 is aID because it comes first in the projection; the long
							// is narrowed to int.
							aId = Integer.valueOf((int)cursor.getLong(0));
							// The aPhotoDoc columns fill photo1 to photo4 and the aPhotoScene
							// columns fill photoDmg1 to photoDmg4, matching the constructor order
							// below: id, four doc paths, four scene paths, three audio paths.
							photo1 = cursor.getString(cursor.getColumnIndex("aPhotoDoc1"));
							photo2 = cursor.getString(cursor.getColumnIndex("aPhotoDoc2"));
							photo3 = cursor.getString(cursor.getColumnIndex("aPhotoDoc3"));
							photo4 = cursor.getString(cursor.getColumnIndex("aPhotoDoc4"));
							
							Log.i(TAG," photoDoc1 " + photo1);
							Log.i(TAG," photoDoc2 " + photo2);
							Log.i(TAG," photoDoc3 " + photo3);
							Log.i(TAG," photoDoc4 " + photo4);
							
							photoDmg1 = cursor.getString(cursor.getColumnIndex("aPhotoScene1"));
							photoDmg2 = cursor.getString(cursor.getColumnIndex("aPhotoScene2"));
							photoDmg3 = cursor.getString(cursor.getColumnIndex("aPhotoScene3"));
							photoDmg4 = cursor.getString(cursor.getColumnIndex("aPhotoScene4"));
							
							
							Log.i(TAG," photoDamage1 " + photoDmg1);
							Log.i(TAG," photoDamage2 " + photoDmg2);
							Log.i(TAG," photoDamage3 " + photoDmg3);
							Log.i(TAG," photoDamage4 " + photoDmg4);
							
							recording1 = cursor.getString(cursor.getColumnIndex("aAudioDesc1"));
							recording2 = cursor.getString(cursor.getColumnIndex("aAudioDesc2"));
							recording3 = cursor.getString(cursor.getColumnIndex("aAudioDesc3"));
							
							Log.i(TAG," audioRecording1 " + recording1);
							Log.i(TAG," audioRecording2 " + recording2);
							Log.i(TAG," audioRecording3 " + recording3);
							
						
							wcPhotosRecordings = new WcPhotosRecordings(aId,photo1,photo2,photo3,photo4,photoDmg1,photoDmg2,photoDmg3,photoDmg4,recording1,recording2,recording3);
							
							
					
				}
			}
		}catch (Exception e) {
			// Any exception, from the query or a column lookup, leaves wcPhotosRecordings null, so
			// a caller cannot tell a failure from a missing row.
			Log.e(TAG,"Exception in fetchAccidentPhotosRecordings");
			Log.e(TAG, e.getMessage());
		} finally {
			// The cursor is closed before the database it reads from.
			if(cursor != null)
			cursor.close();
			close();
		}
		
		return wcPhotosRecordings;
		
	}
	
	
	/**
	 * Inserts a new Accident row holding the given paths plus a creation stamp. Returns the new
	 * row's id, or 0 if the insert fails or anything throws.
	 */
	public int insertAccidentWithPhotosRecordings(WcPhotosRecordings wcPhotosRecordings){
		   int accidentID = 0;
				   
		   open();
		   try{	   
		    Calendar cal = Calendar.getInstance();
		   
		    // Both patterns use the default locale and both format the same cal instant, so the
		    // stamp is a weekday and month abbreviation, day and year, then a 12-hour time with
		    // seconds and an AM/PM marker, joined by one space.
		    SimpleDateFormat sdfDate = new SimpleDateFormat("EEE, MMM d, yyyy");
		    SimpleDateFormat sdfTime = new SimpleDateFormat("h:mm:ss a");
		    String strDate = sdfDate.format(cal.getTime());
		    String strTime = sdfTime.format(cal.getTime());
			String dateTimeStamp = strDate + " " + strTime;
			Log.e(TAG,"insertAccidentWithPhotosRecordings " + dateTimeStamp);	
				   
			   ContentValues values = new ContentValues();
			   
			   

			   // aId is left null for the database to fill in. insert returns the new id.
			   values.putNull("aId");
			   values.put("aDate",dateTimeStamp);
			   // Each null path becomes an explicit NULL, so every insert carries the same eleven
			   // path columns.
			   if (wcPhotosRecordings.getPhotoDoc1()==null) values.putNull("aPhotoDoc1");
			   else values.put("aPhotoDoc1", wcPhotosRecordings.getPhotoDoc1());
			   
			   if (wcPhotosRecordings.getPhotoDoc2()==null) values.putNull("aPhotoDoc2");
			   else values.put("aPhotoDoc2", wcPhotosRecordings.getPhotoDoc2());
			   
			   if (wcPhotosRecordings.getPhotoDoc3()==null) values.putNull("aPhotoDoc3");
			   else values.put("aPhotoDoc3", wcPhotosRecordings.getPhotoDoc3());
			   
			   if (wcPhotosRecordings.getPhotoDoc4()==null) values.putNull("aPhotoDoc4");
			   else values.put("aPhotoDoc4", wcPhotosRecordings.getPhotoDoc4());
			   
			   
			   if (wcPhotosRecordings.getPhotoDamage1()==null) values.putNull("aPhotoScene1");
			   else values.put("aPhotoScene1", wcPhotosRecordings.getPhotoDamage1());
			 
			   if (wcPhotosRecordings.getPhotoDamage2()==null) values.putNull("aPhotoScene2");
			   else values.put("aPhotoScene2", wcPhotosRecordings.getPhotoDamage2());
			   
			   if (wcPhotosRecordings.getPhotoDamage3()==null) values.putNull("aPhotoScene3");
			   else values.put("aPhotoScene3", wcPhotosRecordings.getPhotoDamage3());
			   
			   if (wcPhotosRecordings.getPhotoDamage4()==null) values.putNull("aPhotoScene4");
			   else values.put("aPhotoScene4", wcPhotosRecordings.getPhotoDamage4());
			   
			   if (wcPhotosRecordings.getAudioRecording1()==null) values.putNull("aAudioDesc1");
			   else values.put("aAudioDesc1", wcPhotosRecordings.getAudioRecording1());
			   
			   if (wcPhotosRecordings.getAudioRecording2()==null) values.putNull("aAudioDesc2");
			   else values.put("aAudioDesc2", wcPhotosRecordings.getAudioRecording2());
			   
			   if (wcPhotosRecordings.getAudioRecording3()==null) values.putNull("aAudioDesc3");
			   else values.put("aAudioDesc3", wcPhotosRecordings.getAudioRecording3());
			   
			   
			   // insert returns -1 when the row could not be stored, which leaves accidentID 0.
			   long rowId = db.insert("Accident", null, values);
			   if (rowId > 0) accidentID = (int) rowId;
			   Log.e(TAG,"insertAccidentWithPhotosRecordings:: AccidentID " + accidentID);
		   }catch (Exception e) {
		    Log.e(TAG, e.getMessage());
		   } finally {
		    close();
		   }
		   return accidentID;
		  }
	
	/**
	 * Looks up the first Accident row whose aDate equals the given stamp and returns its aId, or 0
	 * when none matches or the query throws.
	 */
	private Integer getAccidentIdJustInserted(String currDate){
		    Cursor cursor = null;
		    Integer aID = 0;
		    
		    String whereStr = "aDate" + " = ?";
		    open();
		    try{
		     cursor = db.query("Accident", new String[] {"aId"}, whereStr, new String[] { currDate }, null, null, null);
		     if (cursor != null)
		     {
		      Log.i(TAG, "getAccidentIdJustInserted cursor != null ");
		      if (cursor.moveToFirst())
		      {
		    
		          aID = cursor.getInt(cursor.getColumnIndexOrThrow("aId"));     
		        
		       
		      }
		     }
		    }catch (Exception e) {
		     Log.e(TAG, e.getMessage());
		    } finally {
		     if(cursor != null)
		     cursor.close();
		     
		    }
		   return aID;
		  }
	

	
	public void updateAccidentWithPhotosRecordings(WcPhotosRecordings wcPhotosRecordings) {
		   /* Method to update an existing accidents photos in the underlying database. */
			    open();
			    try{
			     ContentValues values = new ContentValues();
			     // The id is concatenated into the clause rather than bound; if getAccidentID()
			     // gives null the clause reads aId=null, which SQL never treats as true, so no row
			     // changes.
			     String whereStr = "aId" + "=" + wcPhotosRecordings.getAccidentID();
			     Log.e(TAG,"updateAccidentWithPhotosRecordings " + whereStr);	    
 // All eleven columns are written on every update, so a null field in the model clears the stored
 // path instead of keeping it; callers must pass the full current set of paths.
 if (wcPhotosRecordings.getPhotoDoc1()==null) values.putNull("aPhotoDoc1");
 else values.put("aPhotoDoc1", wcPhotosRecordings.getPhotoDoc1());
 
 if (wcPhotosRecordings.getPhotoDoc2()==null) values.putNull("aPhotoDoc2");
 else values.put("aPhotoDoc2", wcPhotosRecordings.getPhotoDoc2());
 
 if (wcPhotosRecordings.getPhotoDoc3()==null) values.putNull("aPhotoDoc3");
 else values.put("aPhotoDoc3", wcPhotosRecordings.getPhotoDoc3());
 
 if (wcPhotosRecordings.getPhotoDoc4()==null) values.putNull("aPhotoDoc4");
 else values.put("aPhotoDoc4", wcPhotosRecordings.getPhotoDoc4());
 
 
 if (wcPhotosRecordings.getPhotoDamage1()==null) values.putNull("aPhotoScene1");
 else values.put("aPhotoScene1", wcPhotosRecordings.getPhotoDamage1());

 if (wcPhotosRecordings.getPhotoDamage2()==null) values.putNull("aPhotoScene2");
 else values.put("aPhotoScene2", wcPhotosRecordings.getPhotoDamage2());
 
 if (wcPhotosRecordings.getPhotoDamage3()==null) values.putNull("aPhotoScene3");
 else values.put("aPhotoScene3", wcPhotosRecordings.getPhotoDamage3());
 
 if (wcPhotosRecordings.getPhotoDamage4()==null) values.putNull("aPhotoScene4");
 else values.put("aPhotoScene4", wcPhotosRecordings.getPhotoDamage4());
 
 if (wcPhotosRecordings.getAudioRecording1()==null) values.putNull("aAudioDesc1");
 else values.put("aAudioDesc1", wcPhotosRecordings.getAudioRecording1());
 
 if (wcPhotosRecordings.getAudioRecording2()==null) values.putNull("aAudioDesc2");
 else values.put("aAudioDesc2", wcPhotosRecordings.getAudioRecording2());
 
 if (wcPhotosRecordings.getAudioRecording3()==null) values.putNull("aAudioDesc3");
 else values.put("aAudioDesc3", wcPhotosRecordings.getAudioRecording3());
 
			     // The count of updated rows is discarded, so an id with no matching row passes
			     // without any sign.
			     db.update("Accident", values, whereStr, null);
			    }catch (Exception e) {
			     Log.e(TAG, e.getMessage());
			    } finally {
			     close();
			    }
			   }

}
