package org.dalvevia.android.wreckcheck;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.dalvevia.android.wreckcheck.db.WcDBVehicles;
import org.dalvevia.android.wreckcheck.db.WcDbOpenHelper;

/**
 * The Main Activity
 */
public class WreckCheckActivity extends Activity {

	// PRIVATE VARIABLES
	private final static String PREFERENCE_AUTO_PREFERENCE_SET = "naic.auto.preference.set";
	private final static String PREFERENCES_AUTO_PREFERENCE = "naic.auto.preference";
	private static final String NO_INTERNET_CONNECTION = "Your device does not have an internet connection to retrieve the tips.";
	private static final String TIP_RSS = "http://tips.example/wreckcheck_splash.rss";
	private static final String ASSET_WCSPLASH = "SPLASH";
	private static String TAG = "WreckCheckActivity";
	private ArrayAdapter<String> adapter;
	private static String[] items = null;
	SQLiteDatabase mDb;
	WcDbOpenHelper mHelper;
	boolean splashCall = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// TAG is static and overwritten on every create, so the static readSplash logs under
		// whichever class name was set last.
		TAG = this.getLocalClassName();
		Eula.show(this);
		
		// The vehicle database is opened and closed here only to read the my-info flag; only that
		// boolean is used later.
		WcDBVehicles wcdbVehicles = new WcDBVehicles(this);
		wcdbVehicles.open();
		boolean isMyInfoSet = wcdbVehicles.isMyInfoPopulated();
		Log.d(TAG, "isMyInfoSet " + isMyInfoSet);
		wcdbVehicles.close();
		
		String splash = getIntent().getStringExtra("home");
		Log.i(TAG, "getStringExtra = "+splash);
		// Only the exact, case-sensitive extra "home" = "TRUE" counts as a splash request; a
		// missing or different value leaves splashCall false.
		if ((splash != null) && (splash.contentEquals("TRUE"))) {
			splashCall = true;
		}



			// Created before the branches because onResume opens mDb from mHelper even on the
			// paths that call finish().
			mHelper = new WcDbOpenHelper(this);

			SharedPreferences wreckcheckSharedPreference = getSharedPreferences(PREFERENCES_AUTO_PREFERENCE, MODE_PRIVATE);
			boolean setPreference = wreckcheckSharedPreference.getBoolean(PREFERENCE_AUTO_PREFERENCE_SET, false);

