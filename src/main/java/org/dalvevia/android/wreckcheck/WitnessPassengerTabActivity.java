/*
 * Edits up to three people, either witnesses or passengers, for one accident and vehicle, using
 * fixed slots of six text fields each. onResume loads the matching rows into personList and copies
 * them into the slots. onPause then saves the slots: insertPerson creates new rows when nothing
 * was loaded, and updatePerson writes the field text back into the loaded objects.
 * personListInsert is a scratch batch that onPause clears before either save. When the intent
 * gives a zero id, the accident id comes from a VehiclesPoliceWitnessActivity host and the
 * passenger vehicle id from a VehicleDriverPassengersActivity host.
 */
package org.dalvevia.android.wreckcheck;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.dalvevia.android.wreckcheck.db.WcDBPerson;
import org.dalvevia.android.wreckcheck.db.WcDbOpenHelper;
import org.dalvevia.android.wreckcheck.model.WcPerson;

public class WitnessPassengerTabActivity extends Activity {
	SQLiteDatabase mDb;
	WcDbOpenHelper mHelper;
	EditText mText;
	/**
	 * Stays 0 until the intent or, for passengers, the host tab activity supplies a vehicle id;
	 * witness rows are saved with whatever value it holds.
	 */
	private int myVehicleId = 0;
	private int accidentId = 0;
	/**
	 * Holds the intent's short code only until onCreate rewrites it to "WITNESS" or "PASSENGER".
	 * That word is stored as each person's type and is used as the lookup key in onResume.
	 */
	private String parent = "";
	private static final String TAG = "WitnessPassengerActivity";
	
	/**
	 * Rows loaded by the latest onResume. Whether it is empty decides between insertPerson and
	 * updatePerson in onPause.
	 */
	List<WcPerson> personList = new ArrayList<WcPerson>();
	/**
	 * The batch handed to the database in a single call. It is cleared at the start of onPause so
	 * that a second pause does not resend rows from an earlier save.
	 */
	List<WcPerson> personListInsert = new ArrayList<WcPerson>();
	WcPerson wcp;
	
