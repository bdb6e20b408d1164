package org.dalvevia.android.wreckcheck;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
* The Home Page Activity which displays all of the potential actions that can be performed
*/
public class WreckCheckHomeActivity extends Activity {
	
    /**
     * TAG stays null until the first onCreate, and readCheckList logs with it.
     */
    private static String TAG;
    private static final String ASSET_WCHOME = "HOME";
    private static String[] items = null;
	View MyView;
	LinearLayout ll;
	
	// ACTIVITY SETUP
	/**
	 * Called to set up the initial state of the new Activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 TAG = this.getLocalClassName();
		setContentView(R.layout.wreckcheckhome);
		new MyFormButtons(this);
		
		// Each non-blank line of the HOME asset becomes one checklist row. A missing asset gives
		// an empty list.
		ArrayList<String> items = readCheckList(WreckCheckHomeActivity.this);
		
    	Log.i(TAG, "Before setAdapter" );
    	for (String test : items) {
    		Log.i(TAG, "items = " + test );
    	}
    	
        ListView listHomeChecks = (ListView)findViewById(R.id.checklistview);
        listHomeChecks.setAdapter(new ArrayAdapter<String>(this, R.layout.row_check, R.id.checkrowtext, items));
        // Item clicks do nothing.
        listHomeChecks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, final View view,
              int position, long id) {
            
          }

        });
	}
	
	
	
	
	/**
	 * Reads the HOME asset as ISO-8859-1 and keeps lines that are not blank, untrimmed. On an
	 * IOException the lines read so far are returned.
	 */
	private static ArrayList<String> readCheckList(Activity activity) {
		BufferedReader in = null;
		ArrayList<String> checkListText = new ArrayList<String>();
		try {
			String line;
			in = new BufferedReader(new InputStreamReader(activity.getAssets().open(ASSET_WCHOME), Charset.forName("ISO-8859-1")));
			while ((line = in.readLine()) != null) {
				Log.i(TAG, "line is " + line);
				if (line.trim().length() > 0) {
					checkListText.add(line);
				}
			}
		} catch (IOException e) {
			// squash
		} finally {
			closeStream(in);
		}
		return checkListText;
	}

	/**
	 * Closes the specified stream.
	 *
	 * @param stream The stream to close.
	 */
	private static void closeStream(Closeable stream) {
		// The reader is null when opening the asset failed.
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// Ignore
			}
		}
	}
}
