/*
 * Covers the launcher activity: the licence dialog on first start, the splash list and its two
 * buttons, the direct jump home once a primary vehicle is saved, and the feed-driven splash with
 * its no-connection notice. Within one test, each launch reads the same SharedPreferences, so an
 * acceptance in one launch changes what later launches show. Robolectric gives each test a fresh
 * application, so every test starts with the agreement not yet accepted.
 */
package org.dalvevia.android.wreckcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.dalvevia.android.wreckcheck.db.WcDbOpenHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The licence agreement and the splash through the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private WreckCheckActivity launch() {
		return Robolectric.buildActivity(WreckCheckActivity.class).setup().get();
	}

	/**
	 * Returns the latest alert dialog that Robolectric recorded as created. After
	 * ShadowAlertDialog.reset() it is null until a new dialog appears.
	 */
	private AlertDialog eula() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void eulaShownUntilAcceptedAndRefuseCloses() {
		WreckCheckActivity first = launch();
		AlertDialog dialog = eula();
		assertTrue(dialog.isShowing());
		assertEquals("License Agreement", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Refuse to close"));
		// Refuse calls finish() on the activity that showed the dialog. Idling the main looper
		// runs any work the click posted before isFinishing is read.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(first.isFinishing());

		// This second launch reads preferences that are still unaccepted after the refusal, so the
		// dialog appears again. Accepting it stores eula.accepted.
		launch();
		eula().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Clearing the recorded dialogs means the null check below proves that the third launch
		// showed no dialog. Without the reset, the check would find the dialog just accepted.
		ShadowAlertDialog.reset();
		WreckCheckActivity again = launch();
		assertNull(eula());
		assertFalse(again.isFinishing());
	}

	@Test
	public void splashListsLinesAndNextOrSkipMoveOn() {
		WreckCheckActivity activity = launch();
		ListView list = activity.findViewById(R.id.WreckCheckSplashText);
		// The splash list shows five lines, and item 0 fixes which text comes first.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("Welcome to WreckCheck.", list.getAdapter().getItem(0));

		activity.findViewById(R.id.ButtonGreen).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WreckCheckMyVehicles.class.getName(), next.getComponent().getClassName());
		// Green moves on to the vehicles screen with splash Y and vehicleType P. It also finishes
		// the splash, so Back does not return to it.
		assertEquals("Y", next.getStringExtra("splash"));
		assertEquals("P", next.getStringExtra("vehicleType"));
		assertTrue(activity.isFinishing());

		activity = launch();
		activity.findViewById(R.id.ButtonR1B5).performClick();
		assertEquals(WreckCheckHomeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void savedPrimaryVehicleGoesStraightHome() {
		// A Vehicle row with vPrimary YES, written through the app's own open helper so the schema
		// exists, makes the launcher skip the splash. It starts home and finishes without any tap.
		ContentValues cv = new ContentValues();
		cv.put("vMake", "Volvo");
		cv.put("vPrimary", "YES");
		new WcDbOpenHelper(org.robolectric.RuntimeEnvironment.getApplication())
				.getWritableDatabase().insert("Vehicle", null, cv);
		WreckCheckActivity activity = launch();
		assertEquals(WreckCheckHomeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	/** The splash variant that loads its tips from the feed: its list, and its no-connection notice. */
	@Test
	public void httpSplashListsTipsAndWarnsOnlyWithoutAConnection() {
		// Connected (the host's default network); the download is left pending, so no test reaches
		// the feed's host.
		ShadowPausedAsyncTask.overrideExecutor(download -> { });
		// The overridden executor never runs the download. With the host's default network counted
		// as connected, creating the screen must not show a toast.
		WreckCheckActivity_HTTP splash = Robolectric.buildActivity(WreckCheckActivity_HTTP.class).setup().get();
		assertNull(ShadowToast.getLatestToast());
		ListView list = splash.findViewById(R.id.WreckCheckSplashText);
		@SuppressWarnings("unchecked")
		ArrayAdapter<String> tips = (ArrayAdapter<String>) list.getAdapter();
		// A finished download adds its tips to the list's adapter.
		tips.add("Stay calm.");
		// Each string in the adapter is rendered into the splashrowtext view of its row. Passing a
		// null convert view makes getView inflate a fresh row.
		assertEquals("Stay calm.", ((TextView) tips.getView(0, null, list).findViewById(R.id.splashrowtext)).getText());

		// With no active network, the next splash leaves its list empty and shows a toast instead
		// of starting the download.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		splash = Robolectric.buildActivity(WreckCheckActivity_HTTP.class).setup().get();
		assertEquals(0, ((ListView) splash.findViewById(R.id.WreckCheckSplashText)).getAdapter().getCount());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your device does not have an internet connection"));
	}
}
