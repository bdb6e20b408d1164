/*
 * Provides a police-officer form tab hosted inside a VehiclesPoliceWitnessActivity parent, storing
 * one officer per accident. onResume resolves the accident id from the intent extra or the parent,
 * loads the POLICE persons for that accident, and fills the form from the first one plus the
 * accident's report number, time/date and jurisdiction. onPause writes the form back: if onResume
 * loaded no officer it calls insertPerson, otherwise updatePerson. When no accident exists yet,
 * insertPerson creates one and stores its id on the parent.
 */
package org.dalvevia.android.wreckcheck;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.dalvevia.android.wreckcheck.db.WcDBAccident;
import org.dalvevia.android.wreckcheck.db.WcDBPerson;
import org.dalvevia.android.wreckcheck.db.WcDbAccidentVehicles;
import org.dalvevia.android.wreckcheck.db.WcDbOpenHelper;
import org.dalvevia.android.wreckcheck.model.WcAccident;
import org.dalvevia.android.wreckcheck.model.WcPerson;

public class PoliceTabActivity extends Activity {
	private String TAG;
	/**
	 * Read from the "vehicleId" extra, with 0 when the extra is absent; used only when a new
	 * accident row has to be created.
	 */
	private int myVehicleId = 0;
	/**
	 * Zero means no accident is known yet. It is filled from the intent, then from the parent if
	 * that holds a positive id, and finally from a newly created accident row.
	 */
	private int accidentId = 0;
	private String parent = "";
	WcPerson wcp;
	/**
	 * Reassigned from the database in each onResume; whether it is empty decides whether onPause
	 * inserts or updates.
	 */
	List<WcPerson> personList = new ArrayList<WcPerson>();
	/**
	 * Holds the persons handed to the database calls. onPause clears it before each save so
	 * earlier entries are not written again.
	 */
	List<WcPerson> personListInsert = new ArrayList<WcPerson>();
	WcDBAccident accidentDB;
	WcDBPerson editPersonDB;

	/**
	 * The helper is opened here in onCreate and closed in onDestroy; mDb is the writable handle it
	 * returns.
	 */
	WcDbOpenHelper mHelper;
	SQLiteDatabase mDb;
	EditText mText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getLocalClassName();
        Log.e(TAG, "onCreate()");

        setContentView(R.layout.police);
        ((TextView)findViewById(R.id.tvPoliceHeading)).setText("Police Info");

		Intent i = getIntent();
		accidentId = i.getIntExtra("accidentId", 0);
		myVehicleId = i.getIntExtra("vehicleId", 0);
		parent = i.getStringExtra("parent");
		Log.e(TAG, "parent is: " + parent);

		Log.e(TAG, "accidentId = " + accidentId);
		Log.e(TAG, "vehicleId = " + myVehicleId);
		
		mHelper = new WcDbOpenHelper(this);
		mDb = mHelper.getWritableDatabase();

