/*
 * Lists the user's vehicles read from the local database, with an extra first row for adding one.
 * onCreate opens the database and wraps it in vDb, onResume rebuilds the list from vDb each time
 * the screen comes back, and onDestroy closes the helper. A tap on the first row starts
 * AutoInsuranceInfoActivity to add a vehicle of the type passed in; a tap on any other row opens a
 * dialog whose Edit button starts that same activity with the vehicle's id and whose Delete button
 * removes the vehicle and rebuilds the list.
 */
package org.dalvevia.android.wreckcheck;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.dalvevia.android.wreckcheck.db.WcDBVehicles;
import org.dalvevia.android.wreckcheck.db.WcDbOpenHelper;

/**
 * The MyVehicles Activity which lists the user's vehicles
 */
public class WreckCheckMyVehicles extends ListActivity {

	// PRIVATE CONSTANTS
	private static final String TAG = "WcMyVehicles";

	// PRIVATE VARIABLES
	/**
	 * The list of my vehicles.
	 */
	
	ArrayList<String [][]> vehicle = new ArrayList<String[][]>();
	
    WcDbOpenHelper mHelper;
    SQLiteDatabase mDb;  
    
	    /** items holds all the items to be shown in the list */
	    private String[] items = null;
	    private String[] itemsId = null;
	    
	private TextView selection;
	LinearLayout ll;
	
	private AlertDialog alert = null;
	/**
	 * Id of the row last tapped; onListItemClick sets it before opening the dialog, and the
	 * dialog's button handlers read it later.
	 */
	int selectedVehicleId;
	
	String vehicleType;
	String calledFromSplash;
	
	WcDBVehicles vDb;

	// ACTIVITY SETUP
		

	/**
	 * Called to set up the initial state of the new Activity
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.myvehicles2);
		new MyFormButtons(this);
			
	    Intent iCaller = getIntent();
	    vehicleType = iCaller.getStringExtra("vehicleType");
	    calledFromSplash = iCaller.getStringExtra("splash");
	    Log.e(TAG,"wreckcheckmyvehicles onCreate()" + vehicleType);
	    Log.i(TAG,"vehicleType = " + vehicleType);
	    Log.i(TAG,"calledFromSplash = " + calledFromSplash);
	    
		mHelper = new WcDbOpenHelper(this);
        mDb = mHelper.getWritableDatabase();		

        // vDb works on the database opened just above for as long as this activity lives; onDestroy
        // closes it.
        vDb = new WcDBVehicles(mDb, this);
        
        Log.e(TAG,vDb.toString());
        Button wreckcheckHome = (Button)findViewById(R.id.ButtonGreen);
        wreckcheckHome.setOnClickListener(new Button.OnClickListener() {
			 Intent myIntent;
			public void onClick(View v) {
				Log.i(TAG,"GREEN BUTTON");
				Log.i(TAG,"calledFromSplash != null = " + (calledFromSplash != null));
				if (calledFromSplash != null) {
					Log.i(TAG,"calledFromSplash == Y " + calledFromSplash.equalsIgnoreCase("Y"));
				}
				// With no splash extra the button just closes this screen; with Y (in any case) it
				// opens the home screen first, and with any other value a tap does nothing.
				if (calledFromSplash != null) {
					if (calledFromSplash.equalsIgnoreCase("Y")) {
						myIntent = new Intent(v.getContext(), 
								WreckCheckHomeActivity.class);
						startActivity(myIntent);
						finish();
					}
				}
				else {
					finish();
				}
			}
		 });
        
	}
 
	
	/**
	 * Called when the activity is started.
	 */
	@Override
	public void onStart() {
		super.onStart();
		Log.e(TAG,"wreckcheckmyvehicles onStart()");

	}

