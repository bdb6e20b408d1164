/*
 * Holds one accident record whose values are fixed when it is built. It stores an Integer ID, the
 * date, time and street/city/state location, latitude and longitude as strings, an Integer vehicle
 * ID, four photoDoc, four photoDamage and three audioRecording slots, the police report fields and
 * free-text notes. There are no setters, so each field is assigned once in the constructor and
 * then only read through its getter; changing a record means building a new instance.
 */
package org.dalvevia.android.wreckcheck.model;

public class WcAccident {
	/**
	 * The ID is an Integer rather than an int, as is _myvehicleid, so either can be null when a
	 * caller passes null; unboxing such a getter result into an int throws NullPointerException.
	 */
	private Integer _accidentID;
	private String _accidentdate;
	private String _accidenttime;
	private String _accidentstreet;
	private String _accidentcity; 
	private String _accidentstate;	
	/**
	 * Coordinates are kept as text exactly as given, with no parsing or range check here, so
	 * callers converting them to numbers must handle malformed or null strings.
	 */
	private String _accidentlatitude;
	private String _accidentlongitude;
	private Integer _myvehicleid;
	private String _photodoc1;
	private String _photodoc2;
	private String _photodoc3;
	private String _photodoc4;
	private String _photodamage1;
	private String _photodamage2;
	private String _photodamage3;
	private String _photodamage4;
	private String _audiorecording1;
	private String _audiorecording2;
	private String _audiorecording3;
	private String _policereportno;
	private String _policedatetime;
	private String _policejurisdiction;
	private String _miscnotes;

	/*********Constructor*********/
	
	public WcAccident(Integer AccidentID, 
			String accidentDate,
			String accidentTime,
			String accidentStreet,
			String accidentCity,
			String accidentState, 	
			String accidentLatitude,
			String accidentLongitude,
			Integer myVehicleID,
			String photoDoc1,
			String photoDoc2,
			String photoDoc3,
			String photoDoc4,
			String photoDamage1,
			String photoDamage2,
			String photoDamage3,
			String photoDamage4,
			String audioRecording1,
			String audioRecording2,
			String audioRecording3,
			String policeReportNo,
			String policeDateTime,
			String policeJurisdiction,
			String miscNotes		
			) {
		
		// The 24 parameters are assigned strictly by position and 22 of them are String, so
		// misordered arguments still compile and land in the wrong field; for example, swapping
		// photoDoc1 and photoDamage1 goes unnoticed until the getters are read.
		_accidentID = AccidentID;
		_accidentdate = accidentDate;
		_accidenttime = accidentTime;
		_accidentstreet = accidentStreet;
		_accidentcity = accidentCity; 
		_accidentstate = accidentState;	
		_accidentlatitude = accidentLatitude;
		_accidentlongitude = accidentLongitude;
		_myvehicleid =  myVehicleID;
		_photodoc1 = photoDoc1;
		_photodoc2 = photoDoc2;
		_photodoc3 = photoDoc3;
		_photodoc4 = photoDoc4;
		_photodamage1 = photoDamage1;
		_photodamage2 = photoDamage2;
		_photodamage3 = photoDamage3;
		_photodamage4 = photoDamage4;
		_audiorecording1 = audioRecording1;
		_audiorecording2 = audioRecording2;
		_audiorecording3 = audioRecording3;
		_policereportno = policeReportNo;
		_policedatetime = policeDateTime;
		_policejurisdiction = policeJurisdiction;
		_miscnotes = miscNotes;
	}  // constructor

	/*********Getters*********/
	
	public Integer getAccidentID() {
		return _accidentID;
	}
	public String getPhotoDoc1() {
		return _photodoc1;
	}
	public String getPhotoDoc2() {
		return _photodoc2;
	}
	public String getPhotoDoc3() {
		return _photodoc3;
	}
	public String getPhotoDoc4() {
		return _photodoc4;
	}
	public String getPhotoDamage1() {
		return _photodamage1;
	}
	public String getPhotoDamage2() {
		return _photodamage2;
	}
	public String getPhotoDamage3() {
		return _photodamage3;
	}
	public String getPhotoDamage4() {
		return _photodamage4;
	}
	public String getAudioRecording1() {
		return _audiorecording1;
	}
	public String getAudioRecording2() {
		return _audiorecording2;
	}
	public String getAudioRecording3() {
		return _audiorecording3;
	}
	/**
	 * Getters here use two naming styles, getPhotoDoc1 and get_accidentdate, so callers must use
	 * each name exactly as written.
	 */
	public String get_accidentdate() {
		return _accidentdate;
	}
	public String get_accidenttime() {
		return _accidenttime;
	}
	public String get_accidentstreet() {
		return _accidentstreet;
	}
	public String get_accidentcity() {
		return _accidentcity;
	}
	public String get_accidentstate() {
		return _accidentstate;
	}
	public String get_accidentlatitude() {
		return _accidentlatitude;
	}
	public String get_accidentlongitude() {
		return _accidentlongitude;
	}
	public Integer get_myvehicleid() {
		return _myvehicleid;
	}
	public String get_policereportno() {
		return _policereportno;
	}
	public String getPoliceDateTime() {
		return _policedatetime;
	}
	public String getPoliceJurisdiction() {
		return _policejurisdiction;
	}
	public String get_miscnotes() {
		return _miscnotes;
	}
}  // class
