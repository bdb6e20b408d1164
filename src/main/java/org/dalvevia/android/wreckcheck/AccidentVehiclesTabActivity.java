/*
 * Shows the vehicles of one accident report on a tab: the reporter's own vehicle in a single row,
 * and every other vehicle in a list that ends with an "Add New Vehicle" entry. onCreate reads the
 * accident and vehicle ids from the launching intent and opens the database. onResume reloads both
 * vehicle sets each time the activity returns and rebuilds the views; if no own vehicle is stored
 * for the accident, it opens a picker dialog. Choosing an own vehicle on a new report (accidentId
 * 0) inserts the accident row and hands the new id to the parent activity, while later choices
 * update that row. Edit, delete and add actions go through small dialogs that either launch other
 * activities or delete rows and then call onResume again to redraw.
 */
package org.dalvevia.android.wreckcheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.dalvevia.android.wreckcheck.db.WcDBVehicles;
import org.dalvevia.android.wreckcheck.db.WcDbAccidentVehicles;
import org.dalvevia.android.wreckcheck.db.WcDbOpenHelper;
import org.dalvevia.android.wreckcheck.model.WcAccident;
import org.dalvevia.android.wreckcheck.model.WcVehicle;

public class AccidentVehiclesTabActivity extends Activity {
	
	/**
	 * Set in onCreate from the local class name, so it is null for any logging before that point.
	 */
	private String TAG;
	
	/**
	 * mDb comes from mHelper and is shared with vDb; the helper is closed in onDestroy.
	 */
	SQLiteDatabase mDb;
	WcDbOpenHelper mHelper;
	WcDBVehicles vDb;
			
	/**
	 * Each entry is read in the list loops at row i, where column 0 is the label text and column 1
	 * is the vehicle id as a string.
	 */
	ArrayList<String[][]> vehicle = new ArrayList<String[][]>();
	ArrayList<String[][]> otherVehicle = new ArrayList<String[][]>();
	
	/**
	 * items and itemsId are parallel arrays for the other-vehicle list built in onResume; a click
	 * position indexes both, and the final slot is always "Add New Vehicle" with id "0".
	 */
	private String[] items = null;
	private String[] itemsId = null;

	/**
	 * Same layout for the own-vehicle picker; makeVehiclesListView builds these arrays and
	 * openVehicleSelection reuses them.
	 */
	private String[] itemsMyVehicle = null;
	private String[] itemsIdMyVehicle = null;
	
	/**
	 * Starts from the intent's "vehicleId" extra; 0 means not yet known, which makes onResume read
	 * it from the accident.
	 */
	private int myVehicleId = 0;
	
	private String myVehicleText = "";
	
	private Dialog d = null;

	private TextView tv = null;
	
	/**
	 * Holds the last custom dialog shown by openEditDeleteDialog1 or openEditDeleteDialog2 so that
	 * the dialog's own buttons can dismiss it; each open replaces it.
	 */
	private AlertDialog alert = null;
	
	/**
	 * Created, opened, used and nulled around each database call rather than held open across
	 * calls.
	 */
	WcDbAccidentVehicles wcdbAV = null;
	
	WcAccident wcAccident = null;
	
	// Created accident id for new reports.
	private int accidentId = 0;
	
	/**
	 * Set from the clicked list item just before openEditDeleteDialog1 opens, and read only when
	 * that dialog's buttons are pressed.
	 */
	int selectedVehicleId; // selectedVehicleId is the vehicle id that was selected

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = this.getLocalClassName();
		Log.i(TAG, "onCreate()");
		
		Intent iCaller = getIntent();
		
		// New report - accidentId is 0
		// Editing report - and accidentId is the Accident ID
		accidentId = iCaller.getIntExtra("accidentId", 0);
		
		myVehicleId = iCaller.getIntExtra("vehicleId", 0);
	    
		Log.d(TAG, "in AccidentVehiclesTab::onCreate::accidentId " + accidentId);
		Log.d(TAG, "in AccidentVehiclesTab::onCreate::myVehicleId " + myVehicleId);
		
		setContentView(R.layout.accidentvehicles);
		
