/*
 * Lets the user attach up to eight photos, in two groups of four slots, and up to three audio
 * clips to an accident record, and saves their file paths in one database row through
 * WcDbPhotosRecordings. Clicking a slot opens one of two dialogs, chosen by whether that slot's
 * path field is filled. The dialogs start the gallery, camera, photo viewer or audio recorder for
 * a result, play a clip, or clear a slot. Results come back through onActivityResult, which uses
 * selectedButton (set just before each launch) to pick the slot for the new path.
 * updateAccidentRecord then inserts or updates the row and redraws the thumbnails. accidentID
 * stays 0 until the first insert and is handed back to the caller as the result code, and onResume
 * reloads every slot from the database whenever the screen returns.
 */
package org.dalvevia.android.wreckcheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.dalvevia.android.wreckcheck.db.WcDbPhotosRecordings;
import org.dalvevia.android.wreckcheck.model.WcPhotosRecordings;

/**
 * Implements the MediaPlayer listeners itself so that startPlayback can register this activity for
 * completion callbacks.
 */
public class WreckCheckPhotoRecordingActivity extends Activity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult: 0 and 1 fill
	 * a photo slot on RESULT_OK, and 3 returns an accident id from the recorder.
	 */
	private static final int AUDIO_RECORDING = 3;
	/**
	 * Sampling factor for the camera fallback decode; each side is halved, so a 4000 by 3000 file
	 * decodes to 2000 by 1500.
	 */
	private static final int SAMPLE_SIZE = 2;
	private static final int SELECT_PICTURE = 1;
	private static final int TAKE_PICTURE = 0;
	private static final String TAG = "PhotoRecordingActivity";
	private static final String JPEG_FILE_PREFIX = "";
    private static final String JPEG_FILE_SUFFIX = ".jpg";
    /**
     * Location the camera is asked to write its photo to; set when the camera is launched and read
     * back in onActivityResult, setupImage and otherImageProcessing.
     */
    private Uri outputFileUri;
	private File file;
	/**
	 * Path of the image just returned; it is cleared again once it has been stored in a slot.
	 */
	private String selectedImagePath;
	/**
	 * 0 means no database row yet; updateAccidentRecord inserts while it is 0 and updates once it
	 * is positive.
	 */
	private int accidentID = 0;	
	/**
	 * File path per slot, with an empty string for an empty slot; the click listeners choose which
	 * dialog to open from this.
	 */
	private String sPhotoDoc1 = "";
	private String sPhotoDoc2 = "";
	private String sPhotoDoc3 = "";
	private String sPhotoDoc4 = "";
	private String sPhotoDamage1 = "";
	private String sPhotoDamage2 = "";
	private String sPhotoDamage3 = "";
	private String sPhotoDamage4 = "";
	private String sAudioRecording1 = "";
	private String sAudioRecording2 = "";
	private String sAudioRecording3 = "";
	/**
	 * Id string of the slot whose gallery, camera or playback request is in progress;
	 * onActivityResult and stopPlayback use it to find the slot to change.
	 */
	private String selectedButton = "";
	private String selectedButtonStatus = "";
	private ImageView wcPhotoDoc1;
	private ImageView wcPhotoDoc2;
	private ImageView wcPhotoDoc3;
	private ImageView wcPhotoDoc4;
	private ImageView wcPhotoDamage1;
	private ImageView wcPhotoDamage2;
	private ImageView wcPhotoDamage3;
	private ImageView wcPhotoDamage4;
	private Button wcAudioRecording1;
	private Button wcAudioRecording2;
	private Button wcAudioRecording3;
	/**
	 * Player for the clip now playing; null when nothing plays, which the listen button in
	 * openAudioDialog2 takes as "not playing".
	 */
	private MediaPlayer mPlayer;
	/**
	 * The dialog shown last; the dialog buttons and startPlayback close it through this field.
	 */
	private AlertDialog alert = null;

/*
 * (non-Javadoc)
 * @see android.app.Activity#onResume()
 */
