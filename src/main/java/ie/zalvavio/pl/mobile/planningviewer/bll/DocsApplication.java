/*
 * Maps one SOAP result row into a serializable document entry, and fetches a list of such entries
 * for a reference number. The constructor reads each expected property and falls back to "" or 0
 * whenever the property is not a primitive value. Rows flagged as groups skip the document-detail
 * fields, which stay null, while the type, order and parent fields are read for every row.
 * searchDocs makes one web-service call and converts each returned SoapObject through that
 * constructor, keeping the service's order.
 */
package ie.zalvavio.pl.mobile.planningviewer.bll;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class DocsApplication implements Serializable {

    /**
     * Part of Java serialization's compatibility check; changing it makes instances serialized
     * under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 2L;

    private String documentGUID;
    private String title;
    private String fileName;
    private String author;
    private String createDate;
    private String version;
    private String documentType;
    /**
     * Non-zero marks a group row; only rows where this is zero get GUID, title, file name, author,
     * date and version.
     */
    private int isGroup;
    private int displayOrder;
    private int parentGroupId;
    private int documentTypeId;

    public DocsApplication(SoapObject obj) {

        // A primitive IsGroup must hold integer text, or parseInt throws NumberFormatException;
        // any non-primitive value counts as 0, a plain document.
        isGroup = obj.getProperty("IsGroup") instanceof SoapPrimitive ? Integer.parseInt(obj.getProperty("IsGroup")
                .toString()) : 0;
        if (isGroup == 0) {
            documentGUID = obj.getProperty("DocumentGUID") instanceof SoapPrimitive ? obj.getProperty("DocumentGUID")
                    .toString() : "";
            title = obj.getProperty("Title") instanceof SoapPrimitive ? obj.getProperty("Title").toString() : "";
            fileName = obj.getProperty("FileName") instanceof SoapPrimitive ? obj.getProperty("FileName").toString()
                    : "";
            author = obj.getProperty("Author") instanceof SoapPrimitive ? obj.getProperty("Author").toString() : "";
            createDate = obj.getProperty("CreatedDate") instanceof SoapPrimitive ? obj.getProperty("CreatedDate")
                    .toString() : "";
            version = obj.getProperty("Version") instanceof SoapPrimitive ? obj.getProperty("Version").toString() : "";
        }
        documentType = obj.getProperty("DocumentType") instanceof SoapPrimitive ? obj.getProperty("DocumentType")
                .toString() : "";
        // The literal "None" leaves documentTypeId at its default 0, and any other value is parsed
        // only when primitive. The test calls toString on the property before the instanceof
        // check, so it also runs for non-primitive values.
        if (!obj.getProperty("DocumentTypeId").toString().equals("None")) {
            documentTypeId = obj.getProperty("DocumentTypeId") instanceof SoapPrimitive ? Integer.parseInt(obj
                    .getProperty("DocumentTypeId").toString()) : 0;
        }
        // DispOrder and ParentDocumentTypeId follow the same primitive-or-0 rule and must parse as
        // integers when they are primitives.
        displayOrder = obj.getProperty("DispOrder") instanceof SoapPrimitive ? Integer.parseInt(obj
                .getProperty("DispOrder").toString()) : 0;
        parentGroupId = obj.getProperty("ParentDocumentTypeId") instanceof SoapPrimitive ? Integer.parseInt(obj
                .getProperty("ParentDocumentTypeId").toString()) : 0;

    }

    public String getDocumentGUID() {
        return documentGUID;
    }

    public void setDocumentGUID(String documentGUID) {
        this.documentGUID = documentGUID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public int getParentGroupId() {
        return parentGroupId;
    }

    public int getDocumentTypeId() {
        return documentTypeId;
    }

    public void setDocumentTypeId(int documentTypeId) {
        this.documentTypeId = documentTypeId;
    }

    /**
     * Queries the service by reference number and returns one entry per result row, group rows
     * included; an empty result list gives an empty list.
     */
    public static ArrayList<DocsApplication> searchDocs(String refNo) {

        ArrayList<DocsApplication> results = new ArrayList<DocsApplication>();
        WebService webService = new WebService(
                "http://planning-service.example/MobileOnlineSubmissionsWS/OnlineSubmissionsMobileWebService.asmx",
                "http://planning-ns.example/", "http://planning-ns.example/");

        ArrayList<WebService.Parameter> params = new ArrayList<WebService.Parameter>();
        // Parameter is an inner class, so each instance is created through the webService object
        // that will make the call.
        params.add(webService.new Parameter("ReferenceNumber", refNo));
        ArrayList<SoapObject> webResults = webService.CallDataLoadService(
                "SearchOnlineSubmissionApplicationDocuments", params, true);

        for (SoapObject item : webResults) {
            results.add(new DocsApplication(item));
        }
        return results;
    }

}
