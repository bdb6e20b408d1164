package org.dalvevia.android.wreckcheck.model;

/**
 * Mutable record of one person tied to an accident and a vehicle. Every field has a plain getter
 * and setter, and none of them validates anything.
 */
public class WcPerson {

	/**
	 * The ids are primitive ints, so they can never be null; a caller with no id must still pass
	 * some int value.
	 */
	private int _personId;
	private int _vehicleId;
	private int _accidentId;
	private String _firstName;
	private String _lastName;
	private String _streetAddress;
	private String _city;
	private String _state;
	/**
	 * Zip and phone are text, so leading zeros and punctuation are kept exactly as given.
	 */
	private String _zip;
	private String _phoneNo;
	private String _email;
	private String _badgeNo;
	/**
	 * Free text; nothing here limits which values are accepted.
	 */
	private String _type;
	/**
	 * Held as an int, not a boolean, so any int given to the constructor or setter is kept as is.
	 */
	private int _driverIsOwner;
	
	/**
	 * Constructor
	 * 
	 * @param _personId
	 * @param _vehicleId
	 * @param _accidentId
	 * @param _firstName
	 * @param _lastName
	 * @param _streetAddress
	 * @param _city
	 * @param _state
	 * @param _zip
	 * @param _phoneNo
	 * @param _email
	 * @param _badgeNo
	 * @param _type
	 * @param _driverIsOwner
	 */
	public WcPerson(
			int _personId,
			int _vehicleId,
			int _accidentId, 
			String _firstName, 
			String _lastName, 
			String _streetAddress, 
			String _city, 
			String _state, 
			String _zip, 
			String _phoneNo,
			String _email, 
			String _badgeNo,
			String _type, 
			int _driverIsOwner) {
		// The parameters shadow the fields, so every line needs the this. prefix. Without it each
		// parameter would be assigned to itself, and the field would keep its default.
		this._personId = _personId;
		this._vehicleId = _vehicleId;
		this._accidentId = _accidentId;
		this._firstName = _firstName;
		this._lastName = _lastName;
		this._streetAddress = _streetAddress;
		this._city = _city;
		this._state = _state;
		this._zip = _zip;
		this._phoneNo = _phoneNo;
		this._email = _email;
		this._badgeNo = _badgeNo;
		this._type = _type;
		this._driverIsOwner = _driverIsOwner;
	}

	/**
	 * @return the _personId
	 */
	public int get_personId() {
		return _personId;
	}

	/**
	 * @param _personId the _personId to set
	 */
	public void set_personId(int _personId) {
		this._personId = _personId;
	}

	/**
	 * @return the _vehicleId
	 */
	public int get_vehicleId() {
		return _vehicleId;
	}

	/**
	 * @param _vehicleId the _vehicleId to set
	 */
	public void set_vehicleId(int _vehicleId) {
		this._vehicleId = _vehicleId;
	}

	/**
	 * @return the _accidentId
	 */
	public int get_accidentId() {
		return _accidentId;
	}

	/**
	 * @param _accidentId the _accidentId to set
	 */
	public void set_accidentId(int _accidentId) {
		this._accidentId = _accidentId;
	}

	/**
	 * @return the _firstName
	 */
	public String get_firstName() {
		return _firstName;
	}

	/**
	 * @param _firstName the _firstName to set
	 */
	public void set_firstName(String _firstName) {
		this._firstName = _firstName;
	}

	/**
	 * @return the _lastName
	 */
	public String get_lastName() {
		return _lastName;
	}

	/**
	 * @param _lastName the _lastName to set
	 */
	public void set_lastName(String _lastName) {
		this._lastName = _lastName;
	}

	/**
	 * @return the _streetAddress
	 */
	public String get_streetAddress() {
		return _streetAddress;
	}

	/**
	 * @param _streetAddress the _streetAddress to set
	 */
	public void set_streetAddress(String _streetAddress) {
		this._streetAddress = _streetAddress;
	}

	/**
	 * @return the _city
	 */
	public String get_city() {
		return _city;
	}

	/**
	 * @param _city the _city to set
	 */
	public void set_city(String _city) {
		this._city = _city;
	}

	/**
	 * @return the _state
	 */
	public String get_state() {
		return _state;
	}

	/**
	 * @param _state the _state to set
	 */
	public void set_state(String _state) {
		this._state = _state;
	}

	/**
	 * @return the _zip
	 */
	public String get_zip() {
		return _zip;
	}

	/**
	 * @param _zip the _zip to set
	 */
	public void set_zip(String _zip) {
		this._zip = _zip;
	}

	/**
	 * @return the _phoneNo
	 */
	public String get_phoneNo() {
		return _phoneNo;
	}

	/**
	 * @param _phoneNo the _phoneNo to set
	 */
	public void set_phoneNo(String _phoneNo) {
		this._phoneNo = _phoneNo;
	}

	/**
	 * @return the _email
	 */
	public String get_email() {
		return _email;
	}

	/**
	 * @param _email the _email to set
	 */
	public void set_email(String _email) {
		this._email = _email;
	}

	/**
	 * @return the _badgeNo
	 */
	public String get_badgeNo() {
		return _badgeNo;
	}

	/**
	 * @param _badgeNo the _badgeNo to set
	 */
	public void set_badgeNo(String _badgeNo) {
		this._badgeNo = _badgeNo;
	}

	/**
	 * @return the _type
	 */
	public String get_type() {
		return _type;
	}

	/**
	 * @param _type the _type to set
	 */
	public void set_type(String _type) {
		this._type = _type;
	}

	/**
	 * @return the _driverIsOwner
	 */
	public int get_driverIsOwner() {
		return _driverIsOwner;
	}

	/**
	 * @param _driverIsOwner the _driverIsOwner to set
	 */
	public void set_driverIsOwner(int _driverIsOwner) {
		this._driverIsOwner = _driverIsOwner;
	}
	
}
