/*
 * Builds the tips screen: onCreate reads the tips asset through readTips and inflates one
 * row_check2 row per line into the table layout. The first line becomes a left-aligned heading
 * without an icon, and each later line gets a check mark. readTips decodes the asset as
 * ISO-8859-1, keeps only non-blank lines, and closes the reader through closeStream whether or not
 * reading succeeds.
 */
package org.dalvevia.android.wreckcheck;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

/*
 *    shows full list of tips 
 *    
 *    receives nothing
 *    sends back nothing
 * 
 */



public class WreckCheckTips extends Activity {
	
 
	
	private static final String ASSET_WCTIPS = "WCTIPS";
	/**
	 * Static and assigned in onCreate before readTips logs with it.
	 */
	private static String TAG;
	ArrayList<String> items = new ArrayList<String>();
	ListView listTipsChecks;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.getLocalClassName(); 
        setContentView(R.layout.wreckchecktips);
        new MyFormButtons(this);
		  
        TableLayout tl = (TableLayout)findViewById(R.id.myTableLayout);
		
		TableRow tr = new TableRow(this);
		tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		View v;
		LayoutInflater inflater = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = inflater.inflate(R.layout.row_check, null);
		tr.addView(v);
		// An empty or unreadable asset yields an empty list, so the loop below adds no rows.
		items = readTips(this);
		Log.i(TAG,"Before setAdapter");
		
		ImageView im;
		TextView tv;
		// Only the row at index 0 is treated as a heading; with three tips, row 0 is the heading
		// and rows 1 and 2 show check marks.
		int index = 0;
		for (String item : items) {
			Log.i(TAG, "items = " + item);
			//   one row per tip, built from the row_check2 layout
			LayoutInflater mInflater = LayoutInflater.from(this);
			View rowView = mInflater.inflate(R.layout.row_check2, null);
	 
			// the first line is a heading without a check mark
			if (index == 0) {
				im = (ImageView) rowView.findViewById(R.id.checkicon);
				im.setVisibility(View.GONE);
				Log.i(TAG,"Set visibility off");
				tv  = (TextView) rowView.findViewById(R.id.checkrowtext);
				tv.setGravity(Gravity.LEFT);
			} else 
			((ImageView) rowView.findViewById(R.id.checkicon)).setImageResource(R.drawable.checklist_check_mark);
			
			((TextView) rowView.findViewById(R.id.checkrowtext)).setText(item);
			tl.addView(rowView);
			index++;
		}

 
    }
	// Read the non-blank lines of the tips text file from the assets folder
	private static ArrayList<String> readTips(Activity activity) {
		BufferedReader in = null;
		ArrayList<String> buffer = new ArrayList<String>();
		try {
			in = new BufferedReader(new InputStreamReader(activity.getAssets()
					.open(ASSET_WCTIPS), Charset.forName("ISO-8859-1")));
			String line;
			while ((line = in.readLine()) != null) {
				Log.i(TAG,"line is "+line);
				// Whitespace-only lines are dropped here, so they never take the heading slot at
				// index 0.
				if (line.trim().length() > 0)
					buffer.add(line);
			}
		} catch (IOException e) {
			// On a read error, the lines gathered so far are returned, and the finally block still
			// closes the reader.
			return buffer;
		} finally {
			closeStream(in);
		}
		return buffer;
	}

	private static void closeStream(Closeable stream) {
		// The reader is still null if opening the asset threw before it was assigned.
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// Ignore
			}
		}
	}

	@Override
	public boolean onPreparePanel(int featureId, View view, Menu menu) {
		return super.onPreparePanel(featureId, view, menu);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
