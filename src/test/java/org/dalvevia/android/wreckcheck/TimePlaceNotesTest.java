/*
 * Exercises the time and place screen and the what-happened screen, each started from the hub's
 * button so it gets the hub's intent and accident id. Location is faked twice: a last known GPS
 * fix is set on the shadow LocationManager, and a custom Geocoder shadow returns a static list of
 * addresses that every test resets in its @Before method. Saving happens through the green button,
 * through pausing, or through Back, and the tests check the result code, which carries the report
 * id. They also read the Accident table through ReportRows to confirm inserts against updates. The
 * data helpers WcDBTimePlace and WcDbWhatHappened are also called directly, one instance per
 * helper across several calls.
 */
package org.dalvevia.android.wreckcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.dalvevia.android.wreckcheck.db.WcDBTimePlace;
import org.dalvevia.android.wreckcheck.db.WcDbWhatHappened;
import org.dalvevia.android.wreckcheck.model.WcTimePlace;
import org.dalvevia.android.wreckcheck.model.WcWhatHappened;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Time and place, and what happened, each reached from the start report hub. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TimePlaceNotesTest.GeocodingService.class)
public class TimePlaceNotesTest {

	/**
	 * Plays the geocoding service. Robolectric's own Geocoder shadow takes addresses per instance,
	 * and the screen makes its Geocoder inside onCreate, so this one answers every instance.
	 */
	@Implements(Geocoder.class)
	public static class GeocodingService {
		/**
		 * Static, so it outlives any single test; phone() clears it before each one.
		 */
		static List<Address> answer = new ArrayList<Address>();

		/**
		 * Ignores the coordinates and maxResults and returns the whole list, even when it is
		 * empty.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return answer;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void phone() {
		// Without these grants the place screen could not read the fix.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		GeocodingService.answer.clear();
	}

	private void fix(double latitude, double longitude) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		// The fix is read as the GPS provider's last known location; no location updates are
		// simulated.
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/**
	 * Each argument becomes one address line, in order, on a single Address added to the
	 * geocoder's answer.
	 */
	private void address(String... lines) {
		Address a = new Address(Locale.US);
		for (int i = 0; i < lines.length; i++)
			a.setAddressLine(i, lines[i]);
		GeocodingService.answer.add(a);
	}

