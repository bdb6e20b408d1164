package org.dalvevia.android.wreckcheck;

import android.app.Activity;
import android.os.Bundle;

/**
 * Only shows the what-happened layout with the form buttons. Nothing is loaded or saved here.
 */
public class WhatHappenedActivity_old extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.whathappened);
		
		new MyFormButtons( this );     // do this in all activities with form buttons
	}
}
