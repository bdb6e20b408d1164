/*
 * Holds the when-and-where subset of an accident: ID, date, time, street address, city, state, and
 * latitude and longitude as strings, all fixed at construction.
 */
package org.dalvevia.android.wreckcheck.model;

public class WcTimePlace {
	private Integer _accidentID;
	private String _accidentDate;
	private String _accidentTime;
	private String _streetAddress;
	private String _city;
	private String _state;
	private String _latitude;
	private String _longitude;
	

	/**
	 * All eight values map by position and seven are String, so shifting one argument moves text
	 * into the wrong field without a compile error.
	 */
	public WcTimePlace(Integer AccidentID,String AccidentDate,String AccidentTime,String StreetAddress,String City,String State, String Latitude,String Longitude) {
		_accidentID = AccidentID;
		_accidentDate = AccidentDate;
		_accidentTime = AccidentTime;
		_streetAddress = StreetAddress;
		_city = City;
		_state = State;
		_latitude = Latitude;
		_longitude = Longitude;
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
	public String getStreetAddress() {
		return _streetAddress;
	}
	public String getCity() {
		return _city;
	}

	public String getState() {
		return _state;
	}
	public String getLatitude() {
		return _latitude;
	}
	public String getLongitude() {
		return _longitude;
	}

}  // class
