package org.dalvevia.android.wreckcheck;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.dalvevia.android.wreckcheck.db.WcDBTimePlace;
import org.dalvevia.android.wreckcheck.model.WcTimePlace;

public class WreckCheckTimePlaceActivity extends Activity implements LocationListener {


	private LocationManager locationManager;
	private String provider;
	/**
	 * Static, so the coordinates outlive this activity instance and are shared by every instance
	 * of it.
	 */
	private static double latitude=0.0d, longitude=0.0d;
	private Location location;
	/**
	 * Static: without an "accidentId" extra, a new instance keeps the id left by the previous one.
	 * 0 means no record exists yet.
	 */
	private static int accidentID = 0;
	private static String accidentDate = "";
	private static String accidentTime = "";
	private EditText dateTimeET;
	private EditText streetET;
	private EditText cityET;
	private EditText stateET;
	private EditText latET;
	private TextView longET;
	private static final String TAG = "AccidentLocation";
	
	@Override
	public void onStop(){
		super.onStop();
		Log.i(TAG," in  WreckCheckTimePlaceActivity onStop() ");
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timeplace);
        new MyFormButtons(this);
        
		//  retrieve information sent with intent
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A missing key yields 0, which is treated as a new accident.
			accidentID = extras.getInt("accidentId");
		}
		// The result code carries the accident id back to the caller. It is reset after an insert.
		setResult(accidentID);
		Log.e(TAG,"WreckCheckTimePlaceActivity:  accidentID "+accidentID);
		// get saved data for accidentID
		//  if this is an existing accident then load it up
	 	if (accidentID > 0 ) {
			WcDBTimePlace timePlaceInfo = new WcDBTimePlace(getApplicationContext());
	 		WcTimePlace wcDetail = timePlaceInfo.getAccidentTimePlace(accidentID);
			if (wcDetail != null)  {
				Log.i(TAG," aID "+wcDetail.getAccidentID());
				dateTimeET = (EditText) findViewById(R.id.EditAccidentDateTime);
				dateTimeET.setText(wcDetail.getAccidentDate());
				
				streetET = (EditText) findViewById(R.id.EditAccidentAddress);
				streetET.setText(wcDetail.getStreetAddress());
 
				cityET = (EditText) findViewById(R.id.EditAccidentCity);
				cityET.setText(wcDetail.getCity());
 
				stateET = (EditText) findViewById(R.id.EditAccidentState);
				stateET.setText(wcDetail.getState());
 
				latET = (EditText) findViewById(R.id.EditAccidentLatitude);
				latET.setText(wcDetail.getLatitude());
 
				longET = (EditText) findViewById(R.id.EditAccidentLongitude);
				longET.setText(wcDetail.getLongitude());
			}  
		}	   
		// if no date was retrieved then set the default date
		dateTimeET = (EditText) findViewById(R.id.EditAccidentDateTime);
		// The current date and time are only a default. A date loaded from the database or typed
		// by the user is kept.
		if (dateTimeET.getText().toString().trim().length() == 0) {
			dateTimeET.setText(getCurrentDateTime());
		 }
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Define the criteria how to select the location provider 
		Criteria criteria = new Criteria();
        // Passing false allows a disabled provider to be returned. Its last known location may
        // then be null.
        provider = locationManager.getBestProvider(criteria, false);
        location = locationManager.getLastKnownLocation(provider);
        
        
        // Like the date, a fix is only a default: it fills the coordinates of a new accident (or of
        // one saved without them), and a loaded accident keeps its own. When there is no fix,
        // latitude and longitude keep their earlier static values.
        latET = (EditText) findViewById(R.id.EditAccidentLatitude);
        if (location != null && latET.getText().toString().trim().length() == 0) {
            // location provider available
             
            latitude = location.getLatitude();
            longitude = location.getLongitude();
 
            latET = (EditText) findViewById(R.id.EditAccidentLatitude);
            latET.setText(Double.toString(latitude));
            
            longET = (EditText) findViewById(R.id.EditAccidentLongitude);
            longET.setText(Double.toString(longitude));
            
            Log.e(TAG,"location.getLatitude() "+latitude);
            Log.e(TAG,"location.getLongitude() "+longitude);
            getCurrentAddress();
           
        } else if (location == null) {
            Log.e(TAG,"location provider not found! ");
         	Toast.makeText(this, "Location provider not available!", Toast.LENGTH_SHORT).show();
      		
         }
  
 // 		this button returns back to Wreckcheck Main Page, 
 // and updates the database		
      	Button wcBackButton = (Button)findViewById(R.id.ButtonGreen);
		   // The record is saved here, and onPause saves it again. After the first call inserts a
		   // new accident and sets accidentID, the second call takes the update branch instead of
		   // inserting twice.
		   wcBackButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				updateAccidentWithTimePlace();
				finish();
				
			}}
		  );

	}
    public String getCurrentDateTime(){
    	
    	// get the current date and time, formatted correctly 
		Calendar cal = Calendar.getInstance();
		// Follows the default locale: abbreviated day name, abbreviated month, day and year, then
		// 12-hour time with seconds and AM/PM.
		SimpleDateFormat sdfDate = new SimpleDateFormat("EEE, MMM d, yyyy");
		SimpleDateFormat sdfTime = new SimpleDateFormat("h:mm:ss a");
		
		String dateString = sdfDate.format(cal.getTime()) + " " + sdfTime.format(cal.getTime());
		return dateString;
    	
    }
	
