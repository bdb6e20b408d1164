/*
 * Drives the home screen, the shared form buttons, the tips screen, the tip feed parser and the
 * 911 helper under Robolectric, and checks which intent each tap starts and what each list or
 * table shows. The two static helpers are used in sequence: one builds an activity that is fully
 * set up, and the other takes the next intent that activity started while checking its target
 * class. Each started intent is taken from a queue, so `next` and `getNextStartedActivity` calls
 * must follow the taps in the same order.
 */
package org.dalvevia.android.wreckcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Home, the form buttons, tips, TipParser and Call911. */
@RunWith(RobolectricTestRunner.class)
public class HomeTipsTest {

	/**
	 * setup() takes the activity through create, start and resume, so its layout is inflated and
	 * its click listeners are set before any test taps a view.
	 */
	static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	/**
	 * Takes one intent from the activity's queue of started intents and compares its component
	 * class name with the expected class. It returns the intent so the caller can read its extras.
	 */
	static Intent next(Activity a, Class<?> expected) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void homeShowsChecklistAndOpensStartReportAndReports() {
		WreckCheckHomeActivity home = start(WreckCheckHomeActivity.class);
		ListView list = home.findViewById(R.id.checklistview);
		// HOME has 7 lines of text and one blank line, which is left out.
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("Stop, turn on your hazard lights and stay calm.", list.getAdapter().getItem(0));
		// A checklist row must start nothing. Because the queue is read right after the tap, null
		// shows that no intent was started.
		shadowOf(list).performItemClick(3);
		assertNull(shadowOf(home).getNextStartedActivity());

		home.findViewById(R.id.ButtonGreen).performClick();
		// The default of -1 makes a missing extra fail the check instead of passing as 0. The
		// value 0 is what the hub receives for a report that has not been saved yet.
		assertEquals(0, next(home, WreckCheckStartReportActivity.class).getIntExtra("accidentId", -1));
		// On home the green button starts a report instead of finishing like Back elsewhere.
		assertFalse(home.isFinishing());
		home.findViewById(R.id.ButtonR1B5).performClick();
		next(home, WreckCheckReportListActivity.class);
	}

	@Test
	public void formButtonsDialCameraTipsAndMyInfo() {
		WreckCheckHomeActivity home = start(WreckCheckHomeActivity.class);
		// The 911 button opens the dialer with the number filled in (ACTION_DIAL with tel:911) and
		// does not place the call itself.
		home.findViewById(R.id.button911).performClick();
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:911", dial.getDataString());
		home.findViewById(R.id.ButtonCamera).performClick();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(home).getNextStartedActivity().getAction());
		home.findViewById(R.id.ButtonTips).performClick();
		next(home, WreckCheckTips.class);
		home.findViewById(R.id.ButtonMyInfo).performClick();
		// My Info opens the vehicles screen with vehicleType P, the same extra that the splash's
		// green button sends.
		assertEquals("P", next(home, WreckCheckMyVehicles.class).getStringExtra("vehicleType"));
	}

	@Test
	public void tipsShowHeadingThenCheckMarkedRowsAndBackCloses() {
		WreckCheckTips tips = start(WreckCheckTips.class);
		ViewGroup table = tips.findViewById(R.id.myTableLayout);
		// WCTIPS: a heading and six tips; its blank line is left out.
		assertEquals(7, table.getChildCount());
		View heading = table.getChildAt(0);
		assertEquals("Tips for the scene of an accident",
				((TextView) heading.findViewById(R.id.checkrowtext)).getText().toString());
		// The heading row hides its check icon with GONE, so the icon takes no space. Rows 1 to 6
		// must show the icon with a drawable loaded.
		assertEquals(View.GONE, heading.findViewById(R.id.checkicon).getVisibility());
		for (int i = 1; i < 7; i++) {
			ImageView icon = table.getChildAt(i).findViewById(R.id.checkicon);
			assertEquals(View.VISIBLE, icon.getVisibility());
			assertNotNull(icon.getDrawable());
		}
		assertEquals("Call your insurance agent as soon as you can.",
				((TextView) table.getChildAt(6).findViewById(R.id.checkrowtext)).getText().toString());
		// The tips screen has no Tips or My Info button; 911 still dials and Back closes it.
		tips.findViewById(R.id.button911).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(tips).getNextStartedActivity().getAction());
		tips.findViewById(R.id.ButtonGreen).performClick();
		assertTrue(tips.isFinishing());
	}

	@Test
	public void tipParserReadsItemDescriptionsFromFileUrl() throws Exception {
		// The feed is written to a temp file and read through a file: URL, so the parser runs
		// without any network.
		File rss = File.createTempFile("tips", ".xml");
		rss.deleteOnExit();
		Files.writeString(rss.toPath(), "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel>"
				+ "<title>Road tips</title><description>All the tips</description>"
				+ "<item><title>One</title><description>Stay calm</description></item>"
				+ "<ITEM><Title>Two</Title><Description>Take photos</Description></ITEM>"
				+ "<item><title>Three, without a description</title></item>"
				+ "</channel></rss>");
		// The expected list has one entry per item, in document order. The second item, written in
		// mixed case, must still be read, so tags match whatever their case. The channel's own
		// description is not collected. An item without a description gives null at its position
		// instead of being skipped.
		assertEquals(Arrays.asList("Stay calm", "Take photos", null),
				new TipParser().downloadRss(rss.toURI().toURL()));

		// The feed is cut off with its tags still open. The parser must report this as a
		// RuntimeException, so returning a shorter list or throwing a checked exception would fail
		// the test.
		Files.writeString(rss.toPath(), "<rss><channel><item><description>cut off");
		try {
			new TipParser().downloadRss(rss.toURI().toURL());
			fail("malformed feed");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void call911ShowsToast() {
		WreckCheckHomeActivity home = start(WreckCheckHomeActivity.class);
		// dialNow is called directly with the home screen's 911 button as its view, and only the
		// toast it shows is checked.
		Call911.dialNow(home.findViewById(R.id.button911));
		assertEquals("CALLING 911", ShadowToast.getTextOfLatestToast());
	}
}
