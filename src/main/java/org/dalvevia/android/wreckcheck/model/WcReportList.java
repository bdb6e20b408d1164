/*
 * Holds the ID, date and time of one accident as a read-only row.
 */
package org.dalvevia.android.wreckcheck.model;

public class WcReportList {
	private Integer _accidentID;
	private String _accidentDate;
	private String _accidentTime;

	public WcReportList(Integer AccidentID,String AccidentDate,String AccidentTime) {
		_accidentID = AccidentID;
		_accidentDate = AccidentDate;
		_accidentTime = AccidentTime;
	}	
	
	/**
	 * Without a time argument, the time is stored as an empty string rather than null, so
	 * getAccidentTime returns a non-null value for objects built this way.
	 */
	public WcReportList(Integer AccidentID,String AccidentDate) {
		_accidentID = AccidentID;
		_accidentDate = AccidentDate;
		_accidentTime = "";
	}
	
	public Integer getAccidentID() {
		return _accidentID;
	}
	public String getAccidentDate() {
		return _accidentDate;
	}
	public String getAccidentTime() {
		return _accidentTime;
	}

}  // class