        // the done button lives in the parent tab host
        Button buttonDone = (Button) getParent().findViewById(R.id.ButtonGreen);
        // finish() ends the tab, so onPause runs and saves the form before it goes.
        buttonDone.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		finish();
        	}
        });
    }

    /**
     * Saves the form as a new officer, but only when at least one field has non-blank text, so an
     * untouched form creates no accident or person rows.
     */
    public void insertPerson() {
    	Log.i(TAG, "insertPerson()");
    	int saveText = 0;
    	EditText officerFirstName = (EditText)findViewById(R.id.EditOfficerFirstName);
    	EditText officerLastName = (EditText)findViewById(R.id.EditOfficerLastName);
    	EditText officerBadgeNo = (EditText)findViewById(R.id.EditOfficerBadgeNo);
    	EditText officerPhoneNo = (EditText)findViewById(R.id.EditOfficerPhoneNo);
    	EditText officerReportNo = (EditText)findViewById(R.id.EditOfficerReportNo);
    	EditText officerTimeDate = (EditText)findViewById(R.id.EditOfficerTimeDate);
    	EditText officerJurisdiction = (EditText)findViewById(R.id.EditOfficerJurisdiction);
    	
		Log.i(TAG, "OfficerFirstName = " + officerFirstName.getText().toString());

		// Sums the trimmed lengths of all seven fields. For example, a badge of "  12 " adds 2 and
		// the total of 2 allows the save, while all-blank fields give 0 and nothing is written.
		saveText = saveText + officerFirstName.getText().toString().trim().length();
		saveText = saveText + officerLastName.getText().toString().trim().length();
		saveText = saveText + officerBadgeNo.getText().toString().trim().length();
		saveText = saveText + officerPhoneNo.getText().toString().trim().length();
		saveText = saveText + officerReportNo.getText().toString().trim().length();
		saveText = saveText + officerTimeDate.getText().toString().trim().length();
		saveText = saveText + officerJurisdiction.getText().toString().trim().length();
		
    	if (saveText > 0) {

    		/*
    		 * Before we insert the officer's information, we need to make sure there
    		 * is an accidentID, otherwise there is no reference of who the officer
    		 * is related to.  If there is no accident yet, we need to create a
    		 * record for the wreck that we'll fill in with useful information later.
    		 */

    		// first let's look to the parent to see if we've already created one.
    		if (accidentId == 0) {
    			// see if we can read it from the parent activity
    			int parentAccidentId = ((VehiclesPoliceWitnessActivity)getParent()).getMyAccidentId();
    			// The parent's id is used only when positive, so 0 there still leads to a new
    			// accident below.
    			if (parentAccidentId > 0) {
    				accidentId = parentAccidentId;
    			}
    		}

    		Log.i(TAG, "accidentId for new Report is " + accidentId);
    		
    		// The new accident row is tagged with the current date-time, and that same string is
    		// then used to look up the id just inserted.
    		if (accidentId == 0)	{ //if there is still no accidentId, we can create one
        		WcDbAccidentVehicles wcdbAV = new WcDbAccidentVehicles(this);
        		String aDateTime = wcdbAV.getCurrentDateTime();
        		wcdbAV.insertMyVehicleIDInAccident(myVehicleId, aDateTime);
        		accidentId = wcdbAV.getAccidentIdJustInserted(aDateTime);
        		wcdbAV.close();

        		Log.i(TAG, "This is a new report without an ID and we are setting the owner vehicle.");
        		Log.i(TAG, "aDateTime for new Accident Id is " + aDateTime);
        		Log.i(TAG, "accidentId for new Report is " + accidentId);

        		// The new id becomes the parent's result code and is stored on the parent, so a
        		// later id lookup in onResume or here finds it instead of creating another
        		// accident.
        		getParent().setResult(accidentId);
        		((VehiclesPoliceWitnessActivity)getParent()).setMyAccidentId(accidentId);
        		Log.e(TAG, "ERROR ERROR, accidentId = " + accidentId);
    		}

    		accidentDB = new WcDBAccident(this);
    		accidentDB.open();
    		String policeReportNo = officerReportNo.getText().toString();
    		String policeDateTime = officerTimeDate.getText().toString();
    		String policeJurisdiction = officerJurisdiction.getText().toString();
    		// Only the three police fields come from the form; every other argument is empty or 0.
    		WcAccident wcAccident = new WcAccident (accidentId, "", "", "", "", "", "", "",
    				0, "", "", "", "", "", "", "", "", "", "", "",
    				policeReportNo, policeDateTime, policeJurisdiction, "");
    		accidentDB.updateAccident(wcAccident);
    		accidentDB.close();
    		
    		// Stored with type "POLICE", the type onResume queries with to reload this officer;
    		// the first two ids are passed as 0.
    		personListInsert.add(new WcPerson(0,0,accidentId,officerFirstName.getText().toString(),officerLastName.getText().toString(),"","","",
					"",officerPhoneNo.getText().toString(), "", officerBadgeNo.getText().toString(), "POLICE",0));
        	editPersonDB = new WcDBPerson(this);
        	editPersonDB.insertPersons(personListInsert);
        	editPersonDB.close();
        }
    }

    /**
     * Requires personList to be non-empty, which holds because onPause calls this only then. It
     * edits the loaded object in place, so personList matches the form afterwards.
     */
    public void updatePerson() {
    	EditText officerFirstName = (EditText)findViewById(R.id.EditOfficerFirstName);
    	EditText officerLastName = (EditText)findViewById(R.id.EditOfficerLastName);
    	EditText officerBadgeNo = (EditText)findViewById(R.id.EditOfficerBadgeNo);
    	EditText officerPhoneNo = (EditText)findViewById(R.id.EditOfficerPhoneNo);
    	EditText officerReportNo = (EditText)findViewById(R.id.EditOfficerReportNo);
    	EditText officerTimeDate = (EditText)findViewById(R.id.EditOfficerTimeDate);
    	EditText officerJurisdiction = (EditText)findViewById(R.id.EditOfficerJurisdiction);
        // Only the first loaded officer is edited; any others in personList stay as they were.
        wcp = personList.get(0);
    	wcp.set_firstName(officerFirstName.getText().toString());
    	wcp.set_lastName(officerLastName.getText().toString());
    	wcp.set_phoneNo(officerPhoneNo.getText().toString());
    	wcp.set_badgeNo(officerBadgeNo.getText().toString());
		personListInsert.add(wcp);
    	editPersonDB = new WcDBPerson(this);
   		editPersonDB.updatePersons(personListInsert);
    	editPersonDB.close();
    	// The report number, time/date and jurisdiction live on the accident row, not the person,
    	// so they are written through WcDBAccident.
    	String policeReportNo = officerReportNo.getText().toString();
    	String policeDateTime = officerTimeDate.getText().toString();
    	String policeJurisdiction = officerJurisdiction.getText().toString();
    	accidentDB = new WcDBAccident(this);
    	accidentDB.open();
    	WcAccident wcAccident = new WcAccident (accidentId, "", "", "", "", "", "", "",
    			0, "", "", "", "", "", "", "", "", "", "", "",
    			policeReportNo, policeDateTime, policeJurisdiction, "");
    	accidentDB.updateAccident(wcAccident);
    	accidentDB.close();
    }

    public void onBackPressed()
	{
		// Only logs, then keeps the default back behaviour.
		Log.i(TAG, "onBackPressed()");
		super.onBackPressed();
	}
    
    @Override
    protected void onDestroy() {
    	Log.i(TAG, "onDestroy()");
    	super.onDestroy();
    	// Runs after super.onDestroy, closing the helper opened in onCreate.
    	mHelper.close();
    }

    @Override
    protected void onPause() {
    	Log.i(TAG, "onPause()");
    	super.onPause();
    	// save the officer's information to the database
    	personListInsert.clear();
    	// After an insert, personList stays empty until the next onResume reloads it from the
    	// database. That reload is what switches later pauses to the update path.
    	if (personList.isEmpty()) {
    		Log.i(TAG, "onPause()::insertPerson()");
    		insertPerson();
    	} else {
    		Log.i(TAG, "onPause()::updatePerson()");
    		updatePerson();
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
		// Uses the same fallback as insertPerson, so an accident created earlier in another tab's
		// session on the parent is picked up.
		if (accidentId == 0) {
			// see if we can read it from the parent activity
			int parentAccidentId = ((VehiclesPoliceWitnessActivity)getParent()).getMyAccidentId();
			if (parentAccidentId > 0) {
				accidentId = parentAccidentId;
			}
		}
    	editPersonDB = new WcDBPerson(this);
    	// If accidentId is still 0, the query uses accident 0 and the form is left as it is when
    	// nothing comes back.
    	personList = editPersonDB.getPersonsListByAccidentAndType(accidentId, "POLICE");
    	editPersonDB.close();
    	if (!personList.isEmpty()) {
    		Log.e(TAG, "Police size: " + personList.size());
    		wcp = personList.get(0); 		
    		mText = (EditText)findViewById(R.id.EditOfficerFirstName);
    		mText.setText(wcp.get_firstName());
    		mText = (EditText)findViewById(R.id.EditOfficerLastName);
    		mText.setText(wcp.get_lastName());
    		mText = (EditText)findViewById(R.id.EditOfficerBadgeNo);
    		mText.setText(wcp.get_badgeNo());
    		mText = (EditText)findViewById(R.id.EditOfficerPhoneNo);
    		mText.setText(wcp.get_phoneNo());

    		accidentDB = new WcDBAccident(this);
    		accidentDB.open();
    		// The accident row is fetched only when an officer exists. It supplies the three
    		// police fields that are shown next to the person's details.
    		WcAccident wcAccident = accidentDB.fetchAccident(accidentId);
    		accidentDB.close();
    		accidentDB = null;

    		mText = (EditText)findViewById(R.id.EditOfficerReportNo);
    		mText.setText(wcAccident.get_policereportno());
    		mText = (EditText)findViewById(R.id.EditOfficerTimeDate);
    		mText.setText(wcAccident.getPoliceDateTime());
    		mText = (EditText)findViewById(R.id.EditOfficerJurisdiction);
    		mText.setText(wcAccident.getPoliceJurisdiction());
    	}
    }

    /**
     * onRestart, onStart and onStop only log and call through to the base class.
     */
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
}
