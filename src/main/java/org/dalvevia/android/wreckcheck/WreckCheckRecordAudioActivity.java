package org.dalvevia.android.wreckcheck;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.dalvevia.android.wreckcheck.db.WcDBTimePlace;
import org.dalvevia.android.wreckcheck.db.WcDbRecordAudio;
import org.dalvevia.android.wreckcheck.model.WcRecordAudio;
import org.dalvevia.android.wreckcheck.model.WcTimePlace;

/**
 * Screen for one audio clip. The single button steps through states: Ready → Recording →
 * Ready2Play → Playing → Ready2Play, and so on.
 */
public class WreckCheckRecordAudioActivity extends Activity implements MediaPlayer.OnBufferingUpdateListener,
	MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener
{

	private static final String TAG = "RecordAudio";

	private MediaRecorder mRecorder;
	private MediaPlayer mPlayer;
	/**
	 * These fields are static, so when the intent has no extras they keep the values from the
	 * previous launch in the same process.
	 */
	static String filePath;
	static String buttonID;
	static int accidentID;
	static String path;
	/**
	 * One of "Ready", "Recording", "Ready2Play" or "Playing". The click handler compares against
	 * these exact strings.
	 */
	private static String recordingStatus = "Ready";
	private WcDbRecordAudio wcDbRecordAudio;

	@Override
	public void onStart()
	{
		super.onStart();
		// Every return to the screen starts at record again, even when a recording already exists
		// at path; a screen that still holds its recorder or player keeps its state, so the next
		// tap stops it.
		if (mRecorder == null && mPlayer == null)
			recordingStatus = "Ready";
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// A recording or playback still running when the screen goes is released with it.
		if (mRecorder != null)
			mRecorder.release();
		if (mPlayer != null)
			mPlayer.release();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wreckcheckaudiorecording);

		new MyFormButtons(this);

		Bundle extras = getIntent().getExtras();

		String labelHeader = null;
		String labelText = null;

		List<String> list = new ArrayList<String>();

		// read the values written
		if(extras !=null)
		{
			accidentID = extras.getInt("accidentId");
			buttonID = (String) extras.get("buttonId");
			filePath = (String) extras.get("filePath");
			Log.e(TAG,"WreckCheckStartReportActivity:  accidentID " + accidentID);
			Log.e(TAG,"WreckCheckStartReportActivity:  buttonID " + buttonID);
			Log.e(TAG,"WreckCheckStartReportActivity:  filePath " + filePath);
		}
		Log.e(TAG,"WreckCheckPhotoViewerActivity:  Application_AccidentID " + accidentID);
		Log.e(TAG,"WreckCheckPhotoViewerActivity:  Application_FilePath(filePath) " + filePath);
		Log.e(TAG,"WreckCheckPhotoViewerActivity:  Application_ButtonID() " + buttonID);

		// With no filePath extra, a new timestamped file goes to external storage. Otherwise the
		// existing file is re-recorded or played.
		if (filePath == null)
		{
			path = buildFileName(); // Record to the external SD card
			path = validatePath(path);

		}
		else
		{
			path = filePath;
		}

		// Determine the Page and Button that requested the recording and display the label for the recording
		if(buttonID.equals("audioRecording1"))
		{
			labelHeader = "Recording 1";
			labelText = "Describe what happened: ";
			list.add("Where were you going, how fast, etc.?");
			list.add("Describe other vehicles, people or objects involved.");
		}
		else if(buttonID.equals("audioRecording2"))
		{
			labelHeader = "Recording 2";
			labelText = "Describe the accident scene: ";
			list.add("Where are you?");
			list.add("What are the weather/road conditions?");
			list.add("What address markers or landmarks do you see?");
		}
		else if(buttonID.equals("audioRecording3"))
		{
			labelHeader = "Recording 3";
			labelText = "Describe any injuries and damage: ";
			list.add("Describe injuries anyone on the scene may have.");
			list.add("Describe any emergency response (police, ambulance).");
			list.add("Describe damage to vehicles or property.");
		}

		// create the label for the recording
		TextView wcAudioRecordingHeader = (TextView) findViewById(R.id.audioRecordingHeaderText);
		wcAudioRecordingHeader.setText(labelHeader);

		TextView wcAudioRecordingLabel = (TextView) findViewById(R.id.audioRecordingEditText);
		wcAudioRecordingLabel.setText(labelText);

		// create the bulleted items
		// first find the table
		TableLayout tableLayout = (TableLayout) findViewById(R.id.myTableLayout);
		TableRow tableRow = new TableRow(this);
		ViewGroup.LayoutParams lp = 	new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			);

		tableRow.setLayoutParams(lp);

		LayoutInflater li = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.row_check, null);
		tableRow.addView(v);

		// Each prompt becomes its own row with a check icon, appended to the table in list order.
		for (String item : list)
		{
			Log.i(TAG, "items = " + item);
			v = LayoutInflater.from(this).inflate(R.layout.row_check2, null);
			ImageView checkIcon = (ImageView) v.findViewById(R.id.checkicon);
			checkIcon.setImageResource(R.drawable.checklist_check_mark);
			TextView checkRowText = (TextView) v.findViewById(R.id.checkrowtext);
			checkRowText.setText(item);
			tableLayout.addView(v);
		}

		//Create and solve the action for stop button
		final Button wcAudioRecordingButton = (Button) findViewById(R.id.audioRecordingButton);
		wcAudioRecordingButton.setOnClickListener
		(
				new View.OnClickListener()
				{
					public void onClick(View v)
					{

						// Recording and playback advance the state only once they have started; a
						// failed recording start is logged and told, and the button stays as it was.
						if (recordingStatus.equals("Ready"))
						{
							try {
								startRecording();
								wcAudioRecordingButton.setBackgroundResource(R.drawable.icon_record_stop);
								recordingStatus = "Recording";
							}
							catch (Exception ex)
							{
								Log.e(TAG, "Exception In WreckCHeckRecordAudioActivity::audioRecorderPlayback.startRecording(); ", ex);
								if (mRecorder != null)
									mRecorder.release();
								mRecorder = null;
								Toast.makeText(WreckCheckRecordAudioActivity.this, "Recording could not start.", Toast.LENGTH_LONG).show();
							}
						}
						else if (recordingStatus.equals("Recording"))
						{
							wcAudioRecordingButton.setBackgroundResource(R.drawable.icon_audio_play);
							try {
								stopRecording();
							}
							catch (Exception ex)
							{
								Log.e(TAG, "Exception In WreckCHeckRecordAudioActivity::audioRecorderPlayback.stopRecording() ", ex);
							}
							recordingStatus = "Ready2Play";
						}
						else if (recordingStatus.equals("Ready2Play"))
						{
							try
							{
								startPlayback();
								wcAudioRecordingButton.setBackgroundResource(R.drawable.icon_audio_stop);
								recordingStatus = "Playing";
							}
							catch (Exception ex)
							{
								Log.e(TAG, "Exception In WreckCHeckRecordAudioActivity::audioRecorderPlayback.startPlayback() ", ex);
							}
						}
						else if (recordingStatus.equals("Playing"))
						{
							wcAudioRecordingButton.setBackgroundResource(R.drawable.icon_audio_play);
							try
							{
								stopPlayback();
							} catch (Exception ex2)
							{
								Log.e(TAG, "Exception In WreckCHeckRecordAudioActivity::audioRecorderPlayback.stopPlayback() ", ex2);
							}
							recordingStatus = "Ready2Play";
						}

					}
				}
		);
	}

	public void startPlayback() throws IOException
	{
		// A new player is made for each playback, and stopPlayback releases it. A clip that cannot
		// be played releases its player at once and throws.
		mPlayer = new MediaPlayer();
		try
		{
			mPlayer.setDataSource(path);
			mPlayer.setOnBufferingUpdateListener(this);
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnPreparedListener(this);
			mPlayer.setVolume(1.0F, 1.0F);
			// prepare() is synchronous, so start() can follow at once. onPrepared only logs.
			mPlayer.prepare();
			mPlayer.start();
			return;
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		mPlayer.release();
		mPlayer = null;
		throw new IOException("Could not play " + path);
	}

	/**
	 * Requires a player from startPlayback. After this, mPlayer is null until the next playback.
	 */
	public void stopPlayback()
	{
		mPlayer.stop();
		mPlayer.release();
		mPlayer = null;

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		Log.d(TAG, "onBufferingUpdate percent:" + percent);

	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		Log.d(TAG, "onCompletion called");
		// Only the icon changes on natural completion. The state stays "Playing", so the next tap
		// runs stopPlayback and returns to "Ready2Play".
		Button wcAudioRecordingButton = (Button) findViewById(R.id.audioRecordingButton);
		wcAudioRecordingButton.setBackgroundResource(R.drawable.icon_audio_play);
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
        Log.d(TAG, "onPrepared called");
	}

	/**
	 * Adds a leading slash and a ".3gp" extension, then puts the result under external storage.
	 * Example: "clip" becomes "<external>/clip.3gp". Any dot counts as an extension.
	 */
	private String validatePath(String path)
	{
		// Make sure the path is correct
		if (!path.startsWith("/"))
			path = "/" + path;
		if (!path.contains("."))
			path += ".3gp";

		return Environment.getExternalStorageDirectory().getAbsolutePath() + path;
	}

	private String buildFileName()
	{
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based, and no field is zero-padded. For example, hour 9, minute
		// 5, second 7 gives "957".
		String sDate = String.valueOf(cal.get(Calendar.YEAR)) + String.valueOf(cal.get(Calendar.MONTH)) + String.valueOf(cal.get(Calendar.DATE));
		String sTime = String.valueOf(cal.get(Calendar.HOUR_OF_DAY)) + String.valueOf(cal.get(Calendar.MINUTE)) + String.valueOf(cal.get(Calendar.SECOND));
		String FileName = "wreckchecK_audio_" + sDate + sTime;

		Log.e(TAG, "buildFileName " + FileName);

		return FileName;
	}

	public void startRecording() throws IOException
	{

		//create a new MediaRecorder
		mRecorder = new MediaRecorder();

		// Checked before the output directory or file is touched, so an unmounted card fails with
		// a message naming its state.
		String state = Environment.getExternalStorageState();
		if(!state.equals(Environment.MEDIA_MOUNTED))  {
			throw new IOException("SD Card is not mounted.  It is " + state + ".");
		}

		// make sure the directory we plan to store the recording in exists
		File directory = new File(path).getParentFile();
		// The directory is created only when missing. If mkdirs fails, recording is aborted with
		// an IOException.
		if (!directory.exists() && !directory.mkdirs())
		{
			throw new IOException("Path to file could not be created.");
		}

 		// MediaRecorder needs this order: source, format, encoder, output file, prepare, start.
 		// Setting them out of order throws IllegalStateException.
 		mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// delete original audio recording of a re-record, now that the new one takes its place
		File file = new File(path);
		file.delete();
		mRecorder.setOutputFile(path);
		mRecorder.prepare();
		mRecorder.start();
	}

	public void stopRecording() throws IOException
	{
		// Requires a recorder from startRecording. stop() fails if the recorder never started.
		mRecorder.stop();
		mRecorder.release();
		mRecorder = null;

		// accidentID 0 means no report exists yet. A report row is created from the current
		// date/time, and its id is looked up by that same date. Because the static field is
		// updated, later recordings attach to the same report.
		if(accidentID == 0)
		{ //  get the current date/time from TimePlace activity
			WreckCheckTimePlaceActivity wcTP = new WreckCheckTimePlaceActivity();
			String date = wcTP.getCurrentDateTime();
			//  Now, insert an entry into the accident table using the date
			WcDBTimePlace wcDBTimePlace = new WcDBTimePlace(getApplicationContext());
			WcTimePlace wcTP2 = new WcTimePlace(null, date, "", "", "", "", "", "");
			wcDBTimePlace.insertTimePlace(wcTP2);
			//  Now, get the accidentID that was created for this new report
			wcDBTimePlace.open();
			accidentID = wcDBTimePlace.getAccidentIdJustInserted(date);
			Log.i(TAG, " New accidentID = " + accidentID);
	          // set the new accident id as the result
	          setResult(accidentID);
		}

		Log.i(TAG, "stopRecording() accidentID = " + accidentID);

		Log.e(TAG, "stopRecording: Application_AccidentID " + accidentID);

		// Stored with the button id, so each of the three recordings is kept against its own slot
		// of the report.
		WcRecordAudio wcRecordAudio = new WcRecordAudio(accidentID, buttonID, path);

		// Open the DB and add a WcRecordAudio instance to related accidentID.
		wcDbRecordAudio = new WcDbRecordAudio(this);
		wcDbRecordAudio.updateAccidentWithRecordAudio(wcRecordAudio);
	}
}