	/**
	 * Opened, used and closed within a single method, then set back to null, so no connection
	 * stays open between lifecycle calls.
	 */
	WcDBPerson editPersonDB;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "WitnessPassengerTab Entry ");
		setContentView(R.layout.witnessespassengers);
		Log.e(TAG, "WitnessPassengerTab after setContentView ");
		
		Intent i = this.getIntent(); 
		// save the accidentId passed in, so we can inquire the DB later
		accidentId = i.getIntExtra("accidentId",0);
		
		// save the vehicle id so we can pass it to people class objects
		myVehicleId = i.getIntExtra("vehicleId",0);
		// "P" for passengers, "W" for witness
        parent = i.getStringExtra("parent");
        
        TextView textview = (TextView) findViewById( R.id.tvWitnessHeading );
        // "W".equals works on a null extra; any value other than "W", null included, selects
        // passengers. The host above passes "P".
        if("W".equals(parent)) {
        	textview.setText("Witness Info");
        	parent = "WITNESS";
        }
        else {
        	textview.setText("Passenger Info");
        	parent = "PASSENGER";
        }
       
        // The Done button belongs to the host activity's layout, so the lookup goes through
        // getParent(). This needs the activity to run embedded in a host that has ButtonGreen.
        Button buttonDone = (Button)this.getParent().findViewById(R.id.ButtonGreen);
        buttonDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
 				 			WitnessPassengerTabActivity.this.finish();

            }
        });

        
	}
	
	
	public void insertPerson() {
		//get a reference to the EditText view for this person    
		EditText mText1;
		mText1 = (EditText) findViewById(R.id.etWitness1FirstName);
	    EditText mText2;
	    mText2 = (EditText) findViewById(R.id.etWitness1LastName);
	    EditText mText3;
	    mText3 = (EditText) findViewById(R.id.etWitness1PhoneNo);
	    EditText mText4;
	    mText4 = (EditText) findViewById(R.id.etWitness1StreetAddress);
	    EditText mText5;
	    mText5 = (EditText) findViewById(R.id.etWitness1City);
	    EditText mText6;
	    mText6 = (EditText) findViewById(R.id.etWitness1State);
	    
	    // Only passengers take the vehicle id from the host, and the cast assumes that host is a
	    // VehicleDriverPassengersActivity. If the host's id is also 0, the error is only logged
	    // and the rows are built with vehicle id 0.
	    if ( myVehicleId == 0 && "PASSENGER".equals(parent) ) {
				// we must get the id from the parent vehicle tab activity!
				VehicleDriverPassengersActivity vdp = (VehicleDriverPassengersActivity) getParent();
				int i = vdp.get_vehicleId();
				if ( i > 0 ) {
					myVehicleId = i;
				}
				else
				{
					Log.e(TAG, "ERROR ERROR vehicle id is zero and this is FORBIDDEN!");
				}
			}
	    // Copied once here, so all three slot objects below share the same vehicle id.
	    int vehicleID = myVehicleId;
	    
		WcPerson p1 = new WcPerson(0,  vehicleID , accidentId, mText1.getText().toString(), mText2.getText().toString(), mText4.getText().toString(), mText5.getText().toString(),
				mText6.getText().toString(), "", mText3.getText().toString(), "", "", parent, 0 );

		// count the entered characters; we only save if something was entered
		
		Editable editablePN1 = mText1.getText();
		Editable editablePN2 = mText2.getText();
		Editable editablePN3 = mText3.getText();
		Editable editablePN4 = mText4.getText();
		Editable editablePN5 = mText5.getText();
		Editable editablePN6 = mText6.getText();
		
		// Adds up the trimmed lengths of every field in slot 1. Slots 2 and 3 add to the same
		// total below, so saveText covers all 18 fields. Example: "Ann" in slot 2's first name
		// with only spaces elsewhere gives 0 + 3 + 0 = 3, so the slots are saved; fields holding
		// only spaces give 0, and nothing is inserted.
		int saveText = editablePN1.toString().trim().length() + editablePN2.toString().trim().length() + editablePN3.toString().trim().length() + editablePN4.toString().trim().length()
			 + editablePN5.toString().trim().length() + editablePN6.toString().trim().length();
	    
	    EditText mText11;
		mText11 = (EditText) findViewById(R.id.etWitness2FirstName);
	    EditText mText21;
	    mText21 = (EditText) findViewById(R.id.etWitness2LastName);
	    EditText mText31;
	    mText31 = (EditText) findViewById(R.id.etWitness2PhoneNo);
	    EditText mText41;
	    mText41 = (EditText) findViewById(R.id.etWitness2StreetAddress);
	    EditText mText51;
	    mText51 = (EditText) findViewById(R.id.etWitness2City);
	    EditText mText61;
	    mText61 = (EditText) findViewById(R.id.etWitness2State);
	    
	    WcPerson p2 = new WcPerson(0, vehicleID, accidentId, mText11.getText().toString(), mText21.getText().toString(), mText41.getText().toString(), mText51.getText().toString(),
				mText61.getText().toString(), "", mText31.getText().toString(), "", "", parent, 0 );
  	    
		// Reuses the Editable variables for slot 2; only the running total carries on.
		editablePN1 = mText11.getText();
		editablePN2 = mText21.getText();
		editablePN3 = mText31.getText();
		editablePN4 = mText41.getText();
		editablePN5 = mText51.getText();
		editablePN6 = mText61.getText();
		saveText += editablePN1.toString().trim().length() + editablePN2.toString().trim().length() + editablePN3.toString().trim().length() + editablePN4.toString().trim().length()
		 + editablePN5.toString().trim().length() + editablePN6.toString().trim().length();
		
	    EditText mText12;
		mText12 = (EditText) findViewById(R.id.etWitness3FirstName);
	    EditText mText22;
	    mText22 = (EditText) findViewById(R.id.etWitness3LastName);
	    EditText mText32;
	    mText32 = (EditText) findViewById(R.id.etWitness3PhoneNo);
	    EditText mText42;
	    mText42 = (EditText) findViewById(R.id.etWitness3StreetAddress);
	    EditText mText52;
	    mText52 = (EditText) findViewById(R.id.etWitness3City);
	    EditText mText62;
	    mText62 = (EditText) findViewById(R.id.etWitness3State);
	    
  	    
		editablePN1 = mText12.getText();
		editablePN2 = mText22.getText();
		editablePN3 = mText32.getText();
		editablePN4 = mText42.getText();
		editablePN5 = mText52.getText();
		editablePN6 = mText62.getText();
		
		saveText += editablePN1.toString().trim().length() + editablePN2.toString().trim().length() + editablePN3.toString().trim().length() + editablePN4.toString().trim().length()
		 + editablePN5.toString().trim().length() + editablePN6.toString().trim().length();
		
		// Built after the total is complete, but the object only depends on the slot 3 text, not
		// on saveText.
		WcPerson p3 = new WcPerson(0, vehicleID, accidentId, mText12.getText().toString(), mText22.getText().toString(), mText42.getText().toString(), mText52.getText().toString(),
				mText62.getText().toString(), "", mText32.getText().toString(), "", "", parent, 0 );
		
		// When any slot has text, all three slot objects are inserted, blank ones included. This
		// keeps the rows for this accident, vehicle and type in groups of three, which
		// updatePerson's fixed indexes rely on.
		if ( saveText > 0 ) {
			// if accidentId is still 0, try to get it from the parent hub (a vehicle's tab host has none)
			if ( accidentId == 0 && getParent() instanceof VehiclesPoliceWitnessActivity ) {
				// set accidentId from VehiclesPoliceWitnessActivity
				VehiclesPoliceWitnessActivity setupTP = (VehiclesPoliceWitnessActivity) getParent();
				int i = setupTP.getMyAccidentId();
				if ( i > 0 ) {
					accidentId = i;
				}
			}
			
			// A zero accident id is logged but does not stop the insert.
			if ( accidentId == 0 ) {
				Log.e(TAG, "ERROR ERROR, accidentId = " + accidentId );
			}
			
			personListInsert.add( p1 );
			personListInsert.add( p2 );
			personListInsert.add( p3 );
			
			// Opened and closed around this single batch insert. The reference is then cleared so
			// nothing holds the connection.
			editPersonDB = new WcDBPerson(this);
			editPersonDB.open();
			editPersonDB.insertPersons( personListInsert );
			editPersonDB.close();
			editPersonDB = null;
		}
	}
	
