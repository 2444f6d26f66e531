/*
 * Stand-in for the ksoap2-android library (not served by any registry): the SOAP 1.1 envelope
 * that WebService fills and reads. Written from the app's calls; see stubs/ in README.md.
 */
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The body element of the reply: a SoapObject, or a SoapFault. */
    public Object bodyIn;
    /** The request object written into the body. */
    public Object bodyOut;
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