	/**
	 * Called when the activity is resumed.
	 */
	@Override public void onResume() {
		super.onResume();
		Log.e(TAG,"wreckcheckmyvehicles onResume()");

		/**
		 * Get the list of myVehicles
		 * 
		 */
		try {
			// If the query throws, vehicle keeps what it held before, which is the empty list on
			// first load, so the screen still shows the add row.
			vehicle = vDb.getMyVehicles();
		}
		catch (Exception e1) {
			Log.e(TAG,e1.toString());
		}
		// items and itemsId run in parallel and match the list positions: slot 0 is the add row
		// with id "0", and vehicle k fills slot k, so with two vehicles both arrays get length 3.
		items = new String[vehicle.size()+1];
		itemsId =  new String[vehicle.size()+1];
		

		Log.e(TAG,"Before add item, size is: " + vehicle.size());
		items[0] = "Add New Vehicle";
		itemsId[0] = "0";
		int i = 1;
		// For the i-th entry (counting from 1) the loop reads row i-1 of that entry's array,
		// column 0 as the label and column 1 as the id; the first entry gives v[0][0] and v[0][1],
		// the second v[1][0] and v[1][1]. A label that is blank after trimming shows as "(no
		// description)".
		for (String[][] v: vehicle) {
			Log.e(TAG,"Add item");
			Log.e(TAG,v[i-1][0]);
			Log.e(TAG,v[i-1][1]);
			if (v[i-1][0].trim().length() == 0) {
				items[i] = "(no description)";
			}
			else {
				items[i] = v[i-1][0];
			}
			itemsId[i] = v[i-1][1];
			i++;
			Log.e(TAG,"Item added");
		}
		
		Log.e(TAG,"Before setListAdapter");
		 setListAdapter(new ArrayAdapter<String>(this, R.layout.row, R.id.label, items));

		ImageView view = (ImageView) findViewById(R.id.icon);

	}

	/**
	 * Called when an activity is paused.
	 */
	@Override public void onPause() {
		super.onPause();
		Log.e(TAG,"wreckcheckmyvehicles onPause()");
	}

	/**
	 * Called when an activity is stopped.
	 */
	@Override public void onStop() {
		super.onStop();
		Log.e(TAG,"wreckcheckmyvehicles onStop()");
	}

	/**
	 * Called when an activity is destroyed.
	 */
	@Override public void onDestroy() {
		super.onDestroy();
		mHelper.close();
	}

	public void editVehicle(int vId) {
		Intent myIntent = new Intent(getApplicationContext(), AutoInsuranceInfoActivity.class);
		myIntent.putExtra("vehicleId", vId);
		// Request code 0; when the edit screen closes, onResume runs again and reloads the list
		// with the changes.
		startActivityForResult(myIntent, 0);
	}
	
	public void deleteVehicle(int vId) {
		String svId[] = { Integer.toString(vId) };
		vDb.deleteVehicles(svId);
		
		// Calls onResume directly to query the database again and replace the adapter, so the
		// deleted row disappears at once.
		onResume();
	}
	
	
	/**
	 * Called when a list item is clicked: the first item adds a new vehicle,
	 * any other item opens the edit/delete dialog for that vehicle.
	 */
	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		Intent myIntent = null;
		switch (position) {
		case 0:
			myIntent = new Intent(v.getContext(), 
					AutoInsuranceInfoActivity.class);
			myIntent.putExtra("vehicleType", vehicleType);
			startActivityForResult(myIntent, 0);
			break;
					
		default:	
			// The tapped position indexes itemsId directly because the adapter was built from
			// items with the same indices.
			selectedVehicleId = Integer.parseInt(itemsId[position]);
			openEditDeleteDialog1(0);
		}
		
	}
	
	private void openEditDeleteDialog1(int position) {
		AlertDialog.Builder customDialog = new AlertDialog.Builder(this);
	    LayoutInflater layoutInflater = (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
	    View layout = layoutInflater.inflate(R.layout.editdeletevehicledialog, null); 
	    Button editBtn = (Button) layout.findViewById(R.id.vehicleEditButton);
	    editBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				editVehicle(selectedVehicleId);
				alert.dismiss();
			}			
		});  
	    Button deleteBtn = (Button) layout.findViewById(R.id.vehicleDeleteButton);
	    deleteBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deleteVehicle(selectedVehicleId);
				alert.dismiss();
			}			
		});  
	  //cancel
      customDialog
        .setNegativeButton("Cancel", 
      new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog,
          int which) {
         }
        });

      
      customDialog.setView(layout);
      // alert is assigned as the dialog shows; the Edit and Delete handlers only run on a later
      // tap, so by then they can dismiss the dialog through this field.
      alert = customDialog.show();	    
	    
	}
	
}
