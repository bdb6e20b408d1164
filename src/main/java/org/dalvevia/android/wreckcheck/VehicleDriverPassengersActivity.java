/*
 * Builds a three-tab screen for one vehicle of an accident: insurance info, driver and passengers.
 * Each tab is a separate activity, launched with the accident id and vehicle id read from this
 * activity's own intent. The vehicle id is kept here behind a getter and setter, and the
 * passengers tab reads it through get_vehicleId when its own id is zero. Clicks on the driver and
 * passengers tabs go through custom listeners that set tabClickFlag before switching tabs.
 */
package org.dalvevia.android.wreckcheck;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

public class VehicleDriverPassengersActivity extends TabActivity {

		/**
		 * Set in onCreate from getLocalClassName(), so it is null until onCreate runs.
		 */
		private String TAG;
		/**
		 * 0 means no vehicle id is known yet; it stays 0 when the launching intent has no
		 * "vehicleId" extra.
		 */
		private int vehicleId = 0;
		private int accidentId = 0;
		private String vehicleType; 
		TabHost tabHost;
		Resources res;
		Intent intent;
		TabHost.TabSpec spec;
		/**
		 * False until the user taps the driver or passengers tab. No shown code resets it, so it
		 * stays true for the rest of this activity's life.
		 */
		private boolean tabClickFlag = false;
		
		public int get_vehicleId() {
			return vehicleId;
		}
		
		public void set_vehicleId( int vId ) {
			this.vehicleId = vId;
		}
		
		public boolean get_tabClickFlag(){
			return tabClickFlag;
		}


		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			TAG = this.getLocalClassName();
			Log.i(TAG, "onCreate()");
			
			// The passengers tab finds ButtonGreen through getParent(), so that view is expected
			// in this layout rather than in the tab's own layout.
			setContentView( R.layout.wpatabs );
			
			new MyFormButtons( this );
			

			res = getResources(); // Resource object to get Drawables
			tabHost = getTabHost();  // The activity TabHost

			Intent i1 = getIntent();
			// Missing ids fall back to 0, and vehicleType is null when that extra is absent; all
			// three values are passed on to the tabs unchanged.
			accidentId = i1.getIntExtra("accidentId",0);
			vehicleId = i1.getIntExtra("vehicleId",0);
			vehicleType = i1.getStringExtra("vehicleType");
			
			// Active 1st tab
	        intent = new Intent().setClass(this, AutoInsuranceInfoActivity.class);
	        intent.putExtra("vehicleId", vehicleId);
	        intent.putExtra("accidentId", accidentId);
	        intent.putExtra("vehicleType", vehicleType);
	        Log.i(TAG, "vehicleId = " + vehicleId );
	        Log.i(TAG, "accidentId = " + accidentId );
	        Log.i(TAG, "vehcileType = " + vehicleType );
	        
	    	// Initialize a TabSpec for each tab and add it to the TabHost
			spec = tabHost.newTabSpec("vehicle").setIndicator("Vehicle",
			                      res.getDrawable(R.drawable.icon_auto32))
			                  .setContent(intent);
			tabHost.addTab(spec);
			
			intent = new Intent().setClass(this, DriverTabActivity.class);
			
			intent.putExtra("accidentId", accidentId);
			// The driver tab gets the vehicle type under the key "parent". The passengers tab
			// below gets the fixed "P" instead, which it maps to "PASSENGER".
			intent.putExtra("parent", vehicleType);
			intent.putExtra("vehicleId", vehicleId);
			spec = tabHost.newTabSpec("driver").setIndicator("Driver",
		                      res.getDrawable(R.drawable.icon_driver32))
		                  .setContent(intent);
			tabHost.addTab(spec);
			
        	intent = new Intent().setClass(this, WitnessPassengerTabActivity.class);
        	intent.putExtra("accidentId", accidentId);
			intent.putExtra("parent", "P");
			intent.putExtra("vehicleId", vehicleId);
			spec = tabHost.newTabSpec("passengers").setIndicator("Passengers",
		                      res.getDrawable(R.drawable.icon_witnesses32))
		                  .setContent(intent);
			tabHost.addTab(spec);
			
			// Runs once per tab indicator, three here. It assumes each indicator holds a TextView
			// with id android.R.id.title, as the indicators built from a label and drawable above
			// do.
			for(int j=0 ; j<tabHost.getTabWidget().getChildCount(); j++) { //Currently active Tab is also included in loop!!
		        
		        TextView tv = (TextView) tabHost.getTabWidget().getChildAt(j).findViewById(android.R.id.title); //For Tab Titles
		        tv.setTextColor(Color.WHITE);
		        
		    }

			// mark that the driver or passengers tab was clicked by the user
			tabHost.getTabWidget().getChildTabViewAt(1).setOnClickListener(new View.OnClickListener() {
		        @Override
					public void onClick(View v) {
					// This listener replaces the tab view's own click handling, so it must call
					// setCurrentTab itself or the tab would not switch. Index 1 is the driver tab
					// only because of the addTab order above.
					tabClickFlag = true;
					tabHost.setCurrentTab(1);
		        }
			});
			tabHost.getTabWidget().getChildTabViewAt(2).setOnClickListener(new View.OnClickListener() {
		        @Override
					public void onClick(View v) {
		        	// Same handling for index 2, the passengers tab. Reordering the addTab calls
		        	// would attach these listeners to different tabs.
		        	tabClickFlag = true;
					tabHost.setCurrentTab(2);
		        }
			});			
		}


		@Override
		protected void onPause() {
			Log.i(TAG, " onPause() ");
			super.onPause();
		}

		@Override
		public void onContentChanged() {
			super.onContentChanged();
		}

		@Override
		protected void onResume() {
			super.onResume();
		}

		

}
