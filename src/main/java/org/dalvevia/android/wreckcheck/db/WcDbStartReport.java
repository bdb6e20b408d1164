/*
 * Reads a saved accident report from the app's SQLite database and decides which sections of the
 * start report already hold data. The fetch methods query the Accident, Person and Vehicle tables
 * and copy each row into WcAccident, WcPerson, WcVehicle or WcPhotosRecordings objects. One
 * database handle is shared by the whole instance, and the constructor opens it. Every fetch
 * method except getPersonByPersonID reopens the handle when it is null and closes it in its
 * finally block, so it is closed after each of those calls. The four is...Set checks each run one
 * fetch, and every method logs or swallows its exceptions instead of throwing them.
 */
package org.dalvevia.android.wreckcheck.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.dalvevia.android.wreckcheck.model.WcAccident;
import org.dalvevia.android.wreckcheck.model.WcPerson;
import org.dalvevia.android.wreckcheck.model.WcPhotosRecordings;
import org.dalvevia.android.wreckcheck.model.WcVehicle;

public class WcDbStartReport 
{
	/**
	 * Tag for every log line in this class; all of them are written at error level through Log.e.
	 */
	private static final String TAG = "WcDbStartReport";
	
	/**
	 * Kept only to build the open helper.
	 */
	private Context context = null;
	/**
	 * Supplies a writable database whenever db has to be reopened.
	 */
	private WcDbOpenHelper openHelper = null;
	/**
	 * The live connection, or null once close() has run; the methods test for null to decide
	 * whether to reopen.
	 */
	private SQLiteDatabase db = null;

	/**
	 * Opens the database right away, so methods called on a fresh instance find db already set.
	 */
	public WcDbStartReport(Context context)
	{
		this.context = context;
		this.openHelper = new WcDbOpenHelper(this.context);		
		this.db = openHelper.getWritableDatabase();
	}
	
	/**
	 * Reopens through the helper only when db is null; calling it on an open handle keeps the
	 * current one.
	 */
	public void open()
	{
		if(db == null)
		{
			db = openHelper.getWritableDatabase();		
		}	
	}
	
	/**
	 * Closes the handle and then nulls it. The null is what makes open() and the fetch methods'
	 * null checks get a new handle later, and a second close() call does nothing.
	 */
	public void close()
	{
		if(db != null)
		{
			db.close();
			db = null;
		}
	}
	
