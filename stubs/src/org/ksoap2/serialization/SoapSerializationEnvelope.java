/*
 * Stand-in for the ksoap2-android library: writes the request envelope from a SoapObject and
 * reads the reply body into SoapObject / SoapPrimitive trees.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** With dotNet the parameters are written in the method's namespace, as .asmx expects. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first value inside the body's response element; throws a fault the server sent. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        // Only the first value comes back; ksoap2 gives a Vector of all values when there are
        // several.
        return body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    public String toXml() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
        sb.append("<n0:").append(request.getName()).append(" xmlns:n0=\"").append(request.getNamespace()).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String tag = (dotNet ? "n0:" : "") + request.getPropertyName(i);
            Object value = request.getProperty(i);
            // A null value becomes an empty element; ksoap2 marks it with a nil attribute.
            sb.append('<').append(tag).append('>').append(escape(value == null ? "" : value.toString()))
                    .append("</").append(tag).append('>');
        }
        sb.append("</n0:").append(request.getName()).append("></soap:Body></soap:Envelope>");
        return sb.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads a whole reply; the parser must be namespace aware. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        // The Header is skipped, not stored in headerIn as ksoap2 does.
        while (!(parser.nextTag() == XmlPullParser.START_TAG && "Body".equals(parser.getName()))) {
            skip(parser);
        }
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, null);
        Object body = read(parser);
        if (body instanceof SoapObject && "Fault".equals(((SoapObject) body).getName())) {
            SoapObject fault = (SoapObject) body;
            // Only faultcode and faultstring are kept; ksoap2 also reads faultactor and detail.
            bodyIn = new SoapFault(String.valueOf(fault.getProperty("faultcode")), String.valueOf(fault.getProperty("faultstring")));
        } else {
            bodyIn = body;
        }
    }

    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (parser.getEventType() == XmlPullParser.START_TAG) {
            int depth = 1;
            while (depth > 0) {
                int event = parser.next();
                depth += event == XmlPullParser.START_TAG ? 1 : event == XmlPullParser.END_TAG ? -1 : 0;
            }
        }
    }

    /**
     * An element with text alone becomes a SoapPrimitive; one with child elements, or an empty
     * one, a SoapObject.
     */
    private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Attributes are ignored, so type attributes and id/href references go unresolved, unlike
        // ksoap2.
        String namespace = parser.getNamespace();
        String name = parser.getName();
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String child = parser.getName();
                object.addProperty(child, read(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        if (object == null && text.length() > 0) {
            return new SoapPrimitive(namespace, name, text.toString());
        }
        return object != null ? object : new SoapObject(namespace, name);
    }
}
