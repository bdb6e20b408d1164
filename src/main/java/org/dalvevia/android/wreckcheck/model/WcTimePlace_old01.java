/*
 * Holds the same eight values as WcTimePlace, with the same constructor order and getters, but as
 * a separate type. An instance therefore cannot be passed where a WcTimePlace is expected, and
 * converting between them needs a new object built from the getters.
 */
package org.dalvevia.android.wreckcheck.model;

public class WcTimePlace_old01 {
	private Integer _accidentID;
	private String _accidentDate;
	private String _accidentTime;
	private String _streetAddress;
	private String _city;
	private String _state;
	private String _latitude;
	private String _longitude;
	
	/*********Constructor*********/

	public WcTimePlace_old01(Integer AccidentID,String AccidentDate,String AccidentTime,String StreetAddress,String City,String State, String Latitude,String Longitude) {
		// Each field is assigned once here and never reassigned, so the object stays read-only
		// after construction.
		_accidentID = AccidentID;
		_accidentDate = AccidentDate;
		_accidentTime = AccidentTime;
		_streetAddress = StreetAddress;
		_city = City;
		_state = State;
		_latitude = Latitude;
		_longitude = Longitude;
	}  // constructor	
	
	/*********Getters*********/
	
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
