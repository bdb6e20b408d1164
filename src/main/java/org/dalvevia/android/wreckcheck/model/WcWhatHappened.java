/*
 * Keeps an accident ID and a free-text account; the constructor also accepts a date and time but
 * does not store them, so no getter returns them.
 */
package org.dalvevia.android.wreckcheck.model;

public class WcWhatHappened {
	private Integer _accidentID;
	private String _whatHappened;

	/*********Constructor*********/
	
	public WcWhatHappened(Integer AccidentID, String AccidentDate, String AccidentTime, String WhatHappened) {
		_accidentID = AccidentID;
		_whatHappened = WhatHappened;
	}
	
	
	/*********Getters*********/
	
	public Integer getAccidentID() {
		return _accidentID;
	}
	public String getWhatHappened() {
		return _whatHappened;
	}
}
