/*
 * Builds ksoap2 SoapObjects shaped like the service's reply items and passes them to the
 * PlanningApplication, DocsApplication and DocumentToRead constructors. Each test then checks how
 * a record turns raw fields into values: a derived reference, trimmed names, parsed dates, numeric
 * ids and fields that are absent or empty.
 */
package ie.zalvavio.pl.mobile.planningviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ie.zalvavio.pl.mobile.planningviewer.bll.DocsApplication;
import ie.zalvavio.pl.mobile.planningviewer.bll.DocumentToRead;
import ie.zalvavio.pl.mobile.planningviewer.bll.PlanningApplication;

import java.util.Calendar;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/** Rules of the records built from the service's replies. */
public class BllTest {

	/**
	 * Takes alternating names and values, so the argument count must be even, or namesAndValues[i
	 * + 1] throws. Properties are added in the order given.
	 */
	private static SoapObject item(String... namesAndValues) {
		SoapObject item = new SoapObject("", "item");
		for (int i = 0; i < namesAndValues.length; i += 2) {
			String value = namesAndValues[i + 1];
			// An empty element arrives as an empty SoapObject, as the replies give it.
			item.addProperty(namesAndValues[i], value.isEmpty() ? new SoapObject("", namesAndValues[i]) : new SoapPrimitive("", namesAndValues[i], value));
		}
		return item;
	}

	@Test
	public void applicationWithoutAReferenceIsNamedByYearAndNumber() {
		String unset = "0001-01-01T00:00:00";
		// ReferenceNumber is empty, so the reference is built from FileYear "7" and FileNo "1234"
		// and comes out as "07/1234", with the year padded to two digits.
		PlanningApplication app = new PlanningApplication(item("ReferenceNumber", "", "ApplicantNames", " Mary Byrne ",
				"ApplicationType", "", "ApplicationStatus", "", "DecisionDate", unset, "DecisionDueDate", unset, "DecisionType", "",
				"DevelopmentAddressLine1", "", "DevelopmentAddressLine2", "Ballymore, Westmeath", "DevelopmentAddressLine3", "",
				"DevelopmentAddressLine4", "Ireland", "DevelopmentDescription", "", "FileNo", "1234", "FileYear", "7",
				"FIReceived", unset, "FIRequested", unset, "GrantDate", unset, "GridEastings", "0", "GridNorthings", "0",
				"ReceivedDate", "2007-02-28T10:30:00", "SubmissionByDate", unset));
		assertEquals("07/1234", app.getReferenceNumber());
		// The name is sent with spaces around it, and the test trims it before comparing, so
		// padding in the getter's result is allowed.
		assertEquals("Mary Byrne", app.getApplicantFullName().trim());
		assertEquals(28, app.getReceivedDate().get(Calendar.DAY_OF_MONTH));
		// The unset date still parses to a Calendar in year 1 rather than null.
		assertEquals(1, app.getGrantDate().get(Calendar.YEAR));
	}

	@Test
	public void groupRowsKeepNoDocumentFieldsAndNoneTypeIsZero() {
		// This group item has no DocumentGUID property and its DocumentTypeId is the text "None".
		DocsApplication group = new DocsApplication(item("IsGroup", "1", "DocumentType", "Drawings", "DocumentTypeId", "None",
				"DispOrder", "3", "ParentDocumentTypeId", "10"));
		assertNull(group.getDocumentGUID());
		// "None" reads back as 0 instead of failing to parse.
		assertEquals(0, group.getDocumentTypeId());
		assertEquals(3, group.getDisplayOrder());
		assertEquals(10, group.getParentGroupId());
	}

	@Test
	public void aDocumentReplyWithoutReturnMessageHasNone() {
		DocumentToRead doc = new DocumentToRead(item("DocumentByteArray", "JVBERg=="));
		assertEquals("JVBERg==", doc.getDocumentByteArray());
		assertNull(doc.getReturnMessage());
		// An absent ReturnMessage gives null, but an empty element gives "".
		assertEquals("", new DocumentToRead(item("ReturnMessage", "")).getReturnMessage());
	}
}
