/*
 * Pairs an accident ID with a button ID string and a recording path, all fixed at construction and
 * read back through three getters; nothing here checks or opens the recording itself.
 */
package org.dalvevia.android.wreckcheck.model;

public class WcRecordAudio {
	private Integer _accidentID;
	private String _buttonID;
	private String _recordingPath;

	/*********Constructor*********/
	
	public WcRecordAudio(Integer AccidentID,String ButtonID,String RecordingPath) {
		_accidentID = AccidentID;
		_buttonID = ButtonID;
		_recordingPath = RecordingPath;
	}  // constructor

	/*********Getters*********/
	
	public Integer getAccidentID() {
		return _accidentID;
	}
	public String getButtonID() {
		return _buttonID;
	}
	public String getRecordingPath() {
		return _recordingPath;
	}
}  // class
