package org.dalvevia.android.wreckcheck;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Splash variant that fills the tips list from the RSS feed instead of from an asset.
 */
public class WreckCheckActivity_HTTP extends Activity {

	// PRIVATE VARIABLES
	private final static String PREFERENCE_AUTO_PREFERENCE_SET = "naic.auto.preference.set";
	private final static String PREFERENCES_AUTO_PREFERENCE = "naic.auto.preference";
	private static final String NO_INTERNET_CONNECTION = "Your device does not have an internet connection to retrieve the tips.";
	private static final String TIP_RSS = "http://tips.example/wreckcheck_splash.rss";

	// PRIVATE VARIABLES
	private ArrayAdapter<String> adapter;

	// PUBLIC METHODS

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Eula.show(this);

		SharedPreferences wreckcheckSharedPreference = getSharedPreferences(PREFERENCES_AUTO_PREFERENCE, MODE_PRIVATE);
		// A missing preference reads as false and shows the splash layout with tips.
		boolean setPreference = wreckcheckSharedPreference.getBoolean(PREFERENCE_AUTO_PREFERENCE_SET, false);

		Intent myIntent = null;
		if (setPreference == false) {
			setContentView(R.layout.main);
			new MyFormButtons(this);
			final ConnectivityManager connectivityManager =
					(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			final NetworkInfo activeNetworkInfo =
					connectivityManager.getActiveNetworkInfo();

			final ListView tips = (ListView) findViewById(R.id.WreckCheckSplashText);
			final List<String> tipsList = new ArrayList<String>();
			// The adapter starts on an empty list so TipLoader can clear and refill it later; the
			// list shows it in the splash rows.
			adapter = new ArrayAdapter<String>(this, R.layout.row_splash, R.id.splashrowtext, tipsList);
			tips.setAdapter(adapter);

			// A null active network means no connection at all, reported with toast 1.
			if (activeNetworkInfo == null) {
				toastNoInternetConnection(1);
			} else {
				loadTipsFromInternet(tips, activeNetworkInfo);

			}
		}
		else {

			myIntent = new Intent(this, WreckCheckHomeActivity.class);
			startActivityForResult(myIntent, 0);	
			finish();
		}




	}

	/**
	 * Called to load tips from the internet.
	 * 
	 * @param tips the tips list (not used)
	 * @param ni the active network, or null when there is none
	 */
	private void loadTipsFromInternet(ListView tips, NetworkInfo ni) {
		if (ni != null) {
			new TipLoader().execute(getTipsUrl());

			// Toast 2 tells of an active network that is not connected; whether tips came is
			// only known in onPostExecute (toast 4).
			if (!ni.isConnected()) {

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
			List<String> latest = Collections.<String>emptyList();
			if (urls == null) {
				return latest;
			}
			List<String> tips = new ArrayList<String>();
			try {
				// One URL uses the parser's list as is; several are concatenated in order. A
				// failure part way keeps what was gathered before it.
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
			// This runs on the UI thread; an empty or failed download keeps the old contents and
			// shows toast 4.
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


}
