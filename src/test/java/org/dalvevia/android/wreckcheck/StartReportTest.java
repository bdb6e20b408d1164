/*
 * Drives the start report hub, its four section screens and its Send button under Robolectric,
 * backed by the app's real database. Each section is started for a result with the report's
 * accident id, and it hands the id back as its result code. The hub then shows a check mark for
 * each section that has data. Some rows are written straight into the database with ReportRows
 * before the hub is reopened or Send is pressed. The mail that Send hands to the chooser is then
 * checked for its recipient, body text, type and attached photos.
 */
package org.dalvevia.android.wreckcheck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.dalvevia.android.wreckcheck.db.WcDBAccident;
import org.dalvevia.android.wreckcheck.model.WcAccident;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The start report hub and its check marks, and the report sent by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class StartReportTest {

	/**
	 * The resource id of a section button's background while that section has no data.
	 */
	private static final int GREY = android.R.color.darker_gray;
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * `setup()` runs the hub through create, start and resume, so it reads the report for this id
	 * before any test code runs.
	 */
	private ActivityController<WreckCheckStartReportActivity> hub(int accidentId) {
		Intent i = new Intent(app, WreckCheckStartReportActivity.class).putExtra("accidentId", accidentId);
		return Robolectric.buildActivity(WreckCheckStartReportActivity.class, i).setup();
	}

	/** Presses a section button and checks the screen, request code and accident id it asks for. */
	private Intent press(WreckCheckStartReportActivity hub, int button, Class<?> screen, int request, int id) {
		hub.findViewById(button).performClick();
		// Takes the next intent the hub started for a result, so each press must be read before
		// the next one.
		IntentForResult started = shadowOf(hub).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		assertEquals(request, started.requestCode);
		assertEquals(id, started.intent.getIntExtra("accidentId", -1));
		return started.intent;
	}

	/**
	 * Mirrors a real return from a section: the hub stops, gets the result, then restarts and
	 * resumes, where it refreshes its label and marks.
	 */
	private static void back(ActivityController<WreckCheckStartReportActivity> hub, Intent request, int result) {
		hub.pause().stop();
		// The section screens pass the accident id as the result code, so `result` here is that
		// id, not OK or CANCELED.
		shadowOf(hub.get()).receiveResult(request, result, null);
		hub.restart().resume();
	}

	/** The art a section button shows: its check mark, or the layout's plain grey. */
	private static int mark(WreckCheckStartReportActivity hub, int button) {
		// Gives the drawable resource id the background was loaded from, which is compared with
		// the check-mark drawables or GREY.
		return shadowOf(hub.findViewById(button).getBackground()).getCreatedFromResId();
	}

	@Test
	public void sectionsGetTheAccidentIdAndHandItBackAndDataShowsCheckMarks() {
		// Grants location so the time and place screen can read a fix without asking.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// Id 0 is a report with no row yet, so the date label starts empty.
		ActivityController<WreckCheckStartReportActivity> c = hub(0);
		WreckCheckStartReportActivity hub = c.get();
		TextView label = hub.findViewById(R.id.reportDateTime);
		assertEquals("", label.getText().toString());

		Intent tp = press(hub, R.id.ButtonTimePlace, WreckCheckTimePlaceActivity.class, 1, 0);
		WreckCheckTimePlaceActivity place = Robolectric.buildActivity(WreckCheckTimePlaceActivity.class, tp).setup().get();
		String date = ((EditText) place.findViewById(R.id.EditAccidentDateTime)).getText().toString();
		((EditText) place.findViewById(R.id.EditAccidentAddress)).setText("12 Elm Road");
		place.findViewById(R.id.ButtonGreen).performClick();
		// Saving the place creates the report row, and the new row's id comes back as the result
		// code.
		int id = shadowOf(place).getResultCode();
		assertTrue(id > 0);
		back(c, tp, id);
		assertEquals("Report: " + date, label.getText().toString());
		assertEquals(R.drawable.android_03checklist_locationc, mark(hub, R.id.ButtonTimePlace));
		assertEquals(GREY, mark(hub, R.id.ButtonWhatHappened));

		// Request codes differ per section: 1 for time and place, 2 for photos, 3 for what
		// happened, 4 for vehicles and people.
		Intent wh = press(hub, R.id.ButtonWhatHappened, WhatHappenedActivity.class, 3, id);
		WhatHappenedActivity notes = Robolectric.buildActivity(WhatHappenedActivity.class, wh).setup().get();
		((EditText) notes.findViewById(R.id.editTextWhatHappened)).setText("Hit from behind at the lights.");
		notes.findViewById(R.id.ButtonGreen).performClick();
		assertEquals(id, shadowOf(notes).getResultCode());
		back(c, wh, id);
		assertEquals(R.drawable.android_03checklist_whathappenedc, mark(hub, R.id.ButtonWhatHappened));

		Intent ph = press(hub, R.id.ButtonPhotosRecordings, WreckCheckPhotoRecordingActivity.class, 2, id);
		WreckCheckPhotoRecordingActivity photos = Robolectric.buildActivity(WreckCheckPhotoRecordingActivity.class, ph).setup().get();
		// Saved with no photo taken, so the photos mark stays grey after the return.
		photos.findViewById(R.id.ButtonGreen).performClick();
		assertEquals(id, shadowOf(photos).getResultCode());
		back(c, ph, id);
		Intent vp = press(hub, R.id.ButtonDriversWitnessesPolice, VehiclesPoliceWitnessActivity.class, 4, id);
		// Returns from the vehicles screen without it ever being run, so nothing is stored and its
		// mark stays grey.
		back(c, vp, id);
		assertEquals(GREY, mark(hub, R.id.ButtonPhotosRecordings));
		assertEquals(GREY, mark(hub, R.id.ButtonDriversWitnessesPolice));

		// Reopened later, once a photo and my vehicle are stored, all four sections are marked.
		ReportRows.exec("update Accident set aPhotoDoc1 = ?, aMyVehicleId = 3 where aId = ?", "/sdcard/scene1.jpg", id);
		// A fresh hub reads everything from the database, so the two columns set just above are
		// enough to mark photos and vehicles.
		hub = hub(id).get();
		assertEquals("Report: " + date, ((TextView) hub.findViewById(R.id.reportDateTime)).getText().toString());
		assertEquals(R.drawable.android_03checklist_locationc, mark(hub, R.id.ButtonTimePlace));
		assertEquals(R.drawable.android_03checklist_photoaudioc, mark(hub, R.id.ButtonPhotosRecordings));
		assertEquals(R.drawable.android_03checklist_whathappenedc, mark(hub, R.id.ButtonWhatHappened));
		assertEquals(R.drawable.android_03checklist_vehiclespeoplec, mark(hub, R.id.ButtonDriversWitnessesPolice));
		// The green button closes the hub.
		hub.findViewById(R.id.ButtonGreen).performClick();
		assertTrue(hub.isFinishing());
	}

	/** Presses Send on the report's hub; returns the mail handed to the chooser. */
	private Intent send(int accidentId) {
		WreckCheckStartReportActivity hub = hub(accidentId).get();
		hub.findViewById(R.id.ButtonSend).performClick();
		// Send starts a chooser, and the actual mail intent rides inside it as EXTRA_INTENT.
		Intent chooser = shadowOf(hub).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/**
	 * Writes a blank JPEG of the given size into the app's external files directory and returns
	 * its path, for use as a stored photo.
	 */
	private String photo(String name, int w, int h) throws Exception {
		File f = new File(app.getExternalFilesDir(null), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f.getPath();
	}

	@Test
	public void sendBuildsTheReportMailsTheAgentAndAttachesResizedPhotos() throws Exception {
		// The expected attachment sizes below match scaling each photo to 533 wide: 1066x800
		// halves to 533x400, and 800x600 times 533/800 gives 399.75, expected as 399.
		String scene = photo("scene.jpg", 1066, 800), dent = photo("dent.jpg", 800, 600);
		// A vehicle with no accident id is linked only through aMyVehicleId, which makes it the
		// user's own vehicle; ReportRows stores every value as text.
		int mine = ReportRows.insert("Vehicle", "vMake", "Volvo", "vModel", "V70", "vInsuranceCompany", "Acme Mutual",
				"vAgentEmail", "agent@acme.example", "vPrimary", "YES");
		int id = ReportRows.insert("Accident", "aDate", "Mon, Jun 3, 2024 4:05:06 PM", "aStreet", "12 Elm Road",
				"aCity", "Springfield", "aState", "IL", "aMyVehicleId", mine, "aPhotoDoc1", scene,
				"aPhotoScene2", dent, "aMiscNotes", "Hit from behind at the lights.");
		// A vehicle tied to the accident and not primary is listed as an other vehicle.
		ReportRows.insert("Vehicle", "vAccidentId", id, "vMake", "Ford", "vPrimary", "NO");
		// The driver owns the car, so the body must leave out the owner section.
		ReportRows.insert("Person", "pAccidentId", id, "pVehicleId", mine, "pFirstName", "Ann", "pType", "DRIVER", "pDriverIsOwner", 1);
		ReportRows.insert("Person", "pAccidentId", id, "pFirstName", "Walt", "pType", "WITNESS");

		Intent mail = send(id);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertArrayEquals(new String[] {"agent@acme.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("WreckCheck Accident Summary Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		// Body lines are joined by a space and a newline, so each expected section is matched with
		// " \n" between its lines.
		for (String line : new String[] {"Street Address: 12 Elm Road", "City, State: Springfield, IL",
				"MY VEHICLE/INSURANCE INFO \nMake: Volvo \nModel: V70 \nInsurance Company: Acme Mutual \nAgent Email: agent@acme.example",
				"DRIVER INFO \nFirst Name: Ann", "OTHER VEHICLE/INSURANCE INFO \nMake: Ford", "WITNESS \nFirst Name: Walt",
				"Notes: Hit from behind at the lights."})
			assertTrue(line, body.contains(line));
		assertFalse(body.contains("VEHICLE OWNER INFO"));
		// Both photos go along as MediaStore rows holding copies that fit 533x400, in slot order.
		assertEquals("image/jpg", mail.getType());
		ArrayList<Uri> photos = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, photos.size());
		// Each copy keeps its base name with "_wreckcheck" before the extension, and keeps the
		// slot order of aPhotoDoc1 and then aPhotoScene2.
		assertEquals("scene_wreckcheck.jpg 533x400", attachment(photos.get(0)));
		assertEquals("dent_wreckcheck.jpg 533x399", attachment(photos.get(1)));
	}

	@Test
	public void mailWithoutPhotosOrAgentIsPlainTextAndOwnerAndPoliceShowOnlyWhenDue() {
		// A report with nothing saved yet still mails the heading and the closing advice.
		Intent mail = send(0);
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body.startsWith("WRECKCHECK ACCIDENT REPORT \nFILING YOUR AUTO INSURANCE CLAIM"));
		// With no agent e-mail, the recipient array holds one empty string rather than being
		// empty.
		assertArrayEquals(new String[] {""}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// No agent e-mail and no photos: no recipient, plain text, nothing attached. The driver
		// does not own the car, so the owner is listed; a report number alone brings in the police.
		int mine = ReportRows.insert("Vehicle", "vMake", "Saab", "vPrimary", "YES");
		int id = ReportRows.insert("Accident", "aDate", "Tue, Jun 4, 2024 9:00:00 AM", "aMyVehicleId", mine,
				"aPoliceReportNo", "R-77", "aPoliceJurisdiction", "County");
		ReportRows.insert("Person", "pAccidentId", id, "pVehicleId", mine, "pFirstName", "Ann", "pType", "DRIVER", "pDriverIsOwner", 0);
		ReportRows.insert("Person", "pAccidentId", id, "pVehicleId", mine, "pFirstName", "Olga", "pType", "OWNER");
		mail = send(id);
		body = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertArrayEquals(new String[] {""}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("plain/text", mail.getType());
		assertFalse(mail.hasExtra(Intent.EXTRA_STREAM));
		assertFalse(body.contains("Agent Email"));
		assertTrue(body.contains("VEHICLE OWNER INFO \nFirst Name: Olga"));
		// Only a report number and jurisdiction are stored, and that alone adds the police
		// section.
		assertTrue(body.contains("POLICE \nPolice Report No: R-77 \nJurisdiction: County"));
		// With no aStreet stored, the street line is left out of the body.
		assertFalse(body.contains("Street Address"));

		// Turns every driver into the owner, after which no "OWNER" text appears anywhere in the
		// body.
		ReportRows.exec("update Person set pDriverIsOwner = 1 where pType = 'DRIVER'");
		assertFalse(send(id).getStringExtra(Intent.EXTRA_TEXT).contains("OWNER"));
	}

	/** An attachment's name and picture size, read back through MediaStore. */
	private String attachment(Uri uri) {
		// Reads the row's display name and the file path in `_data`.
		try (Cursor c = app.getContentResolver().query(uri, new String[] {"_display_name", "_data"}, null, null, null)) {
			c.moveToFirst();
			BitmapFactory.Options o = new BitmapFactory.Options();
			// Decodes only the bounds, so the size comes back without loading the pixels.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(c.getString(1), o);
			return c.getString(0) + " " + o.outWidth + "x" + o.outHeight;
		}
	}

	@Test
	public void mailListsEveryOtherVehicleAndOneAccidentHelperServesSeveralCalls() {
		// A report with a date and two other vehicles but no vehicle of the user's own.
		int id = ReportRows.insert("Accident", "aDate", "Wed, Jun 5, 2024 1:00:00 PM");
		ReportRows.insert("Vehicle", "vAccidentId", id, "vMake", "Ford", "vPrimary", "NO");
		ReportRows.insert("Vehicle", "vAccidentId", id, "vMake", "Kia", "vPrimary", "NO");
		String body = send(id).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body.contains("Make: Ford"));
		assertTrue(body.contains("Make: Kia"));

		// One WcDBAccident instance serves a fetch, an update and two more fetches before it is
		// closed.
		WcDBAccident accidents = new WcDBAccident(app);
		assertEquals("Wed, Jun 5, 2024 1:00:00 PM", accidents.fetchAccident(id).get_accidentdate());
		// Every other field is blanked or zeroed; the assertions then find "R-12" and "County" as
		// the police report number and jurisdiction.
		accidents.updateAccident(new WcAccident(id, "", "", "", "", "", "", "", 0, "", "", "", "", "", "", "", "", "", "", "",
				"R-12", "", "County", ""));
		assertEquals("R-12", accidents.fetchAccident(id).get_policereportno());
		assertEquals("County", accidents.fetchAccident(id).getPoliceJurisdiction());
		accidents.close();
	}
}