public void onResume(){
    super.onResume();
    Log.e(TAG, "in onResume");
    
    // When returning from a launched screen this runs after onActivityResult, so the slots show
    // what was just saved.
    updateButtonImages();
    
    }

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	public void onDestroy() {
		super.onDestroy();
		// A clip still playing when the screen goes is released with it.
		if (mPlayer != null)
			mPlayer.release();
	}
 
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.wreckcheckphotos);

		new MyFormButtons(this);
		
		// An id passed in by the caller selects an existing record; without one the screen starts
		// with no row.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			accidentID = extras.getInt("accidentId");
		}

		Log.e(TAG, "in WreckCheckPhotoRecordingActivity::accidentID " + accidentID);
		
		// The caller receives the id as the result code even if the user changes nothing.
		if (accidentID > 0) {
		setResult(accidentID);	
		Log.i(TAG, "setResult (1) accidentID = " + accidentID);
		}
		
		// button photoDoc1
		wcPhotoDoc1 = (ImageView)findViewById(R.id.photoDoc1);
		// A slot with a stored path opens the dialog with view, replace and remove; an empty slot
		// opens the gallery-or-camera choice. The same rule is repeated for each of the eight
		// photo slots.
		wcPhotoDoc1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				if (sPhotoDoc1.trim().length() > 0) {
					openPhotoDialog2("photoDoc1");	
				} else {
					openPhotoDialog1("photoDoc1");
				}	
					
			}
		});
		
		// button photoDoc2
		wcPhotoDoc2 = (ImageView)findViewById(R.id.photoDoc2);
		wcPhotoDoc2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				if (sPhotoDoc2.trim().length() > 0) {
					openPhotoDialog2("photoDoc2");	
				} else {
					openPhotoDialog1("photoDoc2");
				}	
			}
		});
		
		// button photoDoc3
		wcPhotoDoc3 = (ImageView)findViewById(R.id.photoDoc3);
		wcPhotoDoc3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				if (sPhotoDoc3.trim().length() > 0) {
					openPhotoDialog2("photoDoc3");	
				} else {
					openPhotoDialog1("photoDoc3");
				}	
			}
		});
		
		// button photoDoc4
		wcPhotoDoc4 = (ImageView)findViewById(R.id.photoDoc4);
		wcPhotoDoc4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				if (sPhotoDoc4.trim().length() > 0) {
					openPhotoDialog2("photoDoc4");	
				} else {
					openPhotoDialog1("photoDoc4");
				}	
			}
		});
		
		// button photoDamage1
		wcPhotoDamage1 = (ImageView)findViewById(R.id.photoDamage1);
		wcPhotoDamage1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				if (sPhotoDamage1.trim().length() > 0) {
					openPhotoDialog2("photoDamage1");	
				} else {
					openPhotoDialog1("photoDamage1");
				}	
			}
		});
		
		// button photoDamage2
		wcPhotoDamage2 = (ImageView)findViewById(R.id.photoDamage2);
		wcPhotoDamage2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				if (sPhotoDamage2.trim().length() > 0) {
					openPhotoDialog2("photoDamage2");	
				} else {
					openPhotoDialog1("photoDamage2");
				}	
			}
		});
		
		// button photoDamage3
		wcPhotoDamage3 = (ImageView)findViewById(R.id.photoDamage3);
		wcPhotoDamage3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				if (sPhotoDamage3.trim().length() > 0) {
					openPhotoDialog2("photoDamage3");	
				} else {
					openPhotoDialog1("photoDamage3");
				}	
			}
		});
		
		// button photoDamage4
		wcPhotoDamage4 = (ImageView)findViewById(R.id.photoDamage4);
		wcPhotoDamage4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				if (sPhotoDamage4.trim().length() > 0) {
					openPhotoDialog2("photoDamage4");	
				} else {
					openPhotoDialog1("photoDamage4");
				}	
			}
		});
		
		// button audioRecording1
		wcAudioRecording1 = (Button)findViewById(R.id.audioRecording1);
		// Audio slots follow the same rule: a stored clip offers listen, re-record and delete, and
		// an empty slot offers a new recording.
		wcAudioRecording1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				if (sAudioRecording1.trim().length() > 0) {
					openAudioDialog2("audioRecording1");	
				} else {
					openAudioDialog1("audioRecording1");
				}	
			}
		});
				
		// button audioRecording2
		wcAudioRecording2 = (Button)findViewById(R.id.audioRecording2);
		wcAudioRecording2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				if (sAudioRecording2.trim().length() > 0) {
					openAudioDialog2("audioRecording2");	
				} else {
					openAudioDialog1("audioRecording2");
				}	
			}
		});
		
		// button audioRecording3
		wcAudioRecording3 = (Button)findViewById(R.id.audioRecording3);
		wcAudioRecording3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				if (sAudioRecording3.trim().length() > 0) {
					openAudioDialog2("audioRecording3");	
				} else {
					openAudioDialog1("audioRecording3");
				}	
			}
		});
		
	}

	public void onCompletion(MediaPlayer mp) {
		Log.d(TAG, "onCompletion called");
		// When a clip ends, its player is released and the slot named in selectedButton shows the
		// play icon again.
		stopPlayback();
	}

	/**
	 * Buffering progress is not used.
	 */
	public void onBufferingUpdate(MediaPlayer arg0, int percent) {

	}
	
	private void updateButtonImages()  {
	
		// if there is an accident record with photos then get it and update ImageView buttons
		// with thumbnail images of photos
		
		Log.e(TAG, "updateButtonImages: Application_AccidentID " + accidentID);
		
		// The row for accidentID is read fresh on every call; with no row, photosRecordings is
		// null and every field and icon stays as it was.
		WcDbPhotosRecordings wcDbPhotosRecording = new WcDbPhotosRecordings(this);
		WcPhotosRecordings photosRecordings = wcDbPhotosRecording.fetchAccidentPhotosRecordings(accidentID);
		
		if(photosRecordings != null) {
			
			// A path counts only when it is longer than five characters after trimming; a
			// five-character value such as "x.jpg" is treated as empty, the field becomes "" and
			// the camera icon is shown. Thumbnails are decoded for a 50 by 70 box.
			if (photosRecordings.getPhotoDoc1() != null && photosRecordings.getPhotoDoc1().trim().length() > 5) {
				sPhotoDoc1 = photosRecordings.getPhotoDoc1();
				Log.d(TAG, "updateButtonImages sPhotoDoc1 " +  sPhotoDoc1 );
				wcPhotoDoc1.setImageBitmap(ShrinkBitmap(sPhotoDoc1,50, 70));
			} else {
				sPhotoDoc1 = "";
				wcPhotoDoc1.setImageResource(R.drawable.icon_camera);
			}
			
			if (photosRecordings.getPhotoDoc2() != null && photosRecordings.getPhotoDoc2().trim().length() > 5) {
				sPhotoDoc2 = photosRecordings.getPhotoDoc2();
				Log.d(TAG, "updateButtonImages sPhotoDoc2 " +  sPhotoDoc2 );
				wcPhotoDoc2.setImageBitmap(ShrinkBitmap(sPhotoDoc2,50, 70));
			} else {
				sPhotoDoc2 = "";
				wcPhotoDoc2.setImageResource(R.drawable.icon_camera);
			}
			
			if (photosRecordings.getPhotoDoc3() != null && photosRecordings.getPhotoDoc3().trim().length() > 5) {
				sPhotoDoc3 = photosRecordings.getPhotoDoc3();
				wcPhotoDoc3.setImageBitmap(ShrinkBitmap(sPhotoDoc3,50, 70));
			} else {
				sPhotoDoc3 = "";
				wcPhotoDoc3.setImageResource(R.drawable.icon_camera);
			}
			
			if (photosRecordings.getPhotoDoc4() != null && photosRecordings.getPhotoDoc4().trim().length() > 5) {
				sPhotoDoc4 = photosRecordings.getPhotoDoc4();
				wcPhotoDoc4.setImageBitmap(ShrinkBitmap(sPhotoDoc4,50, 70));
			} else {
				sPhotoDoc4 = "";
				wcPhotoDoc4.setImageResource(R.drawable.icon_camera);
			}
			
			if (photosRecordings.getPhotoDamage1() != null && photosRecordings.getPhotoDamage1().trim().length() > 5) {
				sPhotoDamage1 = photosRecordings.getPhotoDamage1();
				wcPhotoDamage1.setImageBitmap(ShrinkBitmap(sPhotoDamage1,50, 70));
			} else {
				sPhotoDamage1 = "";
				wcPhotoDamage1.setImageResource(R.drawable.icon_camera);
			}
			
			if (photosRecordings.getPhotoDamage2() != null && photosRecordings.getPhotoDamage2().trim().length() > 5) {
				sPhotoDamage2 = photosRecordings.getPhotoDamage2();
				wcPhotoDamage2.setImageBitmap(ShrinkBitmap(sPhotoDamage2,50, 70));
			} else {
				sPhotoDamage2 = "";
				wcPhotoDamage2.setImageResource(R.drawable.icon_camera);
			}
			
			if (photosRecordings.getPhotoDamage3() != null && photosRecordings.getPhotoDamage3().trim().length() > 5) {
				sPhotoDamage3 = photosRecordings.getPhotoDamage3();
				wcPhotoDamage3.setImageBitmap(ShrinkBitmap(sPhotoDamage3,50, 70));
			} else {
				sPhotoDamage3 = "";
				wcPhotoDamage3.setImageResource(R.drawable.icon_camera);
			}
			
			if (photosRecordings.getPhotoDamage4() != null && photosRecordings.getPhotoDamage4().trim().length() > 5) {
				sPhotoDamage4 = photosRecordings.getPhotoDamage4();
				wcPhotoDamage4.setImageBitmap(ShrinkBitmap(sPhotoDamage4,50, 70));
			} else {
				sPhotoDamage4 = "";
				wcPhotoDamage4.setImageResource(R.drawable.icon_camera);
			}
			
			// An audio slot shows the play icon when a clip is stored and the microphone icon
			// otherwise.
			if (photosRecordings.getAudioRecording1() != null && photosRecordings.getAudioRecording1().trim().length() > 5) {	
				sAudioRecording1 = photosRecordings.getAudioRecording1();
				wcAudioRecording1.setBackgroundResource(R.drawable.icon_audio_play);
			} else {
				sAudioRecording1 = "";
				wcAudioRecording1.setBackgroundResource(R.drawable.icon_microphone2);
			}
			
			Log.i(TAG, "photosRecordings.getAudioRecording2() " + photosRecordings.getAudioRecording2());
			if (photosRecordings.getAudioRecording2() != null && photosRecordings.getAudioRecording2().trim().length() > 5) {	
				sAudioRecording2 = photosRecordings.getAudioRecording2();
				wcAudioRecording2.setBackgroundResource(R.drawable.icon_audio_play);
				
			} else {
				sAudioRecording2 = "";
				wcAudioRecording2.setBackgroundResource(R.drawable.icon_microphone2);		
			}
			
			Log.i(TAG, "photosRecordings.getAudioRecording3() " + photosRecordings.getAudioRecording3());
			if (photosRecordings.getAudioRecording3() != null && photosRecordings.getAudioRecording3().trim().length() > 5) {	
				sAudioRecording3 = photosRecordings.getAudioRecording3();
				wcAudioRecording3.setBackgroundResource(R.drawable.icon_audio_play);
				
			} else {
				sAudioRecording3 = "";
				wcAudioRecording3.setBackgroundResource(R.drawable.icon_microphone2);		
			}
		}	
	}
	
	/**
	 * Dialog for an empty audio slot; its only button starts the recorder, whose result arrives
	 * under AUDIO_RECORDING.
	 */
	void openAudioDialog1(final String audiobuttonID) {

		// Open a new alert dialog
		
		AlertDialog.Builder customDialog =new AlertDialog.Builder(WreckCheckPhotoRecordingActivity.this);
	                        LayoutInflater layoutInflater
	                                    =(LayoutInflater)getApplicationContext()
	                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                        View view=layoutInflater.inflate(R.layout.audiodialog1, null);

	                        Button btn=(Button)view.findViewById(R.id.audioNewRecordingButton);
	                  
	                        btn.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
			                         
			                          // launch WreckCheckRecordAudioActivity
			                          Intent myIntent = new Intent(getApplicationContext(), WreckCheckRecordAudioActivity.class);
			                          // The recorder is told which record and which slot it is
			                          // filling.
			                          myIntent.putExtra("accidentId", accidentID);
			                          myIntent.putExtra("buttonId", audiobuttonID);
			                          startActivityForResult(myIntent, AUDIO_RECORDING);
			                          alert.dismiss();
						            }
	                        		
	                        })	;  // add listener

	                        customDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
		
								}
							});
	              
	                        // set the custom dialog components - buttons/images/texts
	                        customDialog.setView(view);
	                   
	                        // show returns the dialog, which is kept in alert so that the inner
	                        // button can close it.
	                        alert = customDialog.show();	
	}	
	
	// for audioRecording Buttons 
		void openAudioDialog2(final String audiobuttonID) {
			
			// Open a new alert dialog
			
			AlertDialog.Builder customDialog =new AlertDialog.Builder(WreckCheckPhotoRecordingActivity.this);
		             customDialog.setTitle("");             
		                        LayoutInflater layoutInflater
		                                    =(LayoutInflater)getApplicationContext()
		                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		                        // Dialog for a filled audio slot, with listen, re-record and
		                        // delete buttons that act on the slot named by audiobuttonID.
		                        View view=layoutInflater.inflate(R.layout.audiodialog2, null);             
		
		                        // first item - Listen - button onClick method
		                        Button btn=(Button)view.findViewById(R.id.audiodialogButton1);
		                  
		                        btn.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
					
								// Only slot 1 toggles between listen and stop from this button;
								// slots 2 and 3 always start playback. selectedButton records
								// which icon stopPlayback must reset. A clip still playing is
								// stopped first, so only one player runs.
								boolean playing = mPlayer != null;
								if (playing)
									stopPlayback();
								if (audiobuttonID.equals("audioRecording1")){
									selectedButton = "audioRecording1";
									// a clip was playing: this tap only stops it
									if (playing) {
										wcAudioRecording1.setBackgroundResource(R.drawable.icon_audio_play);
										selectedButtonStatus = "";
									} else {
										wcAudioRecording1.setBackgroundResource(R.drawable.icon_audio_stop);
										selectedButtonStatus = "listen";
										// startPlayback also closes this dialog.
										startPlayback(sAudioRecording1);											
									}	
							    }
								if (audiobuttonID.equals("audioRecording2")){
									wcAudioRecording2.setBackgroundResource(R.drawable.icon_audio_stop);	
									selectedButton = "audioRecording2";
									selectedButtonStatus = "listen";
									startPlayback(sAudioRecording2);											
							    }
								if (audiobuttonID.equals("audioRecording3")){
									wcAudioRecording3.setBackgroundResource(R.drawable.icon_audio_stop);
									selectedButton = "audioRecording3";
									selectedButtonStatus = "listen";
									startPlayback(sAudioRecording3);											
							    }	
							}
							
	                        });
	       
	                        // second item - Re-record - button onClick method
	                        Button btn2=(Button)view.findViewById(R.id.audiodialogButton2);	                    
	                        btn2.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								
								// An id that matches no slot leaves filePath null.
								String filePath = null;
								if (audiobuttonID.equals("audioRecording1")){
							    	filePath = sAudioRecording1;
							   }
								if (audiobuttonID.equals("audioRecording2")){
							    	filePath = sAudioRecording2;
							    }
								if (audiobuttonID.equals("audioRecording3")){
							    	filePath = sAudioRecording3;
							    }
								
								Log.e(TAG, "filePath: " + filePath);
								Log.e(TAG, "audiobuttonID: " + audiobuttonID);
								
								// The old file is passed on and deleted only when the new recording
								// starts to take its place, so a cancelled re-record keeps it.
					
								// launch WreckCheckRecordAudioActivity
								Intent myIntent = new Intent(getApplicationContext(), WreckCheckRecordAudioActivity.class);
								myIntent.putExtra("accidentId", accidentID);
								myIntent.putExtra("buttonId", audiobuttonID);
								myIntent.putExtra("filePath",filePath);
								
							    // Only an accident id is taken from this result, so this screen
							    // sets no path itself; the slot changes only when onResume reads
							    // the row again.
							    startActivityForResult(myIntent,AUDIO_RECORDING);
							    alert.dismiss();				       							
						     }	
	                        });
	                       
	                        // third item - Delete - button onClick method 
		                    Button btn3=(Button)view.findViewById(R.id.audiodialogButton3);
		                    btn3.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								
								
								// The slot field is cleared before the record is written, so the
								// saved row no longer names the file.
								String selectedFilePath = null;
								if (audiobuttonID.equals("audioRecording1")){
									selectedFilePath = sAudioRecording1;
									sAudioRecording1 = null;
							    }
								if (audiobuttonID.equals("audioRecording2")){
									selectedFilePath = sAudioRecording2;
									sAudioRecording2 = null;
							    }
								if (audiobuttonID.equals("audioRecording3")){
									selectedFilePath = sAudioRecording3;
									sAudioRecording3 = null;
							    }
								
								// The record is cleared whether or not the file is actually
								// removed.
								File file = new File(selectedFilePath);
									
									// delete audio recording		
								file.delete();
							
								updateAccidentRecord();					
								updateButtonImages();
								alert.dismiss();							
							}
		                    });	 
		                    
		                        customDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
			
									}
								});
		              
		                        // set the custom dialog components - buttons/images/texts
		                        customDialog.setView(view);
		                   
		                        alert = customDialog.show();	
		}
	
	/**
	 * Writes all eleven slot paths as one row. It inserts when accidentID is 0 and keeps the
	 * returned id, updates when the id is positive, and writes nothing for a negative id. For
	 * example, the first photo on a fresh screen inserts; if the insert returns 7, later changes
	 * update row 7.
	 */
	private void updateAccidentRecord() {
		
		Log.i(TAG, "*******( in updateAccidentRecord())********" + accidentID);
		
		WcDbPhotosRecordings wcDBPhotosRecordings = new WcDbPhotosRecordings(this);
		if (accidentID == 0) {
			WcPhotosRecordings wcPhotosRecordings = new WcPhotosRecordings(null, sPhotoDoc1, sPhotoDoc2,
						sPhotoDoc3, sPhotoDoc4, sPhotoDamage1, sPhotoDamage2, sPhotoDamage3, sPhotoDamage4, sAudioRecording1, sAudioRecording2, sAudioRecording3); 

			accidentID = wcDBPhotosRecordings.insertAccidentWithPhotosRecordings(wcPhotosRecordings);
			Log.i(TAG, " New accidentID = " + accidentID);
		} else if (accidentID > 0) {

			Log.i(TAG, "*******( in updateAccidentWithPhotosRecordings(sPhotoDoc1))********" + sPhotoDoc1);
			Log.i(TAG, "*******( in updateAccidentWithPhotosRecordings(sPhotoDoc2))********" + sPhotoDoc2);
			Log.i(TAG, "*******( in updateAccidentWithPhotosRecordings())********" + accidentID);

			WcPhotosRecordings wcPhotosRecordings = new WcPhotosRecordings(accidentID, sPhotoDoc1, sPhotoDoc2,
					sPhotoDoc3, sPhotoDoc4, sPhotoDamage1, sPhotoDamage2, sPhotoDamage3, sPhotoDamage4, sAudioRecording1, sAudioRecording2, sAudioRecording3);

			wcDBPhotosRecordings.updateAccidentWithPhotosRecordings(wcPhotosRecordings);
		} 
		// Redraws the thumbnails and icons from what the database now holds.
		updateButtonImages();

		// The caller receives the id as the result code, so a row created here is reported back.
		setResult(accidentID);
		Log.i(TAG, "setResult (2) accidentID = " + accidentID);
		
		return;	
	}
	    
	/**
	 * Creates a new player for path, registers this activity for buffering and completion, and
	 * starts playback once prepare has loaded the file synchronously. Any of the three caught
	 * exceptions falls through to stopPlayback.
	 */
	public void startPlayback(String path) {

		mPlayer =  new MediaPlayer();

		try {
			alert.dismiss();
			mPlayer.setDataSource(path);
			mPlayer.setOnBufferingUpdateListener(this);
			mPlayer.setOnCompletionListener(this);
			mPlayer.setVolume(1,1);
			mPlayer.prepare();
			mPlayer.start();				
			return;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The clip could not be played: its player is released and the slot shows play again.
		stopPlayback();
	}
	
	public void stopPlayback() {
		// The player is stopped, released and dropped, and startPlayback creates a new one each
		// time. This must only run while a player exists; one that never started is only released.
		if (mPlayer.isPlaying())
			mPlayer.stop();
		mPlayer.release();
		mPlayer = null;
		Log.e(TAG, "stopPlayback() " + selectedButton);
		// Only the slot named by selectedButton gets its play icon back; any other value resets
		// none.
		if (selectedButton.equals("audioRecording1")){
			wcAudioRecording1.setBackgroundResource(R.drawable.icon_audio_play);
			selectedButtonStatus = "";
	    }
		if (selectedButton.equals("audioRecording2")){
			wcAudioRecording2.setBackgroundResource(R.drawable.icon_audio_play);
			selectedButtonStatus = "";
	    }
		if (selectedButton.equals("audioRecording3")){
			wcAudioRecording3.setBackgroundResource(R.drawable.icon_audio_play);
			selectedButtonStatus = "";
	    }
	}

	// The following code is used to provide a custom dialog for record photos.  		
	
	private void openPhotoDialog1(final String photobuttonID) {

		// Dialog for an empty photo slot with gallery and camera buttons. Each button stores the
		// slot in selectedButton before launching, so onActivityResult knows where the image goes.
		AlertDialog.Builder customDialog =new AlertDialog.Builder(WreckCheckPhotoRecordingActivity.this);
	                   LayoutInflater layoutInflater=(LayoutInflater)
			    getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		            View view=layoutInflater.inflate(R.layout.photodialog1, null);
	                   
	                   // first item Gallery button onClick method
	                   Button btn=(Button)view.findViewById(R.id.photodialogGalleryButton);
	                  
	                   btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {	
						Log.e(TAG, "PhotoRecordingActivity::photoGalleryButton");
						selectedButton = photobuttonID;
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						// Asks for any image through a chooser; getPath turns the returned Uri
						// into a file path.
						startActivityForResult(Intent.createChooser(intent,
								"Select Picture"), SELECT_PICTURE);
						alert.dismiss();
					}	
	                
	               });
	                   
		           // second item Camera button onClick method
		                                  
		                Button btn2=(Button)view.findViewById(R.id.photodialogCameraButton);
		                  
		                btn2.setOnClickListener(new View.OnClickListener() {
		        	        
		        	        public void onClick(View v)  {
		        	        	Log.e(TAG, "PhotoRecordingActivity::photoCameraButton");     	
		        	        	selectedButton = photobuttonID;
					    
		        	        	// The camera is told to write to a file in the external storage
		        	        	// root, named with the current time in milliseconds plus ".jpg";
		        	        	// file and outputFileUri keep that location for onActivityResult.
		        	        	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						    
		        	        	// access the folder on the SD card
		        	        	String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();

		        	        	// create unique file name
		        	        	String fileName = String.valueOf(System.currentTimeMillis()) + JPEG_FILE_SUFFIX;

		        	        	file = new File(baseDir + File.separator + fileName);

		        	        	outputFileUri = Uri.fromFile(file);

		        	        	intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

		        	        	startActivityForResult(intent, TAKE_PICTURE);
		        	        	alert.dismiss();
		        	        }
		        	            
		            });

		            customDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {	
		    			@Override
		    			public void onClick(DialogInterface dialog, int which) {
		    				// dialog closes; forget the selected button
		    				selectedButton = "";
		    			}
		    		});
		         
		           
		           // set the custom dialog components - buttons/images/texts
		           customDialog.setView(view);
		      
		           alert = customDialog.show();     		
			
	}
	
	/**
	 * Dialog for a filled photo slot: view, replace from the gallery, replace from the camera, or
	 * remove.
	 */
	void openPhotoDialog2(final String photobuttonID) {

		AlertDialog.Builder customDialog =new AlertDialog.Builder(WreckCheckPhotoRecordingActivity.this);
		LayoutInflater layoutInflater
		 =(LayoutInflater)getApplicationContext()
		     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view=layoutInflater.inflate(R.layout.photodialog2, null);
	                   
	                   // first item View button onClick method
	                   Button btn=(Button)view.findViewById(R.id.photodialogButton1);
	                  
	                   btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
						
						// An id that matches no slot leaves imagePath empty.
						String imagePath = "";
						selectedButton = photobuttonID;
						
						if (photobuttonID.equals("photoDoc1")){
							imagePath = sPhotoDoc1;
					    }
						if (photobuttonID.equals("photoDoc2")){
							imagePath = sPhotoDoc2;
					    }
						if (photobuttonID.equals("photoDoc3")){
							imagePath = sPhotoDoc3;
					    }
						if (photobuttonID.equals("photoDoc4")){
							imagePath = sPhotoDoc4;
					    }
						if (photobuttonID.equals("photoDamage1")){
							imagePath = sPhotoDamage1;
					    }
						if (photobuttonID.equals("photoDamage2")){
							imagePath = sPhotoDamage2;
					    }
						if (photobuttonID.equals("photoDamage3")){
							imagePath = sPhotoDamage3;
					    }
						if (photobuttonID.equals("photoDamage4")){
							imagePath = sPhotoDamage4;
					    }	
					
			            // The viewer receives the record id and the slot's file path.
			            Intent myIntent = new Intent(getApplicationContext(), WreckCheckPhotoViewerActivity.class);
			            myIntent.putExtra("accidentId", accidentID);
			            myIntent.putExtra("imagePath", imagePath);
			       
			            startActivityForResult(myIntent, TAKE_PICTURE);
			            alert.dismiss();
					}
	               });	
	                   
		         // second item - open Gallery  
		                Button btn2=(Button)view.findViewById(R.id.photodialogButton2);
		                  
		                // The same gallery launch as in openPhotoDialog1; onActivityResult
		                // overwrites the old path with the new one.
		                btn2.setOnClickListener(new View.OnClickListener() {
		        	        
		        	        	public void onClick(View v) {
		        	        		selectedButton = photobuttonID;
		        	        		Intent intent = new Intent();
		        	        		intent.setType("image/*");
		        	        		intent.setAction(Intent.ACTION_GET_CONTENT);
		        	        		startActivityForResult(Intent.createChooser(intent,
		        	        				"Select Picture"), SELECT_PICTURE);
		        	        		alert.dismiss();
		        	        	}	
		                
		               });	
		                
		           // third item - open Camera
		                Button btn3=(Button)view.findViewById(R.id.photodialogButton3);
		                  
		                // The same camera launch as in openPhotoDialog1, writing to a new file
		                // each time.
		                btn3.setOnClickListener(new View.OnClickListener() {
		        	        
		        	 	       
		        	        public void onClick(View v)  {
		        	        	selectedButton = photobuttonID;
		        	        	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		        	        	// access the folder on the SD card
		        	        	String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();

		        	        	// create unique file name
		        	        	String fileName = String.valueOf(System.currentTimeMillis()) + JPEG_FILE_SUFFIX;

		        	        	file = new File(baseDir + File.separator + fileName);

		        	        	outputFileUri = Uri.fromFile(file);

		        	        	intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

		        	        	startActivityForResult(intent, TAKE_PICTURE);
		        	        	
		        	        	alert.dismiss();
		        	        }
		        	            
		            });

		           // fourth item - Remove
		                Button btn4=(Button)view.findViewById(R.id.photodialogButton4);
		                  
		                btn4.setOnClickListener(new View.OnClickListener() {
		        	        
		        	        	// Clears the slot's path, restores the camera icon and writes the
		        	        	// row; unlike the audio delete, the image file is left on storage.
		        	        	public void onClick(View v) {
		        	        		// remove Image
		        	        		if (photobuttonID.equals("photoDoc1")){
		        	        			sPhotoDoc1 = "";
		        	        			wcPhotoDoc1.setImageResource(R.drawable.icon_camera);
		        	        		}
		        	        		if (photobuttonID.equals("photoDoc2")){
		        	        			sPhotoDoc2 = "";
		        	        			wcPhotoDoc2.setImageResource(R.drawable.icon_camera);
		        	        		}
		        	        		if (photobuttonID.equals("photoDoc3")){
		        	        			sPhotoDoc3 = "";
		        	        			wcPhotoDoc3.setImageResource(R.drawable.icon_camera);
		        	        		}
		        	        		if (photobuttonID.equals("photoDoc4")){
		        	        			sPhotoDoc4 = "";
		        	        			wcPhotoDoc4.setImageResource(R.drawable.icon_camera);
		        	        		}
		        	        		if (photobuttonID.equals("photoDamage1")){
		        	        			sPhotoDamage1 = "";
		        	        			wcPhotoDamage1.setImageResource(R.drawable.icon_camera);
		        	        		}
		        	        		if (photobuttonID.equals("photoDamage2")){
		        	        			sPhotoDamage2 = "";
		        	        			wcPhotoDamage2.setImageResource(R.drawable.icon_camera);
		        	        		}
		        	        		if (photobuttonID.equals("photoDamage3")){
		        	        			sPhotoDamage3 = "";
		        	        			wcPhotoDamage3.setImageResource(R.drawable.icon_camera);
		        	        		}
		        	        		if (photobuttonID.equals("photoDamage4")){
		        	        			sPhotoDamage4 = "";
		        	        			wcPhotoDamage4.setImageResource(R.drawable.icon_camera);
		        	        		}
		        	        		
		        	        		// No request is in progress after a removal.
		        	        		selectedButton = "";
		        	        		
		        	        		updateAccidentRecord();
		        	        		alert.dismiss();
		        	        	}	
		                
		               });	
		         
		           customDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {	
		    			@Override
		    			public void onClick(DialogInterface dialog, int which) {
		    				// dialog closes; forget the selected button
		    				selectedButton = "";
		    			}
		    		});
		          
		           // set the custom dialog components - buttons/images/texts
		           customDialog.setView(view);
		      
		           alert = customDialog.show();     		
		
	           
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// When a launched screen returns, this runs before onResume.
		super.onActivityResult(requestCode, resultCode, data);

		// Only this screen's own picture requests fill a slot; the form buttons' camera does not.
		if (resultCode == RESULT_OK && (requestCode == TAKE_PICTURE || requestCode == SELECT_PICTURE)) {

			// User has reached into the gallery and selected a picture.

			if (requestCode == SELECT_PICTURE) {

				// getData holds the Uri of the picked item.
				Uri selectedImageUri = data.getData();

				selectedImagePath = getPath(selectedImageUri);
				Log.e(TAG, "--------Gallery Image Path : " + selectedImagePath + "  " + selectedButton);
				// A picked image with no file path leaves the slot as it was.
				if (selectedImagePath == null)
					return;

			}

			// User has used the camera to take a picture.

			if (requestCode == TAKE_PICTURE) {

				// setupImage decodes the camera result or the output file. The path stored for the
				// slot is always the output file's, never a returned thumbnail.
				Bitmap bitmap = setupImage(data);
				wcPhotoDoc1.setImageBitmap(bitmap);
				// outputFileUri was set by the camera button of the dialog that launched the
				// camera.
				selectedImagePath = outputFileUri.getPath();

				Log.e(TAG, "------Camera Image Path : " + selectedImagePath + "  " + selectedButton);

			}
		
			Log.e(TAG, "------onActivityResult::selectedImagePath" + "  : " + selectedImagePath);
			Log.e(TAG, "------onActivityResult::selectedButton" + ": " + selectedButton);

			// Now we have the Image Path, so set image path of the correct Button
			
			if (selectedButton.equals("photoDoc1")){
				wcPhotoDoc1.setImageBitmap(ShrinkBitmap(selectedImagePath,50, 70));
				sPhotoDoc1 = selectedImagePath;
		    }
			if (selectedButton.equals("photoDoc2")){
				wcPhotoDoc2.setImageBitmap(ShrinkBitmap(selectedImagePath,50, 70));
				sPhotoDoc2 = selectedImagePath;
		    }
			if (selectedButton.equals("photoDoc3")){
				wcPhotoDoc3.setImageBitmap(ShrinkBitmap(selectedImagePath,50, 70));
				sPhotoDoc3 = selectedImagePath;
		    }
			if (selectedButton.equals("photoDoc4")){
				wcPhotoDoc4.setImageBitmap(ShrinkBitmap(selectedImagePath,50, 70));
				sPhotoDoc4 = selectedImagePath;
		    }
			if (selectedButton.equals("photoDamage1")){
				wcPhotoDamage1.setImageBitmap(ShrinkBitmap(selectedImagePath,50, 70));
				sPhotoDamage1 = selectedImagePath;
		    }
			if (selectedButton.equals("photoDamage2")){
				wcPhotoDamage2.setImageBitmap(ShrinkBitmap(selectedImagePath,50, 70));
				sPhotoDamage2 = selectedImagePath;
		    }
			if (selectedButton.equals("photoDamage3")){
				wcPhotoDamage3.setImageBitmap(ShrinkBitmap(selectedImagePath,50, 70));
				sPhotoDamage3 = selectedImagePath;
		    }
			if (selectedButton.equals("photoDamage4")){
				wcPhotoDamage4.setImageBitmap(ShrinkBitmap(selectedImagePath,50, 70));
				sPhotoDamage4 = selectedImagePath;
		    }
			
			// Saves every slot, inserting the row if this was the first item.
			updateAccidentRecord();		
			selectedImagePath = "";
		
		} else if (requestCode == AUDIO_RECORDING){ // receive accident ID from audio recording activity
			// The recorder's result code carries its accident id and is taken only while this
			// screen has no row. A result of 5 makes accidentID 5, so later saves update instead
			// of insert; a result of 0 leaves it at 0.
			if (accidentID == 0) {
				accidentID = resultCode;
				setResult(accidentID);	
			}
		}
			

	}
	
	// resolves a content Uri to a file path
	public String getPath(Uri uri) {

		// This reads the file path from the MediaStore DATA column of the first row. managedQuery
		// ties the cursor to this activity's lifecycle. A provider other than the media store may
		// give no cursor, no such column or no row, and then there is no path: null.
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor == null || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0 || !cursor.moveToFirst())
			return null;
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);

	}

	/**
	 * Builds the bitmap for a camera result; the SAMPLE_SIZE option is used only by the file
	 * fallback.
	 */
	public Bitmap setupImage(Intent data) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = SAMPLE_SIZE;

		Bitmap bm = null;

		try {
			// Some camera apps return a thumbnail in the "data" extra. It is written at quality
			// 100 to the file that was passed as EXTRA_OUTPUT only when the camera left that file
			// empty, so a full-size photo there is kept. If there are no extras, or no thumbnail,
			// a NullPointerException is thrown and the image is read back from that file instead.
			Bitmap tempBitmap = (Bitmap) data.getExtras().get("data");
			// The thumbnail is kept in bm before the file write, so a failed write still returns
			// it.
			bm = tempBitmap;
			Log.v("ManageImage-hero", "the data.getData seems to be valid");
			// A length of zero also covers a file that does not exist, since File.length returns 0
			// in that case.
			if (new File(outputFileUri.getPath()).length() == 0) {
				OutputStream out = new FileOutputStream(outputFileUri.getPath());
				tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			}
		} catch (NullPointerException e) {
			Log.v("ManageImage-other", "another phone type");
			bm = otherImageProcessing(options);
		} catch (Exception e) {
			// Other failures are logged, and bm is returned as it stands: the thumbnail if it was
			// read, otherwise null.
			Log.e("ManageImage-setupImage", "problem setting up the image", e);
		}

		return bm;

	}

	// loads the camera image from the output file when no thumbnail was returned
	private Bitmap otherImageProcessing(BitmapFactory.Options options) {

		Bitmap bm = null;

		try {
			// Reads the output file through a buffered stream and decodes it at half size; any
			// failure is logged and null is returned.
			FileInputStream fis = new FileInputStream(outputFileUri.getPath());
			BufferedInputStream bis = new BufferedInputStream(fis);
			bm = BitmapFactory.decodeStream(bis, null, options);

			fis.close();
			bis.close();
		} catch (Exception e) {
			Log.e("ManageImage-otherImageProcessing", "Cannot load image", e);
		}

		return bm;

	}
	// This method shrinks a bitmap using the desired parameters
	private Bitmap ShrinkBitmap(String file, int width, int height){

	Log.e(TAG, "WreckCheckPhotoViewerActivity:  ShrinkBitmap ");
	// Decodes in two passes: the first reads only the image size, the second decodes with a sample
	// factor derived from the target box, here 50 wide by 70 high.
	BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
	bmpFactoryOptions.inJustDecodeBounds = true;
	// With inJustDecodeBounds set, this call fills only outWidth and outHeight and returns no
	// pixels.
	Bitmap bitmap = BitmapFactory.decodeFile(file, bmpFactoryOptions);

	// Example: an image 2592 wide and 1944 high gives heightRatio ceil(1944/70) = 28 and
	// widthRatio ceil(2592/50) = 52; the larger factor, 52, is used.
	int heightRatio = (int)Math.ceil(bmpFactoryOptions.outHeight/(float)height);
	int widthRatio = (int)Math.ceil(bmpFactoryOptions.outWidth/(float)width);
	
	// An image already within 50 by 70 keeps the default sample size and decodes at full size.
	if (heightRatio > 1 || widthRatio > 1)
	{
	if (heightRatio > widthRatio)
	{
	bmpFactoryOptions.inSampleSize = heightRatio;
	} else {
	bmpFactoryOptions.inSampleSize = widthRatio; 
	}
	} 

	bmpFactoryOptions.inJustDecodeBounds = false;
	// Returns null when the file cannot be decoded.
	bitmap = BitmapFactory.decodeFile(file, bmpFactoryOptions);
	Log.e(TAG, "WreckCheckPhotoViewerActivity:  returning ShrinkBitmap ");
	return bitmap;
	}

}
