/*
 * Holds in memory, for the life of the app process, the working state of one accident record: its
 * numeric id, a record type that starts as "New", a date, a time, a file path and a button id.
 * Each value is read and written through a plain getter and setter pair. Nothing here saves or
 * loads these values, so they return to their defaults when the process restarts.
 */
package org.dalvevia.android.wreckcheck;

import android.app.Application;

public class WreckCheckApplication_old extends Application {
	/**
	 * Zero until a caller sets an id; the date, time, path and button id likewise start as empty
	 * strings rather than null.
	 */
	private int _application_accidentid = 0;
	private String _application_recordtype = "New";
	private String _application_accidentdate = "";
	private String _application_accidenttime = "";
	private String _application_filepath = "";
	private String _application_buttonid = "";

	@Override
	public void onCreate() {
	}

	public int getApplication_AccidentID() {
		return _application_accidentid;
	}

	public void setApplication_AccidentID(int application_accidentid){
		_application_accidentid = application_accidentid;
	}
	public String getApplication_Recordtype() {
		return _application_recordtype;
	}

	public void setApplication_Recordtype(String application_recordtype){
		_application_recordtype = application_recordtype;
	}

	public String getApplication_AccidentDate() {
		return _application_accidentdate;
	}

	public void setApplication_AccidentDate(String application_accidentdate){
		_application_accidentdate = application_accidentdate;
	}
	public String getApplication_AccidentTime() {
		return _application_accidenttime;
	}

	public void setApplication_AccidentTime(String application_accidenttime){
		_application_accidenttime = application_accidenttime;
	}

	public String getApplication_FilePath() {
		return _application_filepath;
	}

	public void setApplication_FilePath(String application_filepath){
		_application_filepath = application_filepath;
	}

	public String getApplication_ButtonID() {
		return _application_buttonid;
	}

	public void setApplication_ButtonID(String application_buttonid){
		_application_buttonid = application_buttonid;
	}

}