	/** The intent the hub's button starts for a report. */
	private Intent fromHub(int accidentId, int button) {
		Intent i = new Intent(app, WreckCheckStartReportActivity.class).putExtra("accidentId", accidentId);
		WreckCheckStartReportActivity hub = Robolectric.buildActivity(WreckCheckStartReportActivity.class, i).setup().get();
		hub.findViewById(button).performClick();
		// getNextStartedActivity also returns intents started for a result, so this works for the
		// hub's section buttons.
		return shadowOf(hub).getNextStartedActivity();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(android.app.Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	@Test
	public void placeTakesNowTheLastFixAndItsAddressAndIsSavedOnceAndReloaded() {
		// The screen shows these as "40.75" and "-73.99", and later reopens them from the saved
		// row.
		fix(40.75, -73.99);
		address("12 Elm Road", "Springfield, IL 62701");
		ActivityController<WreckCheckTimePlaceActivity> c = Robolectric.buildActivity(
				WreckCheckTimePlaceActivity.class, fromHub(0, R.id.ButtonTimePlace)).setup();
		WreckCheckTimePlaceActivity place = c.get();
		// The default date-time starts with today's date in this pattern, followed by a space and
		// the time, so only the prefix is compared.
		String now = new SimpleDateFormat("EEE, MMM d, yyyy").format(Calendar.getInstance().getTime());
		assertTrue(text(place, R.id.EditAccidentDateTime).startsWith(now + " "));
		assertEquals("40.75", text(place, R.id.EditAccidentLatitude));
		assertEquals("-73.99", text(place, R.id.EditAccidentLongitude));
		assertEquals("12 Elm Road", text(place, R.id.EditAccidentAddress));
		assertEquals("Springfield", text(place, R.id.EditAccidentCity));
		assertEquals("IL", text(place, R.id.EditAccidentState));
		place.findViewById(R.id.ButtonGreen).performClick();
		int id = shadowOf(place).getResultCode();
		assertTrue(id > 0 && place.isFinishing());
		// Pausing after the green button has already finished the screen must not add a second
		// row; the count further down checks this.
		c.pause();

		// Reopened elsewhere: the saved fields, coordinates too, come back and beat the fix and the
		// geocoder; a change is an update.
		fix(40.76, -73.98);
		GeocodingService.answer.clear();
		address("9 Oak Lane", "Ogdenville, IL 62702");
		c = Robolectric.buildActivity(WreckCheckTimePlaceActivity.class, fromHub(id, R.id.ButtonTimePlace)).setup();
		place = c.get();
		assertEquals("12 Elm Road", text(place, R.id.EditAccidentAddress));
		assertEquals("Springfield", text(place, R.id.EditAccidentCity));
		assertEquals("40.75", text(place, R.id.EditAccidentLatitude));
		assertEquals("-73.99", text(place, R.id.EditAccidentLongitude));
		type(place, R.id.EditAccidentCity, "Shelbyville");
		// Pausing alone saves the edit and sets the result to the same id.
		c.pause();
		assertEquals(id, shadowOf(place).getResultCode());
		// Still one row, so the reopened save was an update, not an insert.
		assertEquals("1", ReportRows.value("select count(*) from Accident"));
		assertEquals("12 Elm Road|Shelbyville|IL|40.75|-73.99", ReportRows.value(
				"select aStreet || '|' || aCity || '|' || aState || '|' || aLat || '|' || aLong from Accident where aId = ?", id));
	}

	/** Saves a new place through its screen at the given fix and returns the new report's id. */
	private int newPlace(double latitude, double longitude) {
		fix(latitude, longitude);
		WreckCheckTimePlaceActivity place = Robolectric.buildActivity(WreckCheckTimePlaceActivity.class,
				fromHub(0, R.id.ButtonTimePlace)).setup().get();
		place.findViewById(R.id.ButtonGreen).performClick();
		// Moves Robolectric's system clock on two seconds after each save, so consecutive calls do
		// not run at the same clock time.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		return shadowOf(place).getResultCode();
	}

	@Test
	public void reopenedPlaceWithoutAFixKeepsItsOwnCoordinates() {
		// The one queued address answers both saves below.
		address("5 Oak Ave", "Los Angeles CA");
		int first = newPlace(40.75, -73.99);
		int second = newPlace(34.05, -118.24);
		// An address line without "City, ST" fills the street only.
		assertEquals("5 Oak Ave||", ReportRows.value(
				"select aStreet || '|' || aCity || '|' || aState from Accident where aId = ?", second));

		// With no last fix, the screen shows a toast and falls back to the report's saved
		// coordinates.
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		ActivityController<WreckCheckTimePlaceActivity> c = Robolectric.buildActivity(
				WreckCheckTimePlaceActivity.class, fromHub(first, R.id.ButtonTimePlace)).setup();
		assertEquals("Location provider not available!", ShadowToast.getTextOfLatestToast());
		assertEquals("40.75", text(c.get(), R.id.EditAccidentLatitude));
		type(c.get(), R.id.EditAccidentAddress, "14 Elm Road");
		c.pause();
		// The street changes, while the saved latitude and longitude stay as the first fix gave
		// them.
		assertEquals("14 Elm Road|40.75|-73.99", ReportRows.value(
				"select aStreet || '|' || aLat || '|' || aLong from Accident where aId = ?", first));
	}

	@Test
	public void notesAreSavedAndShownAgain() {
		WhatHappenedActivity notes = Robolectric.buildActivity(WhatHappenedActivity.class,
				fromHub(0, R.id.ButtonWhatHappened)).setup().get();
		// A new report opens with empty notes.
		assertEquals("", text(notes, R.id.editTextWhatHappened));
		type(notes, R.id.editTextWhatHappened, "Hit from behind at the lights.");
		notes.findViewById(R.id.ButtonGreen).performClick();
		int id = shadowOf(notes).getResultCode();
		assertTrue(id > 0 && notes.isFinishing());

		notes = Robolectric.buildActivity(WhatHappenedActivity.class, fromHub(id, R.id.ButtonWhatHappened)).setup().get();
		assertEquals("Hit from behind at the lights.", text(notes, R.id.editTextWhatHappened));
		type(notes, R.id.editTextWhatHappened, "Hit from behind at the lights. The other car ran the red.");
		// Back saves the edit just like the green button and returns the same id.
		notes.onBackPressed();
		assertEquals(id, shadowOf(notes).getResultCode());
		// The edit updated the one row rather than adding a second.
		assertEquals("1", ReportRows.value("select count(*) from Accident"));
		assertEquals("Hit from behind at the lights. The other car ran the red.",
				ReportRows.value("select aMiscNotes from Accident where aId = ?", id));
	}

	@Test
	public void emptyNewFormsSaveNothing() {
		WreckCheckTimePlaceActivity place = Robolectric.buildActivity(WreckCheckTimePlaceActivity.class,
				fromHub(0, R.id.ButtonTimePlace)).setup().get();
		// With the date cleared, the place form counts as empty, so nothing is saved and the
		// result code stays 0.
		type(place, R.id.EditAccidentDateTime, "");
		place.findViewById(R.id.ButtonGreen).performClick();
		assertEquals(0, shadowOf(place).getResultCode());

		WhatHappenedActivity notes = Robolectric.buildActivity(WhatHappenedActivity.class,
				fromHub(0, R.id.ButtonWhatHappened)).setup().get();
		// Whitespace-only notes also count as empty.
		type(notes, R.id.editTextWhatHappened, "  ");
		notes.findViewById(R.id.ButtonGreen).performClick();
		assertEquals(0, shadowOf(notes).getResultCode());
		// Neither screen created a row.
		assertEquals("0", ReportRows.value("select count(*) from Accident"));
	}

	@Test
	public void twoPlacesOfOneDateAreTwoReportsAndOneHelperServesSeveralCalls() {
		int[] ids = new int[2];
		for (int i = 0; i < 2; i++) {
			WreckCheckTimePlaceActivity place = Robolectric.buildActivity(WreckCheckTimePlaceActivity.class,
					fromHub(0, R.id.ButtonTimePlace)).setup().get();
			// Both reports get the same date text, yet each save inserts its own row.
			type(place, R.id.EditAccidentDateTime, "Mon, Jun 3, 2024");
			type(place, R.id.EditAccidentAddress, i + " Elm Road");
			place.findViewById(R.id.ButtonGreen).performClick();
			ids[i] = shadowOf(place).getResultCode();
		}
		assertTrue(ids[1] > ids[0]);
		assertEquals("1 Elm Road", ReportRows.value("select aStreet from Accident where aId = ?", ids[1]));

		WcDBTimePlace tp = new WcDBTimePlace(app);
		// Given a date shared by two rows, this returns the later id, ids[1].
		assertEquals(ids[1], (int) tp.getAccidentIdJustInserted("Mon, Jun 3, 2024"));
		assertEquals("0 Elm Road", tp.getAccidentTimePlace(ids[0]).getStreetAddress());
		// One WcDBTimePlace instance performs a fetch and then two updates on different rows.
		tp.updateTimePlace(new WcTimePlace(ids[0], "Tue, Jun 4, 2024", null, "2 Oak Lane", null, null, null, null));
		tp.updateTimePlace(new WcTimePlace(ids[1], "Tue, Jun 4, 2024", null, "3 Oak Lane", null, null, null, null));
		assertEquals("2 Oak Lane", tp.getAccidentTimePlace(ids[0]).getStreetAddress());
		assertEquals("3 Oak Lane", ReportRows.value("select aStreet from Accident where aId = ?", ids[1]));

		WcDbWhatHappened wh = new WcDbWhatHappened(app);
		// Inserts a what-happened row under an id one past the newest report, and the fetch below
		// reads it back.
		wh.insertWhatHappened(new WcWhatHappened(ids[1] + 1, null, null, "Parked."));
		// Updates notes on an existing report through the same helper instance used for the
		// insert.
		wh.updateWhatHappened(new WcWhatHappened(ids[0], null, null, "Rear-ended."));
		assertEquals("Rear-ended.", wh.fetchWhatHappened(ids[0]).getWhatHappened());
		assertEquals("Parked.", wh.fetchWhatHappened(ids[1] + 1).getWhatHappened());
	}
}