	/**
	 * Loads one accident row by id into a WcAccident holding every report field. It returns null
	 * when no row matches or any exception occurs, and logs the exception. The finally block
	 * closes both the cursor and the database, so any method that queries next relies on its own
	 * null check to reopen.
	 */
	public WcAccident fetchAccident(Integer accidentID)
	{
		Cursor cursor = null;
		WcAccident wca = null;
		Log.e(TAG,"***** in fetchAccident *****");
		try
		{
			if(db == null)
			{
				open();	
			}
			
			// The selection says aId while the projection says aID; SQLite matches column names
			// without regard to case, so both name the same column. The id is bound as a string
			// argument.
			cursor = db.query("Accident",
			          new String[] {"aID", "aDate", "aTime",
					  "aStreet", "aCity", "aState",
					  "aLat", "aLong", "aMyVehicleId",
					  "aPhotoScene1", "aPhotoScene2",
					  "aPhotoScene3", "aPhotoScene4",
					  "aPhotoDoc1", "aPhotoDoc2",
					  "aPhotoDoc3", "aPhotoDoc4",
					  "aAudioDesc1", "aAudioDesc2","aAudioDesc3",
					  "aPoliceReportNo", "aPoliceTimeDate",
					  "aPoliceJurisdiction", "aMiscNotes"},
			          "aId = ?", new String[] { Integer.toString(accidentID) }, 
			          null, null, null);
			
			if(cursor != null)
			{
				Log.e(TAG,"fetchAccident cursor != null ");
				// Only the first matching row is read, because the id is expected to pick out a
				// single accident.
				if (cursor.moveToFirst()) 
				{
					Log.e(TAG,"fetchAccident cursor.moveToFirst() ");
					// Index 0 is aID because it comes first in the projection. The other columns
					// are looked up by name, so their order in the array does not matter.
					Integer aID = (int) cursor.getLong(0);
					String aDate = cursor.getString(cursor.getColumnIndex("aDate"));
					String aTime = cursor.getString(cursor.getColumnIndex("aTime"));
					String aStreet = cursor.getString(cursor.getColumnIndex("aStreet"));
					String aCity = cursor.getString(cursor.getColumnIndex("aCity"));
					String aState = cursor.getString(cursor.getColumnIndex("aState"));
					String aLat = cursor.getString(cursor.getColumnIndex("aLat"));
					String aLong = cursor.getString(cursor.getColumnIndex("aLong"));
					// Read as a long and narrowed to int; isVehiclesPoliceWitnessSet treats a
					// value above 0 as a chosen vehicle.
					Integer aMyVehicleID = (int) cursor.getLong(cursor.getColumnIndex("aMyVehicleId"));
					String photoDoc1 = cursor.getString(cursor.getColumnIndex("aPhotoDoc1"));
					String photoDoc2 = cursor.getString(cursor.getColumnIndex("aPhotoDoc2"));
					String photoDoc3 = cursor.getString(cursor.getColumnIndex("aPhotoDoc3"));
					String photoDoc4 =  cursor.getString(cursor.getColumnIndex("aPhotoDoc4"));
					// The aPhotoScene columns feed the photoDamage values and the aPhotoDoc
					// columns feed photoDoc. The constructor below takes the doc photos before the
					// scene photos, which is the reverse of the projection order.
					String photoDamage1 = cursor.getString(cursor.getColumnIndex("aPhotoScene1"));
					String photoDamage2 = cursor.getString(cursor.getColumnIndex("aPhotoScene2"));
					String photoDamage3 = cursor.getString(cursor.getColumnIndex("aPhotoScene3"));
					String photoDamage4 = cursor.getString(cursor.getColumnIndex("aPhotoScene4"));
					String audioDesc1 = cursor.getString(cursor.getColumnIndex("aAudioDesc1"));
					String audioDesc2 = cursor.getString(cursor.getColumnIndex("aAudioDesc2"));
					String audioDesc3 = cursor.getString(cursor.getColumnIndex("aAudioDesc3"));
					String aPoliceReportNo = cursor.getString(cursor.getColumnIndex("aPoliceReportNo"));
					String aPoliceDateTime = cursor.getString(cursor.getColumnIndex("aPoliceTimeDate"));
					String aPoliceJurisdiction = cursor.getString(cursor.getColumnIndex("aPoliceJurisdiction"));
					String aMiscNotes = cursor.getString(cursor.getColumnIndex("aMiscNotes"));									
					
					wca = new WcAccident(aID, aDate, aTime, aStreet, aCity, aState, aLat, aLong,
						    aMyVehicleID, photoDoc1, photoDoc2, photoDoc3, photoDoc4, 
						    photoDamage1, photoDamage2, photoDamage3, photoDamage4,
						    audioDesc1, audioDesc2, audioDesc3,
						    aPoliceReportNo, aPoliceDateTime, aPoliceJurisdiction, aMiscNotes);
				}				
			}
		}
		catch(Exception e)
		{
			Log.e(TAG,"Exception in WcDbAccident::fetchAccident");
			Log.e(TAG,e.getMessage());
		}
		finally 
		{
			if(cursor != null)
			{
				cursor.close();
			}
			// Runs even when the query threw, so once the handle was opened it is closed on every
			// path.
			if(db.isOpen())
			{
				close(); 
			}
		}
			
		return wca;
	}



	
	/**
	 * Returns every person linked to the accident whose pType equals the given type exactly. An
	 * exception is swallowed without a log, so the result can be empty or hold only the rows read
	 * before the failure.
	 */
	public List<WcPerson> getPersonsListByAccidentAndType(int accidentId, String type)
	{
		Log.e(TAG, "In getPersonsList");
		List<WcPerson> list = new ArrayList<WcPerson>();
		Cursor cursor = null;
		try
		{
			if(db == null)
			{
				db = openHelper.getWritableDatabase();
			}
			
			// With select *, column positions follow the Person table's own column order; the
			// indexes 0 to 13 in the constructor below depend on that order.
			cursor = db.rawQuery("select * from Person where pAccidentId = ? and pType = ? ", new String[]{Integer.toString(accidentId), type});
			Log.e(TAG, "After Cursor");
			if(cursor.moveToFirst())
			{
				do
				{
					// pId, pVehicleId, pAccidentId and pDriverIsOwner are read as ints; every
					// other column is read as text.
					WcPerson person = new WcPerson(cursor.getInt(0),  // pId
							                       cursor.getInt(1),  // pVehicleId
							                       cursor.getInt(2),  // pAccidentId
							                       cursor.getString(3),  // pFirstName
								                   cursor.getString(4),  // pLastName
								                   cursor.getString(5),  // pStreetAddress
								                   cursor.getString(6),  // pCity
								                   cursor.getString(7),  // pState
								                   cursor.getString(8),  // pZip
								                   cursor.getString(9),  // pPhoneNum
								                   cursor.getString(10),  // pEmail
								                   cursor.getString(11),  // pBadgeNum
								                   cursor.getString(12),  // pType
								                   cursor.getInt(13));  // pDriverIsOwner
					list.add(person);
				}while(cursor.moveToNext());

			}
	    	// Closes the cursor as soon as the rows are copied; the isClosed check in finally then
	    	// skips a second close.
	    	if(cursor != null && !cursor.isClosed())
	    	{
	    		Log.e(TAG, "Close Cursor");
	    		cursor.close();
	    	}
	    	Log.e(TAG, "Return list"+list.size());
		}
		catch(Exception e)
		{}
		finally
		{
			if(cursor != null && !cursor.isClosed())
	    	{
	    		cursor.close();
	    	}
			// Closes the database on the success path too, so the next call reopens it through the
			// null check above.
			if(db.isOpen())
			{
				close();
			}
		}
		return list;
	}


