/*
 * Checks the own-vehicle and insurance form, the My Vehicles list with its edit and delete dialog,
 * and the saved-report list, using the database helpers both to seed rows and to read them back.
 * Forms are run to completion by form(), which types fields, presses the green button and destroys
 * the screen, so each call is one save. List contents are read only after the main looper idles,
 * and row clicks go through a reset ShadowAlertDialog, so the latest dialog belongs to that click.
 * Started screens are checked by their next intent's component class and are not run.
 */
package org.dalvevia.android.wreckcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import org.dalvevia.android.wreckcheck.db.WcDBTimePlace;
import org.dalvevia.android.wreckcheck.db.WcDBVehicles;
import org.dalvevia.android.wreckcheck.db.WcDbReportList;
import org.dalvevia.android.wreckcheck.model.WcTimePlace;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** My vehicles, the vehicle and insurance form, the report list. */
@RunWith(RobolectricTestRunner.class)
public class VehiclesReportsTest {

	/**
	 * Fails if nothing was started (getComponent on null) or the wrong screen was; the intent is
	 * returned for its extras.
	 */
	static Intent next(Activity a, Class<?> expected) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	/** Runs the form from the intent, types name=value pairs, presses Done and lets it close. */
	static AutoInsuranceInfoActivity form(Intent in, Object... fields) {
		ActivityController<AutoInsuranceInfoActivity> c =
				Robolectric.buildActivity(AutoInsuranceInfoActivity.class, in).setup();
		for (int i = 0; i < fields.length; i += 2)
			type(c.get(), (Integer) fields[i], (String) fields[i + 1]);
		c.get().findViewById(R.id.ButtonGreen).performClick();
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
		return c.get();
	}

	/**
	 * Each list entry is a String[][] whose first row holds the label, such as "2019 Subaru
	 * Outback", and then the id as text.
	 */
	static ArrayList<String[][]> myVehicles() {
		WcDBVehicles db = new WcDBVehicles(RuntimeEnvironment.getApplication());
		ArrayList<String[][]> list = db.getMyVehicles();
		db.close();
		return list;
	}

	static ListAdapter items(ListView list) {
		// Idling runs posted work first, so the adapter reflects a delete or reload before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return list.getAdapter();
	}

