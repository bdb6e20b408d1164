/*
 * Lists the stored accident reports by date and time and lets the user open or delete one.
 * loadListView reads the reports into vList and builds the row labels in the same order, so a
 * tapped row's position indexes straight into vList. Tapping a report opens a dialog whose edit
 * button starts the report screen for that accident and whose delete button removes it and reloads
 * the list. With no reports, the single placeholder row starts a new report with accident id 0
 * instead.
 */
package org.dalvevia.android.wreckcheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.Enumeration;
import java.util.Vector;

import org.dalvevia.android.wreckcheck.db.WcDbReportList;
import org.dalvevia.android.wreckcheck.model.WcReportList;

public class WreckCheckReportListActivity extends Activity
{
	private ListView reportList = null;
	private WcDbReportList wcdbReportList = null;
	/**
	 * Reports from the last load, in list order; each reload replaces it, and positions from the
	 * view are only valid against the current one.
	 */
	private Vector vList;
	private static final String TAG = "WreckCheckReportListActivity";
	/**
	 * Set to the dialog last shown so the edit and delete handlers can dismiss it.
	 */
	private AlertDialog alert = null;
	/**
	 * Row labels parallel to vList, or a single placeholder when there are no reports.
	 */
	private String []values;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reportslist);

		new MyFormButtons(this);

		loadListView();
       // create the code for the click event for the list items

		reportList.setOnItemClickListener(new ListView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
			{

				Intent myIntent = new Intent(view.getContext(),WreckCheckStartReportActivity.class);

				// An empty vList means the tapped row is the "No Records" placeholder, which has
				// no report behind it.
				if(vList.size()>0)
				{
					openEditDeleteDialog1(position);
				}
				else
				{
					// Accident id 0 asks the report screen for a new report; finish takes the list
					// off the back stack.
					myIntent.putExtra("accidentId",0);
					myIntent.putExtra("accidentDate", "");
					myIntent.putExtra("accidentTime", "");
					startActivityForResult(myIntent, 0);
					finish();
				}
			}
		});
	}

	 private void loadListView()
	 {
		 reportList = (ListView) findViewById(R.id.reportListView);
		 wcdbReportList = new WcDbReportList(this);
	     vList =   wcdbReportList.fetchAccidentsList();
	     Log.e(TAG, "vList.size() " + vList.size());

	     if(vList.size() > 0)
	     {
	    	 values = new String[vList.size()];
	    	 int iPos = 0;
	    	 Enumeration vEnum = vList.elements();

	    	 while(vEnum.hasMoreElements())
	    	 {
	    		 WcReportList wcReportList = (WcReportList) vEnum.nextElement();

	    		 // Each label joins date and time with one space, at the same index as its report
	    		 // in vList.
	    		 values[iPos] = wcReportList.getAccidentDate() + " " + wcReportList.getAccidentTime();
	    		 iPos++;
	    	 }

	     }
		 else
		 {
			 // The placeholder keeps the list from showing nothing, so there is still a row to tap
			 // to start a report.
			 values = new String[1];
			 values[0] = "No Records";
		 }

		 // add the records to view
		 ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.mysimplelistitem, android.R.id.text1, values);
		 reportList.setAdapter(adapter);
		 // The database helper is dropped after each use; delete makes its own.
		 wcdbReportList = null;
	  }

	 private void deleteReportFromAccident(Integer accidentID)
	 {
		 wcdbReportList = new WcDbReportList(this);
	     wcdbReportList.deleteAccidentReport(accidentID);
	     wcdbReportList = null;
	 }

	 private void openEditDeleteDialog1(final int position)
	    {
	  	  //Open the dialog.
	      AlertDialog.Builder customDialog = new AlertDialog.Builder(this);
	      LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      // inflate the layout
	      View customView = inflater.inflate(R.layout.reportlistdialog1, null);

	      Button editBtn = (Button) customView.findViewById(R.id.reportlistEditButton);
	      editBtn.setOnClickListener(new View.OnClickListener()
	      {
	          public void onClick(View v)
	          {

	      		Intent myIntent = new Intent(getApplicationContext(),WreckCheckStartReportActivity.class);

				if(vList.size()>0)
				{

					// The position maps to this report because values was built in vList order.
					WcReportList wcReportList = (WcReportList) vList.elementAt(position);
					Log.e(TAG, "WreckCheckReportListActivity::onItemClick::accidentID " + wcReportList.getAccidentID());
					//  Pass the accident ID so that the selected report is loaded in the Start Report activity
					myIntent.putExtra("accidentId",wcReportList.getAccidentID());
					startActivity(myIntent);
					alert.dismiss();
					finish();
				}
	          }
	      });

	      Button deleteBtn = (Button) customView.findViewById(R.id.reportlistDeleteButton);
	      deleteBtn.setOnClickListener(new View.OnClickListener()
	      {
	          public void onClick(View v)
	          {

				WcReportList wcReportList = (WcReportList) vList.elementAt(position);
				Log.e(TAG, "WreckCheckReportListActivity::onItemClick::accidentID " + wcReportList.getAccidentID());
				//  Delete the selected report and refresh the list
	            deleteReportFromAccident(wcReportList.getAccidentID());
	            // Reloading rebuilds vList and values together so later positions match; deleting
	            // the last report brings back the placeholder row.
	            loadListView();
	            alert.dismiss();
 			 }
	      });

	      // Cancel just closes the dialog.
	      customDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
	        {
	            public void onClick(DialogInterface dialog, int which)
	            {

	            }
	        }
	        );

	      customDialog.setView(customView);
	      alert = customDialog.show();
	    }
}
