/*
 * An Android form activity that records one vehicle's details and insurance data for an accident
 * and keeps them in the SQLite "Vehicle" table. onCreate picks a layout depending on whether a tab
 * host parent is present, and reads the accident id, vehicle id and vehicle type from the
 * launching intent. When a vehicle id is set, onResume loads that row through WcDBVehicles and
 * fills the fields. On each pause, onPause inserts a new row the first time there is something to
 * save, and afterwards updates the same row. The update relies on onResume having loaded
 * editThisVehicle first.
 */
package org.dalvevia.android.wreckcheck;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import org.dalvevia.android.wreckcheck.db.WcDBVehicles;
import org.dalvevia.android.wreckcheck.db.WcDbOpenHelper;
import org.dalvevia.android.wreckcheck.model.WcVehicle;

public class AutoInsuranceInfoActivity extends Activity {

	private String TAG;
	/**
	 * A value of 0 means no row exists yet: onResume loads nothing and onPause takes the insert
	 * leg. After an insert it holds the new row id, so later pauses update that row.
	 */
	private int myVehicleId = 0;
	private int accidentId = 0;
	private String vehicleType;
	EditText mText;
	WcDbOpenHelper mHelper;
	SQLiteDatabase mDb;
	/**
	 * True only when the form is shown inside the parent tab activity. It makes onPause honour the
	 * parent's tab click flag and hand the new row id back to the parent.
	 */
	boolean otherVehicleEntry = false;
	/**
	 * Loaded in onResume and rebuilt in onPause. The fields that the form does not show are
	 * carried over from it unchanged.
	 */
	WcVehicle editThisVehicle = null;
	WcDBVehicles editVehicleDb = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        TAG = this.getLocalClassName();
        
        // without a parent activity getParent() is null and the standalone layout is used
        try {
        	// Inside the tab host the second layout is used. If getParent() is null, the call
        	// throws and the catch below picks the standalone layout.
        	if (getParent().findViewById(R.id.DriversWitnessPolice) != null) {
        		setContentView(R.layout.autoinsuranceinfo2);
        		otherVehicleEntry = true;
        		Log.e(TAG, "AutoInsuranceInfo::onCreate() "+otherVehicleEntry);
        	}
        } catch (NullPointerException e) {
        	setContentView(R.layout.wreckcheckautoinfo);
        	// Only the standalone layout constructs MyFormButtons, with this activity passed in.
        	new MyFormButtons(this);
        }
        
        Intent i = getIntent();
        // Both ids default to 0 when the extra is missing, which puts the activity in new vehicle
        // mode.
        accidentId = i.getIntExtra("accidentId",0);
        myVehicleId = i.getIntExtra("vehicleId", 0);
        vehicleType = i.getStringExtra("vehicleType");  // "P" marks the primary vehicle
		
