/*
 * Fetches one document by GUID, writes it to a file and hands it to an installed viewer, reporting
 * back to the caller through result codes. onCreate reads the GUID and file name extras and starts
 * LoadResults2. Its background step calls DocumentToRead.getDoc, and onPostExecute either shows
 * the server's message, or decodes the Base64 content into a .pdf or .djvu file, stores the path
 * in ShPref and launches a viewer. When the viewer returns, onActivityResult finishes with
 * RESULT_OK; with no viewer the activity finishes at once with 15 or 16, which DocsViewNew turns
 * into an install prompt.
 */
package ie.zalvavio.pl.mobile.planningviewer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ie.zalvavio.pl.mobile.planningviewer.bll.DocumentToRead;
import ie.zalvavio.pl.mobile.planningviewer.utils.Const;
import ie.zalvavio.pl.mobile.planningviewer.utils.Helper;
import ie.zalvavio.pl.mobile.planningviewer.utils.ShPref;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.List;

public class GetDocument extends Activity {

	String TAG = GetDocument.class.getCanonicalName();
	
	/**
	 * Request code for the viewer launch; onActivityResult only finishes for results that carry
	 * it.
	 */
	private static final int RESULT_DOC = 1;
	
	private static final long serialVersionUID = 3L;
	/**
	 * Both extras are read once in onCreate; the GUID names the saved file and the file name only
	 * picks its extension.
	 */
	String docGUID;
	String fName;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                
        docGUID = getIntent().getStringExtra("docGUID");
        fName = getIntent().getStringExtra("fName");
        
