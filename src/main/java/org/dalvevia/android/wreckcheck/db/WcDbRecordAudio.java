/*
 * Stores one audio recording path into an existing Accident row, choosing aAudioDesc1, aAudioDesc2
 * or aAudioDesc3 from the WcRecordAudio button id. The constructor opens a writable database, and
 * updateAccidentWithRecordAudio reopens it if needed and closes it when done.
 */
package org.dalvevia.android.wreckcheck.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.dalvevia.android.wreckcheck.model.WcRecordAudio;

public class WcDbRecordAudio{
	private static final String TAG = "WcDbRecordAudio";

	private SQLiteDatabase db;
	private WcDbOpenHelper openHelper;
	private Context context;

	// Constructor
	public WcDbRecordAudio(Context context) {
		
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
	
	
	public void updateAccidentWithRecordAudio(WcRecordAudio wcRecordAudio) {
		   /* Method to update an existing accident in the underlying database. */
		    open();
		    try{
		    	
		    	Log.e(TAG,"updateAccidentWithRecordAudio " + wcRecordAudio.getRecordingPath());
		    	
		     ContentValues values = new ContentValues();
		     Log.e(TAG,"updateAccidentWithRecordAudio::accidentID " + wcRecordAudio.getAccidentID());
		     String whereStr = "aId" + "=" + wcRecordAudio.getAccidentID();
		     // A column is set only when the path is not null and the button id is exactly
		     // audioRecording1, 2 or 3; otherwise values stays empty, Android's update rejects
		     // empty values with an IllegalArgumentException, and the catch below only logs it.
		     if (wcRecordAudio.getRecordingPath()!=null)
			 {
		    	if (wcRecordAudio.getButtonID().equals("audioRecording1"))values.put("aAudioDesc1", wcRecordAudio.getRecordingPath());
		    	else if (wcRecordAudio.getButtonID().equals("audioRecording2"))	values.put("aAudioDesc2", wcRecordAudio.getRecordingPath());
		    	else if (wcRecordAudio.getButtonID().equals("audioRecording3")) values.put("aAudioDesc3", wcRecordAudio.getRecordingPath());
			 }
		    
		     
		     db.update("Accident", values, whereStr, null);
		    
		     }catch (Exception e) {
		      Log.e(TAG, e.getMessage());
		     } finally {
		      close();
		     }
		    }
}
