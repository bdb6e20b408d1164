/*
 * Drives the report hub (vehicles, witnesses and police tabs) and the per-vehicle screen (vehicle,
 * driver and passengers tabs) under Robolectric, then checks the SQLite rows and what the screens
 * show when reopened. Tabs are switched by clicking their tab views, so the tab host pauses the
 * child being left; leaving a tab, a pause or the green button is what writes a form. Started
 * activities are never launched automatically: each test reads the next started intent and builds
 * that screen itself. The accident id travels in the hub's result code, and the tests compare it
 * with getMyAccidentId and the stored rows.
 */
package org.dalvevia.android.wreckcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.dalvevia.android.wreckcheck.db.WcDbOpenHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The vehicles/witnesses/police hub and one vehicle's tabs, through their tab hosts. */
@RunWith(RobolectricTestRunner.class)
public class VehiclesPoliceWitnessTest {

	/**
	 * setup() takes the activity through create, start, postCreate and resume; accidentId 0 with
	 * vehicleId 0 is how these tests open a new report or a new vehicle.
	 */
	private static <T extends Activity> ActivityController<T> open(Class<T> cls, int accidentId, int vehicleId, String type) {
		return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)
				.putExtra("accidentId", accidentId).putExtra("vehicleId", vehicleId).putExtra("vehicleType", type)).setup();
	}

	/** Clicks a tab as the user does and returns the tab's activity. */
	private static Activity tab(TabActivity host, int index) {
		// Clicking the tab view lets the framework TabHost switch tabs and pause the child being
		// left, which is when a form is saved.
		host.getTabWidget().getChildTabViewAt(index).performClick();
		return host.getCurrentActivity();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(ListView list, int position) {
		// The row view comes straight from the adapter, and the position is also passed as the row
		// id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Joins the first column of every row with ";", so three passenger rows holding "Eva", "" and
	 * "" give "Eva;;", and no rows give "".
	 */
	private static String query(String sql, String... args) {
		// A fresh helper is opened per query and closed in finally, so rows written by the
		// screens' own connections are read back.
		SQLiteDatabase db = new WcDbOpenHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		StringBuilder rows = new StringBuilder();
		try (Cursor c = db.rawQuery(sql, args)) {
			while (c.moveToNext()) rows.append(rows.length() > 0 ? ";" : "").append(c.getString(0));
		} finally {
			db.close();
		}
		return rows.toString();
	}

	/** Saves the user's own vehicle, as My Vehicles does. */
	private static void saveMyVehicle() {
		// Writes the row directly, not through a screen, so the hub's picker has a vehicle to
		// offer.
		ContentValues cv = new ContentValues();
		cv.put("vYear", "2010");
		cv.put("vMake", "Honda");
		cv.put("vModel", "Civic");
		cv.put("vPrimary", "YES");
		SQLiteDatabase db = new WcDbOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		db.insert("Vehicle", null, cv);
		db.close();
	}

	/** Adds another vehicle through the vehicles tab's "Add New Vehicle" row and the Vehicle tab of the screen it opens. */
	private static void addOtherVehicle(VehiclesPoliceWitnessActivity hub, String year, String make, String model) {
		// The last row of the other-vehicles list is the "Add New Vehicle" entry.
		ListView others = hub.getCurrentActivity().findViewById(R.id.list);
		click(others, others.getAdapter().getCount() - 1);
		// The hub only records the intent, so the vehicle screen is built by hand from it.
		Intent intent = shadowOf((Activity) hub).getNextStartedActivity();
		assertEquals("O", intent.getStringExtra("vehicleType"));
		ActivityController<VehicleDriverPassengersActivity> vdp =
				Robolectric.buildActivity(VehicleDriverPassengersActivity.class, intent).setup();
		Activity vehicle = vdp.get().getCurrentActivity();
		type(vehicle, R.id.EditVehicleYear, year);
		type(vehicle, R.id.EditVehicleMake, make);
		type(vehicle, R.id.EditVehicleModel, model);
		// The green button saves the vehicle and finishes the screen; tearing it down afterwards
		// runs its remaining lifecycle.
		vdp.get().findViewById(R.id.ButtonGreen).performClick();
		assertTrue(vdp.get().isFinishing());
		vdp.pause().stop().destroy();
	}

	/**
	 * Walks one report end to end: choosing the user's vehicle, adding two others, filling
	 * witnesses and police, saving, then reopening to see each value again.
	 */
	@Test
	public void hubTabsAddAndListVehiclesWitnessesPoliceAndHandBackTheId() {
		saveMyVehicle();
		ActivityController<VehiclesPoliceWitnessActivity> c = open(VehiclesPoliceWitnessActivity.class, 0, 0, null);
		VehiclesPoliceWitnessActivity hub = c.get();
		assertEquals(3, hub.getTabWidget().getTabCount());
		assertEquals("Police", ((TextView) hub.getTabWidget().getChildTabViewAt(2).findViewById(android.R.id.title)).getText());

		// A new report: the vehicles tab asks for the user's vehicle, which creates the accident.
		Dialog picker = ShadowDialog.getLatestDialog();
		// The picker dialog's content view wraps a ListView as its first child; row 0 is the
		// vehicle saved above, and choosing it creates the accident.
		click((ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0), 0);
		int accidentId = hub.getMyAccidentId();
		assertTrue(accidentId > 0);
		// The hub sets the accident id as its result code as soon as the accident exists, not only
		// on finish.
		assertEquals(accidentId, shadowOf((Activity) hub).getResultCode());
		assertEquals("2010 Honda Civic", text(hub.getCurrentActivity(), R.id.MAVChosen));

		addOtherVehicle(hub, "2015", "Ford", "Focus");
		addOtherVehicle(hub, "2012", "Volvo", "V70");
		// Pause and resume make the vehicles tab reload its list so both added vehicles appear.
		c.pause().resume();
		ListView others = hub.getCurrentActivity().findViewById(R.id.list);
		// Three rows: the two added vehicles in the order they were added, then the add row.
		assertEquals(3, others.getAdapter().getCount());
		assertEquals("2015 Ford Focus", others.getAdapter().getItem(0));
		assertEquals("2012 Volvo V70", others.getAdapter().getItem(1));
		assertEquals("Add New Vehicle", others.getAdapter().getItem(2));

		Activity witnesses = tab(hub, 1);
		assertEquals("Witness Info", text(witnesses, R.id.tvWitnessHeading));
		type(witnesses, R.id.etWitness1FirstName, "Ann");
		type(witnesses, R.id.etWitness1PhoneNo, "555-0101");
		type(witnesses, R.id.etWitness2FirstName, "Ben");
		Activity police = tab(hub, 2);
		type(police, R.id.EditOfficerLastName, "Ortiz");
		type(police, R.id.EditOfficerBadgeNo, "4411");
		type(police, R.id.EditOfficerReportNo, "R-77");
		// The hub's green button saves the open police tab and finishes.
		hub.findViewById(R.id.ButtonGreen).performClick();
		assertTrue(hub.isFinishing());
		c.pause().stop().destroy();
		// The start report hub reads this result code of request 4 as the accident id.
		assertEquals(accidentId, shadowOf((Activity) hub).getResultCode());

		// Reopened for the same report, every tab shows what was saved.
		VehiclesPoliceWitnessActivity again = open(VehiclesPoliceWitnessActivity.class, accidentId, 0, null).get();
		// The vehicles tab loads the chosen vehicle by accident id alone, with vehicleId 0.
		assertEquals("2010 Honda Civic", text(again.getCurrentActivity(), R.id.MAVChosen));
		assertEquals(3, ((ListView) again.getCurrentActivity().findViewById(R.id.list)).getAdapter().getCount());
		witnesses = tab(again, 1);
		assertEquals("Ann", text(witnesses, R.id.etWitness1FirstName));
		assertEquals("555-0101", text(witnesses, R.id.etWitness1PhoneNo));
		assertEquals("Ben", text(witnesses, R.id.etWitness2FirstName));
		police = tab(again, 2);
		assertEquals("Ortiz", text(police, R.id.EditOfficerLastName));
		assertEquals("4411", text(police, R.id.EditOfficerBadgeNo));
		assertEquals("R-77", text(police, R.id.EditOfficerReportNo));
		assertEquals(accidentId, shadowOf((Activity) again).getResultCode());
	}

	/**
	 * A new other vehicle ("O") for accident 5; leaving the vehicle tab must save it before the
	 * driver and passengers can be tied to it.
	 */
	@Test
	public void vehicleTabsSaveVehicleDriverOwnerPassengersAndReload() {
		ActivityController<VehicleDriverPassengersActivity> c = open(VehicleDriverPassengersActivity.class, 5, 0, "O");
		VehicleDriverPassengersActivity vdp = c.get();
		Activity vehicle = vdp.getCurrentActivity();
		type(vehicle, R.id.EditVehicleMake, "Ford");
		type(vehicle, R.id.EditVehiclePlate, "ABC123");

		// Switching to the driver tab saves the vehicle, which is what gives the host a vehicle id
		// above 0.
		Activity driver = tab(vdp, 1);
		int vehicleId = vdp.get_vehicleId();
		assertTrue(vehicleId > 0);
		assertEquals("Driver Info", text(driver, R.id.tvDriverHeading));
		type(driver, R.id.EditDriverFirstName, "Cal");
		type(driver, R.id.EditDriversLicNo, "D-123");
		// Pressing the driver-is-owner toggle shows the owner fields in TableLayout02.
		driver.findViewById(R.id.btnDriverIsOwner).performClick();
		assertEquals(View.VISIBLE, driver.findViewById(R.id.TableLayout02).getVisibility());
		type(driver, R.id.EditOwnerName, "Dee Owner");
		type(driver, R.id.EditOwnerCityState, "Austin, TX");

		Activity passengers = tab(vdp, 2);
		assertEquals("Passenger Info", text(passengers, R.id.tvWitnessHeading));
		type(passengers, R.id.etWitness1FirstName, "Eve");
		type(passengers, R.id.etWitness3LastName, "Fox");
		vdp.findViewById(R.id.ButtonGreen).performClick();
		assertTrue(vdp.isFinishing());
		c.pause().stop().destroy();

		// Edited again, as the vehicles tab opens a listed vehicle.
		c = open(VehicleDriverPassengersActivity.class, 5, vehicleId, "O");
		vdp = c.get();
		assertEquals("Ford", text(vdp.getCurrentActivity(), R.id.EditVehicleMake));
		assertEquals("ABC123", text(vdp.getCurrentActivity(), R.id.EditVehiclePlate));
		driver = tab(vdp, 1);
		assertEquals("Cal", text(driver, R.id.EditDriverFirstName));
		assertEquals("D-123", text(driver, R.id.EditDriversLicNo));
		// On reload the toggle is unchecked, yet the owner fields still show the saved owner.
		assertFalse(((ToggleButton) driver.findViewById(R.id.btnDriverIsOwner)).isChecked());
		assertEquals("Dee Owner", text(driver, R.id.EditOwnerName));
		assertEquals("Austin, TX", text(driver, R.id.EditOwnerCityState));
		passengers = tab(vdp, 2);
		assertEquals("Eve", text(passengers, R.id.etWitness1FirstName));
		assertEquals("Fox", text(passengers, R.id.etWitness3LastName));
		type(passengers, R.id.etWitness1FirstName, "Eva");
		// Pausing saves the passengers tab with the changed first name.
		c.pause();
		// The three passenger slots are updated in place, not saved again.
		assertEquals("Eva;;", query("select pFirstName from Person where pType = 'PASSENGER'"));
	}

	/**
	 * The driver tab is left twice; if the second leave inserted new rows, the driver query would
	 * return "Gray;Grey" instead of "Grey".
	 */
	@Test
	public void secondSaveUpdatesTheSavedDriverAndOwner() {
		ActivityController<VehicleDriverPassengersActivity> c = open(VehicleDriverPassengersActivity.class, 5, 0, "O");
		VehicleDriverPassengersActivity vdp = c.get();
		type(vdp.getCurrentActivity(), R.id.EditVehicleMake, "Ford");
		Activity driver = tab(vdp, 1);
		type(driver, R.id.EditDriverLastName, "Gray");
		driver.findViewById(R.id.btnDriverIsOwner).performClick();
		type(driver, R.id.EditOwnerPhoneNo, "555-0100");
		tab(vdp, 2);
		tab(vdp, 1);
		type(driver, R.id.EditDriverLastName, "Grey");
		type(driver, R.id.EditOwnerPhoneNo, "555-0199");
		tab(vdp, 2);
		// The pause leaves the passengers tab in place, so the driver's second save came from the
		// tab switch.
		c.pause();
		assertEquals("Grey", query("select pLastName from Person where pType = 'DRIVER'"));
		assertEquals("555-0199", query("select pPhoneNum from Person where pType = 'OWNER'"));
	}

	/**
	 * Witness fields holding only spaces count as blank: switching tabs writes no person and
	 * creates no accident.
	 */
	@Test
	public void blankFormsSaveNothingAndThePoliceTabAloneStartsTheReport() {
		ActivityController<VehiclesPoliceWitnessActivity> c = open(VehiclesPoliceWitnessActivity.class, 0, 0, null);
		VehiclesPoliceWitnessActivity hub = c.get();
		type(tab(hub, 1), R.id.etWitness1FirstName, "   ");
		tab(hub, 2);
		tab(hub, 0);
		assertEquals("0", query("select count(*) from Person"));
		assertEquals("0", query("select count(*) from Accident"));

		// An officer's badge alone creates the accident, and the witnesses tab then joins it.
		type(tab(hub, 2), R.id.EditOfficerBadgeNo, "12");
		// Once the police tab has created the accident, the witness saved on pause carries its id.
		type(tab(hub, 1), R.id.etWitness1FirstName, "Gil");
		c.pause();
		int accidentId = hub.getMyAccidentId();
		assertTrue(accidentId > 0);
		assertEquals(accidentId, shadowOf((Activity) hub).getResultCode());
		assertEquals(accidentId + "", query("select pAccidentId from Person where pFirstName = 'Gil'"));

		// A blank vehicle form is not saved, unless a tab click leaves it.
		ActivityController<VehicleDriverPassengersActivity> v = open(VehicleDriverPassengersActivity.class, accidentId, 0, "O");
		// Green on an untouched vehicle form finishes without writing a Vehicle row.
		v.get().findViewById(R.id.ButtonGreen).performClick();
		v.pause();
		assertEquals("0", query("select count(*) from Vehicle"));
		v = open(VehicleDriverPassengersActivity.class, accidentId, 0, "O");
		// Leaving the vehicle tab by a tab click saves even a blank vehicle, which the hub then
		// lists as "(no description)".
		tab(v.get(), 1);
		v.pause();
		ListView others = open(VehiclesPoliceWitnessActivity.class, accidentId, 0, null).get()
				.getCurrentActivity().findViewById(R.id.list);
		assertEquals("(no description)", others.getAdapter().getItem(0));
	}

	/**
	 * Replaces the user's vehicle through the choose dialog with a new own vehicle ("P") and
	 * checks its passenger is tied to that vehicle.
	 */
	@Test
	public void newOwnVehicleFromTheChooseDialogSavesItsPassengers() {
		saveMyVehicle();
		VehiclesPoliceWitnessActivity hub = open(VehiclesPoliceWitnessActivity.class, 0, 0, null).get();
		click((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0), 0);
		// Clicking the chosen vehicle opens an alert with a choose button, which opens a second
		// alert whose item 1 starts a new own vehicle.
		hub.getCurrentActivity().findViewById(R.id.MyAccidentVehicle).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.vehicleChooseButton).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent intent = shadowOf((Activity) hub).getNextStartedActivity();
		assertEquals("P", intent.getStringExtra("vehicleType"));
		// The intent carries accidentId 0 even though choosing the first vehicle created an
		// accident.
		assertEquals(0, intent.getIntExtra("accidentId", -1));

		ActivityController<VehicleDriverPassengersActivity> c =
				Robolectric.buildActivity(VehicleDriverPassengersActivity.class, intent).setup();
		type(c.get().getCurrentActivity(), R.id.EditVehicleMake, "Kia");
		tab(c.get(), 1);
		type(tab(c.get(), 2), R.id.etWitness1FirstName, "Hal");
		c.pause();
		// A vehicle started as type "P" is stored as primary, and its passenger's pVehicleId is
		// the id the screen was given on save.
		assertEquals("YES", query("select vPrimary from Vehicle where vMake = 'Kia'"));
		assertEquals(c.get().get_vehicleId() + "", query("select pVehicleId from Person where pFirstName = 'Hal'"));
	}

	/**
	 * The witness is typed before the accident exists, the police tab then creates it, and the
	 * witnesses tab is left twice more; Ann must end up as one row on that accident.
	 */
	@Test
	public void witnessesLeftTwiceAreSavedOnceToTheReport() {
		ActivityController<VehiclesPoliceWitnessActivity> c = open(VehiclesPoliceWitnessActivity.class, 0, 0, null);
		VehiclesPoliceWitnessActivity hub = c.get();
		type(tab(hub, 1), R.id.etWitness1FirstName, "Ann");
		// The officer's badge starts the report while the witness is not yet saved to it.
		type(tab(hub, 2), R.id.EditOfficerBadgeNo, "12");
		// Each leave of the witnesses tab saves it, so these switches are repeated saves of the
		// same form.
		tab(hub, 1);
		tab(hub, 2);
		tab(hub, 1);
		c.pause();
		int accidentId = hub.getMyAccidentId();
		assertEquals("1", query("select count(*) from Person where pFirstName = 'Ann' and pAccidentId = ?", accidentId + ""));
		// No save writes an earlier save's witnesses again.
		assertEquals("", query("select pAccidentId from Person where pFirstName = 'Ann' group by pAccidentId having count(*) > 1"));
	}
}