	/**
	 * Works like getPersonsListByAccidentAndType with one more filter on pVehicleId. A row must
	 * match all three conditions, so a person on vehicle 3 is left out when vehicleId is 4.
	 */
	public List<WcPerson> getPersonsListByAccidentVehicleAndType(int accidentId, int vehicleId, String type)
	{
		Log.e(TAG, "In getPersonsList");
		// Logs the three filter values before the query runs.
		Log.e(TAG, "In getPersonsList::accidentId "+accidentId+" vehicleId "+vehicleId+ " type "+type);
		
		List<WcPerson> list = new ArrayList<WcPerson>();
		Cursor cursor = null;
		try
		{
			if(db == null)
			{
				db = openHelper.getWritableDatabase();
			}
			
			cursor = db.rawQuery("select * from Person where pAccidentId = ? and pVehicleId = ? and pType = ? ", new String[]{Integer.toString(accidentId), Integer.toString(vehicleId), type});
			Log.e(TAG, "After Cursor");
			if(cursor.moveToFirst())
			{
				do
				{
					WcPerson person = new WcPerson(cursor.getInt(0),  // pId
							                       cursor.getInt(1),  // pVehicleId
							                       cursor.getInt(2),  // pAccidentId
							                       cursor.getString(3),  // pFirstName
								                   cursor.getString(4),  // pLastName
								                   cursor.getString(5),  // pStreetAddress
								                   cursor.getString(6),  // pCity
								                   cursor.getString(7),  // pState
								                   cursor.getString(8),  // pZip
								                   cursor.getString(9),  // pPhoneNum
								                   cursor.getString(10),  // pEmail
								                   cursor.getString(11),  // pBadgeNum
								                   cursor.getString(12),  // pType
								                   cursor.getInt(13));  // pDriverIsOwner
					list.add(person);
				}while(cursor.moveToNext());

			}
	    	if(cursor != null && !cursor.isClosed())
	    	{
	    		Log.e(TAG, "Close Cursor");
	    		cursor.close();
	    	}
	    	Log.e(TAG, "Return list"+list.size());
		}
		catch(Exception e)
		{}
		finally
		{
			if(cursor != null && !cursor.isClosed())
	    	{
	    		cursor.close();
	    	}
			if(db.isOpen())
			{
				close();
			}
		}
		return list;
	}

    
	/**
	 * Finds persons with the given pId. It does not reopen or close the database and queries
	 * through db as it stands. If db is null, the call throws inside try, the empty catch swallows
	 * it and an empty list is returned. When it succeeds, the handle is left open.
	 */
	public List<WcPerson> getPersonByPersonID(int personId)
	{
		Log.e(TAG, "In getPersonsListByAccidentVehicleAndType");
		List<WcPerson> list = new ArrayList<WcPerson>();
		Cursor cursor = null;
		try
		{
			cursor = db.rawQuery("select * from Person where pId = ? ", new String[]{Integer.toString(personId)});
			Log.e(TAG, "After Cursor");
			if(cursor.moveToFirst())
			{
				do
				{
					WcPerson person = new WcPerson(cursor.getInt(0),  // pId
							                       cursor.getInt(1),  // pVehicleId
							                       cursor.getInt(2),  // pAccidentId
							                       cursor.getString(3),  // pFirstName
								                   cursor.getString(4),  // pLastName
								                   cursor.getString(5),  // pStreetAddress
								                   cursor.getString(6),  // pCity
								                   cursor.getString(7),  // pState
								                   cursor.getString(8),  // pZip
								                   cursor.getString(9),  // pPhoneNum
								                   cursor.getString(10),  // pEmail
								                   cursor.getString(11),  // pBadgeNum
								                   cursor.getString(12),  // pType
								                   cursor.getInt(13));  // pDriverIsOwner
					list.add(person);
				}while(cursor.moveToNext());

			}
	    	if(cursor != null && !cursor.isClosed())
	    	{
	    		Log.e(TAG, "Close Cursor");
	    		cursor.close();
	    	}
	    	
		}
		catch(Exception e)
		{}
		finally
		{
			if(cursor != null && !cursor.isClosed())
	    	{
	    		cursor.close();
	    	}
		}
		// Runs after the finally block, so the count is logged even when the query failed.
		Log.e(TAG, "Return list"+list.size());
		return list;
	}


