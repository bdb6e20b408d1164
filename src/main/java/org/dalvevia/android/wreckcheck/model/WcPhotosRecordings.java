/*
 * Carries just the media part of an accident: the accident ID plus four photoDoc, four photoDamage
 * and three audioRecording strings, the same eleven slots WcAccident holds. The constructor sets
 * the values once and only getters expose them, so an instance never changes after it is built.
 */
package org.dalvevia.android.wreckcheck.model;

public class WcPhotosRecordings {
	private Integer _accidentID;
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

	/*********Constructor*********/
	
	public WcPhotosRecordings(Integer AccidentID, 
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
			String audioRecording3) {
		// Parameters map by position to the slot with the same number, so photoDoc1 goes to
		// _photodoc1 and so on; each is stored as given, so a null slot stays null and its getter
		// returns null.
		_accidentID = AccidentID;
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
}  // class
