/*
 * Describes one vehicle tied to an accident: its own ID, an accident ID, make, model, year, color,
 * VIN, plate state and number, insurance company, policy, agent contact, damage notes and a
 * primary marker; every field except the two IDs is a string. Unlike the other accident models
 * here, it is mutable. The constructor fills every field, and then each field has a setter that
 * can replace it, so one instance can be updated in place instead of rebuilt.
 */
package org.dalvevia.android.wreckcheck.model;

public class WcVehicle {
	private Integer _vehicleid;
	private Integer _vehicleaccident_id;
	private String _vehiclemake;
	private String _vehiclemodel;
	/**
	 * Year is kept as text, so nothing here checks that it is numeric or within a range.
	 */
	private String _vehicleyear;
	private String _vehiclecolor;
	private String _vehiclevin;
	private String _vehiclelicenseplatestate;
	private String _vehiclelicenseplateno;
	private String _vehicleinsurancecompany;
	private String _vehiclepolicynum;
	private String _vehicleinsuranceagent;
	private String _vehicleagentphonenum;
	private String _vehicleagentemail;
	private String _vehicledamagenotes;
	/**
	 * The primary marker is a String rather than a boolean, and it holds whatever the caller
	 * passes, with no check here.
	 */
	private String _vehicleprimary;

	/*********Constructor*********/
	
	  public WcVehicle(Integer Vehicleid, Integer VehicleAccidentid, String VehicleMake, String VehicleModel, 
	  				   String VehicleYear, String VehicleColor, String VehicleVIN, String VehicleLicenseplatestate, 
	  				   String VehicleLicenseplateno, String VehicleInsurancecompany, String VehiclePolicynum, 
	  				   String VehicleInsuranceagent, String VehicleAgentphonenum, String VehicleAgentemail, 
	  				   String VehicleDamagenotes, String VehiclePrimary) {	
		// The 16 arguments map by position and 14 are String, so a misordered call compiles and
		// fills the wrong fields; the two IDs come first and may be null because they are Integer.
		_vehicleid = Vehicleid;
		_vehicleaccident_id = VehicleAccidentid;
		_vehiclemake = VehicleMake;
		_vehiclemodel = VehicleModel;
		_vehicleyear = VehicleYear;
		_vehiclecolor = VehicleColor;
		_vehiclevin = VehicleVIN;
		_vehiclelicenseplatestate = VehicleLicenseplatestate;
		_vehiclelicenseplateno = VehicleLicenseplateno;
		_vehicleinsurancecompany = VehicleInsurancecompany;
		_vehiclepolicynum = VehiclePolicynum;
		_vehicleinsuranceagent = VehicleInsuranceagent;
		_vehicleagentphonenum = VehicleAgentphonenum;
		_vehicleagentemail = VehicleAgentemail;
		_vehicledamagenotes = VehicleDamagenotes;
		_vehicleprimary = VehiclePrimary;
	}  // constructor

	/*********Getters*********/
	
	public Integer getVehicleid() { return _vehicleid;}	
	/**
	 * Like getVehicleid, this returns the Integer as stored, so a null given to the constructor
	 * reaches the caller as null, and unboxing it into an int throws NullPointerException.
	 */
	public Integer getVehicleAccidentid() {return _vehicleaccident_id;}
	public String getVehicleMake() { return _vehiclemake;}
	public String getVehicleModel() { return _vehiclemodel;}
	public String getVehicleYear() { return _vehicleyear;}
	public String getVehicleColor() { return _vehiclecolor;}
	public String getVehicleVIN() { return _vehiclevin;}
	public String getVehicleLicenseplatestate() { return _vehiclelicenseplatestate;}
	public String getVehicleLicenseplateno() { return _vehiclelicenseplateno;}
	public String getVehicleInsurancecompany() { return _vehicleinsurancecompany;}
	public String getVehiclePolicynum() { return _vehiclepolicynum;}
	public String getVehicleInsuranceagent() { return _vehicleinsuranceagent;}
	public String getVehicleAgentphonenum() { return _vehicleagentphonenum;}
	public String getVehicleAgentemail() { return _vehicleagentemail;}
	public String getVehicleDamagenotes() { return _vehicledamagenotes;}
	public String getVehiclePrimary() { return _vehicleprimary;}

    /********* Setters *********/

    public void setVehicleid(int vehicleId) { _vehicleid = vehicleId; }
    /**
     * This setter and setVehicleid take a primitive int that is autoboxed into the Integer field.
     * A setter therefore can never clear an ID to null, and passing a null Integer variable to one
     * throws NullPointerException while unboxing at the call.
     */
    public void setVehicleAccidentid(int accidentId) { _vehicleaccident_id= accidentId; }
    public void setVehicleMake(String make) { _vehiclemake = make; }
    public void setVehicleModel(String model) { _vehiclemodel = model; }
    public void setVehicleYear(String year) { _vehicleyear = year; }
    public void setVehicleColor(String color) { _vehiclecolor = color; }
    public void setVehicleVIN(String vin) { _vehiclevin = vin; }
    public void setVehicleLicenseplatestate(String licensePlateState) { _vehiclelicenseplatestate = licensePlateState; }
    public void setVehicleLicenseplateno(String licensePlateNo) { _vehiclelicenseplateno = licensePlateNo; }
    public void setVehicleInsurancecompany(String insuranceCompany) { _vehicleinsurancecompany = insuranceCompany; }
    public void setVehiclePolicynum(String policyNum) { _vehiclepolicynum = policyNum; }
    public void setVehicleInsuranceagent(String insuranceAgent) { _vehicleinsuranceagent = insuranceAgent; }
    public void setVehicleAgentphonenum(String agentPhoneNum) { _vehicleagentphonenum = agentPhoneNum; }
    public void setVehicleAgentemail(String agentEmail) { _vehicleagentemail = agentEmail; }
    public void setVehicleDamagenotes(String damageNotes) { _vehicledamagenotes = damageNotes; }
    public void setVehiclePrimary(String primary) { _vehicleprimary = primary; }

}  // class