	/**
	 * Returns all vehicles of an accident whose vPrimary text equals primaryVehicle. The flag is
	 * compared as a string, so the caller must pass the exact stored form. On failure the message
	 * is logged and the list keeps whatever rows were read before it.
	 */
	public List<WcVehicle> getVehicles(int accidentId, String primaryVehicle)
	{
		Cursor cursor = null;
		List<WcVehicle> list = new ArrayList<WcVehicle>();
		try
		{
			if(db == null)
			{
				open();	
			}
			
			cursor = db.query("Vehicle",
			          new String[] {"vId", "vAccidentId", "vMake",
					  "vModel", "vYear", "vColor", "vVin",
					  "vLicensePlateState", "vLicensePlateNo", "vInsuranceCompany",
					  "vPolicyNum", "vInsuranceAgent", "vAgentPhoneNum",
					  "vAgentEmail", "vDamageNotes", "vPrimary"},
					  "vAccidentId = ? and vPrimary = ?", 
					  new String[] { Integer.toString(accidentId), primaryVehicle }, null, null, null);
			
			if(cursor != null)
			{
				Log.e(TAG,"getMyVehicleById cursor != null ");
				// Every matching row is read, so the returned list holds all of them.
				while (cursor.moveToNext()) 
				{
					Log.e(TAG,"getMyVehicleById cursor.moveToNext() ");
					
					// Columns are looked up by name, so the projection above can be reordered as
					// long as each name stays in it.
					Integer vId = cursor.getInt(cursor.getColumnIndex("vId"));
					Integer vAccidentid = cursor.getInt(cursor.getColumnIndex("vAccidentId"));
					String vMake = cursor.getString(cursor.getColumnIndex("vMake"));
					String vModel = cursor.getString(cursor.getColumnIndex("vModel"));
					String vYear = cursor.getString(cursor.getColumnIndex("vYear"));
					String vColor = cursor.getString(cursor.getColumnIndex("vColor"));
					String vVin = cursor.getString(cursor.getColumnIndex("vVin"));
					String vPlateState = cursor.getString(cursor.getColumnIndex("vLicensePlateState"));
					String vPlateNo = cursor.getString(cursor.getColumnIndex("vLicensePlateNo"));
					String vInsuranceCompany = cursor.getString(cursor.getColumnIndex("vInsuranceCompany"));
					String vPolicyNumber = cursor.getString(cursor.getColumnIndex("vPolicyNum"));
					String vInsuranceAgent = cursor.getString(cursor.getColumnIndex("vInsuranceAgent"));
					String vAgentPhoneNo = cursor.getString(cursor.getColumnIndex("vAgentPhoneNum"));
					String vAgentEmail = cursor.getString(cursor.getColumnIndex("vAgentEmail"));
					String vDamageNotes =  cursor.getString(cursor.getColumnIndex("vDamageNotes"));
					String vPrimary = cursor.getString(cursor.getColumnIndex("vPrimary"));
					
					WcVehicle wcVehicle = new WcVehicle(vId, vAccidentid, vMake, vModel, vYear, vColor, vVin, vPlateState, vPlateNo, 
							                         vInsuranceCompany, vPolicyNumber, vInsuranceAgent, vAgentPhoneNo, vAgentEmail, 
							                         vDamageNotes, vPrimary);
					list.add(wcVehicle);
				}				
			}
		}
		catch(Exception e)
		{
			// Concatenating with an empty string turns a null exception message into the text null
			// before it is logged.
			Log.e(TAG,""+e.getMessage());
		}
		finally 
		{
			if(cursor != null)
			{
				cursor.close();
			}
			if(db.isOpen())
			{
				close(); 
			}
		}
		return list;
	}
	
	
	//----------------------- Method to check if each Start Report packet is completed
	
