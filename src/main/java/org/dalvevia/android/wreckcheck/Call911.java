package org.dalvevia.android.wreckcheck;

import android.view.View;
import android.widget.Toast;

public class Call911 {
	
	//Only shows a toast; no call is placed
	public static void dialNow(View v)
	{
		// The context comes from the view passed in; LENGTH_LONG keeps the message up longer.
		Toast.makeText(v.getContext(), "CALLING 911", Toast.LENGTH_LONG).show();
	}
}