        Log.i(TAG, "onCreate() accidentId = "+accidentId);
        Log.i(TAG, "onCreate() vehicleType = "+vehicleType);
        Log.i(TAG, "onCreate() vehicleId = "+myVehicleId);
    }
    
    /**
     * The lifecycle overrides that only log pass straight through to the superclass.
     */
    @Override
    public void onStart() {
    	Log.e(TAG, "AutoInsuranceInfoActivity onStart()");
    	super.onStart();
    }
    
    @Override
    public void onRestart() {
    	Log.e(TAG, "AutoInsuranceInfoActivity onRestart()");
    	super.onRestart();
    }
    
    @Override
    public void onResume() {
    	Log.e(TAG, "AutoInsuranceInfoActivity onResume()");
    	super.onResume();
    	if (myVehicleId > 0 ) {
    		Log.d(TAG, "AutoInsurance::myVehicleID "+myVehicleId);
        	try {
        		// The database is opened, read and closed at once, so no handle is held between
        		// resume and pause.
        		editVehicleDb = new WcDBVehicles(this);
        		editVehicleDb.open();
        		editThisVehicle = editVehicleDb.getMyVehicleById(myVehicleId);
        		editVehicleDb.close();
        		editVehicleDb = null;
        	} 
        		catch (Exception e1) {
        		Log.e(TAG, "Exception in onCreate() opening/closing DB "+e1.getMessage());
        	}
        	    	
	    	// mText is reused as a scratch reference for each field, so its value after this block
	    	// means nothing.
	    	mText = (EditText) findViewById(R.id.EditVehicleMake);
	    	mText.setText(editThisVehicle.getVehicleMake());
	    	mText = (EditText) findViewById(R.id.EditVehicleModel);
	    	mText.setText(editThisVehicle.getVehicleModel());
	    	mText = (EditText) findViewById(R.id.EditVehicleYear);
	    	mText.setText(editThisVehicle.getVehicleYear());
	    	mText = (EditText) findViewById(R.id.EditVehicleColor);
	    	mText.setText(editThisVehicle.getVehicleColor());
	    	mText = (EditText) findViewById(R.id.EditVehicleVIN);
	    	mText.setText(editThisVehicle.getVehicleVIN());
	    	mText = (EditText) findViewById(R.id.EditVehiclePlateState);
	    	mText.setText(editThisVehicle.getVehicleLicenseplatestate());
	    	mText = (EditText) findViewById(R.id.EditVehiclePlate);
	    	mText.setText(editThisVehicle.getVehicleLicenseplateno());
	    	mText = (EditText) findViewById(R.id.EditInsurer);
	    	mText.setText(editThisVehicle.getVehicleInsurancecompany());
	    	mText = (EditText) findViewById(R.id.EditPolicyNum);
	    	mText.setText(editThisVehicle.getVehiclePolicynum());
	    	mText = (EditText) findViewById(R.id.EditAgentName);
	    	mText.setText(editThisVehicle.getVehicleInsuranceagent());
	    	mText = (EditText) findViewById(R.id.EditAgentPhoneNo);
	    	mText.setText(editThisVehicle.getVehicleAgentphonenum());
	    	mText = (EditText) findViewById(R.id.EditAgentEMail);
	    	mText.setText(editThisVehicle.getVehicleAgentemail());
    	} 
    }
    
    @Override
    public void onPause() {
    	Log.e(TAG, "AutoInsuranceInfoActivity onPause()");
    	super.onPause();
    	
		// save current data to sqlite
    	ContentValues cv = new ContentValues(14);
    	
		// don't trigger save unless user has actually started entry in this form
		// (or the parent tab activity has flagged a tab click)
    	int saveText = 
	    	((EditText)findViewById(R.id.EditVehicleMake)).getText().toString().trim().length() 
			+ ((EditText)findViewById(R.id.EditVehicleModel)).getText().toString().trim().length() 
			+ ((EditText)findViewById(R.id.EditVehicleYear)).getText().toString().trim().length()
			+ ((EditText)findViewById(R.id.EditVehicleColor)).getText().toString().trim().length()
			+ ((EditText)findViewById(R.id.EditVehicleVIN)).getText().toString().trim().length()
			+ ((EditText)findViewById(R.id.EditVehiclePlateState)).getText().toString().trim().length()
			+ ((EditText)findViewById(R.id.EditVehiclePlate)).getText().toString().trim().length()
			+ ((EditText)findViewById(R.id.EditInsurer)).getText().toString().trim().length()
			+ ((EditText)findViewById(R.id.EditPolicyNum)).getText().toString().trim().length()
			+ ((EditText)findViewById(R.id.EditAgentName)).getText().toString().trim().length()
			+ ((EditText)findViewById(R.id.EditAgentPhoneNo)).getText().toString().trim().length()
			+ ((EditText)findViewById(R.id.EditAgentEMail)).getText().toString().trim().length();
    	
    	// saveText is the sum of the trimmed field lengths. For example, a make of " Ford " alone
    	// gives 4, which is enough to save. Inside the tab host, a tab click flagged by the parent
    	// forces the value to 1, so even an empty form gets a row.
    	if ( otherVehicleEntry ) {
			if ( ((VehicleDriverPassengersActivity)getParent()).get_tabClickFlag() )
            	saveText = 1;
    	}
    	
    	// The insert runs only while no row exists. Because myVehicleId is then set to the new id,
    	// the next pause takes the update leg instead. For example, the first pause inserts row 7
    	// and the second pause updates row 7.
    	if (myVehicleId == 0 && saveText > 0) {  // save leg
        	// The accident id ties this vehicle row to the accident passed in the intent.
        	cv.put("vAccidentId", accidentId);
	    	mText = (EditText) findViewById(R.id.EditVehicleMake);
	    	cv.put("vMake", mText.getText().toString());
	    	mText = (EditText) findViewById(R.id.EditVehicleModel);
	    	cv.put("vModel", mText.getText().toString());
	    	mText = (EditText) findViewById(R.id.EditVehicleYear);
	    	cv.put("vYear", mText.getText().toString());
	    	mText = (EditText) findViewById(R.id.EditVehicleColor);
	    	cv.put("vColor", mText.getText().toString());
	    	mText = (EditText) findViewById(R.id.EditVehicleVIN);
	    	cv.put("vVin", mText.getText().toString());
	    	mText = (EditText) findViewById(R.id.EditVehiclePlateState);
	    	cv.put("vLicensePlateState", mText.getText().toString());
	    	mText = (EditText) findViewById(R.id.EditVehiclePlate);
	    	cv.put("vLicensePlateNo", mText.getText().toString());
	    	mText = (EditText) findViewById(R.id.EditInsurer);
	    	cv.put("vInsuranceCompany", mText.getText().toString());
	    	mText = (EditText) findViewById(R.id.EditPolicyNum);
	    	cv.put("vPolicyNum", mText.getText().toString());
	    	mText = (EditText) findViewById(R.id.EditAgentName);
	    	cv.put("vInsuranceAgent", mText.getText().toString());
	    	mText = (EditText) findViewById(R.id.EditAgentPhoneNo);
	    	cv.put("vAgentPhoneNum", mText.getText().toString());
	    	mText = (EditText) findViewById(R.id.EditAgentEMail);
	    	cv.put("vAgentEmail", mText.getText().toString());
	
	    	Log.e(TAG, "AutoInsuranceInfoActivity green button "+vehicleType);
	    	// matches needs the whole string to equal "P". So "P" stores YES, and any other value,
	    	// such as "PX", stores NO.
	    	if ( vehicleType.matches("P") )
	    		cv.put("vPrimary", "YES");
	    	else
	    		cv.put("vPrimary", "NO");

	    	// mHelper and mDb are kept in fields so that the close at the end of onPause can reach
	    	// the handle.
	    	mHelper = new WcDbOpenHelper(this);
	        mDb = mHelper.getWritableDatabase();
	        
	        // On failure insert returns -1, and that value lands in myVehicleId. Since -1 is
	        // neither 0 nor positive, later pauses save nothing.
	        Long rowID = mDb.insert("Vehicle", null, cv);
	        Log.i(TAG, "new vehicle rowID = "+rowID);
	        // The parent is given the new row id, so the other tabs in the host can link to this
	        // vehicle.
	        if ( otherVehicleEntry )
	        	((VehicleDriverPassengersActivity)getParent()).set_vehicleId(rowID.intValue());
	        myVehicleId = rowID.intValue();
    	}
    	else if ( myVehicleId > 0 ) { // leg to save existing vehicle
    		// The vehicle id, accident id, damage notes and primary flag are taken from the record
    		// that onResume loaded. Only the twelve form fields are replaced, untrimmed, with the
    		// current text.
    		editThisVehicle = new WcVehicle (
    				editThisVehicle.getVehicleid(),editThisVehicle.getVehicleAccidentid(),
    				((EditText) findViewById(R.id.EditVehicleMake)).getText().toString (),
    				((EditText) findViewById(R.id.EditVehicleModel)).getText().toString (),
    				((EditText) findViewById(R.id.EditVehicleYear)).getText().toString (),
    				((EditText) findViewById(R.id.EditVehicleColor)).getText().toString (),
    				((EditText) findViewById(R.id.EditVehicleVIN)).getText().toString (),
    				((EditText) findViewById(R.id.EditVehiclePlateState)).getText().toString (),
    				((EditText) findViewById(R.id.EditVehiclePlate)).getText().toString (),
    				((EditText) findViewById(R.id.EditInsurer)).getText().toString (),
    				((EditText) findViewById(R.id.EditPolicyNum)).getText().toString (),
    				((EditText) findViewById(R.id.EditAgentName)).getText().toString (),
    				((EditText) findViewById(R.id.EditAgentPhoneNo)).getText().toString (),
    				((EditText) findViewById(R.id.EditAgentEMail)).getText().toString (),
    				editThisVehicle.getVehicleDamagenotes(), editThisVehicle.getVehiclePrimary());
    		// This follows the same open, use and close pattern as onResume, and the helper field
    		// is cleared afterwards.
    		editVehicleDb = new WcDBVehicles(this);
        	editVehicleDb.open();
        	editVehicleDb.updateVehicles(editThisVehicle);
        	editVehicleDb.close();
        	editVehicleDb = null;
    	}

        // mDb is only assigned in the insert leg. Any exception here, including one raised when no
        // database was opened, is only logged.
        try {
        	if (mDb.isOpen())
        		mDb.close();
        } catch (Exception e1) {Log.e(TAG, "Exception in closing mDb"); }
    }
    
    @Override
    public void onStop() {
    	Log.e(TAG, "AutoInsuranceInfoActivity onStop()");
    	super.onStop();
    }

    @Override
    public void onDestroy() {
    	Log.e(TAG, "AutoInsuranceInfoActivity onDestroy()");
    	super.onDestroy();
	}

}
