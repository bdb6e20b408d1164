/*
 * Edits the driver of one vehicle in one accident and, when the driver is not the owner, the owner
 * too, from inside a parent activity whose green button closes it. onCreate takes accidentId and
 * vehicleId from the intent. The first onResume loads the saved DRIVER row and, if that row says
 * the driver is not the owner, the OWNER row into the fields. Every onPause writes the fields
 * back, inserting while wcp or vehicleOwner is null and updating once it holds a record. The
 * toggle shows or hides the owner tables and sets boolDriverIsOwner, which is stored in the driver
 * row.
 */
package org.dalvevia.android.wreckcheck;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.dalvevia.android.wreckcheck.db.WcDBPerson;
import org.dalvevia.android.wreckcheck.db.WcDBVehicles;
import org.dalvevia.android.wreckcheck.db.WcDbOpenHelper;
import org.dalvevia.android.wreckcheck.model.WcPerson;
import org.dalvevia.android.wreckcheck.model.WcVehicle;

public class DriverTabActivity extends Activity {

	WcVehicle vehicle;
	/**
	 * The driver row being edited: null until onResume loads one or the first insertDriver creates
	 * it, and onPause uses that null to choose insert over update.
	 */
	WcPerson wcp;
	/**
	 * The owner row, under the same null rule as wcp; it is read only when the saved driver row
	 * says the driver is not the owner.
	 */
	WcPerson vehicleOwner;
	WcDBVehicles vehicleDB;
	WcDBPerson	editPersonDB;
	SQLiteDatabase	mDb;
	WcDbOpenHelper	mHelper;
	EditText mText;
	ToggleButton tbtnDriverIsOwner;
	private String TAG;
	
	private int myVehicleId = 0;
	private int accidentId = 0;
	private String parent = "";
	private int newDriverId = 0;
	private int newOwnerId = 0;
	/**
	 * Kept in step with the toggle by its change listener, and stored as the driver row's 1/0
	 * driver-is-owner flag.
	 */
	boolean	boolDriverIsOwner = true;
	/**
	 * Set on the first onResume so the database is read once per instance and later resumes keep
	 * what the user typed.
	 */
	boolean	boolFirstTimeThru = false;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        TAG = this.getLocalClassName();
		Log.i(TAG, "onCreate()");
		
		setContentView(R.layout.driver);
        TextView heading = (TextView)findViewById(R.id.tvDriverHeading);
        heading.setText("Driver Info");
        
        Intent inIntent = getIntent();
		// Missing extras give 0, and null for parent; zero ids are only logged here, and
		// insertDriver later tries to take a zero vehicle id from the parent.
		accidentId = inIntent.getIntExtra("accidentId", 0);
		myVehicleId = inIntent.getIntExtra("vehicleId", 0);
		parent = inIntent.getStringExtra("parent");
		if(accidentId == 0){Log.e(TAG, "ERROR! ERROR! accidentId should not be zero at this point!");}
		if(myVehicleId == 0){Log.e(TAG, "ERROR! ERROR! myVehicleId should not be zero at this point!");}
		
		Log.i(TAG, "accidentId is: "+accidentId);
		Log.i(TAG, "vehicleId is: "+myVehicleId);
		Log.i(TAG, "parent is: "+parent);
		
		tbtnDriverIsOwner = (ToggleButton) findViewById(R.id.btnDriverIsOwner);
		        