	static AlertDialog clickRow(ListView list, int position) {
		// Reset first, so a click that shows no dialog returns null rather than an earlier dialog.
		ShadowAlertDialog.reset();
		shadowOf(list).performItemClick(position);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void autoInfoInsertsNewUpdatesEditedAndReloads() {
		Intent add = new Intent(RuntimeEnvironment.getApplication(), AutoInsuranceInfoActivity.class)
				.putExtra("vehicleType", "P");
		// A form holding only spaces saves nothing.
		form(add, R.id.EditVehicleMake, "  ", R.id.EditAgentEMail, " ");
		// Make and e-mail holding only spaces count as blank, so no vehicle is written.
		assertEquals(0, myVehicles().size());

		form(add, R.id.EditVehicleMake, "Subaru", R.id.EditVehicleModel, "Outback",
				R.id.EditVehicleYear, "2019", R.id.EditInsurer, "Acme Mutual",
				R.id.EditAgentEMail, "agent@example.com");
		assertEquals(1, myVehicles().size());
		assertEquals("2019 Subaru Outback", myVehicles().get(0)[0][0]);
		// The id shown in the list's entry is what the form takes as vehicleId to edit.
		int id = Integer.parseInt(myVehicles().get(0)[0][1]);

		Intent edit = new Intent(RuntimeEnvironment.getApplication(), AutoInsuranceInfoActivity.class)
				.putExtra("vehicleId", id);
		AutoInsuranceInfoActivity shown = form(edit, R.id.EditVehicleColor, "Blue",
				R.id.EditVehicleModel, "Forester");
		// The insurer typed in the first save is loaded when the form opens for edit.
		assertEquals("Acme Mutual", text(shown, R.id.EditInsurer));
		// Opening the form with no fields typed and saving again only shows what the edit stored.
		shown = form(edit);
		assertEquals("Subaru", text(shown, R.id.EditVehicleMake));
		assertEquals("Forester", text(shown, R.id.EditVehicleModel));
		assertEquals("Blue", text(shown, R.id.EditVehicleColor));
		assertEquals("agent@example.com", text(shown, R.id.EditAgentEMail));
		// Updated in place, still the primary vehicle.
		assertEquals(1, myVehicles().size());
		// The label follows the edited model: "2019 Subaru Forester".
		assertEquals("2019 Subaru Forester", myVehicles().get(0)[0][0]);
	}

	@Test
	public void myVehiclesListAddEditDelete() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), WreckCheckMyVehicles.class)
				.putExtra("vehicleType", "P");
		ActivityController<WreckCheckMyVehicles> c =
				Robolectric.buildActivity(WreckCheckMyVehicles.class, in).setup();
		WreckCheckMyVehicles mine = c.get();
		ListView list = mine.getListView();
		// An empty list still has one row, the add entry.
		assertEquals(1, items(list).getCount());
		assertEquals("Add New Vehicle", items(list).getItem(0));

		for (String[] v : new String[][] {{"2019", "Subaru", "Outback"}, {"2008", "Ford", "Focus"}}) {
			clickRow(list, 0);
			Intent add = next(mine, AutoInsuranceInfoActivity.class);
			assertEquals("P", add.getStringExtra("vehicleType"));
			form(add, R.id.EditVehicleYear, v[0], R.id.EditVehicleMake, v[1], R.id.EditVehicleModel, v[2]);
		}
		// The two saved vehicles appear only after pause and resume, as rows 1 and 2 after the add
		// entry.
		c.pause().resume();
		assertEquals(3, items(list).getCount());
		assertEquals("2019 Subaru Outback", items(list).getItem(1));
		assertEquals("2008 Ford Focus", items(list).getItem(2));
		// Read from the second entry while both vehicles exist; after the delete below, the Focus
		// is the only entry.
		String focusId = myVehicles().get(1)[1][1];

		// The row dialog's edit button starts the form with the row's vehicle id and dismisses the
		// dialog.
		AlertDialog dialog = clickRow(list, 2);
		dialog.findViewById(R.id.vehicleEditButton).performClick();
		assertEquals(Integer.parseInt(focusId), next(mine, AutoInsuranceInfoActivity.class).getIntExtra("vehicleId", 0));
		assertFalse(dialog.isShowing());

		// Deleting row 1 (the Outback) moves the Focus up to row 1 at once, without a resume.
		clickRow(list, 1).findViewById(R.id.vehicleDeleteButton).performClick();
		assertEquals(2, items(list).getCount());
		assertEquals("2008 Ford Focus", items(list).getItem(1));
		assertEquals(focusId, myVehicles().get(0)[0][1]);

		mine.findViewById(R.id.ButtonGreen).performClick();
		assertTrue(mine.isFinishing());
	}

	@Test
	public void myVehiclesCancelBlankLabelAndDoneFromSplash() {
		// A vehicle with no year, make or model is listed as "(no description)".
		form(new Intent(RuntimeEnvironment.getApplication(), AutoInsuranceInfoActivity.class)
				.putExtra("vehicleType", "P"), R.id.EditVehiclePlate, "ABC 123");
		// The "Y" splash extra changes only where Done goes.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), WreckCheckMyVehicles.class)
				.putExtra("vehicleType", "P").putExtra("splash", "Y");
		WreckCheckMyVehicles mine = Robolectric.buildActivity(WreckCheckMyVehicles.class, in).setup().get();
		ListView list = mine.getListView();
		// Row 1 is the plate-only vehicle; with no year, make or model its label falls back to
		// "(no description)".
		assertEquals("(no description)", items(list).getItem(1));

		// Cancel closes the dialog and deletes nothing.
		AlertDialog dialog = clickRow(list, 1);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling lets the dismissal run before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(2, items(list).getCount());
		assertNull(shadowOf(mine).getNextStartedActivity());

		// Opened from the splash, Done goes on to home.
		mine.findViewById(R.id.ButtonGreen).performClick();
		next(mine, WreckCheckHomeActivity.class);
		assertTrue(mine.isFinishing());
	}

	/**
	 * Writes a report's time and place directly, then reads its accident id back by the same date.
	 */
	static int seedReport(String date, String time) {
		WcDBTimePlace db = new WcDBTimePlace(RuntimeEnvironment.getApplication());
		db.insertTimePlace(new WcTimePlace(null, date, time, "Main St", "Springfield", "IL", null, null));
		int id = db.getAccidentIdJustInserted(date);
		db.close();
		return id;
	}

	@Test
	public void reportListEditDeleteAndNoRecords() {
		seedReport("2024-03-01", "08:30");
		int second = seedReport("2024-03-02", "17:45");
		WreckCheckReportListActivity reports =
				Robolectric.buildActivity(WreckCheckReportListActivity.class).setup().get();
		ListView list = reports.findViewById(R.id.reportListView);
		assertEquals(2, items(list).getCount());
		// Each report row is labelled by its date and time joined by a space.
		assertEquals("2024-03-01 08:30", items(list).getItem(0));
		assertEquals("2024-03-02 17:45", items(list).getItem(1));

		// After deleting the first report, row 0 is the second one.
		clickRow(list, 0).findViewById(R.id.reportlistDeleteButton).performClick();
		assertEquals(1, items(list).getCount());
		assertEquals("2024-03-02 17:45", items(list).getItem(0));
		clickRow(list, 0).findViewById(R.id.reportlistEditButton).performClick();
		// Edit starts the start-report screen with that report's accident id and closes the list.
		assertEquals(second, next(reports, WreckCheckStartReportActivity.class).getIntExtra("accidentId", 0));
		assertTrue(reports.isFinishing());

		reports = Robolectric.buildActivity(WreckCheckReportListActivity.class).setup().get();
		list = reports.findViewById(R.id.reportListView);
		clickRow(list, 0).findViewById(R.id.reportlistDeleteButton).performClick();
		assertEquals(1, items(list).getCount());
		// With no reports left, a single "No Records" row stands in.
		assertEquals("No Records", items(list).getItem(0));
		// A tap on "No Records" starts a new report.
		assertNull(clickRow(list, 0));
		assertEquals(0, next(reports, WreckCheckStartReportActivity.class).getIntExtra("accidentId", -1));
		assertTrue(reports.isFinishing());

		reports = Robolectric.buildActivity(WreckCheckReportListActivity.class).setup().get();
		// Green closes the list without starting anything checked here.
		reports.findViewById(R.id.ButtonGreen).performClick();
		assertTrue(reports.isFinishing());
	}

	@Test
	public void oneReportListHelperFetchesAgainAndDeletesSeveral() {
		int first = seedReport("2024-03-01", "08:30");
		int second = seedReport("2024-03-02", "17:45");
		seedReport("2024-03-03", "12:00");
		WcDbReportList reports = new WcDbReportList(RuntimeEnvironment.getApplication());
		// Fetching twice from one helper gives the same three reports, so a fetch leaves nothing
		// behind that changes the next.
		assertEquals(3, reports.fetchAccidentsList().size());
		assertEquals(3, reports.fetchAccidentsList().size());
		reports.deleteAccidentReport(first);
		reports.deleteAccidentReport(second);
		// Two deletes through the same helper leave one of the three seeded reports.
		assertEquals(1, reports.fetchAccidentsList().size());
		assertEquals("1", ReportRows.value("select count(*) from Accident"));
	}
}
