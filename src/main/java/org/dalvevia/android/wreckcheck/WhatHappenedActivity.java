package org.dalvevia.android.wreckcheck;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.dalvevia.android.wreckcheck.db.WcDBTimePlace;
import org.dalvevia.android.wreckcheck.db.WcDbWhatHappened;
import org.dalvevia.android.wreckcheck.model.WcTimePlace;
import org.dalvevia.android.wreckcheck.model.WcWhatHappened;

/**
 * Edits the free-text "what happened" note for one accident. The note is saved both from the green
 * button and on Back.
 */
public class WhatHappenedActivity extends Activity {
	private int accidentID = 0;
	private String accidentDate = "";
	private String accidentTime = "";
  	private String TAG = "WhatHappenedActivity";
  	private WcWhatHappened formWhatHappened;
  	private EditText whatHappenedET;
  	
  	@Override   
  	public void onStop(){   
  		super.onStop();
  	    Log.i(TAG, " onStop() ");   
  	}   
  	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        TAG = this.getLocalClassName();
		Log.i(TAG, " onCreate() ");
		
		setContentView(R.layout.whathappened);
		
		new MyFormButtons( this );
		
		Bundle extras = getIntent().getExtras();
		// With no extras, accidentID stays 0 and the date and time stay "". The save then creates
		// a new accident.
		if(extras != null){
			accidentID = extras.getInt("accidentId");
			Log.e(TAG, "accidentID " + accidentID );
			accidentDate = (String) extras.get("accidentDate");
			accidentTime = (String) extras.get("accidentTime");
		}
		
		// Only an existing accident (id > 0) is loaded. For id 0 the text field starts empty.
		if ( accidentID > 0 ) {
			WcDbWhatHappened wcDbWhatHappened = new WcDbWhatHappened(getApplicationContext());
            formWhatHappened = wcDbWhatHappened.fetchWhatHappened( accidentID );
            if(formWhatHappened != null){
            	Log.i(TAG, " aID " + formWhatHappened.getAccidentID() );
					Log.i(TAG, " aMiscNotes " + formWhatHappened.getWhatHappened() );
            	whatHappenedET = (EditText) findViewById(R.id.editTextWhatHappened);
				whatHappenedET.setText(formWhatHappened.getWhatHappened());
            }

		}
		
        // Wire up the OK button, also known as BACK
        
		Button wcBackButton = (Button) findViewById(R.id.ButtonGreen);
		wcBackButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				updateAccidentWithWhatHappened();
				WhatHappenedActivity.this.finish();
			}
		});
		
	}
	
	private void updateAccidentWithWhatHappened() {
		Log.i(TAG, "updateAccidentWithWhatHappened() ");
		whatHappenedET = (EditText) findViewById(R.id.editTextWhatHappened);
		String accidentWhatHappened = whatHappenedET.getText().toString();
		
		// A new accident row is created only when the id is 0 and the text has at least one
		// non-whitespace character. Blank text with id 0 skips this and still calls the update
		// below with id 0.
		if ( accidentID == 0 && accidentWhatHappened.trim().length() != 0 ) // then it's a new add
			{
				// insert a new accident row in the db, for the time/place

				// this gets the current date and time of the Android device.
				WreckCheckTimePlaceActivity wcTP = new WreckCheckTimePlaceActivity();
				// This activity is created with new and never started, so only its date helper is
				// used.
				String date = wcTP.getCurrentDateTime();

				String time = "";
				String street = "";
				String city = "";
				String state = "";
				String latitude = "";
				String longitude = "";
				
				// insert a time and place record and get back its ID
				WcDBTimePlace wcDBTimePlace = new WcDBTimePlace(getApplicationContext());
            	wcDBTimePlace.insertTimePlace(new WcTimePlace(null, date, time,
            		street, city, state, latitude, longitude));
            	wcDBTimePlace.open();
            	// The new id is looked up by the same date string that was just inserted. That
            	// timestamp is the only link between the insert and this lookup.
            	accidentID = wcDBTimePlace.getAccidentIdJustInserted( date );
				Log.i(TAG, " New accidentID = " + accidentID );

			}
        	// The accident id is passed back as the result code, so the caller learns a newly
        	// created id. It is 0 if none exists.
        	setResult(accidentID);
        	// Now update the what happened text in the db
        	
        	// We write the date and time to the table, to support case where the table record does not yet exist!
        	
        	Log.e(TAG, " saving aMiscNotes " + accidentWhatHappened );
        	Log.e(TAG, " saving accidentID " + String.valueOf( accidentID )  );
        	
        	// Date and time come from the extras and are "" when none were given.
        	WcWhatHappened wcWhatHappened = new WcWhatHappened(accidentID,accidentDate,accidentTime,accidentWhatHappened);
			WcDbWhatHappened wcDbWhathappened = new WcDbWhatHappened(getApplicationContext() );
			wcDbWhathappened.updateWhatHappened( wcWhatHappened );
	}

	
	  
	  	   protected void onDestroy() {   
	  	      //-- before being terminated --   
	  	      Log.i(TAG, " onDestroy() ");
	  	      super.onDestroy();   
	  	   }   
	  	   protected void onPause() {   
	  	      //-- before being paused --   
	  	      Log.i(TAG, " onPause() ");
	  	      super.onPause();   
	  	   }   
	  	   protected void onRestart() {   
	  	      //-- before being restarted from stopped state --   
	  	      Log.i(TAG, " onRestart() ");
	  	      super.onRestart();   
	  	   }   
	  	   protected void onResume() {   
	  	      //-- after having the previously-paused activity with   
	  	      // this activity resumed --   
	  	      Log.i(TAG, " onResume() ");
	  	      super.onResume();   
	  	   }   
	  	   protected void onStart() {   
	  	      //-- after the activity becomes visible --   
	  	      Log.i(TAG, " onStart() ");
	  	      super.onStart();   
	  	   }  
	  	   public void finish(){
	  		 Log.i(TAG, "finish()");
	  	     super.finish(); 
		  }
	  	   
	  	 /**
	  	  * Back saves the same way the green button does, before the activity closes.
	  	  */
	  	 public void onBackPressed() {
	  		Log.i(TAG, "finish()");
	  	  updateAccidentWithWhatHappened();
	  	  super.onBackPressed();
	  	}
}