			// A missing preference reads as false, so a first run always reaches this branch.
			if (setPreference == false) {
				setContentView(R.layout.main);
				new MyFormButtons(this);
				// Saved vehicle info skips the splash list unless the caller explicitly asked for
				// the splash.
				if ((isMyInfoSet == true) && (splashCall != true)) {
					Log.e(TAG, "show WreckCheckHomeActivity");
					Intent myIntent = new Intent(this, WreckCheckHomeActivity.class);
					startActivityForResult(myIntent, 0);	
					// Finishing after the start keeps this activity out of the back stack.
					finish();
				}
				else
				{
						Log.e(TAG, "show WreckCheckSpashText");
						ListView lv = (ListView) findViewById(R.id.WreckCheckSplashText);

						ArrayList<String> items = readSplash(WreckCheckActivity.this);

						// An absent or unreadable SPLASH asset gives an empty list, so the list
						// just shows nothing.
						lv.setAdapter(new ArrayAdapter<String>(this, R.layout.row_splash, R.id.splashrowtext, items));


				}
			}
			else {
				Log.e(TAG, "show WreckCheckHomeActivity");

				Intent myIntent = new Intent(this, WreckCheckHomeActivity.class);
				startActivityForResult(myIntent, 0);	
				finish();
			}

		




	}

	@Override 
	public void onResume() {
		super.onResume();

		// The database is reopened on every resume and closed in onPause, so mDb is only usable
		// between the two.
		mDb = mHelper.getWritableDatabase();
	}
	@Override 
	public void onPause() {
		super.onPause();
		mDb.close();
	}	

	/**
	 * Called to load tips from the internet.
	 * 
	 * @param tips the tips TextView (not used)
	 * @param ni the active network, or null when there is none
	 */
	private void loadTipsFromInternet(TextView tips, NetworkInfo ni) {
		if (ni != null) {
			new TipLoader().execute(getTipsUrl());

			// This runs as soon as execute returns, before the download completes, so it sees the
			// adapter as it was before this load.
			if (adapter != null && adapter.isEmpty()) {

				toastNoInternetConnection(2);
			}


		} else {
			toastNoInternetConnection(3);
		}
	}

	/**
	 * Create the URL to get Tips.
	 * 
	 * @return a URL to the Tips.rss file; no guarantee it actually exists
	 */
	private static URL getTipsUrl() {
		// TIP_RSS is a constant, so a malformed URL is a programming error and is raised as an
		// AssertionError instead of being handled.
		try {
			return new URL(TIP_RSS);
		} catch (final MalformedURLException e) {
			throw new AssertionError("TIP_RSS should never "
					+ "cause a MalformedURLException.");
		}
	}

	/**
	 * Create a toast message when there is no internet connection available.
	 * This takes care of setting the default message.
	 */
	private void toastNoInternetConnection(int id) {
		// The id is appended directly to the text, e.g. "...the tips.2", which tells the call
		// sites apart.
		Toast.makeText(this,  NO_INTERNET_CONNECTION + id,
				Toast.LENGTH_LONG).show();
	}


	/**
	 * Download tips in background to allow the UI to show. Once the async task
	 * is completed, replace the adapter's current tip collection to refresh in
	 * the UI.
	 */
	private class TipLoader extends AsyncTask<URL, Integer, List<String>> {

		/**
		 * Attempt to download the tips from the network in the background.
		 * 
		 * @param urls urls where are the tips to be downloaded
		 * @return the tip strings
		 */
		@Override
		protected List<String> doInBackground(URL... urls) {
			// A null argument yields an immutable empty list, which onPostExecute turns into toast
			// 4.
			List<String> latest = Collections.<String>emptyList();
			if (urls == null) {
				return latest;
			}
			List<String> tips = new ArrayList<String>();
			try {
				// One URL uses the parser's list as is; several are concatenated in order. After
				// an exception, whatever was gathered before the failure is still returned.
				if (urls.length == 1) {
					TipParser parser = new TipParser();
					tips = parser.downloadRss(urls[0]);
				} else {
					TipParser parser = new TipParser();
					for (URL url : urls ) {
						latest = parser.downloadRss(url);
						tips.addAll(latest);
					}
				}
			} catch (Exception e) {
				// squelch; having no tips toast is enough to inform the user
			}
			return tips;
		}

		/**
		 * Once all of the tips have been downloaded, replace the adapter's
		 * contents with them.
		 * 
		 * @param tips the tips to be updated
		 */
		@Override
		protected void onPostExecute(List<String> tips) {
			// This runs on the UI thread; an empty result leaves the current adapter contents
			// untouched.
			if (!tips.isEmpty()) {
				adapter.clear();
				for (String tip : tips) {
					adapter.add(tip);
				}
			} else {
				// if there are no tips, let the user know
				toastNoInternetConnection(4);
			}
		}
	}


	/**
	 * Reads the SPLASH asset as ISO-8859-1 and keeps each line that is not blank, without trimming
	 * it. On an IOException the lines read so far are returned.
	 */
	private static ArrayList<String> readSplash(Activity activity) {
		BufferedReader in = null;
		ArrayList<String> splashText = new ArrayList<String>();
		try {
			String line;
			in = new BufferedReader(new InputStreamReader(activity.getAssets().open(ASSET_WCSPLASH), Charset.forName("ISO-8859-1")));
			while ((line = in.readLine()) != null) {
				Log.i(TAG, "line is " + line);
				if (line.trim().length() > 0) {
					splashText.add(line);
				}
			}
		} catch (IOException e) {
			// squash
		} finally {
			closeStream(in);
		}
		return splashText;
	}

	/**
	 * Closes the specified stream.
	 *
	 * @param stream The stream to close.
	 */
	private static void closeStream(Closeable stream) {
		// The reader is still null when opening the asset failed.
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// Ignore
			}
		}
	}

}
