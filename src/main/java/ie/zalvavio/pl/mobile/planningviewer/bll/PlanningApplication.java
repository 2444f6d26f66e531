/*
 * Holds one planning application record built from a ksoap2 SoapObject returned by the search
 * service, with getters and setters for each field and a few derived display strings. The static
 * Search method sends the criteria through WebService.CallDataLoadService, and the constructor
 * maps each returned item's named properties into fields. Missing or non-primitive text becomes an
 * empty string, and a date that fails to parse becomes 1 January of year 1. getReferenceNumber and
 * getFullAddress combine fields for display, and each String they read is non-null after
 * construction.
 */
package ie.zalvavio.pl.mobile.planningviewer.bll;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PlanningApplication implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public int getFileYear() {
		return _fileYear;
	}
	

	/**
	 * Pads years below 10 with one leading zero: 7 gives "07" and 12 gives "12". Larger values
	 * such as 2012 are not shortened.
	 */
	public String getFileYearString() {
		String yearString="";
		if (_fileYear<10)
		{
		    yearString="0"+Integer.toString(_fileYear);
		}
		else{
			yearString=Integer.toString(_fileYear);
		}
		return yearString;
	}

	public void setFileYear(int fileYear) {
		this._fileYear = fileYear;
	}
	
	public int getFileNo() {
		return _fileNo;
	}

	public void setFileNo(int fileNo) {
		this._fileNo = fileNo;
	}
	
	public String getApplicantFirstName() {
		return _applicantFirstName;
	}
	
	public void setApplicantFirstName(String applicantFirstName) {
		this._applicantFirstName = applicantFirstName;
	}
	
	public String getApplicantLastName() {
		return _applicantLastName;
	}
	
	public void setApplicantLastName(String applicantLastName) {
		this._applicantLastName = applicantLastName;
	}
	
	/**
	 * Joins the names with one space after a non-empty first name. Both must be non-null, which
	 * the constructor ensures by putting the whole trimmed ApplicantNames text in the first name
	 * and setting the last name to empty.
	 */
	public String getApplicantFullName()
	{
		return (_applicantFirstName.length() > 0 ? _applicantFirstName + " " : "") + (_applicantLastName.length() > 0 ? _applicantLastName : "");
	}

	
    public String getDevelopmentDescription() {
        return _developmentDescription;
    }


    public void setDevelopmentDescription(String developmentDescription) {
        this._developmentDescription = developmentDescription;
    }


    public String getDevelopmentAddressLine1() {
        return _developmentAddressLine1;
    }


    public void setDevelopmentAddressLine1(String developmentAddressLine1) {
        this._developmentAddressLine1 = developmentAddressLine1;
    }


    public String getDevelopmentAddressLine2() {
        return _developmentAddressLine2;
    }


    public void setDevelopmentAddressLine2(String developmentAddressLine2) {
        this._developmentAddressLine2 = developmentAddressLine2;
    }


    public String getDevelopmentAddressLine3() {
        return _developmentAddressLine3;
    }


    public void setDevelopmentAddressLine3(String developmentAddressLine3) {
        this._developmentAddressLine3 = developmentAddressLine3;
    }


    public String getDevelopmentAddressLine4() {
        return _developmentAddressLine4;
    }


    public void setDevelopmentAddressLine4(String developmentAddressLine4) {
        this._developmentAddressLine4 = developmentAddressLine4;
    }


    public Calendar getReceivedDate() {
        return _receivedDate;
    }


    public void setReceivedDate(Calendar receivedDate) {
        this._receivedDate = receivedDate;
    }


    public Calendar getSubmissionByDate() {
        return _submissionByDate;
    }


    public void setSubmissionByDate(Calendar submissionByDate) {
        this._submissionByDate = submissionByDate;
    }


    public Calendar getDecisionDueDate() {
        return _decisionDueDate;
    }


    public void setDecisionDueDate(Calendar decisionDueDate) {
        this._decisionDueDate = decisionDueDate;
    }


    public Calendar getDecisionDate() {
        return _decisionDate;
    }


    public void setDecisionDate(Calendar decisionDate) {
        this._decisionDate = decisionDate;
    }


    public String getDecisionType() {
        return _decisionType;
    }


    public void setDecisionType(String decisionType) {
        this._decisionType = decisionType;
    }


    public String getApplicationStatus() {
        return _applicationStatus;
    }


    public void setApplicationStatus(String applicationStatus) {
        this._applicationStatus = applicationStatus;
    }


    public Calendar getGrantDate() {
        return _grantDate;
    }


    public void setGrantDate(Calendar grantDate) {
        this._grantDate = grantDate;
    }


    public Calendar getFIRequested() {
        return _FIRequested;
    }


    public void setFIRequested(Calendar fIRequested) {
        this._FIRequested = fIRequested;
    }


    public Calendar getFIReceived() {
        return _FIReceived;
    }


    public void setFIReceived(Calendar fIReceived) {
        this._FIReceived = fIReceived;
    }


    public BigDecimal getGridNorthings() {
        return _gridNorthings;
    }


    public void setGridNorthings(BigDecimal gridNorthings) {
        this._gridNorthings = gridNorthings;
    }


    public BigDecimal getGridEastings() {
        return _gridEastings;
    }


    public void setGridEastings(BigDecimal gridEastings) {
        this._gridEastings = gridEastings;
    }


    /**
     * Reference as sent by the service. It is empty when the result had no ReferenceNumber or it
     * was not a primitive, which makes getReferenceNumber fall back to the year and file number.
     */
    private String _planningNumber;
	
	private String _applicantFirstName;
	private String _applicantLastName;
	
	private String _applicationType;
	
	private String _developmentDescription;
    private String _developmentAddressLine1;
    private String _developmentAddressLine2;
    private String _developmentAddressLine3;
    private String _developmentAddressLine4;
    
    /**
     * Parsed with Integer.parseInt in the constructor, so they hold the service's numbers as
     * given; getFileYearString pads the year only for display.
     */
    private int _fileYear;
    private int _fileNo;

    
    /**
     * Each date is a fresh Calendar per record. On a parse failure it holds a fixed early date
     * instead of null, so these getters do not return null after construction unless a setter
     * stores null.
     */
    private Calendar _receivedDate;
    private Calendar _submissionByDate;
    private Calendar _decisionDueDate;
    private Calendar _decisionDate;
    
    private String _applicationStatus;
    private String _decisionType;

    private Calendar _grantDate;
    private Calendar _FIRequested;
    private Calendar _FIReceived;

    /**
     * Built from the service's text with BigDecimal, so the decimal digits sent are kept exactly,
     * with no rounding through double.
     */
    private BigDecimal _gridNorthings;
    private BigDecimal _gridEastings;
    
    
    /**
     * Removes commas inside each line before joining, so the only commas in the result are the
     * separators, and empty lines are skipped. Example: "1, Main St" and "Town" give "1 Main St,
     * Town".
     */
    public String getFullAddress(){
    	String sa = (_developmentAddressLine1.length() > 0 ? _developmentAddressLine1.replace(",", "") : 
    					"") + (_developmentAddressLine2.length() > 0 ? ", " + _developmentAddressLine2.replace(",", "") : 
        					"") + (_developmentAddressLine3.length() > 0 ? ", " + _developmentAddressLine3.replace(",", "") : 
                				"") + (_developmentAddressLine4.length() > 0 ? ", " + _developmentAddressLine4.replace(",", "") : "") ;
    	return sa;
    }
	
    /**
     * Prefers the service's reference. When that is empty it builds year/number: year 7 and file
     * number 123 give "07/123", and the file number is not padded.
     */
    public String getReferenceNumber(){
    	return getPlanningNumber().length() > 0 ? getPlanningNumber() : getFileYearString() + "/" + Integer.toString(_fileNo);
    }
    
    /**
     * Maps one result item by property name, and every text field gets a non-null value. FileNo,
     * FileYear, GridEastings and GridNorthings are parsed without a guard, so non-numeric text in
     * any of them makes the constructor throw NumberFormatException.
     */
    public PlanningApplication(SoapObject obj)
    {
    	// Only the date part is read, because DateFormat.parse starts at the beginning of the text
    	// and ignores whatever follows a match. So "2012-03-15T00:00:00" parses as 15 March 2012
    	// at midnight in the default time zone.
    	java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd");
    	
    	// Presence is checked first. An absent property and a non-primitive one both leave an
    	// empty reference.
    	if (obj.hasProperty("ReferenceNumber")){
    		if (obj.getProperty("ReferenceNumber") instanceof SoapPrimitive)
    		{
    			_planningNumber = obj.getProperty("ReferenceNumber").toString();
    		}
    		else
    		{
    			_planningNumber = "";
    		}
    	}
    	else{
        	_planningNumber = "";
    	}
    	
        // The whole ApplicantNames text goes into the first name, trimmed. The last name is set
        // empty, so getApplicantFullName has no second part.
        _applicantFirstName = (obj.getProperty("ApplicantNames") instanceof SoapPrimitive ? obj.getProperty("ApplicantNames").toString() : "").trim();
        _applicantLastName = "";
        _applicationType = obj.getProperty("ApplicationType") instanceof SoapPrimitive ? obj.getProperty("ApplicationType").toString() : "";
        _applicationStatus = obj.getProperty("ApplicationStatus") instanceof SoapPrimitive ? obj.getProperty("ApplicationStatus").toString() : "";
        // A date whose text does not parse (empty or null in the result) is set to 1 January of
        // year 1, which the views show as unset, as they do the service's 0001-01-01. The
        // ParseException is printed, not rethrown.
        _decisionDate = Calendar.getInstance();
		try {
			_decisionDate.setTimeInMillis(df.parse(obj.getProperty("DecisionDate").toString()).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			// set(year, month, day) changes only those three fields, so the time of day taken from
			// Calendar.getInstance is kept.
			_decisionDate.set(1, Calendar.JANUARY, 1);
		}

		_decisionDueDate = Calendar.getInstance();
		try {
			_decisionDueDate.setTimeInMillis(df.parse(obj.getProperty("DecisionDueDate").toString()).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			_decisionDueDate.set(1, Calendar.JANUARY, 1);
		}

        _decisionType = obj.getProperty("DecisionType") instanceof SoapPrimitive ? obj.getProperty("DecisionType").toString() : "";

        _developmentAddressLine1 = obj.getProperty("DevelopmentAddressLine1") instanceof SoapPrimitive ? obj.getProperty("DevelopmentAddressLine1").toString() : "";
        _developmentAddressLine2 = obj.getProperty("DevelopmentAddressLine2") instanceof SoapPrimitive ? obj.getProperty("DevelopmentAddressLine2").toString() : "";
        _developmentAddressLine3 = obj.getProperty("DevelopmentAddressLine3") instanceof SoapPrimitive ? obj.getProperty("DevelopmentAddressLine3").toString() : "";
        _developmentAddressLine4 = obj.getProperty("DevelopmentAddressLine4") instanceof SoapPrimitive ? obj.getProperty("DevelopmentAddressLine4").toString() : "";
        _developmentDescription = obj.getProperty("DevelopmentDescription") instanceof SoapPrimitive ? obj.getProperty("DevelopmentDescription").toString() : "";
        
        
		// Used by getReferenceNumber whenever no reference was sent.
		_fileNo = Integer.parseInt(obj.getProperty("FileNo").toString());
		_fileYear = Integer.parseInt(obj.getProperty("FileYear").toString());
		
		_FIReceived = Calendar.getInstance();
		try {
			_FIReceived.setTimeInMillis(df.parse(obj.getProperty("FIReceived").toString()).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			_FIReceived.set(1, Calendar.JANUARY, 1);
		}

		_FIRequested = Calendar.getInstance();
		try {
			_FIRequested.setTimeInMillis(df.parse(obj.getProperty("FIRequested").toString()).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			_FIRequested.set(1, Calendar.JANUARY, 1);
		}
		
		_grantDate = Calendar.getInstance();
		try {
			_grantDate.setTimeInMillis(df.parse(obj.getProperty("GrantDate").toString()).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			_grantDate.set(1, Calendar.JANUARY, 1);
		}
		
		
		_gridEastings = new BigDecimal(obj.getProperty("GridEastings").toString());
		_gridNorthings = new BigDecimal(obj.getProperty("GridNorthings").toString());

		_receivedDate = Calendar.getInstance();
		try {
			_receivedDate.setTimeInMillis(df.parse(obj.getProperty("ReceivedDate").toString()).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			_receivedDate.set(1, Calendar.JANUARY, 1);
		}
		
		_submissionByDate = Calendar.getInstance();
		try {
			_submissionByDate.setTimeInMillis(df.parse(obj.getProperty("SubmissionByDate").toString()).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			_submissionByDate.set(1, Calendar.JANUARY, 1);
		}
		
    }
    
    /**
     * Runs one search and returns one object per item, in the order the service listed them. The
     * list is empty when the result collection has no children. The date bounds are passed on as
     * the caller's strings, without conversion.
     */
    public static ArrayList<PlanningApplication> Search(String RefNo, String applicantName, String Address, String DateFrom, String DateTo)
    {
		ArrayList<PlanningApplication> results = new ArrayList<PlanningApplication>();
		    	
    	// The same string serves as namespace and as SOAPAction prefix, so the action sent is that
    	// prefix followed by the method name.
    	WebService webService = new WebService("http://submissions.planning-service.example/MobileOnlineSubmissionsWS/OnlineSubmissionsMobileWebService.asmx", 
    											"http://www.planning-service.example/", 
    											"http://www.planning-service.example/");

       	// Parameters become request properties in this order. ApplicantLastName is always sent
       	// empty, because the name criterion goes through ApplicantFirstName.
       	ArrayList<WebService.Parameter> params = new ArrayList<WebService.Parameter>();
    	params.add(webService.new Parameter("ReferenceNumber", RefNo));
    	params.add(webService.new Parameter("ApplicantFirstName", applicantName));
    	params.add(webService.new Parameter("ApplicantLastName", ""));
    	params.add(webService.new Parameter("DevelopmentAddress", Address));
    	params.add(webService.new Parameter("ReceivedDateFrom", DateFrom));
    	params.add(webService.new Parameter("ReceivedDateTo", DateTo));
    	
    	// Passing true asks for the item list under the SearchOnlineSubmissionApplicationsResult
    	// element rather than a single response object.
    	ArrayList<SoapObject> webResults = webService.CallDataLoadService("SearchOnlineSubmissionApplications", params, true);
    	
    	for (SoapObject item : webResults)
    	{
    		// Each item goes through the constructor, so a non-numeric file number or grid value
    		// in any item aborts the whole search with an exception.
    		results.add(new PlanningApplication(item));
    	}
    	return results;
    	
    }

	public String getApplicationType() {
		return _applicationType;
	}

	public void setApplicationType(String applicationType) {
		this._applicationType = applicationType;
	}
	
	public String getPlanningNumber() {
		return _planningNumber;
	}

	public void setPlanningNumber(String applicationPlanningNumber) {
		this._planningNumber = applicationPlanningNumber;
	}
	
}