// sets up for storing location data to sqllite db this activity/screen
	private void updateAccidentWithTimePlace()
	{
		// read values form places
		dateTimeET = (EditText) findViewById(R.id.EditAccidentDateTime);
		String accidentDate = dateTimeET.getText().toString();

		streetET = (EditText) findViewById(R.id.EditAccidentAddress);
		String accidentStreet = streetET.getText().toString();

		cityET = (EditText) findViewById(R.id.EditAccidentCity);
		String accidentCity = cityET.getText().toString();

		stateET = (EditText) findViewById(R.id.EditAccidentState);
		String accidentState = stateET.getText().toString();

		// The boxes hold the loaded or the current fix; the static fields may hold another report's.
		latET = (EditText) findViewById(R.id.EditAccidentLatitude);
		String accidentLatitude = latET.getText().toString();
		longET = (EditText) findViewById(R.id.EditAccidentLongitude);
		String accidentLongitude = longET.getText().toString();

		WcDBTimePlace accidentTimePlace = new WcDBTimePlace(getApplicationContext());
		//    If this is a new accident then insert the data into a new record
		// new accidentid is passed back to home page 
		Log.e(TAG,"updateAccidentWithTimePlace::accidentID "+accidentID);
		// A new accident with a blank date is not saved at all.
		if ((accidentID == 0) && (accidentDate.trim().length() != 0) ) {
		
			Log.e(TAG,"updateAccidentWithTimePlace::insertTimePlace "+accidentID);
			WcTimePlace wcDetail = new WcTimePlace(null, accidentDate,  
					accidentTime,  accidentStreet,
					accidentCity,  accidentState, 
					accidentLatitude, accidentLongitude);
			
			// 				update database with accidentTimePlace model
			accidentTimePlace.insertTimePlace(wcDetail);
			//  find accident id and store in accidentID
			accidentTimePlace.open(); 
			// The new id is found by matching the date string just stored.
			accidentID = accidentTimePlace.getAccidentIdJustInserted(accidentDate);
			//  store new accidentID and return to caller (homepage)
			setResult(accidentID);
						
			Log.i(TAG," New accidentID = "+accidentID);
		} else if (accidentID > 0 ) {
			// If the accident id is non-zero then update the existing record
		 Log.e(TAG,"updateAccidentWithTimePlace::updateTimePlace "+accidentID);
			WcTimePlace wcDetail = new WcTimePlace(accidentID, accidentDate,  
					accidentTime,  accidentStreet,
					accidentCity,  accidentState, 
					accidentLatitude, accidentLongitude);
			
			// 				update database with accidentTimePlace model
			accidentTimePlace.updateTimePlace(wcDetail);
			
		} 

	}
	
	protected void getCurrentAddress() {
		 try {  
			 final Geocoder gCoder = new Geocoder(this, Locale.getDefault());
			 // Asks for at most one match. The call throws IOException when the geocoder service
			 // cannot be reached.
			 List <Address> addresses = gCoder.getFromLocation(latitude, longitude, 1);
			 try {
			 Log.e(TAG,"List <Address> addresses = gCoder.getFromLocation(lat, lon, 1); ");
			 if ((addresses != null) && (addresses.size() > 0)) {
				 Log.i(TAG,"((addresses != null) && (addresses.size() > 0)) "+addresses.size());
			 	 Address returnedAddress = addresses.get(0);
	             StringBuilder sReturnedAddress = new StringBuilder(); 
	            Log.i(TAG,"returnedAddress.getMaxAddressLineIndex() "+returnedAddress.getMaxAddressLineIndex());
	            // The max index is inclusive, and it is -1 when there are no lines, so the loop is
	            // skipped.
	            for(int i=0; i<=returnedAddress.getMaxAddressLineIndex(); i++) {
	            	 if (i == 0) {
	             		streetET = (EditText) findViewById(R.id.EditAccidentAddress);
	             		// Geocoded values only fill empty fields, so loaded or typed text wins.
	             		if (streetET.getText().toString().trim().length() == 0)  
	             			streetET.setText(returnedAddress.getAddressLine(i));
	             	}  else if (i == 1) {
	             		// line 1 is expected as "City, ST zip"
	             		int iComma = returnedAddress.getAddressLine(i).indexOf(",");
	             		// "Springfield, IL 62701" gives iComma 11, city "Springfield", state "IL"
	             		// from characters 13 to 14, and zip "62701". Without a comma this throws,
	             		// and the inner catch ends parsing with the street already filled.
	             		String city = returnedAddress.getAddressLine(i).substring(0, iComma);
	             		Log.i(TAG,"city "+ returnedAddress.getAddressLine(i)+"  "+ returnedAddress.getAddressLine(i).indexOf(",")+"  "+city);
	             		
	             		// Begining of the state is at iComma + 2
	             		String state =  returnedAddress.getAddressLine(i).substring(iComma + 2,iComma + 4) ;
	             		Log.i(TAG,"state "+(returnedAddress.getAddressLine(i).indexOf(",")+1) +"  "+state);
	             		String zip = returnedAddress.getAddressLine(i).substring(iComma + 4).trim();
	             		
	             		cityET = (EditText) findViewById(R.id.EditAccidentCity);
	             		if (cityET.getText().toString().trim().length() == 0)
	             			cityET.setText(city);

	             		stateET = (EditText) findViewById(R.id.EditAccidentState);
	             		if (stateET.getText().toString().trim().length() == 0)
						     stateET.setText(state);
	             		
	             	}
	                 sReturnedAddress.append(returnedAddress.getAddressLine(i));
	            	 Log.i(TAG,"returnedAddress.getAddressLine(i) "+returnedAddress.getAddressLine(i));
					
	            }
	       
			 }  
			 } catch (Exception e) {
				 Log.e(TAG,"getCurrentAddress ", e);
			 }
		 } catch (IOException ioe) {  
			 Log.e(TAG,"IOException in getCurrentAddress() "+ioe.getMessage()+"\n" + ioe);  
		 } catch (Exception e) {  
			 Log.e(TAG,"Exception in getCurrentAddress() "+e.getMessage()+"\n" + e);  
		 }   
	}

	/* Request updates at startup */
    @Override
    protected void onResume() {
      super.onResume();
      // Updates arrive at most every 400 ms and after 1 m of movement. onLocationChanged ignores
      // them, so the fields stay as set in onCreate.
      locationManager.requestLocationUpdates(provider, 400, 1, this);
    }
  
    /* Remove the locationlistener updates when Activity is paused */
    @Override
    protected void onPause() {
      super.onPause();
      // Every pause stops updates first and then saves the form.
      locationManager.removeUpdates(this);
      updateAccidentWithTimePlace();
    }
  
    @Override
    public void onLocationChanged(Location location) {
    }
  
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
  
    @Override
    public void onProviderEnabled(String provider) {
      Toast.makeText(this, "Enabled new provider", Toast.LENGTH_SHORT).show();
  
    }
  
    @Override
    public void onProviderDisabled(String provider) {
      Toast.makeText(this, "Disabled provider", Toast.LENGTH_SHORT).show();
  
    }
 }