	public boolean isTimePlaceSet(int accidentId)
	{
		// Starts false and turns true only when the test below passes. If no accident row exists,
		// fetchAccident returns null, the first getter call throws, and the catch leaves the
		// result false.
		boolean bFlag = false;
		try
		{
			WcAccident wcaccident = fetchAccident(accidentId);
			
			// Requires a date plus either an address part or a full latitude/longitude pair
			if(wcaccident.get_accidentdate() != null && wcaccident.get_accidentdate().length() > 0)
			{
				// Example: a date is set, street, city and state are empty, latitude is 47.6 and
				// longitude is null, so the result is false; once longitude is also set, the
				// result is true. Any single address part counts on its own, but the coordinates
				// count only as a pair.
				if((wcaccident.get_accidentstreet() != null && wcaccident.get_accidentstreet().length() > 0)||
					(wcaccident.get_accidentcity() != null && wcaccident.get_accidentcity().length() > 0)||
					(wcaccident.get_accidentstate() != null && wcaccident.get_accidentstate().length() > 0)||
					(wcaccident.get_accidentlatitude() != null && wcaccident.get_accidentlatitude().length() > 0 &&
					 wcaccident.get_accidentlongitude() != null && wcaccident.get_accidentlongitude().length() > 0))
				{
					bFlag = true;
				}
			}
			
		}
		catch(Exception e)
		{
			Log.e(TAG,""+e.getMessage());
		}
		
		return bFlag;
	}
	
	
	/**
	 * True when any one of the eleven media values (four document photos, four scene photos, three
	 * audio entries) is non-null and non-empty. The three tests run in turn and none sets the flag
	 * back to false, so with only the second audio entry set the result is still true. A missing
	 * accident row gives a null object, the first getter throws, and the result stays false.
	 */
	public boolean isPhotosRecordingsSet(int accidentId)
	{
		boolean bFlag = false;
		try
		{
			WcPhotosRecordings wcphotosrecordings = fetchAccidentPhotosRecordings(accidentId);
			
			if((wcphotosrecordings.getPhotoDoc1() != null && wcphotosrecordings.getPhotoDoc1().length() > 0)||
				(wcphotosrecordings.getPhotoDoc2() != null && wcphotosrecordings.getPhotoDoc2().length() > 0)||
				(wcphotosrecordings.getPhotoDoc3() != null && wcphotosrecordings.getPhotoDoc3().length() > 0)||
				(wcphotosrecordings.getPhotoDoc4() != null && wcphotosrecordings.getPhotoDoc4().length() > 0))
			{
				bFlag = true;
			}
			
			if((wcphotosrecordings.getPhotoDamage1() != null && wcphotosrecordings.getPhotoDamage1().length() > 0)||
				(wcphotosrecordings.getPhotoDamage2() != null && wcphotosrecordings.getPhotoDamage2().length() > 0)||
				(wcphotosrecordings.getPhotoDamage3() != null && wcphotosrecordings.getPhotoDamage3().length() > 0)||
				(wcphotosrecordings.getPhotoDamage4() != null && wcphotosrecordings.getPhotoDamage4().length() > 0))
			{
				bFlag = true;
			}
			
			if((wcphotosrecordings.getAudioRecording1() != null && wcphotosrecordings.getAudioRecording1().length() > 0)||
				(wcphotosrecordings.getAudioRecording2() != null && wcphotosrecordings.getAudioRecording2().length() > 0)||
				(wcphotosrecordings.getAudioRecording3() != null && wcphotosrecordings.getAudioRecording3().length() > 0))
			{
				bFlag = true;
			}
		}
		catch(Exception e)
		{
			Log.e(TAG,""+e.getMessage());
		}

		return bFlag;
	}