/**
 * Overwrites the first three loaded WcPerson objects in place with the current text of the
 * matching slots. Their ids, vehicle, accident and type stay as loaded; only name, phone, street,
 * city and state change. Requires personList to hold at least three rows, since indexes 0, 1 and 2
 * are read without a size check.
 */
public void updatePerson() {
		
		EditText mText1;
		mText1 = (EditText) findViewById(R.id.etWitness1FirstName);
	    EditText mText2;
	    mText2 = (EditText) findViewById(R.id.etWitness1LastName);
	    EditText mText3;
	    mText3 = (EditText) findViewById(R.id.etWitness1PhoneNo);
	    EditText mText4;
	    mText4 = (EditText) findViewById(R.id.etWitness1StreetAddress);
	    EditText mText5;
	    mText5 = (EditText) findViewById(R.id.etWitness1City);
	    EditText mText6;
	    mText6 = (EditText) findViewById(R.id.etWitness1State);
	    
	    
	    
	    // get the wc person from the list, it was found in the DB so this is a change
	    wcp = personList.get(0);
		
	    wcp.set_firstName( mText1.getText().toString() );
	    wcp.set_lastName( mText2.getText().toString() );
	    wcp.set_phoneNo( mText3.getText().toString() );
	    wcp.set_streetAddress( mText4.getText().toString() );
	    wcp.set_city( mText5.getText().toString() );
	    wcp.set_state( mText6.getText().toString() );
		
	    
	    personListInsert.add( wcp );
	    
	    
	    EditText mText11;
		mText11 = (EditText) findViewById(R.id.etWitness2FirstName);
	    EditText mText21;
	    mText21 = (EditText) findViewById(R.id.etWitness2LastName);
	    EditText mText31;
	    mText31 = (EditText) findViewById(R.id.etWitness2PhoneNo);
	    EditText mText41;
	    mText41 = (EditText) findViewById(R.id.etWitness2StreetAddress);
	    EditText mText51;
	    mText51 = (EditText) findViewById(R.id.etWitness2City);
	    EditText mText61;
	    mText61 = (EditText) findViewById(R.id.etWitness2State);
	    
	    wcp = personList.get(1);
	  	    
	    wcp.set_firstName( mText11.getText().toString() );
	    wcp.set_lastName( mText21.getText().toString() );
	    wcp.set_phoneNo( mText31.getText().toString() );
	    wcp.set_streetAddress( mText41.getText().toString() );
	    wcp.set_city( mText51.getText().toString() );
	    wcp.set_state( mText61.getText().toString() );
	
		personListInsert.add( wcp );
		
	    EditText mText12;
		mText12 = (EditText) findViewById(R.id.etWitness3FirstName);
	    EditText mText22;
	    mText22 = (EditText) findViewById(R.id.etWitness3LastName);
	    EditText mText32;
	    mText32 = (EditText) findViewById(R.id.etWitness3PhoneNo);
	    EditText mText42;
	    mText42 = (EditText) findViewById(R.id.etWitness3StreetAddress);
	    EditText mText52;
	    mText52 = (EditText) findViewById(R.id.etWitness3City);
	    EditText mText62;
	    mText62 = (EditText) findViewById(R.id.etWitness3State);

	    wcp = personList.get(2);
	    
	    wcp.set_firstName( mText12.getText().toString() );
	    wcp.set_lastName( mText22.getText().toString() );
	    wcp.set_phoneNo( mText32.getText().toString() );
	    wcp.set_streetAddress( mText42.getText().toString() );
	    wcp.set_city( mText52.getText().toString() );
	    wcp.set_state( mText62.getText().toString() );
	    
	    personListInsert.add( wcp );
	    
		// Sends all three changed objects in one updatePersons call and closes the connection
		// right after.
		editPersonDB = new WcDBPerson(this);
	    editPersonDB.open();
			editPersonDB.updatePersons( personListInsert );
			editPersonDB.close();
			editPersonDB = null;
		return;
	}
	
	  protected void onDestroy() {   
	      //-- before being terminated --   
	      Log.i(TAG, "onDestroy()");   
	      super.onDestroy();   
	   }   
	   /**
	    * onPause is the only place that saves. super runs first, then the scratch list is cleared,
	    * then a new insert or an update is chosen from what the last onResume loaded. A slot
	    * emptied by the user is still written back on update, as blank text.
	    */
	   protected void onPause() {   
	      //-- before being paused --   
	      Log.i(TAG, "onPause()");   
	      	super.onPause();  
	      	personListInsert.clear();
	      	if ( personList.isEmpty() ) { 
	      		insertPerson();
	      		}
	      	else {
	      		updatePerson();
	      	}
	      	
	   }  
	   protected void onRestart() {   
	      //-- before being restarted from stopped state --   
	     Log.i(TAG, "onRestart()");   
	      super.onRestart();   
	   }   
	   protected void onResume() {   
	      //-- after having the previously-paused activity with   
	      // this activity resumed --   
	     Log.i(TAG, "onResume()");   
	      super.onResume();   
	      
		EditText mText1;
		EditText mText2;
	    EditText mText3;
	    EditText mText4;
	    EditText mText5;
	    EditText mText6;
	    EditText mText11;
		EditText mText21;
	    EditText mText31;
	    EditText mText41;
	    EditText mText51;
	    EditText mText61;
	    EditText mText12;
	    EditText mText22;
	    EditText mText32;
	    EditText mText42;
	    EditText mText52;
	    EditText mText62; 	
	      
	    // Resolved before the query so the load uses the same accident id that insertPerson would
	    // use on save.
	    if (accidentId == 0 && getParent() instanceof VehiclesPoliceWitnessActivity) {
	    	// set accidentId from VehiclesPoliceWitnessActivity
			VehiclesPoliceWitnessActivity setupTP = (VehiclesPoliceWitnessActivity) getParent();
			int i = setupTP.getMyAccidentId();
			if ( i > 0 ) {
				accidentId = i;
			}
	    }
	      
		  editPersonDB = new WcDBPerson(this);
		  editPersonDB.open();
		  // Replaces personList on every resume, so the insert-or-update choice always reflects
		  // the database as of this resume. With accidentId still 0, the query runs with 0.
		  personList = editPersonDB.getPersonsListByAccidentVehicleAndType(accidentId, myVehicleId,  parent);
		  editPersonDB.close();
		  editPersonDB = null;
		  // An empty result leaves the fields as they are. Otherwise slots are filled only up to
		  // the list size: for example, two rows fill slots 1 and 2 and leave slot 3 unchanged.
		  if (!personList.isEmpty()) {
			  int personListCount=personList.size();
			  // --WITNESS SLOT 1
			  wcp = personList.get(0);
			  mText1 = (EditText) findViewById(R.id.etWitness1FirstName);
			  mText1.setText(wcp.get_firstName());
			  mText2 = (EditText) findViewById(R.id.etWitness1LastName);
			  mText2.setText(wcp.get_lastName());
			  mText3 = (EditText) findViewById(R.id.etWitness1PhoneNo);
			  mText3.setText(wcp.get_phoneNo());
			  mText4 = (EditText) findViewById(R.id.etWitness1StreetAddress);
			  mText4.setText(wcp.get_streetAddress());
			  mText5 = (EditText) findViewById(R.id.etWitness1City);
			  mText5.setText(wcp.get_city());
			  mText6 = (EditText) findViewById(R.id.etWitness1State);
			  mText6.setText(wcp.get_state());
			    
			  if (personListCount>1){
			   // --WITNESS SLOT 2
			   wcp = personList.get(1);
			   mText11 = (EditText) findViewById(R.id.etWitness2FirstName);
			   mText11.setText(wcp.get_firstName());
			   mText21 = (EditText) findViewById(R.id.etWitness2LastName);
			   mText21.setText(wcp.get_lastName());
			   mText31 = (EditText) findViewById(R.id.etWitness2PhoneNo);
			   mText31.setText(wcp.get_phoneNo());
			   mText41 = (EditText) findViewById(R.id.etWitness2StreetAddress);
			   mText41.setText(wcp.get_streetAddress());
			   mText51 = (EditText) findViewById(R.id.etWitness2City);
			   mText51.setText(wcp.get_city());
			   mText61 = (EditText) findViewById(R.id.etWitness2State);
			   mText61.setText(wcp.get_state());
			  }
			  
			  if (personListCount>2){
			   // --WITNESS SLOT 3
			   wcp = personList.get(2);
			   mText12 = (EditText) findViewById(R.id.etWitness3FirstName);
			   mText12.setText(wcp.get_firstName());
			   mText22 = (EditText) findViewById(R.id.etWitness3LastName);
			   mText22.setText(wcp.get_lastName());
			   mText32 = (EditText) findViewById(R.id.etWitness3PhoneNo);
			   mText32.setText(wcp.get_phoneNo());
			   mText42 = (EditText) findViewById(R.id.etWitness3StreetAddress);
			   mText42.setText(wcp.get_streetAddress());
			   mText52 = (EditText) findViewById(R.id.etWitness3City);
			   mText52.setText(wcp.get_city());
			   mText62 = (EditText) findViewById(R.id.etWitness3State);
			   mText62.setText(wcp.get_state());
			  }
		 }   
	   }   
	   
	   protected void onStart() {   
	      //-- after the activity becomes visible --   
	     Log.i(TAG, "onStart()");   
	      super.onStart();
	   }  
	   protected void onStop() {   
	      //-- before the activity goes invisible --   
	      Log.i(TAG, "onStop()");   
	      super.onStop();   
	   }
}
