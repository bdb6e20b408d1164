/*
 * Exercises the photos-and-recordings screen reached from the start-report hub, together with the
 * photo viewer and the voice-note recorder. Each test checks both what a tap starts and what ends
 * up in the Accident table. The helpers open the screen the way the hub does, deliver a result
 * around a pause/stop and restart/resume cycle, tap a slot and then a button in its dialog, and
 * read which drawable resource a view shows. A new report gets its id only when something is first
 * saved, and the screen hands that id back as its result code, which the tests then use to query
 * the row. Every MediaPlayer the code creates is captured in order, so a test can tell which
 * player is playing.
 */
package org.dalvevia.android.wreckcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.dalvevia.android.wreckcheck.db.WcDbPhotosRecordings;
import org.dalvevia.android.wreckcheck.db.WcDbRecordAudio;
import org.dalvevia.android.wreckcheck.model.WcPhotosRecordings;
import org.dalvevia.android.wreckcheck.model.WcRecordAudio;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Photos and voice notes, recording a voice note, and the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class PhotosAudioTest {

	/**
	 * getCreatedFromResId gives -1 for a drawable that was not loaded from a resource, such as a
	 * bitmap decoded from a file. The constant lets assertions read as "shows a photo".
	 */
	private static final int PHOTO = -1;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The create listener adds players in the order they are made, so index 0 is the first player
	 * the screen or recorder created in the current test.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void phone() {
		// External storage is mounted before every test, and one test unmounts it to check the
		// path where recording fails. The create listener is registered here so that every player
		// created during the test is recorded.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/**
	 * Writes a real JPEG of the given size, so code that decodes or scales it sees true
	 * dimensions. Parent folders are created first because camera and MediaStore paths can point
	 * into folders that do not exist yet.
	 */
	private static void jpeg(String path, int w, int h) throws Exception {
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/**
	 * Builds the hub with the given id, taps its photos button and builds the screen from the
	 * exact intent the hub started for result, so every extra the hub adds is kept. An id of 0
	 * stands for a report not yet saved.
	 */
	private ActivityController<WreckCheckPhotoRecordingActivity> photos(int accidentId) {
		Intent i = new Intent(app, WreckCheckStartReportActivity.class).putExtra("accidentId", accidentId);
		WreckCheckStartReportActivity hub = Robolectric.buildActivity(WreckCheckStartReportActivity.class, i).setup().get();
		hub.findViewById(R.id.ButtonPhotosRecordings).performClick();
		return Robolectric.buildActivity(WreckCheckPhotoRecordingActivity.class,
				shadowOf(hub).getNextStartedActivityForResult().intent).setup();
	}

	/** The screen comes back to the front with the result of what it started. */
	private static void back(ActivityController<? extends Activity> c, Intent request, int result, Intent data) {
		// The result arrives after pause and stop and before restart and resume, so code that
		// reacts in onActivityResult, onRestart or onResume runs in that order.
		c.pause().stop();
		shadowOf(c.get()).receiveResult(request, result, data);
		c.restart().resume();
	}

	/** Taps a slot, then a button of the dialog it opens; returns what that button started, if anything. */
	private static IntentForResult choose(Activity a, int slot, int dialogButton) {
		a.findViewById(slot).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Every slot tap must open a dialog, and the chosen button must close it. When the button
		// acts in place, the returned value is null, and several tests assert that.
		assertTrue(d.isShowing());
		d.findViewById(dialogButton).performClick();
		// Idling runs the dialog's posted dismissal, so the isShowing check that follows sees its
		// final state.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/** The drawable resource a view shows (its image, else its background); PHOTO for a decoded photo. */
	private static int art(Activity a, int id) {
		android.view.View v = a.findViewById(id);
		// A slot can be an ImageView or a plain view with a background, so both sources of the
		// drawable are checked.
		Drawable d = v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground();
		return shadowOf(d).getCreatedFromResId();
	}

	/** The form buttons' camera at the top hands back a thumbnail, as it does without EXTRA_OUTPUT. */
	private static void formCamera(ActivityController<? extends Activity> c) {
		c.get().findViewById(R.id.ButtonCamera).performClick();
		Intent shot = shadowOf(c.get()).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		// The result carries only a 160x120 bitmap under "data" and no file, which is what a
		// camera returns when it is started without EXTRA_OUTPUT.
		back(c, shot, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)));
	}

	private static String row(int id, String columns) {
		// Reads one Accident row by aId. The columns argument can also be an SQL expression, such
		// as the concatenation used further on.
		return ReportRows.value("select " + columns + " from Accident where aId = ?", id);
	}

	@Test
	public void photoSlotsFillFromCameraOrGalleryAndAreViewedAndRemoved() throws Exception {
		ActivityController<WreckCheckPhotoRecordingActivity> c = photos(0);
		WreckCheckPhotoRecordingActivity photos = c.get();
		// Using the form camera before any slot is filled must not create a report row.
		formCamera(c);
		assertEquals("0", ReportRows.value("select count(*) from Accident"));
		IntentForResult camera = choose(photos, R.id.photoDoc1, R.id.photodialogCameraButton);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The slot camera passes a file URI in EXTRA_OUTPUT. The test writes a 640x480 picture at
		// that path and then delivers RESULT_OK with no data, as a camera writing straight to the
		// file does.
		Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		jpeg(shot.getPath(), 640, 480);
		back(c, camera.intent, Activity.RESULT_OK, null);
		// The result code now carries the id of the row created by this first save, so it must be
		// positive.
		int id = shadowOf(photos).getResultCode();
		assertTrue(id > 0);
		assertEquals(shot.getPath(), row(id, "aPhotoDoc1"));
		// The form camera's picture neither overwrites nor empties the slot's photo.
		formCamera(c);
		// After a second form camera shot, the slot still holds the same path, and the file still
		// decodes at 640x480, not at the thumbnail's 160x120.
		assertEquals(shot.getPath(), row(id, "aPhotoDoc1"));
		Bitmap kept = BitmapFactory.decodeFile(shot.getPath());
		assertEquals("640x480", kept.getWidth() + "x" + kept.getHeight());

		// The gallery hands back a MediaStore picture.
		ContentValues cv = new ContentValues();
		cv.put(MediaStore.Images.Media.DISPLAY_NAME, "dent.jpg");
		cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Inserting into MediaStore yields a content URI whose DATA column holds a path. The test
		// writes a JPEG at that path so the screen can turn the URI back into a readable file.
		Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
		String pickedPath;
		try (Cursor q = app.getContentResolver().query(picked, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			q.moveToFirst();
			pickedPath = q.getString(0);
		}
		jpeg(pickedPath, 800, 600);
		IntentForResult gallery = choose(photos, R.id.photoDamage2, R.id.photodialogGalleryButton);
		Intent get = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
		assertEquals("image/*", get.getType());
		back(c, gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// The picked photo in slot photoDamage2 is stored in column aPhotoScene2. Both paths are
		// read in one query, joined with '|', so one assertion covers both columns.
		assertEquals(shot.getPath() + "|" + pickedPath, row(id, "aPhotoDoc1 || '|' || aPhotoScene2"));
		assertEquals(PHOTO, art(photos, R.id.photoDoc1));
		assertEquals(PHOTO, art(photos, R.id.photoDamage2));
		// An untouched slot keeps the camera icon resource.
		assertEquals(R.drawable.icon_camera, art(photos, R.id.photoDoc2));

		// Button 1 of a filled slot opens the viewer with the file path in imagePath and the
		// report's id.
		IntentForResult view = choose(photos, R.id.photoDoc1, R.id.photodialogButton1);
		assertEquals(WreckCheckPhotoViewerActivity.class.getName(), view.intent.getComponent().getClassName());
		assertEquals(shot.getPath(), view.intent.getStringExtra("imagePath"));
		assertEquals(id, view.intent.getIntExtra("accidentId", 0));

		// Button 4 removes the photo in place and starts nothing. The column then holds an empty
		// string rather than null, and the slot shows the camera icon again.
		assertNull(choose(photos, R.id.photoDamage2, R.id.photodialogButton4));
		assertEquals(R.drawable.icon_camera, art(photos, R.id.photoDamage2));
		assertEquals("", row(id, "aPhotoScene2"));

		// Reopening the screen with the saved id shows that slot state is reloaded from the row,
		// including the slot that was cleared.
		photos = photos(id).get();
		assertEquals(PHOTO, art(photos, R.id.photoDoc1));
		assertEquals(R.drawable.icon_camera, art(photos, R.id.photoDamage2));
		photos.findViewById(R.id.ButtonGreen).performClick();
		// Green finishes the screen with the id still set as the result code, so the hub receives
		// the report.
		assertEquals(id, shadowOf(photos).getResultCode());
		assertTrue(photos.isFinishing());
	}

	@Test
	public void viewerShowsThePhotoThenGreenGoesBackToTheReportsPhotosAndSkipGoesHome() throws Exception {
		// The photo is saved at 800x600 in the app's external files folder, and its path is placed
		// in aPhotoDoc3 of a row inserted directly.
		String path = new File(app.getExternalFilesDir(null), "scene.jpg").getPath();
		jpeg(path, 800, 600);
		int id = ReportRows.insert("Accident", "aDate", "Mon, Jun 3, 2024 4:05:06 PM", "aPhotoDoc3", path);
		Intent view = choose(photos(id).get(), R.id.photoDoc3, R.id.photodialogButton1).intent;
		WreckCheckPhotoViewerActivity viewer = Robolectric.buildActivity(WreckCheckPhotoViewerActivity.class, view).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.selectedPhotoViewer)).getDrawable()).getBitmap();
		// The viewer shows the 800x600 picture at 200x150, a quarter of each side, which keeps the
		// 4:3 shape.
		assertEquals("200x150", shown.getWidth() + "x" + shown.getHeight());

		viewer.findViewById(R.id.ButtonGreen).performClick();
		assertTrue(viewer.isFinishing());
		// Green finishes the viewer and also starts the photos screen for the same id. That screen
		// again shows the photo in slot photoDoc3.
		Intent back = shadowOf(viewer).getNextStartedActivity();
		assertEquals(WreckCheckPhotoRecordingActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(id, back.getIntExtra("accidentId", 0));
		WreckCheckPhotoRecordingActivity photos = Robolectric.buildActivity(WreckCheckPhotoRecordingActivity.class, back).setup().get();
		assertEquals(PHOTO, art(photos, R.id.photoDoc3));

		viewer = Robolectric.buildActivity(WreckCheckPhotoViewerActivity.class, view).setup().get();
		// Skip finishes the viewer and goes home instead of back to the photos.
		viewer.findViewById(R.id.ButtonR1B5).performClick();
		assertTrue(viewer.isFinishing());
		assertEquals(WreckCheckHomeActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void voiceNoteIsRecordedStoppedPlayedAndStartsTheReport() {
		ActivityController<WreckCheckPhotoRecordingActivity> c = photos(0);
		WreckCheckPhotoRecordingActivity photos = c.get();
		IntentForResult record = choose(photos, R.id.audioRecording2, R.id.audioNewRecordingButton);
		assertEquals(WreckCheckRecordAudioActivity.class.getName(), record.intent.getComponent().getClassName());
		// The recorder learns which slot it fills from buttonId, the id name of the tapped slot
		// view. It receives id 0 while no report exists.
		assertEquals("audioRecording2", record.intent.getStringExtra("buttonId"));
		assertEquals(0, record.intent.getIntExtra("accidentId", -1));

		WreckCheckRecordAudioActivity rec = Robolectric.buildActivity(WreckCheckRecordAudioActivity.class, record.intent).setup().get();
		assertEquals("Recording 2", ((TextView) rec.findViewById(R.id.audioRecordingHeaderText)).getText().toString());
		// The recorder's table holds three rows, and its header names the slot's number.
		assertEquals(3, ((TableLayout) rec.findViewById(R.id.myTableLayout)).getChildCount());
		rec.findViewById(R.id.audioRecordingButton).performClick();
		assertEquals(R.drawable.icon_record_stop, art(rec, R.id.audioRecordingButton));
		// mRecorder is read by reflection, and its shadow exposes the recorder's state and output
		// path.
		ShadowMediaRecorder mic = shadowOf((MediaRecorder) ReflectionHelpers.getField(rec, "mRecorder"));
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, mic.getState());
		String path = mic.getOutputPath();
		// The output file goes to the root of external storage, starts with that prefix and ends
		// in .3gp.
		assertTrue(path.startsWith(Environment.getExternalStorageDirectory().getPath() + "/wreckchecK_audio_"));
		assertTrue(path.endsWith(".3gp"));

		rec.findViewById(R.id.audioRecordingButton).performClick();
		// The second tap stops and releases the recorder. It also saves the path in aAudioDesc2,
		// which creates the report, and the new id becomes the recorder's result code.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, mic.getState());
		assertEquals(R.drawable.icon_audio_play, art(rec, R.id.audioRecordingButton));
		int id = shadowOf(rec).getResultCode();
		assertTrue(id > 0);
		assertEquals(path, row(id, "aAudioDesc2"));

		// Robolectric's player must know a data source's media info before it can prepare it. This
		// entry gives a duration of 1000 ms and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		rec.findViewById(R.id.audioRecordingButton).performClick();
		assertEquals(R.drawable.icon_audio_stop, art(rec, R.id.audioRecordingButton));
		assertTrue(players.get(0).isPlaying());
		rec.findViewById(R.id.audioRecordingButton).performClick();
		assertFalse(players.get(0).isPlaying());
		assertEquals(R.drawable.icon_audio_play, art(rec, R.id.audioRecordingButton));

		// Back on the photos screen the new report is adopted and the note plays to its end.
		back(c, record.intent, id, null);
		// The recorder's id comes back as the result code itself rather than RESULT_OK, and the
		// photos screen takes it as its own result.
		assertEquals(id, shadowOf(photos).getResultCode());
		assertEquals(R.drawable.icon_audio_play, art(photos, R.id.audioRecording2));
		// Listening plays the note in place and starts nothing. While it plays, the slot swaps to
		// the stop icon.
		assertNull(choose(photos, R.id.audioRecording2, R.id.audiodialogButton1));
		assertEquals(R.drawable.icon_audio_stop, art(photos, R.id.audioRecording2));
		assertTrue(players.get(1).isPlaying());
		// Advancing the clock 2 seconds goes past the 1-second note's end, so the completion
		// handling puts the play icon back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(R.drawable.icon_audio_play, art(photos, R.id.audioRecording2));
	}

	@Test
	public void reRecordingAndDeletingANoteTouchOnlyThisReport() throws Exception {
		// Files exist for two and three but not for one. The first row fills slot 1 with one, and
		// the second row fills slots 1 and 3.
		File dir = Environment.getExternalStorageDirectory();
		String one = new File(dir, "one.3gp").getPath(), two = new File(dir, "two.3gp").getPath(), three = new File(dir, "three.3gp").getPath();
		dir.mkdirs();
		new File(two).createNewFile();
		new File(three).createNewFile();
		int first = ReportRows.insert("Accident", "aDate", "Mon, Jun 3, 2024 4:05:06 PM", "aAudioDesc1", one);
		int second = ReportRows.insert("Accident", "aDate", "Tue, Jun 4, 2024 9:00:00 AM", "aAudioDesc1", two, "aAudioDesc3", three);

		ActivityController<WreckCheckPhotoRecordingActivity> c = photos(second);
		// Button 2 re-records. It keeps the old file and passes its path in filePath, so the
		// recorder writes over that same file.
		IntentForResult again = choose(c.get(), R.id.audioRecording1, R.id.audiodialogButton2);
		assertTrue(new File(two).exists());
		assertEquals(second, again.intent.getIntExtra("accidentId", 0));
		assertEquals(two, again.intent.getStringExtra("filePath"));
		WreckCheckRecordAudioActivity rec = Robolectric.buildActivity(WreckCheckRecordAudioActivity.class, again.intent).setup().get();
		rec.findViewById(R.id.audioRecordingButton).performClick();
		assertEquals(two, shadowOf((MediaRecorder) ReflectionHelpers.getField(rec, "mRecorder")).getOutputPath());
		rec.findViewById(R.id.audioRecordingButton).performClick();
		// Both rows use aAudioDesc1, but only the second report is opened, and the first row's
		// path is unchanged.
		assertEquals(one, row(first, "aAudioDesc1"));
		assertEquals(two, row(second, "aAudioDesc1"));
		back(c, again.intent, shadowOf(rec).getResultCode(), null);
		assertEquals(second, shadowOf(c.get()).getResultCode());

		// Button 3 deletes in place. The file is removed, the column becomes null (a cleared photo
		// gets an empty string instead), and the slot shows the microphone icon again.
		assertNull(choose(c.get(), R.id.audioRecording3, R.id.audiodialogButton3));
		assertFalse(new File(three).exists());
		assertNull(row(second, "aAudioDesc3"));
		assertEquals(R.drawable.icon_microphone2, art(c.get(), R.id.audioRecording3));
		// Slot 1 still offers play, which shows the delete touched only slot 3.
		assertEquals(R.drawable.icon_audio_play, art(c.get(), R.id.audioRecording1));
	}

	@Test
	public void cancelledCameraGalleryOrRecorderSaveNothing() {
		// Camera, gallery and recorder each come back with RESULT_CANCELED, and finally a slot
		// dialog is closed with its negative button.
		ActivityController<WreckCheckPhotoRecordingActivity> c = photos(0);
		IntentForResult camera = choose(c.get(), R.id.photoDoc2, R.id.photodialogCameraButton);
		back(c, camera.intent, Activity.RESULT_CANCELED, null);
		IntentForResult gallery = choose(c.get(), R.id.photoDamage1, R.id.photodialogGalleryButton);
		back(c, gallery.intent, Activity.RESULT_CANCELED, null);
		IntentForResult record = choose(c.get(), R.id.audioRecording1, R.id.audioNewRecordingButton);
		back(c, record.intent, Activity.RESULT_CANCELED, null);
		c.get().findViewById(R.id.photoDoc2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// None of these steps may start anything further.
		assertNull(shadowOf(c.get()).getNextStartedActivityForResult());

		assertEquals(R.drawable.icon_camera, art(c.get(), R.id.photoDoc2));
		assertEquals(R.drawable.icon_microphone2, art(c.get(), R.id.audioRecording1));
		// RESULT_CANCELED is 0, the same value as an unsaved report. No row exists because nothing
		// was saved.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(c.get()).getResultCode());
		assertEquals("0", ReportRows.value("select count(*) from Accident"));
	}

	@Test
	public void onePhotosOrAudioHelperServesSeveralCalls() {
		// One helper object serves an insert, two fetches and an update in turn, so it must stay
		// usable after each call. A null id in the first field asks for a new row.
		WcDbPhotosRecordings db = new WcDbPhotosRecordings(app);
		int id = db.insertAccidentWithPhotosRecordings(new WcPhotosRecordings(null, "/sdcard/a.jpg", null, null, null,
				null, null, null, null, null, null, null));
		assertTrue(id > 0);
		assertEquals("/sdcard/a.jpg", db.fetchAccidentPhotosRecordings(id).getPhotoDoc1());
		db.updateAccidentWithPhotosRecordings(new WcPhotosRecordings(id, "/sdcard/b.jpg", null, null, null,
				null, null, null, null, null, null, null));
		assertEquals("/sdcard/b.jpg", db.fetchAccidentPhotosRecordings(id).getPhotoDoc1());

		WcDbRecordAudio audio = new WcDbRecordAudio(app);
		// Two updates on the same row, each naming a different slot, write only their own
		// aAudioDesc column.
		audio.updateAccidentWithRecordAudio(new WcRecordAudio(id, "audioRecording1", "/sdcard/one.3gp"));
		audio.updateAccidentWithRecordAudio(new WcRecordAudio(id, "audioRecording2", "/sdcard/two.3gp"));
		assertEquals("/sdcard/one.3gp", row(id, "aAudioDesc1"));
		assertEquals("/sdcard/two.3gp", row(id, "aAudioDesc2"));
	}

	@Test
	public void recordingThatCannotStartOrOutlivesTheScreenIsNotLeftRunning() {
		IntentForResult record = choose(photos(0).get(), R.id.audioRecording3, R.id.audioNewRecordingButton);
		ActivityController<WreckCheckRecordAudioActivity> r = Robolectric.buildActivity(WreckCheckRecordAudioActivity.class, record.intent).setup();
		WreckCheckRecordAudioActivity rec = r.get();
		android.view.View button = rec.findViewById(R.id.audioRecordingButton);
		// No card: nothing records and the button still offers to record.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		button.performClick();
		// The button still offers to record, and the failure is reported by a toast instead of
		// leaving a recorder running.
		assertEquals(R.drawable.icon_microphone2, art(rec, R.id.audioRecordingButton));
		assertEquals("Recording could not start.", ShadowToast.getTextOfLatestToast());
		// With storage mounted again, the same button starts a real recording.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		button.performClick();
		ShadowMediaRecorder mic = shadowOf((MediaRecorder) ReflectionHelpers.getField(rec, "mRecorder"));
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, mic.getState());
		// Starting a recording creates no row. The row appears only when the recording stops.
		assertEquals("0", ReportRows.value("select count(*) from Accident"));

		// Left and come back to while recording or playing: the next tap stops it; leaving for good releases the player.
		r.pause().stop().restart().resume();
		// After the round trip, the first tap stops the recording that was left running, instead
		// of starting a new one.
		button.performClick();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, mic.getState());
		// The stopped recording is saved in aAudioDesc3 of the report now created, whose id is
		// read back from the result code.
		assertEquals(mic.getOutputPath(), row(shadowOf(rec).getResultCode(), "aAudioDesc3"));
		// The 60-second note is still playing when the round trip happens, so the next tap finds
		// an active player.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mic.getOutputPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		button.performClick();
		r.pause().stop().restart().resume();
		button.performClick();
		// After the return, that tap stops the first player, and the following tap plays the note
		// on a second player.
		assertFalse(players.get(0).isPlaying());
		button.performClick();
		assertTrue(players.get(1).isPlaying());
		r.pause().stop().destroy();
		// Destroying the screen takes the current player to the END state, which means it has been
		// released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
	}

	@Test
	public void oneNotePlaysAtATimeAndACancelledReRecordKeepsTheNote() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		// Three empty files, each registered with a 60-second duration, fill all three slots of
		// one row.
		String[] notes = {new File(dir, "n1.3gp").getPath(), new File(dir, "n2.3gp").getPath(), new File(dir, "n3.3gp").getPath()};
		dir.mkdirs();
		for (String n : notes) {
			new File(n).createNewFile();
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(n), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		int id = ReportRows.insert("Accident", "aDate", "Mon, Jun 3, 2024 4:05:06 PM", "aAudioDesc1", notes[0], "aAudioDesc2", notes[1], "aAudioDesc3", notes[2]);
		ActivityController<WreckCheckPhotoRecordingActivity> c = photos(id);
		WreckCheckPhotoRecordingActivity photos = c.get();
		// Listen on slot 1 while it plays stops it.
		choose(photos, R.id.audioRecording1, R.id.audiodialogButton1);
		// Choosing Listen again on a slot that is playing stops it instead of starting it over.
		photos.findViewById(R.id.audioRecording1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.audiodialogButton1).performClick();
		assertFalse(players.get(0).isPlaying());
		assertEquals(R.drawable.icon_audio_play, art(photos, R.id.audioRecording1));
		// Another note stops the one playing; leaving the screen releases the player.
		choose(photos, R.id.audioRecording2, R.id.audiodialogButton1);
		choose(photos, R.id.audioRecording3, R.id.audiodialogButton1);
		// Each Listen creates its own player, three in all, and starting one stops the player
		// before it.
		assertEquals(3, players.size());
		assertFalse(players.get(1).isPlaying());
		assertTrue(players.get(2).isPlaying());
		assertEquals(R.drawable.icon_audio_play, art(photos, R.id.audioRecording2));
		assertEquals(R.drawable.icon_audio_stop, art(photos, R.id.audioRecording3));

		IntentForResult again = choose(photos, R.id.audioRecording2, R.id.audiodialogButton2);
		// A cancelled re-record leaves both the old file and its stored path in place.
		back(c, again.intent, Activity.RESULT_CANCELED, null);
		assertTrue(new File(notes[1]).exists());
		assertEquals(notes[1], row(id, "aAudioDesc2"));
		c.pause().stop().destroy();
		// Destroying the screen releases the player that was still playing.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(2)).getState());
	}

	@Test
	public void cameraKeepsItsFullPhotoAndAPickWithoutAPathChangesNothing() throws Exception {
		ActivityController<WreckCheckPhotoRecordingActivity> c = photos(0);
		IntentForResult camera = choose(c.get(), R.id.photoDoc2, R.id.photodialogCameraButton);
		// The camera writes the full picture at EXTRA_OUTPUT and also returns a thumbnail. The
		// saved file must stay at 640x480.
		Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		jpeg(shot.getPath(), 640, 480);
		back(c, camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)));
		Bitmap kept = BitmapFactory.decodeFile(shot.getPath());
		assertEquals("640x480", kept.getWidth() + "x" + kept.getHeight());
		int id = shadowOf(c.get()).getResultCode();
		assertEquals(shot.getPath(), row(id, "aPhotoDoc2"));

		IntentForResult gallery = choose(c.get(), R.id.photoDamage1, R.id.photodialogGalleryButton);
		// The resolver cannot turn this content URI into a file path, so the pick changes nothing.
		// The slot keeps its camera icon and its column stays an empty string.
		back(c, gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://org.example.documents/document/image%3A7")));
		assertEquals(R.drawable.icon_camera, art(c.get(), R.id.photoDamage1));
		assertEquals("", row(id, "aPhotoScene1"));
	}
}
