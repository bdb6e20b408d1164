/*
 * Serves as the hub screen for one accident report. It opens four section activities, passing each
 * the current accident id and taking a possibly new id back as the result code. It marks each
 * section's button when the database reports that section filled in, and it sends an email
 * summary. Sending reads the accident row and builds a text body from the vehicle, person and
 * police rows. It then writes a resized JPEG copy of each stored photo, registers the copies in
 * MediaStore and attaches their content URIs before opening a chooser. State is shared through
 * fields: accidentID passes from the launching intent through child results to onResume and
 * sendEmail, and buildEmailBody sets holdAgentEmailAddress and boolDriverIsOwner, which sendEmail
 * and later parts of the body read.
 */
package org.dalvevia.android.wreckcheck;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.dalvevia.android.wreckcheck.db.WcDBAccident;
import org.dalvevia.android.wreckcheck.db.WcDBTimePlace;
import org.dalvevia.android.wreckcheck.db.WcDbStartReport;
import org.dalvevia.android.wreckcheck.model.WcAccident;
import org.dalvevia.android.wreckcheck.model.WcPerson;
import org.dalvevia.android.wreckcheck.model.WcTimePlace;
import org.dalvevia.android.wreckcheck.model.WcVehicle;

public class WreckCheckStartReportActivity extends Activity {
	/**
	 * Log tag, filled in onCreate from the activity's local class name rather than at declaration,
	 * so it is set before any other callback here logs with it.
	 */
	private String TAG;
	/**
	 * Id of the accident this screen reports on, with 0 meaning none yet. It arrives as the
	 * "accidentId" extra, is passed to every section activity, and is replaced by whatever result
	 * code a section returns.
	 */
	private int accidentID = 0;
    /**
     * Date shown in the heading; onResume reloads it from the time and place record whenever
     * accidentID is positive.
     */
    private String accidentDate="";
    private String accidentTime="";
    /**
     * Shared by the driver and owner parts of buildEmailBody: every driver row written sets it,
     * and an owner section is added only while it is false. It starts true, so on a first send
     * with no driver rows the owner section of my vehicle is skipped.
     */
    boolean boolDriverIsOwner = true;
    /**
     * Recipient of the summary email. buildEmailBody sets it from my vehicle's agent email, and
     * sendEmail reads it only after building the body.
     */
    private String holdAgentEmailAddress="";

	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        TAG = this.getLocalClassName();
		Log.i(TAG," onCreate() ");
		setContentView(R.layout.wreckcheckstartreport);
		new MyFormButtons(this);
			
		//Pull out the accidentID from the Intent, if any.
        Bundle extras = getIntent().getExtras();
        // Bundle.getInt returns 0 when the key is absent, so an intent whose extras lack the id
        // leaves the same 0 as an intent with no extras at all.
        if(extras != null){
        	accidentID = extras.getInt("accidentId");
        	Log.e(TAG, "accidentID "+accidentID);
        }
        