	/**
	 * True only when the accident's misc notes hold at least one character; a missing row or a
	 * failed fetch gives false.
	 */
	public boolean isWhatHappenedSet(int accidentId)
	{
		boolean bFlag = false;
		try
		{
			WcAccident wcaccident = fetchAccident(accidentId);
			
			if(wcaccident.get_miscnotes() != null && wcaccident.get_miscnotes().length() > 0)
			{
				bFlag = true;
			}
		}
		catch(Exception e)
		{
			Log.e(TAG,""+e.getMessage());
		}
		return bFlag;
	}
	
	
	/**
	 * True when the accident has a vehicle id above 0, or else a non-empty police report number.
	 * Example: vehicle id 0 with report number "" gives false, while vehicle id 0 with report
	 * "A12" gives true. Only these two Accident fields are read; no Person row is queried.
	 */
	public boolean isVehiclesPoliceWitnessSet(int accidentId)
	{
		boolean bFlag = false; 
		try
		{
			WcAccident wcaccident = fetchAccident(accidentId);
			
			if(wcaccident.get_myvehicleid() != null && wcaccident.get_myvehicleid() > 0)
			{
				bFlag = true;
			}
			else if(wcaccident.get_policereportno() != null && wcaccident.get_policereportno().length() > 0)
			{
				bFlag = true;
			}
		}
		catch(Exception e)
		{
			Log.e(TAG,""+e.getMessage());
		}

		return bFlag;
	}

	
	//------------------------------------------------------------------
	
