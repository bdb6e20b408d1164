/*
 * Wires a screen's shared buttons by checking which root view ids the activity's current layout
 * holds, so it must be built after setContentView. ButtonGreen and ButtonR1B5 act differently per
 * screen: closing it, returning to photos, going from the splash to vehicle selection, starting a
 * report, opening the report list or going home. The 911 and camera buttons act the same
 * everywhere, and the tips and my-info buttons on most screens. The activity passed in is kept for
 * the handlers, which start other screens from it.
 */
package org.dalvevia.android.wreckcheck;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class MyFormButtons {
	
	Activity myActivity;
	private static final String TAG = "AccidentFormButtons"; 
	private static final int CAMERA_ACTIVITY = 5;
	private Intent mIntent;
	
	public MyFormButtons(Activity activity) {
		
		myActivity = activity;
		
		// ACTION_DIAL only opens the dialer with 911 filled in, so the user still places the call;
		// with no dialer app the exception is caught and a toast is shown.
		Button call911Button = (Button) activity.findViewById(R.id.button911);
	    call911Button.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
                try {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:911"));
                        activity.startActivity(callIntent);
                } catch (ActivityNotFoundException activityException) {
                        Log.e("dialing-example", "Call failed", activityException);
                        Toast.makeText(activity, "Call failed: no phone app to dial 911.", Toast.LENGTH_LONG).show();
                }
	        }
	    });
	    
	    // Every screen except splash, vehicle list, auto info and tips must have ButtonMyInfo,
	    // since findViewById would return null and setOnClickListener would throw.
	    if ( !( activity.findViewById(R.id.WreckCheckSplash) != null ||
	    		activity.findViewById(R.id.WreckCheckMyVehicles) != null ||
	    		activity.findViewById(R.id.WreckCheckAutoInfo) != null ||
	    		activity.findViewById(R.id.WreckCheckTips) != null)
	    		 ){
		    Button myInfoButton = (Button) activity.findViewById(R.id.ButtonMyInfo);
			myInfoButton.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {	
					Intent myIntent = new Intent(v.getContext(), WreckCheckMyVehicles.class);
	                myIntent.putExtra("vehicleType", "P");
	                activity.startActivityForResult(myIntent, 0);
			    }
			});
		}
		
	    // Every screen except the tips screen needs ButtonTips.
	    if( activity.findViewById(R.id.WreckCheckTips) == null ){
			Button tipsDialog = (Button)activity.findViewById(R.id.ButtonTips);
		    	
	        tipsDialog.setOnClickListener(new View.OnClickListener(){
	            public void onClick(View v) {
	                
	            	Intent myIntent = new Intent(v.getContext(), WreckCheckTips.class);
	                activity.startActivity(myIntent);
	            	
	            }
	        });
	    }
	    
	    // On these screens ButtonGreen just closes the activity. A later setOnClickListener on the
	    // same button replaces this one, so when a layout matches a later check too, that later
	    // handler wins.
	    if(		activity.findViewById(R.id.WreckCheckTips) != null ||
	    		activity.findViewById(R.id.WreckCheckStartReport) != null ||
	    		activity.findViewById(R.id.WreckCheckReportList) != null ||
	    		activity.findViewById(R.id.WreckCheckAudioRecording) != null ||
	    		activity.findViewById(R.id.WreckCheckPhotos) != null ||
	    		activity.findViewById(R.id.DriversWitnessPolice) != null ||
	    		activity.findViewById(R.id.WreckCheckAutoInfo) != null ){
	    	Log.e(TAG, "in MyFormButtons" + " Setting BACK/DONE" ); 
	    	Button wcBackButton = (Button) activity.findViewById(R.id.ButtonGreen);
		        wcBackButton.setOnClickListener(new View.OnClickListener(){
		        	public void onClick(View v) {
		        		activity.finish();
			        }
	        });
	    }
	    
	    // On the home screen ButtonR1B5 opens the report list.
	    if(		activity.findViewById(R.id.WreckCheckHome) != null ){
		    Button reportList = (Button) activity.findViewById(R.id.ButtonR1B5);
		    reportList.setOnClickListener(new View.OnClickListener() {
				 public void onClick(View v) { 
					Log.e(TAG, "In ReportList::onClick()" ); 
					Intent myIntent = new Intent(v.getContext(), WreckCheckReportListActivity.class);
					activity.startActivityForResult(myIntent, 0);
	        	}
			});
	    }
	    
	    // Passes on the accidentId the viewer was started with, or 0 if it had none, and finishes
	    // the viewer so back does not return to it.
	    if (activity.findViewById(R.id.WreckCheckPhotoViewer) != null){
		    Button backToPhotosButton = (Button) activity.findViewById(R.id.ButtonGreen);
			backToPhotosButton.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {	
					Intent myIntent = new Intent(v.getContext(), WreckCheckPhotoRecordingActivity.class);
					// Back to the photos of the report the viewer was opened from.
					myIntent.putExtra("accidentId", activity.getIntent().getIntExtra("accidentId", 0));
		            activity.startActivityForResult(myIntent, 0);
		            activity.finish();
			    }
			});
			
			// Both skip buttons, here and on the splash, go home and close the current screen.
			Button buttonSkip = (Button) activity.findViewById(R.id.ButtonR1B5);
			buttonSkip.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {	
					Intent myIntent2 = new Intent(v.getContext(), WreckCheckHomeActivity.class);
			         activity.startActivityForResult(myIntent2, 0);
			         activity.finish();
			    }
			});
	    }
		
		
		// The splash's next button opens vehicle selection with accidentId 0 and splash Y, then
		// finishes so back will not return to the splash.
		if (activity.findViewById(R.id.WreckCheckSplash) != null){
		    Button splashScreenNext1 = (Button) activity.findViewById(R.id.ButtonGreen);
			splashScreenNext1.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {	
					Intent myIntent = new Intent(v.getContext(), WreckCheckMyVehicles.class);
						myIntent.putExtra("accidentId", 0);
		                myIntent.putExtra("vehicleType", "P");
						myIntent.putExtra("splash", "Y");
		            activity.startActivity(myIntent);
		            activity.finish();
			    }
			});
			
			Button buttonSkip = (Button) activity.findViewById(R.id.ButtonR1B5);
			buttonSkip.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {	
					Intent myIntent2 = new Intent(v.getContext(), WreckCheckHomeActivity.class);
			         activity.startActivityForResult(myIntent2, 0);
			         activity.finish();
			    }
			});
		
		}
	    
	 // Home's green button starts a report with accidentId 0; home is not finished, so back
	 // returns to it.
	 if (activity.findViewById(R.id.WreckCheckHome) != null){   
		    Button wcStartReport = (Button) activity.findViewById(R.id.ButtonGreen);
		    	wcStartReport.setOnClickListener(new View.OnClickListener() {
			        public void onClick(View v) {
			        	Intent myIntent = new Intent(v.getContext(), WreckCheckStartReportActivity.class);
			            myIntent.putExtra("accidentId", 0);
			            myActivity.startActivity(myIntent);
			        }
		    	});
	 }
	    // Wired on every screen, so each layout using this class needs ButtonCamera. The camera
	    // gets a request code of its own (CAMERA_ACTIVITY), which no screen's onActivityResult
	    // takes for one of its own requests, so its picture changes no screen's data.
	    Button wcCamera = (Button)activity.findViewById(R.id.ButtonCamera);
		
		wcCamera.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// mIntent is rebuilt on every click and holds only the latest capture request.
				mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				myActivity.startActivityForResult(mIntent, CAMERA_ACTIVITY);
				
			}
			
		});
		
	}		
	
	public void myOnTipsClick(){
        }

}