        // accidentDate is still empty at this point; onResume, which always runs after onCreate,
        // rewrites this heading from the database.
        TextView tv = (TextView)findViewById(R.id.reportDateTime);
            if (accidentID>0)
				tv.setText("Report: " + accidentDate + " " + accidentTime );
			else
				tv.setText("");
        
        
        //Construct the buttons
        Button wcTimePlace = (Button) findViewById(R.id.ButtonTimePlace);        
        // Each section button starts its activity with the current id and its own request code, 1
        // to 4, which onActivityResult matches on. The listener reads the accidentID field when
        // clicked, not when it is built, so an id returned by one section is handed to the next
        // one opened.
        wcTimePlace.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	Intent myIntent = new Intent(view.getContext(), WreckCheckTimePlaceActivity.class);
                myIntent.putExtra("accidentId", accidentID);       	
            	startActivityForResult(myIntent, 1);
            }
        });
        
        
        Button wcPhotos = (Button) findViewById(R.id.ButtonPhotosRecordings);        
        wcPhotos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	Intent myIntent = new Intent(view.getContext(), WreckCheckPhotoRecordingActivity.class);
                myIntent.putExtra("accidentId", accidentID);        	
            	startActivityForResult(myIntent, 2);
            }
        });
        
        Button wcWhatHappened = (Button) findViewById(R.id.ButtonWhatHappened);        
        wcWhatHappened.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	Intent myIntent = new Intent(view.getContext(), WhatHappenedActivity.class);
                myIntent.putExtra("accidentId", accidentID);        	
            	startActivityForResult(myIntent, 3);
            }
        });
        
        Button wcWitnessPolice = (Button) findViewById(R.id.ButtonDriversWitnessesPolice);        
        wcWitnessPolice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	Intent myIntent = new Intent(view.getContext(), VehiclesPoliceWitnessActivity.class);
                myIntent.putExtra("accidentId", accidentID);        		
            	startActivityForResult(myIntent, 4);
            }
        });     
        
        // Sending starts no child activity for a result; the email is assembled at once and handed
        // to the chooser.
        Button wcSend = (Button) findViewById(R.id.ButtonSend);        
        wcSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	sendEmail(view.getContext());
            }
        });
               
	}

	
	/**
	 * These lifecycle overrides only call the superclass and log; the screen's own work happens in
	 * onCreate, onActivityResult and onResume.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, this.getLocalClassName()+" onStart() ");
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(TAG, this.getLocalClassName()+" onRestart() ");
	}	

    /**
     * Android delivers this result before onResume runs, so the id stored here is the one onResume
     * uses to reload the heading and the button states. A child that finishes without setting a
     * result yields RESULT_CANCELED, which is 0, so accidentID falls back to 0 and the heading
     * clears. A request code other than 1 to 4 leaves the id unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult() ");

		Log.i(TAG, "requestCode = "+requestCode);
		Log.i(TAG, "resultCode = "+resultCode);

		//The child activities return the accident id as their result code
		switch (requestCode) {
		
        case 1: {
        	
        	accidentID = resultCode;
            break;
        }

        case 2: {
    		
        	accidentID = resultCode;
            break;
        }
        
        case 3: {
        	
        	accidentID = resultCode;
            break;
        }
        
        case 4: {
        	
        	accidentID = resultCode;
            break;
        }     
        
        }
    }	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume() ");
		
		Log.i(TAG, "accident date/time = " + accidentDate + " " + accidentTime);
		
        TextView tv = (TextView)findViewById(R.id.reportDateTime);

        // Only a positive id is looked up in the time and place table, and the heading shows only
        // the date from that record.
        if (accidentID>0) {
    		WcDBTimePlace wcDBTimePlace = new WcDBTimePlace(getApplicationContext());
    		WcTimePlace wcTP = wcDBTimePlace.getAccidentTimePlace(accidentID);
    		accidentDate = wcTP.getAccidentDate();
			tv.setText("Report: " + accidentDate);
        }
		else
			tv.setText("");			
		
    	// The four section flags are asked of the database helper for the current id, including
    	// when that id is still 0.
    	WcDbStartReport wcdb = new WcDbStartReport(this);
    	boolean isTimePlaceSet = wcdb.isTimePlaceSet(accidentID);
    	boolean isPhotosRecordingsSet = wcdb.isPhotosRecordingsSet(accidentID);
    	boolean isWhatHappenedSet = wcdb.isWhatHappenedSet(accidentID);
    	boolean isVehiclesPoliceWitnessSet = wcdb.isVehiclesPoliceWitnessSet(accidentID);

		Log.e(TAG, "isTimePlaceSet " + isTimePlaceSet);
		Log.e(TAG, "isPhotosRecordingsSet " + isPhotosRecordingsSet);
		Log.e(TAG, "isWhatHappenedSet " + isWhatHappenedSet);
		Log.e(TAG, "isVehiclesPoliceWitnessSet " + isVehiclesPoliceWitnessSet);
		
		
		
		Button btnTimePlace = (Button) findViewById(R.id.ButtonTimePlace);
		Button btnPhotosRec = (Button) findViewById(R.id.ButtonPhotosRecordings);
		Button btnWhatHappened = (Button) findViewById(R.id.ButtonWhatHappened);
		Button btnVehiclesPeople = (Button) findViewById(R.id.ButtonDriversWitnessesPolice);
		
		Resources res = getResources();
		
		// A filled-in section swaps its button to the checklist drawable whose name ends in c. A
		// section that is not set leaves the button with whatever background it already has.
		if (isTimePlaceSet) {
			btnTimePlace.setBackgroundDrawable(res.getDrawable(R.drawable.android_03checklist_locationc));
		}   
  
		if (isPhotosRecordingsSet) {
			btnPhotosRec.setBackgroundDrawable(res.getDrawable(R.drawable.android_03checklist_photoaudioc));
		}
		
		if (isWhatHappenedSet) {
			btnWhatHappened.setBackgroundDrawable(res.getDrawable(R.drawable.android_03checklist_whathappenedc));
		}

		if (isVehiclesPoliceWitnessSet) {
			btnVehiclesPeople.setBackgroundDrawable(res.getDrawable(R.drawable.android_03checklist_vehiclespeoplec));
		}				
	}
    
    
	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause() ");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop() ");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy() ");
	}
	
	@Override
	public void finish() {
		super.finish();
		Log.i(TAG, "finish()");
	}	
	
	
    /**
     * The body is built before the recipient is chosen because buildEmailBody is what fills
     * holdAgentEmailAddress. When the accident row is missing, the body holds just the heading and
     * closing text and nothing is attached. Any exception or error thrown along the way, including
     * from resizing, lands in the catch below and is shown as a toast instead of opening the
     * chooser.
     */
    private void sendEmail(Context context){
    	try {
    		
    		WcDBAccident wcdbAccident = new WcDBAccident(this);
    		WcAccident wcAccident = wcdbAccident.fetchAccident(accidentID);
           Log.i(this.getClass().getSimpleName(),"sendEmail  task - start");

     	   // ACTION_SEND_MULTIPLE is used so that EXTRA_STREAM can carry a list of URIs rather
     	   // than one.
     	   Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
     	   
     	   String address = "";
           String emailtext;
           String subject = "WreckCheck Accident Summary Report";
           emailtext = buildEmailBody(wcAccident);
           if((holdAgentEmailAddress != "") && (holdAgentEmailAddress != null))
        	   address = holdAgentEmailAddress;
           
           emailIntent.setType("plain/text");
           // EXTRA_EMAIL takes an array; with no agent email found, its single entry is the empty
           // address.
           emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
           emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            
           if (wcAccident != null) {
               // getImageList always returns at least one element, because splitting an empty
               // string yields one empty entry; the test below treats that lone blank entry as no
               // photos.
               String[] images = getImageList(wcAccident);
               Log.i(TAG, "---->imageList.length " + images.length);
         	   String outputImages = "";
         	  String[] outputimages;
         	  
         	  if((images.length == 1)&&(images[0].trim().length()==0) ) {       	   
         		Log.i(TAG, "---->inputImagePath " + images[0] + " length: " +  images[0].trim().length());    
     		} //No images to attach
         	  else {	        	   
	         	   for(int i = 0; i < images.length; i++) {
	         		   String inputImagePath = images[i];
	                   // Drops the last four characters, read as an extension such as .jpg, and
	                   // appends the suffix: /sdcard/x.jpg becomes /sdcard/x_wreckcheck.jpg. A
	                   // path shorter than four characters throws here, and sendEmail's catch
	                   // turns that into a toast.
	                   String outputImagePath = inputImagePath.substring(0, inputImagePath.length()-4) + "_wreckcheck.jpg";
	            	   
	               			// A copy from an earlier send is removed first. If resizing then
	               			// fails, no file exists at this path and getUriListForImages skips it
	               			// instead of attaching an old copy.
	               			File myFile = new File(outputImagePath);
	               			if(myFile.exists())
	               				myFile.delete();
	               			resizeImage(inputImagePath, outputImagePath);
	               			// Each new output path goes in front, which undoes the reversal made
	               			// by getImageList: inputs b.jpg then a.jpg give
	               			// a_wreckcheck.jpg|b_wreckcheck.jpg.
	               			if(outputImages.trim().length()==0)
	               				outputImages = outputImagePath; 
	               			else
	               				outputImages = outputImagePath + "|" + outputImages;
	       
	         	   }
	         	   // split takes a regular expression, and a bare | would match the empty string
	         	   // between every character, so the pipe is escaped.
	         	   outputimages = outputImages.split("\\|");
	         	   ArrayList<Uri> uriList = getUriListForImages(outputimages);      	   
	         	   emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
	         	   // The type is switched to an image type only when attachments are added;
	         	   // otherwise it stays plain/text from above.
	         	   emailIntent.setType("image/jpg");
         	  }
	
           } 

           // The body is added last, the same way whether or not photos were attached.
           emailIntent.putExtra(Intent.EXTRA_TEXT, emailtext);
           startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        }
        catch(Throwable t) {
        	Log.e(TAG, "Exception in sendEmail "+t.toString());
        	Toast.makeText(context, "Request failed: " + t.toString(), Toast.LENGTH_LONG).show();        
        }
   }
    
    
	/**
	 * Registers each resized file as a row in the external MediaStore images table and returns the
	 * content URIs for EXTRA_STREAM. A file that is missing (its photo could not be resized) is
	 * left out, and so is one whose insert throws, which is logged; so the list can be shorter than
	 * fileList.
	 */
	private ArrayList<Uri> getUriListForImages(String[] fileList) throws Exception {
	   ArrayList<Uri> myList = new ArrayList<Uri>();
	   
	   if(fileList.length != 0) {   
		   ContentResolver contentResolver;
		   String fileName;
		   for(int i = 0; i < fileList.length; i++)
		   {
		     try {
		         if (!new File(fileList[i]).exists())
		        	 continue;
		         // The initial capacity matches the four columns put below.
		         ContentValues values = new ContentValues(4);
		         fileName = getFileName(fileList[i]);
		         values.put(MediaStore.Images.Media.TITLE, fileName);
		         values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
		         // DATE_TAKEN is the time of sending, in milliseconds, not when the photo was
		         // captured.
		         values.put(MediaStore.Images.Media.DATE_TAKEN,new Date().getTime());
		         values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		         contentResolver = getApplicationContext().getContentResolver();
		         // insert returns the new row's content URI, and that URI, not the file path, is
		         // what ends up in EXTRA_STREAM.
		         Uri url = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		         // MediaStore refuses a DATA path and names the row's file itself, so the resized
		         // copy is moved there.
		         Cursor cursor = contentResolver.query(url, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
		         cursor.moveToFirst();
		         File rowFile = new File(cursor.getString(0));
		         cursor.close();
		         // Creates the folder that MediaStore chose for the row if it is not there yet, so
		         // the move below has a destination.
		         rowFile.getParentFile().mkdirs();
		         new File(fileList[i]).renameTo(rowFile);
	
		         myList.add(url);
		      }
		      catch (Exception ex)
		      {
		       // A failure for one file is only printed; the loop goes on with the next file, so
		       // the rest can still be attached.
		       ex.printStackTrace();
		      }
		   }    
		   return myList;
	   }
	   else
		   return myList;
	}
	
	/**
	 * Returns the text after the last slash: /sdcard/DCIM/a_wreckcheck.jpg gives a_wreckcheck.jpg.
	 * With no slash, lastIndexOf gives -1 and the whole string comes back.
	 */
	private String getFileName(String imagePath){
		int iPos = imagePath.lastIndexOf("/");
		return imagePath.substring(iPos+1);
	}

	   /**
	    * Joins the eight photo fields, four document and four damage, skipping any that are null
	    * or empty. Every found path is put in front, so the result runs from Damage4 back to Doc1:
	    * Doc1 a.jpg and Damage2 b.jpg give [b.jpg, a.jpg]. With none set, the string stays empty
	    * and split returns one empty entry, which sendEmail checks for. A path that itself
	    * contains | is split into two entries.
	    */
	   private String[] getImageList(WcAccident wcaccident) {
		   String photoImages="";	
		   /////Get photoDoc1///////////////////////////////////////////
		   if(wcaccident.getPhotoDoc1() !=null) {	
			   if((wcaccident.getPhotoDoc1().length())>0){
				   // The trim test means a first path made only of spaces is replaced by the next
				   // path found rather than joined to it.
				   if(photoImages.trim().length()==0)
					   photoImages = wcaccident.getPhotoDoc1(); 
				   else
					   photoImages = wcaccident.getPhotoDoc1()+"|"+photoImages; 
			   }
		   }
		   /////Get photoDoc2///////////////////////////////////////////
		   if(wcaccident.getPhotoDoc2() !=null) {	
			   if((wcaccident.getPhotoDoc2().length())>0){
				   if(photoImages.trim().length()==0)
					   photoImages = wcaccident.getPhotoDoc2(); 
				   else
					   photoImages = wcaccident.getPhotoDoc2()+"|"+photoImages; 
			   }
		   }
		   /////Get photoDoc3///////////////////////////////////////////
		   if(wcaccident.getPhotoDoc3() !=null) {	
			   if((wcaccident.getPhotoDoc3().length())>0){
				   if(photoImages.trim().length()==0)
					   photoImages = wcaccident.getPhotoDoc3(); 
				   else
					   photoImages = wcaccident.getPhotoDoc3()+"|"+photoImages; 
			   }
		   }
		   /////Get photoDoc4///////////////////////////////////////////
		   if(wcaccident.getPhotoDoc4() !=null) {	
			   if((wcaccident.getPhotoDoc4().length())>0){
				   if(photoImages.trim().length()==0)
					   photoImages = wcaccident.getPhotoDoc4(); 
				   else
					   photoImages = wcaccident.getPhotoDoc4()+"|"+photoImages; 
			   }
		   }		   
		   /////Get photoDamage1 ///////////////////////////////////////////
		   if(wcaccident.getPhotoDamage1() !=null) {	
			   if((wcaccident.getPhotoDamage1().length())>0){
				   if(photoImages.trim().length()==0)
					   photoImages = wcaccident.getPhotoDamage1(); 
				   else
					   photoImages = wcaccident.getPhotoDamage1()+"|"+photoImages; 
			   }
		   }
		   /////Get photoDamage2/////////////////////////////////////////////
		   if(wcaccident.getPhotoDamage2() !=null) {	
			   if((wcaccident.getPhotoDamage2().length())>0){
				   if(photoImages.trim().length()==0)
					   photoImages = wcaccident.getPhotoDamage2(); 
				   else
					   photoImages = wcaccident.getPhotoDamage2()+"|"+photoImages; 
			   }
		   }
		   /////Get photoDamage3/////////////////////////////////////////////
		   if(wcaccident.getPhotoDamage3() !=null) {	
			   if((wcaccident.getPhotoDamage3().length())>0){
				   if(photoImages.trim().length()==0)
					   photoImages = wcaccident.getPhotoDamage3(); 
				   else
					   photoImages = wcaccident.getPhotoDamage3()+"|"+photoImages; 
			   }
		   }
		   /////Get photoDamage4/////////////////////////////////////////////
		   if(wcaccident.getPhotoDamage4() !=null) {	
			   if((wcaccident.getPhotoDamage4().length())>0){
				   if(photoImages.trim().length()==0)
					   photoImages = wcaccident.getPhotoDamage4(); 
				   else
					   photoImages = wcaccident.getPhotoDamage4()+"|"+photoImages; 
			   }
		   }	
		   return(photoImages.split("\\|"));
	   }
 
	   
	   /**
	    * Builds plain text in a fixed order: heading, accident place, my vehicle with its driver
	    * and owner, my passengers, each other vehicle with its driver, owner and passengers,
	    * witnesses, police, notes, and finally closing text about insurance claims. Each field
	    * line is written only when its value is non-null and non-empty. As side effects it sets
	    * holdAgentEmailAddress and boolDriverIsOwner. A null accident gives only the heading and
	    * the closing text.
	    */
	   private String buildEmailBody(WcAccident wcAccident) {
		   int myVehicleId=0;
		   Log.e(TAG,"In buildEmailBody() "+(wcAccident == null));
		   String sRet = "WRECKCHECK ACCIDENT REPORT \n";
			   if(wcAccident != null) {
				   Log.e(TAG, "(wcAccident != null) ");
				   
				   // The id stored on the accident row keys every person and vehicle query below,
				   // not the activity's accidentID field.
				   int accidentId = wcAccident.getAccidentID();
				   sRet = sRet + " \n";
				   sRet = sRet + "ACCIDENT INFORMATION \n";
				  
				   // The date line is always written, with no empty check, unlike the fields that
				   // follow.
				   sRet = sRet + "Date/Time: " + wcAccident.get_accidentdate() + "  \n";
				   
				   if((wcAccident.get_accidentstreet() !=null) && (wcAccident.get_accidentstreet().length()>0) )
					   sRet = sRet + "Street Address: " + wcAccident.get_accidentstreet() + "  \n";
				   // City and state are printed only as a pair; if either is missing, neither
				   // appears.
				   if((wcAccident.get_accidentcity() !=null) && (wcAccident.get_accidentcity().length()>0) &&
					   (wcAccident.get_accidentstate() !=null) && (wcAccident.get_accidentstate().length()>0))
					   sRet = sRet + "City, State: " + wcAccident.get_accidentcity() + ", " + wcAccident.get_accidentstate() + "   \n";
				   // Latitude and longitude likewise appear only together.
				   if((wcAccident.get_accidentlatitude() !=null) && (wcAccident.get_accidentlatitude().length()>0)   &&
					   (wcAccident.get_accidentlongitude() !=null) && (wcAccident.get_accidentlongitude().length()>0))   {
				       sRet = sRet + "Latitude: " + wcAccident.get_accidentlatitude() + "   \n";
				       sRet = sRet + "Longitude: " + wcAccident.get_accidentlongitude() + "   \n";
				   }
				   sRet = sRet + "  \n";
				   
				   
				   WcDbStartReport wcdbStartReport = new WcDbStartReport(this);
				   // myVehicleID is the vehicle id stored on the accident, while myVehicleId is
				   // set from each fetched vehicle row. The driver and owner queries use the
				   // second; the passenger query further down uses the first.
				   int myVehicleID = wcAccident.get_myvehicleid();
				   
				   //Get my vehicle
				   List<WcVehicle> myVehiclelist = wcdbStartReport.getVehicle(myVehicleID);
				   
				   if(myVehiclelist.size()>0)
				   {
					   // With no vehicle row for that id, the whole my-vehicle section is left
					   // out, driver and owner included.
					   for (Iterator<WcVehicle> i = myVehiclelist.iterator(); i.hasNext();) {
						   WcVehicle wcvehicle = i.next();
						   myVehicleId = wcvehicle.getVehicleid();
						   
						   //Vehicle Info for my vehicle
					       sRet = sRet +"MY VEHICLE/INSURANCE INFO \n";
						   //get vehicleMake
						   if((wcvehicle.getVehicleMake() !=null) && (wcvehicle.getVehicleMake().length()>0))
						   {
							   sRet = sRet +"Make: " + wcvehicle.getVehicleMake() + " \n";		
						   }
						   
						   //get vehicle model
						   if((wcvehicle.getVehicleModel() !=null) && (wcvehicle.getVehicleModel().length()>0))
						   {
							   sRet = sRet +"Model: " + wcvehicle.getVehicleModel() + " \n";		
						   }
						   
						   //get vehicle year
						   if((wcvehicle.getVehicleYear() !=null)  && (wcvehicle.getVehicleYear().length()>0))
						   {
							   sRet = sRet +"Year: " + wcvehicle.getVehicleYear() + " \n";		
						   }
						   
						   //get vehicle VIN
						   if((wcvehicle.getVehicleVIN() !=null) &&  (wcvehicle.getVehicleVIN().length()>0))
						   {
							   sRet = sRet +"VIN: " + wcvehicle.getVehicleVIN() + " \n";		
						   }
						   
						   //get licenseplateno
						   if((wcvehicle.getVehicleLicenseplateno() !=null) && (wcvehicle.getVehicleLicenseplateno().length()>0))
						   {
							   sRet = sRet +"License No: " + wcvehicle.getVehicleLicenseplateno() + " \n";		
						   }
						   
						   //get licenseplatestate
						   if((wcvehicle.getVehicleLicenseplatestate() !=null)  && (wcvehicle.getVehicleLicenseplatestate().length()>0))
						   {
							   sRet = sRet +"License State: " + wcvehicle.getVehicleLicenseplatestate() + " \n";		
						   }
						   
						   //get insurancecompany
						   if((wcvehicle.getVehicleInsurancecompany() !=null)  && (wcvehicle.getVehicleInsurancecompany().length()>0))
						   {
							   sRet = sRet +"Insurance Company: " + wcvehicle.getVehicleInsurancecompany() + " \n";		
						   }
						   
						   //get policynum
						   if((wcvehicle.getVehiclePolicynum() !=null)  && (wcvehicle.getVehiclePolicynum().length()>0))
						   {
							   sRet = sRet +"Policy Number: " + wcvehicle.getVehiclePolicynum() + " \n";		
						   }
						   
						   //get insuranceagent
						   if((wcvehicle.getVehicleInsuranceagent() !=null)  && (wcvehicle.getVehicleInsuranceagent().length()>0))
						   {
							   sRet = sRet +"Insurance Agent: " + wcvehicle.getVehicleInsuranceagent() + " \n";		
						   }
						   
						   //get agentphonenum
						   if((wcvehicle.getVehicleAgentphonenum() !=null)  && (wcvehicle.getVehicleAgentphonenum().length()>0))
						   {
							   sRet = sRet +"Agent Phone: " + wcvehicle.getVehicleAgentphonenum() + " \n";		
						   }
						   
						   //get agentemail
						   if((wcvehicle.getVehicleAgentemail() !=null)  && (wcvehicle.getVehicleAgentemail().length()>0))
						   {
							   // Only my vehicle's agent email is read; the other vehicles print
							   // no email, so the recipient can come only from here. With several
							   // rows, the last non-empty email wins.
							   sRet = sRet +"Agent Email: " + wcvehicle.getVehicleAgentemail() + " \n";		
							   
							   //remembered as the recipient of the e-mail
							   holdAgentEmailAddress = wcvehicle.getVehicleAgentemail();
						   }		
						   
						   //Driver (of my vehicle)
						   sRet = sRet + "  \n";
						   
						   //Get driver of this car
						   List<WcPerson> driverOfMyVehiclelist = wcdbStartReport.getPersonsListByAccidentVehicleAndType(accidentId, myVehicleId, "DRIVER");
	 					   Log.e(TAG, "driverOfMyVehiclelist.size() "+driverOfMyVehiclelist.size());

						   if(driverOfMyVehiclelist.size()>0) {
							 //get all the driver attributes
							  sRet = sRet +"DRIVER INFO \n";
								   for (Iterator<WcPerson> iDriver = driverOfMyVehiclelist.iterator(); iDriver.hasNext();) {
									   WcPerson wcdriver = iDriver.next();
			
									   // Every driver row overwrites the flag, so with several
									   // drivers the last one decides whether the owner part runs.
									   // With no driver rows, the flag keeps the value it already
									   // had.
									   boolDriverIsOwner = (wcdriver.get_driverIsOwner() == 1);
									  
									   if((wcdriver.get_firstName() !=null) && (wcdriver.get_firstName().length()>0))
									   {
										   sRet = sRet +"First Name: " + wcdriver.get_firstName() + " \n";		
									   }
									   
									   if((wcdriver.get_lastName() !=null)  && (wcdriver.get_lastName().length()>0))
									   {
										   sRet = sRet +"Last Name: " + wcdriver.get_lastName() + " \n";		
									   }
									   
									   if((wcdriver.get_streetAddress() !=null) && (wcdriver.get_streetAddress().length()>0))
									   {
										   sRet = sRet +"Street Address: " + wcdriver.get_streetAddress() + " \n";		
									   }
									   if((wcdriver.get_city() !=null) && (wcdriver.get_city().length()>0))
									   {
										   sRet = sRet +"City: " + wcdriver.get_city() + " \n";		
									   }
									   if((wcdriver.get_state() !=null) && (wcdriver.get_state().length()>0))
									   {
										   sRet = sRet +"State: " + wcdriver.get_state() + " \n";		
									   }
									   if((wcdriver.get_phoneNo() !=null) && (wcdriver.get_phoneNo().length()>0))
									   {
										   sRet = sRet +"Phone No: " + wcdriver.get_phoneNo() + " \n";		
									   }				  				   
		
										   sRet = sRet + " \n";
								   } //end for
								   
							   sRet = sRet + "  \n";
						   } //end if(driverOfMyVehiclelist.size()>0)
						   
						   
	// ************************************************************************************
	//Owner (of my vehicle)	   
						 int iOwnerId = 0;
					     Log.e(TAG, "ownerOfMyVehicle iOwnerId "+iOwnerId);
						   
					     Log.i(TAG, "boolDriverIsOwner = " + boolDriverIsOwner);
					     // The owner section appears only when the driver is recorded as not being
					     // the owner, so an owner who also drove is listed once, as driver.
					     if(boolDriverIsOwner != true) {  
						   //Get owner of this car
							 List<WcPerson> ownerOfMyVehiclelist = wcdbStartReport.getPersonsListByAccidentVehicleAndType(accidentId, myVehicleId, "OWNER");
		 					   Log.e(TAG, "ownerOfMyVehicle.size() "+ownerOfMyVehiclelist.size());
		 					  
							   if(ownerOfMyVehiclelist.size()>0) {
								 //get all the owner attributes
								  sRet = sRet +"VEHICLE OWNER INFO \n";
									   for (Iterator<WcPerson> it = ownerOfMyVehiclelist.iterator(); it.hasNext();) {
										   WcPerson wcdriver = it.next();		    
										   
										   if((wcdriver.get_firstName() !=null) && (wcdriver.get_firstName().length()>0))
										   {
											   sRet = sRet +"First Name: " + wcdriver.get_firstName() + " \n";		
										   }
										   
										   if((wcdriver.get_lastName() !=null)  && (wcdriver.get_lastName().length()>0))
										   {
											   sRet = sRet +"Last Name: " + wcdriver.get_lastName() + " \n";		
										   }
										   
										   if((wcdriver.get_streetAddress() !=null) && (wcdriver.get_streetAddress().length()>0))
										   {
											   sRet = sRet +"Street Address: " + wcdriver.get_streetAddress() + " \n";		
										   }
										   if((wcdriver.get_city() !=null) && (wcdriver.get_city().length()>0))
										   {
											   sRet = sRet +"City: " + wcdriver.get_city() + " \n";		
										   }
										   if((wcdriver.get_state() !=null) && (wcdriver.get_state().length()>0))
										   {
											   sRet = sRet +"State: " + wcdriver.get_state() + " \n";		
										   }
										   if((wcdriver.get_phoneNo() !=null) && (wcdriver.get_phoneNo().length()>0))
										   {
											   sRet = sRet +"Phone No: " + wcdriver.get_phoneNo() + " \n";		
										   }				  				   
			
											   sRet = sRet + " \n";
									   } //end for
									   
								   sRet = sRet + "  \n";
							   } //end if(ownerOfMyVehiclelist.size()>0)
						     }	
					   } //end for
				   }
						   
						   
	// ************************************************************************************
	//Passengers (of my vehicle)	   
						   //get all passengers
						   List<WcPerson> myPassengerlist = wcdbStartReport.getPersonsListByAccidentVehicleAndType(accidentId, myVehicleID, "PASSENGER");
	 					   Log.e(TAG, "myVehiclelist.size() "+myPassengerlist.size());

						   if(myPassengerlist.size()>0)
						   {
							 //get all the passenger attributes
							  sRet = sRet +"PASSENGER INFO \n";
								   for (Iterator<WcPerson> i2 = myPassengerlist.iterator(); i2.hasNext();) {
									   WcPerson wcpassenger = i2.next();
			
									   
									   if((wcpassenger.get_firstName() !=null) && (wcpassenger.get_firstName().length()>0))
									   {
										   sRet = sRet +"First Name: " + wcpassenger.get_firstName() + " \n";		
									   }
									   
									   if((wcpassenger.get_lastName() !=null)  && (wcpassenger.get_lastName().length()>0))
									   {
										   sRet = sRet +"Last Name: " + wcpassenger.get_lastName() + " \n";		
									   }
									   
									   if((wcpassenger.get_streetAddress() !=null) && (wcpassenger.get_streetAddress().length()>0))
									   {
										   sRet = sRet +"Street Address: " + wcpassenger.get_streetAddress() + " \n";		
									   }
									   if((wcpassenger.get_city() !=null) && (wcpassenger.get_city().length()>0))
									   {
										   sRet = sRet +"City: " + wcpassenger.get_city() + " \n";		
									   }
									   if((wcpassenger.get_state() !=null) && (wcpassenger.get_state().length()>0))
									   {
										   sRet = sRet +"State: " + wcpassenger.get_state() + " \n";		
									   }
									   if((wcpassenger.get_phoneNo() !=null) && (wcpassenger.get_phoneNo().length()>0))
									   {
										   sRet = sRet +"Phone No: " + wcpassenger.get_phoneNo() + " \n";		
									   }				  				   
		
										   sRet = sRet + " \n";
								   } //end for
								   
								   sRet = sRet + "  \n";
						   } //end if(myPassengerlist.size()>0)		   
						   
	// ****************************************************************************************************					   	  
	//Other Vehicles				   
						   List<WcVehicle> otherVehiclelist = wcdbStartReport.getVehicles(accidentId, "NO");
	 					   Log.e(TAG, "otherVehiclelist.size() "+otherVehiclelist.size());
	 
						   
						   if(otherVehiclelist.size()>0){
							   sRet = sRet +"OTHER VEHICLE/INSURANCE INFO \n";
								   for (Iterator<WcVehicle> i = otherVehiclelist.iterator(); i.hasNext();) {
									   WcVehicle wcvehicle = i.next();
									   // Kept for the owner and passenger queries; the driver
									   // query reads getVehicleid again, which gives the same
									   // value.
									   int otherVehicleId = wcvehicle.getVehicleid();
									   
									   //get vehicleMake
									   if((wcvehicle.getVehicleMake() !=null) && (wcvehicle.getVehicleMake().length()>0))
									   {
										   sRet = sRet +"Make: " + wcvehicle.getVehicleMake() + " \n";		
									   }
									   
									   //get vehicle model
									   if((wcvehicle.getVehicleModel() !=null) && (wcvehicle.getVehicleModel().length()>0))
									   {
										   sRet = sRet +"Model: " + wcvehicle.getVehicleModel() + " \n";		
									   }
									   
									   //get vehicle year
									  if((wcvehicle.getVehicleYear() !=null)  && (wcvehicle.getVehicleYear().length()>0))
									   {
										   sRet = sRet +"Year: " + wcvehicle.getVehicleYear() + " \n";		
									   }

									   
									   //get vehicle VIN
									   if((wcvehicle.getVehicleVIN() !=null) &&  (wcvehicle.getVehicleVIN().length()>0))
									   {
										   sRet = sRet +"VIN: " + wcvehicle.getVehicleVIN() + " \n";		
									   }
									   //get licenseplateno
									   if((wcvehicle.getVehicleLicenseplateno() !=null)  && (wcvehicle.getVehicleLicenseplateno().length()>0))
									   {
										   sRet = sRet +"License No: " + wcvehicle.getVehicleLicenseplateno() + " \n";		
									   }
	   
									   //get licenseplatestate
									   if((wcvehicle.getVehicleLicenseplatestate() !=null)  && (wcvehicle.getVehicleLicenseplatestate().length()>0))
									   {
										   sRet = sRet +"License State: " + wcvehicle.getVehicleLicenseplatestate() + " \n";		
									   }
									   
									   //get insurancecompany
									   if((wcvehicle.getVehicleInsurancecompany() !=null)  && (wcvehicle.getVehicleInsurancecompany().length()>0))
									   {
										   sRet = sRet +"Insurance Company: " + wcvehicle.getVehicleInsurancecompany() + " \n";		
									   }
									   
									   //get policynum
									   if((wcvehicle.getVehiclePolicynum() !=null)  && (wcvehicle.getVehiclePolicynum().length()>0))
									   {
										   sRet = sRet +"Policy Number: " + wcvehicle.getVehiclePolicynum() + " \n";		
									   }
									   
									   //get insuranceagent
									   if((wcvehicle.getVehicleInsuranceagent() !=null)  && (wcvehicle.getVehicleInsuranceagent().length()>0))
									   {
										   sRet = sRet +"Insurance Agent: " + wcvehicle.getVehicleInsuranceagent() + " \n";		
									   }
	
									   // Unlike my vehicle, other vehicles print no agent phone or
									   // email.
									   sRet = sRet + " \n";
	                          
	// ************************************************************************************ 
	//Get other vehicle's drivers
									   int otherVehicleDriverId=0;
									   Log.e(TAG, "otherVehicleDriverId "+otherVehicleDriverId);
									   
									   //get the driver of the other vehicle
									   List<WcPerson> otherVehicleDriverlist = wcdbStartReport.getPersonsListByAccidentVehicleAndType(accidentId, wcvehicle.getVehicleid(), "DRIVER");
				
									    	// The driver heading appears only when this vehicle
									    	// has driver rows.
									    	if(otherVehicleDriverlist.size()>0)
								    		{
							    		    Log.e(TAG, "otherVehicleDriverlist.size() "+otherVehicleDriverlist.size());
	
											   sRet = sRet +"DRIVER OF VEHICLE \n";
			   
												   for (Iterator<WcPerson> iDriver = otherVehicleDriverlist.iterator(); iDriver.hasNext();) {
													   WcPerson wcpassenger = iDriver.next();
													                           
													   // This overwrites the same field for each other
													   // vehicle. The owner check below therefore follows
													   // this vehicle's last driver, or the previous
													   // vehicle's value when this one has no driver rows.
													   boolDriverIsOwner = (wcpassenger.get_driverIsOwner() == 1);

													   if((wcpassenger.get_firstName() !=null) && (wcpassenger.get_firstName().length()>0))
													   {
														   sRet = sRet +"First Name: " + wcpassenger.get_firstName() + " \n";		
													   }
													   
													   if((wcpassenger.get_lastName() !=null)  && (wcpassenger.get_lastName().length()>0))
													   {
														   sRet = sRet +"Last Name: " + wcpassenger.get_lastName() + " \n";		
													   }
													   
													   if((wcpassenger.get_streetAddress() !=null) && (wcpassenger.get_streetAddress().length()>0))
													   {
														   sRet = sRet +"Street Address: " + wcpassenger.get_streetAddress() + " \n";		
													   }
													   if((wcpassenger.get_city() !=null) && (wcpassenger.get_city().length()>0))
													   {
														   sRet = sRet +"City: " + wcpassenger.get_city() + " \n";		
													   }
													   if((wcpassenger.get_state() !=null) && (wcpassenger.get_state().length()>0))
													   {
														   sRet = sRet +"State: " + wcpassenger.get_state() + " \n";		
													   }
													   if((wcpassenger.get_phoneNo() !=null) && (wcpassenger.get_phoneNo().length()>0))
													   {
														   sRet = sRet +"Phone No: " + wcpassenger.get_phoneNo() + " \n";		
													   }
	
															   sRet = sRet + " \n";
													   
												   } //end for
								       } 
	
	
	// ************************************************************************************
	//Owner (of other vehicle)	   
						  		 int iOwnerId_Of_OtherVehicle = 0;
							     Log.e(TAG, "ownerOfOtherVehicle iOwnerId "+iOwnerId_Of_OtherVehicle);
								   
							if(boolDriverIsOwner != true) { 
								  	//Get owner of this car
									 List<WcPerson> ownerOfOtherVehiclelist = wcdbStartReport.getPersonsListByAccidentVehicleAndType(accidentId, otherVehicleId, "OWNER");
				 					   Log.e(TAG, "ownerOfOtherVehicle.size() "+ownerOfOtherVehiclelist.size());
				 					  
									   if(ownerOfOtherVehiclelist.size()>0) {
										 //get all the owner attributes
										  sRet = sRet +"VEHICLE OWNER INFO \n";
										   for (Iterator<WcPerson> it = ownerOfOtherVehiclelist.iterator(); it.hasNext();) {
											   WcPerson wcdriver = it.next();
											   
											   if((wcdriver.get_firstName() !=null) && (wcdriver.get_firstName().length()>0))
											   {
												   sRet = sRet +"First Name: " + wcdriver.get_firstName() + " \n";		
											   }
											   
											   if((wcdriver.get_lastName() !=null)  && (wcdriver.get_lastName().length()>0))
											   {
												   sRet = sRet +"Last Name: " + wcdriver.get_lastName() + " \n";		
											   }
											   
											   if((wcdriver.get_streetAddress() !=null) && (wcdriver.get_streetAddress().length()>0))
											   {
												   sRet = sRet +"Street Address: " + wcdriver.get_streetAddress() + " \n";		
											   }
											   if((wcdriver.get_city() !=null) && (wcdriver.get_city().length()>0))
											   {
												   sRet = sRet +"City: " + wcdriver.get_city() + " \n";		
											   }
											   if((wcdriver.get_state() !=null) && (wcdriver.get_state().length()>0))
											   {
												   sRet = sRet +"State: " + wcdriver.get_state() + " \n";		
											   }
											   if((wcdriver.get_phoneNo() !=null) && (wcdriver.get_phoneNo().length()>0))
											   {
												   sRet = sRet +"Phone No: " + wcdriver.get_phoneNo() + " \n";		
											   }				  				   
				
												   sRet = sRet + " \n";
										   } //end for
										   
									   sRet = sRet + "  \n";
								   } //end if(ownerOfOtherVehiclelist.size()>0)
							}					     	
									   
	// ****************************************************************************************************					   	  
	//Other Vehicle Passengers									   
									   //get all passengers
									   List<WcPerson> otherPassengerlist = wcdbStartReport.getPersonsListByAccidentVehicleAndType(accidentId, otherVehicleId, "PASSENGER");
				 					   Log.e(TAG, "otherPassengerlist.size() "+otherPassengerlist.size());
		
									   if(otherPassengerlist.size()>0)
									   {
										 //get all the passenger attributes
										  sRet = sRet +"PASSENGER INFO \n";
											   for (Iterator<WcPerson> i2 = otherPassengerlist.iterator(); i2.hasNext();) {
												   WcPerson wcpassenger = i2.next();
												                           
												   if((wcpassenger.get_firstName() !=null) && (wcpassenger.get_firstName().length()>0))
												   {
													   sRet = sRet +"First Name: " + wcpassenger.get_firstName() + " \n";		
												   }
												   
												   if((wcpassenger.get_lastName() !=null)  && (wcpassenger.get_lastName().length()>0))
												   {
													   sRet = sRet +"Last Name: " + wcpassenger.get_lastName() + " \n";		
												   }
												   
												   if((wcpassenger.get_streetAddress() !=null) && (wcpassenger.get_streetAddress().length()>0))
												   {
													   sRet = sRet +"Street Address: " + wcpassenger.get_streetAddress() + " \n";		
												   }
												   if((wcpassenger.get_city() !=null) && (wcpassenger.get_city().length()>0))
												   {
													   sRet = sRet +"City: " + wcpassenger.get_city() + " \n";		
												   }
												   if((wcpassenger.get_state() !=null) && (wcpassenger.get_state().length()>0))
												   {
													   sRet = sRet +"State: " + wcpassenger.get_state() + " \n";		
												   }
												   if((wcpassenger.get_phoneNo() !=null) && (wcpassenger.get_phoneNo().length()>0))
												   {
													   sRet = sRet +"Phone No: " + wcpassenger.get_phoneNo() + " \n";		
												   }
		
														   sRet = sRet + " \n";
												   
											   } //end for					
								       }
									   
					      } //end for					
			       }     
						   
	// ************************************************************************************
	//Witnesses	   
								   
						   List<WcPerson> witnesslist = wcdbStartReport.getPersonsListByAccidentAndType(accidentId, "WITNESS");
	 					   Log.e(TAG, "witnesslist.size() "+witnesslist.size());
	
						   if(witnesslist.size()>0)
						   {
							 //get all the witness attributes
							  sRet = sRet +"WITNESS \n";
								   for (Iterator<WcPerson> ii = witnesslist.iterator(); ii.hasNext();) {
									   WcPerson wcpassenger = ii.next();
			   
			   
									   if((wcpassenger.get_firstName() !=null) && (wcpassenger.get_firstName().length()>0))
									   {
										   sRet = sRet +"First Name: " + wcpassenger.get_firstName() + " \n";		
									   }
									   
									   if((wcpassenger.get_lastName() !=null)  && (wcpassenger.get_lastName().length()>0))
									   {
										   sRet = sRet +"Last Name: " + wcpassenger.get_lastName() + " \n";		
									   }
									   
									   if((wcpassenger.get_streetAddress() !=null) && (wcpassenger.get_streetAddress().length()>0))
									   {
										   sRet = sRet +"Street Address: " + wcpassenger.get_streetAddress() + " \n";		
									   }
									   if((wcpassenger.get_city() !=null) && (wcpassenger.get_city().length()>0))
									   {
										   sRet = sRet +"City: " + wcpassenger.get_city() + " \n";		
									   }
									   if((wcpassenger.get_state() !=null) && (wcpassenger.get_state().length()>0))
									   {
										   sRet = sRet +"State: " + wcpassenger.get_state() + " \n";		
									   }
									   if((wcpassenger.get_phoneNo() !=null) && (wcpassenger.get_phoneNo().length()>0))
									   {
										   sRet = sRet +"Phone No: " + wcpassenger.get_phoneNo() + " \n";		
									   }
	
											   sRet = sRet + " \n";
									   
								   } //end for
			       } 						   
						   
	// ************************************************************************************
	//Police	   
								   
						   List<WcPerson> policelist = wcdbStartReport.getPersonsListByAccidentAndType(accidentId, "POLICE");
	 					   Log.e(TAG, "policelist.size() "+policelist.size());
	
									   // The POLICE section opens when officer rows exist or a
									   // report number is set. The report date and time and the
									   // jurisdiction are written only inside it, so without
									   // either they are left out even when stored.
									   if(policelist.size()>0 || ((wcAccident.get_policereportno() !=null) && (wcAccident.get_policereportno().length()>0)) )
									   {
									     sRet = sRet +"POLICE \n";
									   	if(policelist.size()>0) {
											 //get all the police attributes
										     for (Iterator<WcPerson> i8 = policelist.iterator(); i8.hasNext();) {
												   WcPerson wcperson = i8.next();
				   
												   if((wcperson.get_firstName() !=null) && (wcperson.get_firstName().length()>0))
												   {
													   sRet = sRet +"First Name: " + wcperson.get_firstName() + " \n";		
												   }
												   
												   if((wcperson.get_lastName() !=null)  && (wcperson.get_lastName().length()>0))
												   {
													   sRet = sRet +"Last Name: " + wcperson.get_lastName() + " \n";		
												   }
												   
												   if((wcperson.get_phoneNo() !=null) && (wcperson.get_phoneNo().length()>0))
												   {
													   sRet = sRet +"Phone No: " + wcperson.get_phoneNo() + " \n";		
												   }
												   // Badge number is printed only for police rows;
												   // their address fields are not written.
												   if((wcperson.get_badgeNo() !=null) && (wcperson.get_badgeNo().length()>0))
												   {
													   sRet = sRet +"Badge No: " + wcperson.get_badgeNo() + " \n";		
												   }
		
														   sRet = sRet + " \n";
												   
											   } //end for
		
										 
									   	} //end if
										   		
										   if((wcAccident.get_policereportno() !=null) && (wcAccident.get_policereportno().length()>0))
										   {
											   sRet = sRet +"Police Report No: " + wcAccident.get_policereportno() + " \n";		
										   }				  				   
				
										   if((wcAccident.getPoliceDateTime() !=null) && (wcAccident.getPoliceDateTime().length()>0))
										   {
												   sRet = sRet +"Report Date/Time: " + wcAccident.getPoliceDateTime() + " \n";		
										   }
										   
										   if((wcAccident.getPoliceJurisdiction() !=null) && (wcAccident.getPoliceJurisdiction().length()>0))
										   {
												   sRet = sRet +"Jurisdiction: " + wcAccident.getPoliceJurisdiction() + " \n";		
										   }									   
		
								   }
						   
	// ****************************************************************************************************								   
						   //Misc Notes	   		
						if((wcAccident.get_miscnotes() !=null) && (wcAccident.get_miscnotes().length()>0))
				   	    {				   	    	
					    	
			   	    	   sRet = sRet + " \n";
					       sRet = sRet + "ACCIDENT DESCRIPTION \n";
					       sRet = sRet +"Notes: " + wcAccident.get_miscnotes() + " \n";	
				   	       sRet = sRet + " \n";
				   	    }
				   }
				   // Added after the accident block closes, so it ends every body, including the
				   // one built for a null accident.
				   sRet = sRet + "FILING YOUR AUTO INSURANCE CLAIM: \n";
				   sRet = sRet + "If you have problems settling the claim with your insurance company, contact your state insurance department. Visit http://map.insurance-regulators.example for contact information. \n";
				   sRet = sRet + " \n";
				   sRet = sRet + "Understanding auto insurance can be difficult, so take the guess work out of buying a policy.  Get smart about your insurance needs. \n";
				   sRet = sRet + " \n";
				   sRet = sRet + "Go to www.coverage-tips.example for more information and tips for saving money on your premium. \n";				   

			   return sRet;
			   
		}
	   
	   
		/**
		 * Writes a JPEG copy that fits inside 533x400 with its aspect ratio kept. This takes two
		 * decodes, one for bounds only and one subsampled, and then an exact scale. A missing or
		 * unreadable input file is logged and no output is written. Data the decoder cannot read
		 * gives a null bitmap, and the exception that follows is not an IOException, so it leaves
		 * this method and reaches sendEmail's catch.
		 */
		private void resizeImage(String pathOfInputImage, String pathOfOutputImage){
			final int dstWidth = 533;
			final int dstHeight = 400;

			try {

				//First-pass - Get input Image bounds
				InputStream in = new FileInputStream(pathOfInputImage);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// With inJustDecodeBounds set, decoding allocates no pixels and only fills
				// outWidth and outHeight. The stream is closed and reopened for the second pass
				// because this pass has consumed it.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(in, null, options);
				in.close();
	
				int inWidth = options.outWidth;
				int inHeight = options.outHeight;
	
	                //Second-pass - decode a subsampled bitmap close to the target size
					in = new FileInputStream(pathOfInputImage);
					options = new BitmapFactory.Options();
					// Integer division per side, keeping the larger factor: 2132x1600 gives 4 and
					// 4, so it decodes at 533x400. An image smaller than the box gives 0, which
					// the decoder treats as 1, so it is decoded at full size and scaled up below.
					// The decoder may use a power of two at or below this value.
					options.inSampleSize = Math.max(inWidth/dstWidth, inHeight/dstHeight);
					
					Bitmap roughBitmap = BitmapFactory.decodeStream(in, null, options);
					in.close();

					Matrix m = new Matrix();
					RectF inRect = new RectF(0, 0, roughBitmap.getWidth(), roughBitmap.getHeight());
					RectF outRect = new RectF(0, 0, dstWidth, dstHeight);
					// CENTER fits the whole bitmap inside the box with a single scale, the smaller
					// of the two ratios: a 1066x500 bitmap gets 0.5 and becomes 533x250.
					m.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);
					float[] values = new float[9];
					// The matrix's x and y scale factors are read below; under CENTER they are equal.
					m.getValues(values);
			
					// resize bitmap
					Bitmap resizedBitmap = Bitmap.createScaledBitmap(roughBitmap, (int)(roughBitmap.getWidth() * values[Matrix.MSCALE_X]), (int)(roughBitmap.getHeight() * values[Matrix.MSCALE_Y]), true);
					
					// save image
					try {
						FileOutputStream out = new FileOutputStream(pathOfOutputImage);
						// Quality 80 out of 100. A failure while opening or writing the file is
						// logged below, and the output may then be missing or incomplete.
						resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
						out.close();
					} catch (Exception e) {
						Log.e("Image", e.getMessage(), e);
					}

			} catch (IOException e) {
				Log.e("Image", e.getMessage(), e);
			}
	    }	
}