	public  WcPhotosRecordings fetchAccidentPhotosRecordings(int accidentID)
	{
		// Reads only the id and the eleven media columns of one accident into a
		// WcPhotosRecordings. It returns null when no row matches or the query fails, and it
		// closes the cursor and the database before returning.
		Cursor cursor = null;
		WcPhotosRecordings wcPhotosRecordings = null;
		try
		{
			if(db == null)
			{
				open();		
			}
			
			//---------- AccidentID, PhotoDoc1-4, PhotoDamage1-4, AudioRecording 1-3   -------
			cursor = db.query("Accident",
			          new String[] {"aID", "aPhotoScene1", "aPhotoScene2",
					  "aPhotoScene3", "aPhotoScene4", "aPhotoDoc1",
					  "aPhotoDoc2", "aPhotoDoc3", "aPhotoDoc4", 
					  "aAudioDesc1", "aAudioDesc2", "aAudioDesc3"},
			          "aId = ?", new String[] { Integer.toString(accidentID) }, 
			          null, null, null);
			
			// Only the first row is used; a null cursor or an empty result leaves the return value
			// null.
			if ((cursor != null) && (cursor.moveToFirst()))
			{
				Integer aID = (int) cursor.getLong(0);
				String photoDoc1 = cursor.getString(cursor.getColumnIndex("aPhotoDoc1"));
				String photoDoc2 = cursor.getString(cursor.getColumnIndex("aPhotoDoc2"));
				String photoDoc3 = cursor.getString(cursor.getColumnIndex("aPhotoDoc3"));
				String photoDoc4 =  cursor.getString(cursor.getColumnIndex("aPhotoDoc4"));
				String photoDamage1 = cursor.getString(cursor.getColumnIndex("aPhotoScene1"));
				String photoDamage2 = cursor.getString(cursor.getColumnIndex("aPhotoScene2"));
				String photoDamage3 = cursor.getString(cursor.getColumnIndex("aPhotoScene3"));
				String photoDamage4 = cursor.getString(cursor.getColumnIndex("aPhotoScene4"));
				String audioRecording1 = cursor.getString(cursor.getColumnIndex("aAudioDesc1"));
				String audioRecording2 = cursor.getString(cursor.getColumnIndex("aAudioDesc2"));
				String audioRecording3 = cursor.getString(cursor.getColumnIndex("aAudioDesc3"));
				
				
				//---------- AccidentID, PhotoDoc1-4, PhotoDamage1-4, AudioRecording 1-3   -------
				wcPhotosRecordings = new WcPhotosRecordings(  aID,
							         			   photoDoc1, photoDoc2, photoDoc3, photoDoc4, 
							         			   photoDamage1, photoDamage2, photoDamage3, photoDamage4, 
							         			   audioRecording1, audioRecording2, audioRecording3);
				
			}
		}
		catch(Exception e)
		{
			Log.e(TAG, "Exception in fetchAccidentPhotosRecordings");
			Log.e(TAG, e.getMessage());
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}

			if(db.isOpen())
			{
				close();
			}
		}
		return wcPhotosRecordings;
	}
	
	
	/**
	 * Runs the same query as getPersonByPersonID, but it reopens the database when db is null and
	 * closes it afterwards. That means it also works on an instance whose handle an earlier call
	 * has closed.
	 */
	public List<WcPerson> getPersonByPersonId(int personId)
	{
		Log.e(TAG, "In getPersonByPersonId");
		List<WcPerson> list = new ArrayList<WcPerson>();
		Cursor cursor = null;
		try
		{
			if(db == null)
			{
				db = openHelper.getWritableDatabase();
			}
			
			cursor = db.rawQuery("select * from Person where pId = ? ", new String[]{Integer.toString(personId)});
			Log.e(TAG, "After Cursor");
			if(cursor.moveToFirst())
			{
				do
				{
					WcPerson person = new WcPerson(cursor.getInt(0),  // pId
							                       cursor.getInt(1),  // pVehicleId
							                       cursor.getInt(2),  // pAccidentId
							                       cursor.getString(3),  // pFirstName
								                   cursor.getString(4),  // pLastName
								                   cursor.getString(5),  // pStreetAddress
								                   cursor.getString(6),  // pCity
								                   cursor.getString(7),  // pState
								                   cursor.getString(8),  // pZip
								                   cursor.getString(9),  // pPhoneNum
								                   cursor.getString(10),  // pEmail
								                   cursor.getString(11),  // pBadgeNum
								                   cursor.getString(12),  // pType
								                   cursor.getInt(13));  // pDriverIsOwner
					list.add(person);
				}while(cursor.moveToNext());

			}
	    	if(cursor != null && !cursor.isClosed())
	    	{
	    		Log.e(TAG, "Close Cursor");
	    		cursor.close();
	    	}
	    	Log.e(TAG, "Return list"+list.size());
		}
		catch(Exception e)
		{}
		finally
		{
			if(cursor != null && !cursor.isClosed())
	    	{
	    		cursor.close();
	    	}
			if(db.isOpen())
			{
				close();
			}
		}
		return list;
	}	
	
	
	/**
	 * Fetches one vehicle by vId and returns it in a list, which is empty when nothing matches or
	 * the query fails. Only the first row is read, so the list never holds more than one entry.
	 */
	public List<WcVehicle> getVehicle(int vehicleId)
	{
		Log.e(TAG,"getVehicle vehicleId "+vehicleId);
		Cursor cursor = null;
		List<WcVehicle> list = new ArrayList<WcVehicle>();
		try
		{
			if(db == null)
			{
				open();	
			}
			
			cursor = db.query("Vehicle",
			          new String[] {"vId", "vAccidentId", "vMake",
					  "vModel", "vYear", "vColor", "vVin",
					  "vLicensePlateState", "vLicensePlateNo", "vInsuranceCompany",
					  "vPolicyNum", "vInsuranceAgent", "vAgentPhoneNum",
					  "vAgentEmail", "vDamageNotes", "vPrimary"},
					  "vId = ?",  
					  new String[] { Integer.toString(vehicleId) }, null, null, null);
			
			if(cursor != null)
			{
				Log.e(TAG,"getMyVehicleById cursor != null ");
				if (cursor.moveToFirst()) 
				{
					Log.e(TAG,"getMyVehicleById cursor.moveToFirst() ");
					
					Integer vId = cursor.getInt(cursor.getColumnIndex("vId"));
					Integer vAccidentid = cursor.getInt(cursor.getColumnIndex("vAccidentId"));
					String vMake = cursor.getString(cursor.getColumnIndex("vMake"));
					String vModel = cursor.getString(cursor.getColumnIndex("vModel"));
					String vYear = cursor.getString(cursor.getColumnIndex("vYear"));
					String vColor = cursor.getString(cursor.getColumnIndex("vColor"));
					String vVin = cursor.getString(cursor.getColumnIndex("vVin"));
					String vPlateState = cursor.getString(cursor.getColumnIndex("vLicensePlateState"));
					String vPlateNo = cursor.getString(cursor.getColumnIndex("vLicensePlateNo"));
					String vInsuranceCompany = cursor.getString(cursor.getColumnIndex("vInsuranceCompany"));
					String vPolicyNumber = cursor.getString(cursor.getColumnIndex("vPolicyNum"));
					String vInsuranceAgent = cursor.getString(cursor.getColumnIndex("vInsuranceAgent"));
					String vAgentPhoneNo = cursor.getString(cursor.getColumnIndex("vAgentPhoneNum"));
					String vAgentEmail = cursor.getString(cursor.getColumnIndex("vAgentEmail"));
					String vDamageNotes =  cursor.getString(cursor.getColumnIndex("vDamageNotes"));
					String vPrimary = cursor.getString(cursor.getColumnIndex("vPrimary"));
					
					WcVehicle wcVehicle = new WcVehicle(vId, vAccidentid, vMake, vModel, vYear, vColor, vVin, vPlateState, vPlateNo, 
							                         vInsuranceCompany, vPolicyNumber, vInsuranceAgent, vAgentPhoneNo, vAgentEmail, 
							                         vDamageNotes, vPrimary);
					list.add(wcVehicle);
				}				
			}
		}
		catch(Exception e)
		{
			Log.e(TAG,""+e.getMessage());
		}
		finally 
		{
			if(cursor != null)
			{
				cursor.close();
			}
			// Closes the database after the lookup, like getVehicles, so a following call reopens
			// it through its own null check.
			if(db.isOpen())
			{
				close(); 
			}
		}
		return list;
	}
	

}
