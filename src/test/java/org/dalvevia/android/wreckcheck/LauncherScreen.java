/*
 * Finds the launcher activity through the package manager, so it follows whatever entry the
 * manifest marks as launcher rather than a class named here. It accepts the agreement if one is
 * showing and then dumps the screen to standard output. The recursive print walks the decor view
 * depth-first and prints text, list items and nested groups in layout order.
 */
package org.dalvevia.android.wreckcheck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as a person would, under Robolectric (its host here): resolves the manifest's
 * launcher, shows the licence agreement, accepts it and prints what the launcher screen shows.
 * Run alone: mvn -q test -Dtest=LauncherScreen (its name keeps it out of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherScreen {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the launcher entry is not an Activity, so the
		// run stops before anything is built.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("== " + launcher.getSimpleName() + " ==");
		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		// The null and isShowing checks let the run go on and print the screen even when no
		// agreement dialog is up.
		if (eula != null && eula.isShowing()) {
			System.out.println("[dialog] " + shadowOf(eula).getTitle());
			System.out.println(shadowOf(eula).getMessage());
			System.out.println("[" + eula.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
					+ eula.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]  -> pressing "
					+ eula.getButton(AlertDialog.BUTTON_POSITIVE).getText());
			eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Idling runs the work posted by the accept click, so the dump shows the screen as it
			// stands after the dialog closes.
			shadowOf(Looper.getMainLooper()).idle();
		}
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A view that is invisible or gone is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString();
			// Clickable text views, such as buttons, print inside brackets, and plain labels print
			// bare.
			System.out.println(view.isClickable() ? "[" + text + "]" : text);
		} else if (view instanceof AdapterView) {
			// An adapter view prints every item from its adapter instead of visiting its child
			// rows, so rows that are scrolled out of sight are listed too.
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getCount(); i++) {
				System.out.println("  * " + list.getItemAtPosition(i));
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