        // handle toggle button events
        tbtnDriverIsOwner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							            @Override
							            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							            	// Checked means the driver owns the vehicle, so the
							            	// owner tables are hidden, and INVISIBLE keeps their
							            	// space in the layout; unchecked shows them and moves
							            	// focus to the owner name.
							            	if( isChecked ){
							            		findViewById(R.id.TableLayout02).setVisibility(View.INVISIBLE);
							            		findViewById(R.id.TableLayout03).setVisibility(View.INVISIBLE);
							            		boolDriverIsOwner = true;
							            	}else{
							            		findViewById(R.id.TableLayout02).setVisibility(View.VISIBLE);
							            		findViewById(R.id.TableLayout03).setVisibility(View.VISIBLE);
										        findViewById(R.id.EditOwnerName).requestFocus();
							            		boolDriverIsOwner = false;
							            	}
							            }
        						});
		        
    	// The Done button is in the parent activity's layout, so this screen must be embedded in a
    	// parent that has ButtonGreen; finish() then leads to onPause, which saves the fields.
    	Button buttonDone = (Button) getParent().findViewById(R.id.ButtonGreen);
		buttonDone.setOnClickListener(new View.OnClickListener(){
	            public void onClick(View v) {
	                //destroy this activity, return to parent
	            	finish();
	            }
        });            

    }
		
	@Override
	protected void onDestroy() {
		
		Log.i(TAG, "onDestroy()");
		super.onDestroy();
		
	}
	
	@Override
	protected void onPause() {
		Log.i(TAG, "onPause()");
		super.onPause();
		
		// With no loaded record the first pause inserts and keeps the new id in wcp, so later
		// pauses update that same row instead of adding another.
		if(wcp == null){
			insertDriver();
		}else{
			updateDriver();
		}
		Log.e(TAG, "boolDriverIsOwner: "+boolDriverIsOwner);
		// The owner is saved only while the toggle is unchecked; checking it later leaves any
		// OWNER row already saved untouched.
		if( ! tbtnDriverIsOwner.isChecked() ){
			Log.e(TAG, "( !tbtnDriverIsOwner.isChecked() ) "+boolDriverIsOwner);
			if(vehicleOwner == null){
				Log.e(TAG, "---insertOwner()--- ");
				insertOwner();
			}else{
				Log.e(TAG, "---updateOwner()--- ");
				updateOwner();
			}
		}

	}
	
	@Override
	protected void onRestart() {
		Log.i(TAG, "onRestart()");
		super.onRestart();

	}
	
	@Override
	protected void onResume() {
		Log.i(TAG, "onResume()");
		super.onResume();
		
		if( ! boolFirstTimeThru ){
			boolFirstTimeThru = true;
			if(myVehicleId > 0){
				editPersonDB = new WcDBPerson(this);
				editPersonDB.open();
				// Looks up the DRIVER row for this vehicle and accident; a null result leaves wcp
				// null, so the first pause inserts.
				wcp = editPersonDB.getPersonByVehicleIdAccidentIdType(myVehicleId, accidentId, "DRIVER");
				editPersonDB.close();
				editPersonDB = null;
				if(wcp != null){
					Log.i(TAG, "wcp NOT NULL");
					mText = (EditText) findViewById(R.id.EditDriverFirstName);
		    		mText.setText( wcp.get_firstName() );
		    		
		    		mText = (EditText) findViewById(R.id.EditDriverLastName);
		    		mText.setText( wcp.get_lastName() );
		    		
		    		mText = (EditText) findViewById(R.id.EditDriverPhoneNo);
		    		mText.setText( wcp.get_phoneNo() );
		    		
		    		mText = (EditText) findViewById(R.id.EditDriversLicNo);
		    		mText.setText( wcp.get_badgeNo() );
		    		
		    		Log.i(TAG, "driverIsOwner = "+wcp.get_driverIsOwner());
		    		// A stored 1 means the driver is the owner; any other value counts as not the
		    		// owner.
		    		boolDriverIsOwner = (wcp.get_driverIsOwner() == 1);
		    		Log.e(TAG, "onResume::boolDriverIsOwner(2) " + boolDriverIsOwner);

		            if(! boolDriverIsOwner){
		            	// performClick flips the toggle, and its change listener, not this method,
		            	// updates the owner tables and boolDriverIsOwner.
		            	tbtnDriverIsOwner.performClick();
		            	
		            	editPersonDB = new WcDBPerson(this);
		        		editPersonDB.open();
		        		vehicleOwner = editPersonDB.getPersonByVehicleIdAccidentIdType(myVehicleId, accidentId, "OWNER");
		        		editPersonDB.close();
		        		editPersonDB = null;
		        		if(vehicleOwner != null){
		            	
			        		mText = (EditText) findViewById(R.id.EditOwnerName);
			        		mText.setText( vehicleOwner.get_firstName() );
			        		
			        		mText = (EditText) findViewById(R.id.EditOwnerAddress);
			        		mText.setText(  vehicleOwner.get_streetAddress() );
			        		
			        		mText = (EditText) findViewById(R.id.EditOwnerCityState);
			        		mText.setText( vehicleOwner.get_city() );
			        		
			        		mText = (EditText) findViewById(R.id.EditOwnerPhoneNo);
			        		mText.setText( vehicleOwner.get_phoneNo() );
			        		
		        		}else{ // switch back to driver is owner checked if owner record doesn't exist
		        			tbtnDriverIsOwner.performClick();
		        		}
		            }		
				}
			}
		}
		// Runs on every resume, so focus returns to the driver first name each time.
		findViewById(R.id.EditDriverFirstName).requestFocus();
		
	}

	@Override
	protected void onStart() {
		Log.i(TAG, "onStart()");
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		Log.i(TAG, "onStop()");
		super.onStop();
	}

	/**
	 * Builds a DRIVER row from the four driver fields and the toggle flag and inserts it; the 0 id
	 * given to WcPerson is replaced by getLastIdInserted, so wcp then names the stored row for
	 * later updates.
	 */
	public void insertDriver(){
		  Log.i(TAG, "insertDriver()");
			
    	  	  	EditText mText1 = (EditText) findViewById(R.id.EditDriverFirstName);
    	  	  	EditText mText2 = (EditText) findViewById(R.id.EditDriverLastName);
    	  	  	EditText mText3 = (EditText) findViewById(R.id.EditDriverPhoneNo);
    	  	  	EditText mText4 = (EditText) findViewById(R.id.EditDriversLicNo);
    	  	  	
	            // A zero vehicle id is taken from the parent, which must be a
	            // VehicleDriverPassengersActivity or the cast throws; if the parent also reports
	            // 0, the row is still inserted with vehicle id 0.
	            if(myVehicleId == 0){
					int vehicleId = ((VehicleDriverPassengersActivity) getParent()).get_vehicleId();
					if(vehicleId > 0){
						myVehicleId = vehicleId;
					}else{
						Log.e(TAG, "ERROR ERROR vehicle id is zero and this is FORBIDDEN!");
					}
				}
	            
	            wcp = new WcPerson(0, myVehicleId, accidentId, mText1.getText().toString(), mText2.getText().toString(), "", "", "", "", mText3.getText().toString(), "", mText4.getText().toString(), "DRIVER", boolDriverIsOwner ? 1 : 0);
		        editPersonDB = new WcDBPerson(this);
		    	editPersonDB.open();
		    	editPersonDB.insertPerson(wcp);
		    	newDriverId = editPersonDB.getLastIdInserted();
		    	wcp.set_personId(newDriverId);
		    	editPersonDB.close();
		    	editPersonDB = null;
	}
	
	/**
	 * Same insert path as insertDriver but for an OWNER row: name, address, city/state and phone
	 * go in, the flag is 0, and the new id is copied into vehicleOwner.
	 */
	public void insertOwner(){
		  Log.i(TAG, "insertOwner()");
			
    	  	  	EditText mText1 = (EditText) findViewById(R.id.EditOwnerName);
    	  	  	EditText mText2 = (EditText) findViewById(R.id.EditOwnerAddress);
    	  	  	EditText mText3 = (EditText) findViewById(R.id.EditOwnerCityState);
    	  	  	EditText mText4 = (EditText) findViewById(R.id.EditOwnerPhoneNo);
    	  	  	
			
            	// onPause has already written the driver row by the time this runs, so this value
            	// reaches the database only at the next updateDriver.
            	boolDriverIsOwner = false;
	            if(myVehicleId == 0){
					int vehicleId = ((VehicleDriverPassengersActivity) getParent()).get_vehicleId();
					if(vehicleId > 0){
						myVehicleId = vehicleId;
					}else{
						Log.e(TAG, "ERROR ERROR vehicle id is zero and this is FORBIDDEN!");
					}
				}
            	
	            vehicleOwner = new WcPerson(0, myVehicleId, accidentId, mText1.getText().toString(), "", mText2.getText().toString(), mText3.getText().toString(), "", "", mText4.getText().toString(), "", "", "OWNER", 0);
		        editPersonDB = new WcDBPerson(this);
		    	editPersonDB.open();
		    	editPersonDB.insertPerson(vehicleOwner);
		    	newOwnerId = editPersonDB.getLastIdInserted();
		    	vehicleOwner.set_personId(newOwnerId);
		    	Log.i(TAG, "insertOwner::newOwnerId "+newOwnerId);
		    	editPersonDB.close();
		    	editPersonDB = null;
	}
	
	
	/**
	 * Copies the driver fields and the current toggle flag onto wcp and writes it; wcp must be
	 * non-null, which onPause checks before calling.
	 */
	public void updateDriver() {
				
    	EditText mText1 = (EditText) findViewById(R.id.EditDriverFirstName);
	  	EditText mText2 = (EditText) findViewById(R.id.EditDriverLastName);
	  	EditText mText3 = (EditText) findViewById(R.id.EditDriverPhoneNo);
	  	EditText mText4 = (EditText) findViewById(R.id.EditDriversLicNo);
	  	
		wcp.set_firstName(mText1.getText().toString());
		wcp.set_lastName(mText2.getText().toString());
		wcp.set_phoneNo(mText3.getText().toString());
		wcp.set_badgeNo(mText4.getText().toString());
		
		wcp.set_driverIsOwner(boolDriverIsOwner ? 1 : 0);
		
		editPersonDB = new WcDBPerson(this);
    	editPersonDB.open();
    	editPersonDB.updatePerson(wcp);
    	editPersonDB.close();
    	editPersonDB = null;
   
	}
	
	/**
	 * Works like updateDriver but on vehicleOwner, whose driver-is-owner flag is left as it was.
	 */
	public void updateOwner(){
		EditText mText1 = (EditText) findViewById(R.id.EditOwnerName);
    	EditText mText2 = (EditText) findViewById(R.id.EditOwnerAddress);
    	EditText mText3 = (EditText) findViewById(R.id.EditOwnerCityState);
    	EditText mText4 = (EditText) findViewById(R.id.EditOwnerPhoneNo);
    	vehicleOwner.set_firstName(mText1.getText().toString());
    	vehicleOwner.set_streetAddress(mText2.getText().toString());
		vehicleOwner.set_city(mText3.getText().toString());
		vehicleOwner.set_phoneNo(mText4.getText().toString());
		editPersonDB = new WcDBPerson(this);
    	editPersonDB.open();
    	editPersonDB.updatePerson(vehicleOwner);
    	editPersonDB.close();
    	editPersonDB = null;
    
	}

}