		mHelper = new WcDbOpenHelper(this);
		// The writable database stays open for the activity's lifetime; vDb uses it for loading
		// and deleting vehicles.
		mDb = mHelper.getWritableDatabase();
		vDb = new WcDBVehicles(mDb, this);
	}


	/**
	 * Builds the edit/delete dialog for another vehicle; the position argument is unused, and the
	 * target comes from selectedVehicleId. Edit opens the vehicle screen as type "O"; delete
	 * removes the vehicle and refreshes the lists.
	 */
	private void openEditDeleteDialog1(int position) {
	   AlertDialog.Builder customDialog = new AlertDialog.Builder(this);		
	   Log.i(TAG, "openEditDeleteDialog1");
	   
	   LayoutInflater inflater=(LayoutInflater)this.getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);	
	   View view = inflater.inflate(R.layout.editdeletevehicledialog,null);
	   
	   Button editBtn = (Button)view.findViewById(R.id.vehicleEditButton);
	   
	   editBtn.setOnClickListener(new View.OnClickListener() {		   
		   @Override
		   public void onClick(View v) {		       
			   editVehicle(selectedVehicleId, "O");
			   alert.dismiss();
		   }	
       });
	   
	   Button deleteBtn = (Button)view.findViewById(R.id.vehicleDeleteButton);
	   
	   deleteBtn.setOnClickListener(new View.OnClickListener() {	
		   @Override
		   public void onClick(View v) {		       
			   deleteVehicle(selectedVehicleId);
			   alert.dismiss();
		   }	
       });
	   
	   
	   // Cancel has an empty handler; the builder closes the dialog when it is pressed.
	   customDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {				
	   		@Override
	   		public void onClick(DialogInterface dialog, int which) {
	   		}			
	   });
	   customDialog.setView(view);
	   // show() returns the dialog, which is stored so the button handlers above, which run later,
	   // can dismiss it.
	   alert = customDialog.show();
	}
	
   @Override
   public void onBackPressed() {
	   Log.i(TAG, "onBackPressed()");
	   super.onBackPressed();
   }
	
   @Override
   protected void onPause(){
	  Log.i(TAG, "onPause()");	  
	  super.onPause();	  
   }
   
   @Override
   protected void onRestart(){
	  Log.i(TAG, "onRestart()");	  
	  super.onRestart();	  
   }
   
   @Override
   protected void onStart(){
	  Log.i(TAG, "onStart()");	  
	  super.onStart();	  
   }
   
   @Override
   protected void onStop(){
	  Log.i(TAG, "onStop()");	  
	  super.onStop();	  
   }
   
   @Override
   protected void onDestroy(){
	  super.onDestroy();
	  // The helper is closed after super.onDestroy, so mDb and vDb must not be used after this
	  // point.
	  mHelper.close();
   }
   
	/**
	 * Passes the vehicle id, the type letter ("O" or "P" as callers use them) and the current
	 * accidentId. It is started from this activity, while the add flows start from getParent().
	 */
	public void editVehicle(int selectedVehicleId, String vehicleType){	
		Log.i(TAG, "editVehicle() " + vehicleType);
		Intent myIntent = new Intent(this.getApplicationContext(), VehicleDriverPassengersActivity.class);				
		myIntent.putExtra("accidentId", accidentId);
		myIntent.putExtra("vehicleType", vehicleType);
		myIntent.putExtra("vehicleId", selectedVehicleId);
		startActivity(myIntent);		
	}
	
	/**
	 * Wraps the id in a one-element string array for deleteVehicles, then calls onResume directly
	 * so the lists rebuild without the deleted row.
	 */
	public void deleteVehicle(int vId){	
	   String[] svId = {Integer.toString(vId)};	
	   vDb.deleteVehicles(svId);
	   onResume();		
	}

	@Override
	public void onResume() {
		super.onResume();
		
		Log.i(TAG, "onResume()");
		Log.i(TAG, "myVehicleId = " + myVehicleId);
		
		try{
			// A failure here is only logged, and the lists loaded earlier stay in place.
			vehicle = vDb.getMyVehicles();
			otherVehicle = vDb.getOtherVehicles(accidentId);
		}catch(Exception e){
			Log.e(TAG, e.toString());
		}		
			
		// For Primary/My Vehicle === start	
		tv = (TextView)findViewById(R.id.MAVChosen);
		TextView chosenIdView = (TextView)findViewById(R.id.MAVChosenId);
		ImageView iconView = (ImageView)findViewById(R.id.MAVIcon);
		// A plain Dialog as a placeholder; it is replaced by MyDialog only when the picker must be
		// shown.
		d = new Dialog(this);
		TableRow tr = (TableRow)findViewById(R.id.MyAccidentVehicle);
		
		// Tapping the own-vehicle row opens the choose/edit/delete dialog.
		tr.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
		       openEditDeleteDialog2(0);
			}
		});
		     	  		
		// Reloads vehicle outside the try, right before makeVehiclesListView builds itemsMyVehicle
		// from it.
		vehicle = vDb.getMyVehicles();
		ListView lv = makeVehiclesListView();
		// For Primary/My Vehicle === stop
		
		Log.d(TAG, "******** accidentId " + accidentId);
		
		wcdbAV = new WcDbAccidentVehicles(this);
		wcdbAV.open();
		boolean isMyVehicleIdSet = wcdbAV.isMyVehicleIdSet(accidentId);
		wcdbAV.close();
		wcdbAV = null;
		
		Log.d(TAG, "isMyVehicleIdSet(accidentId) " + isMyVehicleIdSet);
		
		if(!isMyVehicleIdSet){ // My vehicle not yet set for this accident: let the user pick one.
		// The picker appears on every resume for as long as the accident has no own vehicle
		// stored.
		d = new MyDialog(this);
		d.setTitle("Select Your Vehicle");
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
			       //If Add New Vehicle was selected open the auto insurance info screen
			       if(Integer.parseInt(itemsIdMyVehicle[position]) == 0){
			    	   Log.i(TAG, "AccidentVehiclesTabActivity - Add New Primary Vehicle");
			    	   Intent myIntent = new Intent(view.getContext(), AutoInsuranceInfoActivity.class);
			    	   myIntent.putExtra("accidentId", accidentId);
			    	   myIntent.putExtra("vehicleType", "P");
			    	   // Started through the parent activity, with vehicleType "P" for the primary
			    	   // vehicle.
			    	   getParent().startActivity(myIntent);
			       }else{			      
			    	   myVehicleText = itemsMyVehicle[position];
			    	   myVehicleId = Integer.parseInt(itemsIdMyVehicle[position]);
			    	   
			    	   Log.i(TAG, "AccidentVehiclesTabActivity - Selected My Vehicle - myVehicleId: " + myVehicleId);
			      
					   // A new report has been created and the ID for the new record is returned before moving to the next tab			
			    	   if(accidentId == 0){
			    		   wcdbAV = new WcDbAccidentVehicles(getApplicationContext());
			    		   wcdbAV.open();
			    		   // The current date-time string acts as the key: the accident row is
			    		   // inserted with it, and its id is then looked up by that same string.
			    		   String aDateTime = wcdbAV.getCurrentDateTime();
			    		   wcdbAV.insertMyVehicleIDInAccident(myVehicleId, aDateTime);
			    		   accidentId = wcdbAV.getAccidentIdJustInserted(aDateTime);
					       wcdbAV.close();
					       wcdbAV = null;
					   
					       Log.i(TAG, "This is a new report without an ID and we are setting the owner vehicle.");
					       Log.i(TAG, "aDateTime for new Accident Id is " + aDateTime);
					       Log.i(TAG, "accidentId for new Report is " + accidentId);
							
					       // Hands the new id to the parent both as its result and through
					       // setMyAccidentId. The id is also kept in accidentId here, so later
					       // picks take the update branch.
					       getParent().setResult(accidentId);	
					       ((VehiclesPoliceWitnessActivity)getParent()).setMyAccidentId(accidentId);					        
			    	   }else{ 
			    	       // Updating WcAccidentVehicle table with this WcAccident ID and Vehicle ID for editing mode.
			    		   wcdbAV = new WcDbAccidentVehicles(getApplicationContext());
			    		   wcdbAV.open();
			    		   wcdbAV.updateMyVehicleIDInAccident(accidentId, myVehicleId);
			    		   wcdbAV.close();
			    		   wcdbAV = null;			    			   
			       }		
					
			      tv.setText(myVehicleText);
			}		
			    // Runs for both branches, so the picker also closes when "Add New Vehicle" is
			    // chosen.
			    d.dismiss();
		}});

		d.setContentView(lv);
		d.show();
		
		} else{ // My vehicle already set: show it.

			// When the intent gave no vehicle id, the stored own vehicle of the accident is read
			// instead.
			if(myVehicleId == 0){
				wcdbAV = new WcDbAccidentVehicles(getApplicationContext());
				wcdbAV.open();
				myVehicleId = wcdbAV.getMyVehicleId(accidentId);
				wcdbAV.close();
				wcdbAV = null;
			}
			
			Log.e(TAG, "myVehicleId " + myVehicleId);			

			wcdbAV = new WcDbAccidentVehicles(getApplicationContext());
			wcdbAV.open();
			// Each vehicle's text is "year make model", with null or blank parts replaced by empty
			// strings, so a vehicle with only a make shows that make with a space on each side. If
			// several vehicles are returned, the last one wins.
			List<WcVehicle> myVehiclelist = wcdbAV.getMyVehicle(myVehicleId);
			wcdbAV.close();
			wcdbAV = null;				

			Log.e(TAG, "myVehiclelist.size() " + myVehiclelist.size());
			if(myVehiclelist.size() > 0){
				for (WcVehicle wcVehicle : myVehiclelist) {
					String vYear = "";
					String vMake = "";
					String vModel = "";
					
					if((wcVehicle.getVehicleYear() != null) && (wcVehicle.getVehicleYear().trim().length() > 0)) vYear = wcVehicle.getVehicleYear();
					if((wcVehicle.getVehicleMake() != null) && (wcVehicle.getVehicleMake().trim().length() > 0))vMake = wcVehicle.getVehicleMake();
					if((wcVehicle.getVehicleModel() != null) && (wcVehicle.getVehicleModel().trim().length() > 0)) vModel = wcVehicle.getVehicleModel();
					
					myVehicleText = vYear + " " + vMake + " " + vModel;
			    }
			}
			
			Log.i(TAG, "AccidentVehiclesTabActivity - myVehicleText: " + myVehicleText);			
		    tv.setText(myVehicleText);
		}
		
		Log.e(TAG, "Before add item, size is: " + vehicle.size());

		// Example: two other vehicles give arrays of length 3; the loop fills slots 0 and 1 and
		// ends with i at 2, which then takes "Add New Vehicle" with id "0".
		int i = 0;
		
		items = new String[otherVehicle.size() + 1];
		itemsId = new String[otherVehicle.size() + 1];
		
		Log.e(TAG, "Before add item, size is: " + vehicle.size());
		for(String[][] v: otherVehicle)
		{
			Log.e(TAG, "Add item");
			Log.e(TAG, v[i][0]);
			Log.e(TAG, v[i][1]);
			
			// Blank labels are shown as "(no description)" so the row is not empty.
			if(v[i][0].trim().length() == 0){
				items[i] = "(no description)";
			}else{
				items[i] = v[i][0];
			}
		    itemsId[i] = v[i][1];	    
			i++;
			Log.e(TAG, "Item added");
		}
		
		// Add an item to other vehicles
		items[i] = "Add New Vehicle";
		itemsId[i] = "0";
			
		Log.e(TAG, "Before setListAdapter");

		ListView listOtherVehicles = (ListView)findViewById(R.id.list);
		listOtherVehicles.setAdapter(new ArrayAdapter<String>(this, R.layout.row, R.id.label, items));		
		listOtherVehicles.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
    	public void onItemClick(AdapterView<?> parent, View v, int position, long id) { 
		    // Id 0 is the add entry, which opens VehicleDriverPassengersActivity as type "O" for
		    // the current accident through the parent. Any other id becomes selectedVehicleId for
		    // the edit/delete dialog.
		    switch(Integer.parseInt(itemsId[position])){
			   case 0:
				     Intent myIntent = new Intent(v.getContext(), VehicleDriverPassengersActivity.class);
				     myIntent.putExtra("accidentId", accidentId);
				     myIntent.putExtra("vehicleType", "O");
					 getParent().startActivity(myIntent);
				   break;
			   default:
				   selectedVehicleId = Integer.parseInt(itemsId[position]);
			       openEditDeleteDialog1(0);
		    }
	}});
	}	
	
	/**
	 * Fills itemsMyVehicle and itemsIdMyVehicle from vehicle the same way onResume fills the
	 * other-vehicle arrays, ending with "Add New Vehicle" and id "0". It returns a new ListView
	 * without a click handler; onResume attaches one when it shows the picker.
	 */
	public ListView makeVehiclesListView(){		
		int i=0;		
		
		itemsMyVehicle = new String[vehicle.size() + 1];
		itemsIdMyVehicle = new String[vehicle.size() + 1];
		
		for(String[][] v: vehicle)
		{
			Log.e(TAG, "Add item");
			Log.e(TAG, v[i][0]);
			Log.e(TAG, v[i][1]);
			if(v[i][0].trim().length() == 0){
				itemsMyVehicle[i] = "(no description)";
			}else{ 
			   itemsMyVehicle[i] = v[i][0];
			}
		    itemsIdMyVehicle[i] = v[i][1];	    
			i++;
			Log.e(TAG, "Item added");
		}
		
		itemsMyVehicle[i] = "Add New Vehicle";
		itemsIdMyVehicle[i] = "0";	
		
		ListView lv = new ListView(this);
		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.row2, R.id.label, itemsMyVehicle));
		return lv;	
	}
	
	    /**
	     * Own-vehicle dialog offering choose, edit as type "P", and delete; the position argument
	     * is unused.
	     */
	    private void openEditDeleteDialog2(int position) {
	    	   AlertDialog.Builder customDialog = new AlertDialog.Builder(this);		      
	    	   Log.e(TAG, "openEditDeleteDialog2");
	    	   
		       LayoutInflater inflater = (LayoutInflater)this.getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);	
	    	   View view = inflater.inflate(R.layout.editdeletemyvehicledialog, null);
	    	   
	    	   Button chooseBtn = (Button)view.findViewById(R.id.vehicleChooseButton);
	    	   chooseBtn.setOnClickListener(new View.OnClickListener() {	
	    		   @Override
	    		   public void onClick(View v) {		       
	    			   Log.e(TAG, "Bring up choose vehicle dialog");
	    			   // Dismissed before the selection list opens, so only one dialog is on
	    			   // screen.
	    			   alert.dismiss();
	    			   openVehicleSelection();
	    		   }	   
	    	   });
	    	   
	    	   Button editBtn = (Button)view.findViewById(R.id.vehicleMyEditButton);	    
	    	   editBtn.setOnClickListener(new View.OnClickListener() {		    
	    		   @Override
	    		   public void onClick(View v) {		       
	    			   editVehicle(myVehicleId, "P");
	    			   alert.dismiss();
	    		   }	
	    	   });
	    	   
	    	   Button deleteBtn = (Button)view.findViewById(R.id.vehicleMyDeleteButton);

	    	   deleteBtn.setOnClickListener(new View.OnClickListener() {	   	
	    		   @Override
	    		   public void onClick(View v) {
	    			   // Clears the shown text, deletes the vehicle, stores 0 as the accident's
	    			   // own vehicle id, then lets onResume rebuild the views from the database.
	    			   tv.setText("");
	    			   deleteVehicle(myVehicleId);
	    			   
	    			   myVehicleId = 0;
	    			   wcdbAV = new WcDbAccidentVehicles(getApplicationContext());
	    			   wcdbAV.open();
	    			   wcdbAV.updateMyVehicleIDInAccident(accidentId, myVehicleId);
	    			   wcdbAV.close();
	    			   wcdbAV = null;

	    			   onResume();
	    			   alert.dismiss();
	    		   }	
	    	   });
	    	   
	    	   customDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {				
	    		   @Override
	    		   public void onClick(DialogInterface dialog, int which) {
	    		   }			
	    	   });
	    	   customDialog.setView(view);
	    	   alert = customDialog.show();
	    }
	      
	    //Select My Vehicle Dialog
      	private void openVehicleSelection(){
      	  // Lists itemsMyVehicle as it stood after the last makeVehiclesListView call. Picking id
      	  // 0 opens VehicleDriverPassengersActivity for a new primary vehicle with accidentId 0;
      	  // any other id is shown and written to the accident at once.
      	  Log.i(TAG,"in openVehicleSelection");
	      AlertDialog.Builder builder = new AlertDialog.Builder(this);
	      builder.setTitle("Select Your Vehicle");
	      builder.setItems(itemsMyVehicle, new DialogInterface.OnClickListener() {

    	    public void onClick(DialogInterface dialog, int item) {
    	    	myVehicleText = itemsMyVehicle[item];	    	
     	    	// Assigned before the switch, so choosing "Add New Vehicle" leaves myVehicleId at
     	    	// 0.
     	    	myVehicleId = Integer.parseInt(itemsIdMyVehicle[item]);
     	    	
	            switch(myVehicleId){
	 		       case 0:
	 		    	   Intent myIntent = new Intent(getApplicationContext(), VehicleDriverPassengersActivity.class);
	 		    	   myIntent.putExtra("accidentId", 0);
	 			       myIntent.putExtra("vehicleType", "P");
	 			       getParent().startActivity(myIntent);
	 		       break;
	 		       default:
	       			   tv.setText(myVehicleText);
	       			   
	       			   wcdbAV = new WcDbAccidentVehicles(getApplicationContext());
	       			   wcdbAV.open();
	       			   wcdbAV.updateMyVehicleIDInAccident(accidentId, myVehicleId);
	       			   wcdbAV.close();
	       			   wcdbAV = null;
	 		        break;
	            }
    	    }
	      });
	      // This local alert shadows the field, so the field still refers to the dialog from
	      // openEditDeleteDialog2.
	      AlertDialog alert = builder.create();	    
	      alert.show();
    }
}
