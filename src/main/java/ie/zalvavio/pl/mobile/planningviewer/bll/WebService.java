/*
 * Wraps ksoap2 SOAP 1.1 calls to one endpoint, with the URL, namespace and SOAPAction prefix fixed
 * at construction. CallDataLoadService builds a request named after the method from Parameter
 * name/value pairs and sends it through call. It then unpacks the reply into a list of SoapObject,
 * holding either each child of the method's Result element or the single response. DownloadFile is
 * separate: it fetches a URL into a file under a folder on external storage.
 */
package ie.zalvavio.pl.mobile.planningviewer.bll;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebService {

    private static final String TAG = WebService.class.getCanonicalName();
    
    private String _Url = "";
    private String _Namespace = "";
    private String _Action = "";
    private final int TIMEOUT_CONNECTION;
    private final int TIMEOUT_SOCKET;
    
    public WebService(String url, String namespace, String action)
    {
    	TIMEOUT_CONNECTION = 30000;
    	TIMEOUT_SOCKET = 60000;
    	_Url = url;
    	_Namespace = namespace;
    	_Action = action;
    }
    
	public String getUrl() {
		return _Url;
	}
    
    /**
     * Returns envelope.bodyIn when a vector is wanted, so the caller can look up the Result
     * element, and envelope.getResponse() otherwise. Any exception from the call is caught with no
     * action, and null is returned.
     */
    protected Object call (String soapAction, SoapSerializationEnvelope envelope, boolean IsResultVector)
    {
    	Object result = null;
    	
    	Log.i(TAG, "URL: " + _Url);
    	
    	// A new transport is made on each call, so no connection state is kept between requests.
    	final HttpTransportSE transportSE = new HttpTransportSE(_Url);
    	transportSE.debug = false;
    	try {
			transportSE.call(soapAction, envelope);
			
			if (!IsResultVector)
			{
				result = envelope.getResponse();
			}
			else
			{
				result = envelope.bodyIn;
			}
			
			Log.i(TAG, "result:" + result);
		} catch (IOException e) {

		} catch (XmlPullParserException e) {

		}
    	catch (Exception e) {
			
		}
		
		return result;
    }
    
    /**
     * Inner, non-static class, so instances are made through an existing WebService, as
     * webService.new Parameter(...). Each becomes one property of the request, keeping its name
     * and value.
     */
    public class Parameter {

    	private String _Name = "";
    	private Object _Value;
    	
    	public Parameter(String theName, Object theValue)
    	{
    		_Name = theName;
    		_Value = theValue;
    	}
    	
		public String getName() {
			return _Name;
		}

		public Object getValue() {
			return _Value;
		}
    }
    
    /**
     * The SOAPAction is _Action followed by the method name, and dotNet is set so the envelope is
     * built in the .NET style. In vector mode the reply must hold a property named after the
     * method plus "Result", and each of its children must be a SoapObject, or a cast throws
     * ClassCastException.
     */
    public ArrayList<SoapObject> CallDataLoadService(String method, ArrayList<Parameter> parameters, boolean IsResultVector) {
    	Log.i(TAG, "method:" + method);
    	final SoapObject requestobject = new SoapObject(_Namespace, method);
    	Log.i(TAG, "requestobject:" + requestobject.toString());
    	
    	for (Parameter param : parameters)
    	{
    		Log.i(TAG, "param name:" + param.getName() + " param value:" + param.getValue());
    		// Properties are added in list order, so the request body lists the parameters in the
    		// order the caller built them.
    		requestobject.addProperty(param.getName(), param.getValue());
    	}
    	final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = true;

        envelope.setOutputSoapObject(requestobject);
        
		Object response = call(_Action + method, envelope, IsResultVector);
		
		Log.i(TAG, "response:" + response);
		
		ArrayList<SoapObject> res = new ArrayList<SoapObject>();
		
		if (IsResultVector)
		{	
			final SoapObject result = (SoapObject)response;  
			
			SoapObject resultCollection = (SoapObject)result.getProperty(method + "Result");
			
			for(int index = 0; index < resultCollection.getPropertyCount(); index++){
				SoapObject item = (SoapObject)resultCollection.getProperty(index); 
				res.add(item);
			}
			
			return res;
		}
		else
		{
			// Outside vector mode the list holds exactly one element, the response cast to
			// SoapObject.
			res.add((SoapObject)response);
			return res;	
		}
    }    
    
    /**
     * Returns the saved file's absolute path. It returns null when any IOException occurs,
     * including a name that resolves outside the folder.
     */
    public String DownloadFile(String DownloadUrl, String fileName) {
        try {
            File root = android.os.Environment.getExternalStorageDirectory();     
            
            File dir = new File (root.getAbsolutePath() + "/myclock/databases");
            if(dir.exists()==false) {
                 dir.mkdirs();
            }
            
            URL url = new URL(DownloadUrl);
            File file = new File(dir, fileName);
            // Comparing canonical paths with a trailing separator rejects a name such as "../x"
            // that would leave the folder. It also rejects a name that resolves to the folder
            // itself.
            if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                throw new IOException("File name outside download directory: " + fileName);
            }

            long startTime = System.currentTimeMillis();
            Log.d("DownloadManager", "download url:" + url);
            Log.d("DownloadManager", "download file name:" + fileName);

            URLConnection uconn = url.openConnection();
            
            uconn.setReadTimeout(30000);
            uconn.setConnectTimeout(60000);            
            //uconnection timeout and readtimeout in milliseconds
            
            InputStream is = uconn.getInputStream();
            BufferedInputStream bufferinstream = new BufferedInputStream(is);

            // The buffer starts at 5000 bytes and grows as needed, so the whole body is held in
            // memory before the file is opened for writing.
            ByteArrayBuffer baf = new ByteArrayBuffer(5000);
            int current;
            while ((current = bufferinstream.read()) != -1) {
                 baf.append((byte) current);
            }
            bufferinstream.close();
 
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baf.toByteArray());
            fos.flush();
            fos.close();
            // Integer division reports whole seconds, so a 2500 ms download logs as 2sec.
            Log.d("DownloadManager", "download ready in"
                         + ((System.currentTimeMillis() - startTime) / 1000)
                         + "sec");
            
            return file.getAbsolutePath();

   } catch (IOException e) {
            Log.d("DownloadManager", "Error:" + e);
   }
		return null;
    }
}
