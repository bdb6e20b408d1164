package org.dalvevia.android.wreckcheck;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * Tab host for the vehicles, witnesses and police of one accident. Each tab is a child activity
 * that gets the accident id from the launching intent; a tab that creates the accident stores the
 * new id here, so the other tabs reuse it, and it goes back to the caller as the result code.
 */
public class VehiclesPoliceWitnessActivity extends TabActivity {

		private String TAG;
		private int myAccidentId = 0;
		TabHost tabHost;
		Resources res;
		Intent intent;
		TabHost.TabSpec spec;

		public int getMyAccidentId() {
			return myAccidentId;
		}

		public void setMyAccidentId( int accidentId ) {
			this.myAccidentId = accidentId;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			TAG = this.getLocalClassName();
			Log.i(TAG, "onCreate()");

			setContentView( R.layout.wpatabs );

			new MyFormButtons( this );

			res = getResources(); // Resource object to get Drawables
			tabHost = getTabHost();  // The activity TabHost

			// Missing extra falls back to 0, a new report. The caller reads the result code as the
			// accident id, so an existing id is handed back even when no tab changes it.
			myAccidentId = getIntent().getIntExtra("accidentId", 0);
			setResult(myAccidentId);
			Log.i(TAG, "accidentId = " + myAccidentId );

			intent = new Intent().setClass(this, AccidentVehiclesTabActivity.class);
			intent.putExtra("accidentId", myAccidentId);
			spec = tabHost.newTabSpec("vehicles").setIndicator("Vehicles",
			                      res.getDrawable(R.drawable.icon_auto32))
			                  .setContent(intent);
			tabHost.addTab(spec);

			intent = new Intent().setClass(this, WitnessPassengerTabActivity.class);
			intent.putExtra("accidentId", myAccidentId);
			intent.putExtra("parent", "W");
			spec = tabHost.newTabSpec("witnesses").setIndicator("Witnesses",
		                      res.getDrawable(R.drawable.icon_witnesses32))
		                  .setContent(intent);
			tabHost.addTab(spec);

			intent = new Intent().setClass(this, PoliceTabActivity.class);
			intent.putExtra("accidentId", myAccidentId);
			spec = tabHost.newTabSpec("police").setIndicator("Police",
		                      res.getDrawable(R.drawable.icon_cops32))
		                  .setContent(intent);
			tabHost.addTab(spec);

			for(int j=0 ; j<tabHost.getTabWidget().getChildCount(); j++) {
		        TextView tv = (TextView) tabHost.getTabWidget().getChildAt(j).findViewById(android.R.id.title); //For Tab Titles
		        tv.setTextColor(Color.WHITE);
		    }
		}

}