        new LoadResults2().execute();
    }

    //do write
    public static void write(String path,
    		  String fileName,
    		  String data) {
    	// mkdirs creates missing parents; the isDirectory test after it turns a failed creation
    	// into an IOException with a readable message.
    	new File(path).mkdirs();
    	File outDir = new File(path);

    		if(!outDir.isDirectory()) {
    			outDir.mkdir();
    		}

    	try {
    			if(!outDir.isDirectory()) {
    				throw new IOException(
    					"Unable to create directory. Maybe the SD card is mounted?");
    			}
    			// The name goes through fileInDir, so a name that resolves outside path throws
    			// instead of writing.
    			File outputFile = fileInDir(outDir, fileName);
    			Writer writer
    				= new BufferedWriter(new FileWriter( outputFile ));

    			writer.write(data);
    			writer.close();
    	}
    	catch (IOException e) {
    	}
        }

    /**
     * Resolves both paths canonically and requires the file's path to start with the directory's
     * path plus a separator. Example: dir /x/Odyssey with name "../a.pdf" resolves to /x/a.pdf and
     * fails; the added separator also keeps /x/Odyssey2/a.pdf from matching /x/Odyssey.
     */
    private static File fileInDir(File dir, String name) throws IOException {
    	File file = new File(dir, name);
    	String base = dir.getCanonicalPath();
    	if (!base.endsWith(File.separator)) {
    		base = base + File.separator;
    	}
    	if (!file.getCanonicalPath().startsWith(base)) {
    		throw new IOException("Invalid file name: " + name);
    	}
    	return file;
    }
    
    private class LoadResults2 extends AsyncTask<Void, Void, DocumentToRead> 
    {

        private ProgressDialog Dialog = new ProgressDialog(GetDocument.this);

        protected void onPreExecute()
        {
        	Dialog.setMessage("Loading. Please wait...");
            Dialog.show();
        }

        protected void onPostExecute(DocumentToRead result)
        {
            Dialog.dismiss();
            boolean error = false;
                        
            // A null result means getDoc threw or returned null.
            if (result == null){
            	error = true;
            }else if (result.getReturnMessage()!=null || result.getDocumentByteArray()!=null){
            	// A server message takes priority over content: it is shown as HTML with clickable
            	// links in its own layout, and the return skips both the file write and the
            	// messages at the end.
            	if(result.getReturnMessage()!=null){
        			setContentView(R.layout.error_layout);
        			TextView tvMsg = (TextView)findViewById(R.id.tv_msg);
        			tvMsg.setText(Html.fromHtml(result.getReturnMessage()));
        			tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        			Button btnExit = (Button)findViewById(R.id.btn_ok);
        			btnExit.setOnClickListener(new View.OnClickListener() {
        				@Override
        				public void onClick(View v) {
        					finish();					
        				}
        			});
        			return;
        		}
            	// The file always goes into an "Odyssey" folder under Const.PATH and is named by
            	// the GUID, not by fName.
            	String PATH_SAVE_TMP = Const.PATH + "/" + "Odyssey";
         	    String fileName= docGUID;

         	    String end = ".pdf"; 
         	    
         	    File Path = new File(PATH_SAVE_TMP);
         	    Path.mkdirs(); 
         	
                // Create the directory if needed.
        		File outDir = new File(PATH_SAVE_TMP);
        		if(!outDir.isDirectory()) {
        	            outDir.mkdir();
        	    }
        	
                	try {
        			if(!outDir.isDirectory()) {
        				throw new IOException(
        					"Unable to create directory. Maybe the SD card is mounted?");
        			}
                	String strByte = result.getDocumentByteArray();
                	
         	    // Content arrives as a Base64 string and is decoded to raw bytes before writing.
         	    byte[] bb = Base64.decode(strByte, Base64.DEFAULT);
         	    
         	    // fName only chooses the extension: a name containing ".djvu" gives a .djvu file,
         	    // and any other name stays .pdf. Example: "plan.djvu" with GUID g gives g.djvu and
         	    // type application/djvu.
         	    if(fName.indexOf(".djvu") != -1) {
         	    	end = ".djvu";
          	    }
        
        			File outputFile = fileInDir(outDir, fileName + end);

        			OutputStream pdffos = new FileOutputStream (outputFile);
                	pdffos.write(bb);
                	pdffos.flush();
                	pdffos.close();
                	
                	    // The path is saved so DocsViewNew can pass the same file to
                	    // Const.dellFile when this activity returns.
                	    ShPref spref = new ShPref(GetDocument.this);
       		        spref.saveFile(outputFile.getAbsolutePath());	
         	    Log.i(TAG, "filedir:" + spref.getFile());			 
         	     
              	  Intent intent = new Intent();
        		  intent.setAction(android.content.Intent.ACTION_VIEW);     
        		  String passType = "";
                  if(end.equals(".djvu")) {
                	  passType = "application/djvu";
                  }else if(end.equals(".pdf")){
                	  passType ="application/pdf";
                  }
        		  intent.setDataAndType(Uri.fromFile(outputFile), passType);
        	
        		  // Check that some installed application can open the document
        		  PackageManager pm = getPackageManager();
        		  // queryIntentActivities lists the activities that accept this action and MIME
        		  // type; an empty list means nothing installed can open the file.
        		  List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);         
         	           if (list != null && list.size()>0) {
         	        	    Log.i(TAG, "size:1");   
         	        	   
         	        	    // Finishing waits for the viewer; onActivityResult then sets
         	        	    // RESULT_OK.
         	        	    startActivityForResult(intent, RESULT_DOC);
         	            } else {
         	            	Log.i(TAG, "size:0");         
         	            	if(end.equals(".djvu")) {
         	            		// 15 marks a missing djvu viewer and 16 a missing pdf viewer;
         	            		// DocsViewNew checks for these numbers.
         	            		setResult(15);
                  	    	}
                  	    	else{
                  	    		 setResult(16);
                  	    	}
                  	    	finish();	
         	            	
         	            }
        	        } catch (IOException e) {
                	 	Log.e(TAG, "exceptionss:" + e.toString());
                	 	Helper.ShowMessage(GetDocument.this, e.getMessage(), "Error", "Close");
                		
        	        }
            }
            // This is reached after a successful write too. "No Results." appears when the byte
            // string is null (with no return message, nothing above ran) or empty.
            if(error) {
    			Helper.ShowMessage(GetDocument.this, "Cannot access search server", "Error", "Close");
            }else if((result.getDocumentByteArray() == null) || (result.getDocumentByteArray().equals(""))) 
            {
    			Helper.ShowMessage(GetDocument.this, "No Results.", "Search", "Close");
            }
        }

        protected DocumentToRead doInBackground(Void... args)
        {
            // Left null if getDoc throws, and onPostExecute reports that as a server error.
            DocumentToRead docToread = null;
            try
            {
            	docToread = DocumentToRead.getDoc(docGUID);
            }
            catch (Exception ex)
            {
            	Log.e(TAG,"Exception: " + ex.toString());
            }

            return docToread;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_DOC) {
     	  if(resultCode == RESULT_OK){    
         	  Log.i(TAG, "res ok");         	   
     	  }
     	  if (resultCode == RESULT_CANCELED) {    
         	  Log.i(TAG, "res cancle");    
         	  
           }
     	  Log.i(TAG, "resultCode:" + resultCode);
         	        	
     	  // The viewer's own result code is only logged; the caller always gets RESULT_OK.
     	  setResult(RESULT_OK);
         finish();
    }      
  }
}
