/*
 * Holds one document fetched from the web service: its content string as returned under
 * DocumentByteArray, plus an optional return message and error text. getDoc makes a single
 * GetDocument call by GUID and wraps the first returned row. The SoapObject constructor copies
 * whichever of the three properties are present.
 */
package ie.zalvavio.pl.mobile.planningviewer.bll;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class DocumentToRead implements Serializable {

    private static final long serialVersionUID = 3L;
    
    private String returnMessage;


    private String documentByteArray;
    private String error;
    
    /**
     * Stores the argument in documentByteArray, so that one field carries either service content
     * or whatever string the caller passes here.
     */
    public DocumentToRead(String fileName)
    {
        this.documentByteArray = fileName;
    }

    public DocumentToRead(SoapObject obj) {

        // Each property is read only if present, and a present but non-primitive value becomes "".
        // An absent DocumentByteArray or Error leaves its field null, and an absent ReturnMessage
        // is set to null explicitly.
        if (obj.hasProperty("DocumentByteArray")) {
            this.documentByteArray = obj.getProperty("DocumentByteArray") instanceof SoapPrimitive ? obj.getProperty(
                    "DocumentByteArray").toString() : "";
        }
        if (obj.hasProperty("ReturnMessage")) {
            this.returnMessage = obj.getProperty("ReturnMessage") instanceof SoapPrimitive ? obj.getProperty("ReturnMessage").toString()
                     : ""; 
        }
        else {
            this.returnMessage = null;
        }
        if (obj.hasProperty("Error")) {
            this.error = obj.getProperty("Error") instanceof SoapPrimitive ? obj.getProperty(
                    "Error").toString() : ""; 
        }
    }

    public String getDocumentByteArray() {
        return documentByteArray;
    }

    public void setDocumentByteArray(String documentByteArray) {
        this.documentByteArray = documentByteArray;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }

    public String getError() {
        return error;
    }

    public static DocumentToRead getDoc(String documentGUID) {
        WebService webService = new WebService(
                "http://planning-service.example/MobileOnlineSubmissionsWS/OnlineSubmissionsMobileWebService.asmx",
                "http://planning-ns.example/", "http://planning-ns.example/");

        ArrayList<WebService.Parameter> params = new ArrayList<WebService.Parameter>();
        params.add(webService.new Parameter("DocumentGUID", documentGUID));

        ArrayList<SoapObject> webResults = webService.CallDataLoadService("GetDocument", params, false);
        // Uses only the first row and needs at least one; an empty result list makes get(0) throw
        // IndexOutOfBoundsException.
        DocumentToRead results = new DocumentToRead(webResults.get(0));
        return results;
    }

}
