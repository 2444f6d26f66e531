/*
 * Holds app-wide paths, the web service address and document type codes, plus helpers that delete
 * a single file or a whole directory tree.
 */
package ie.zalvavio.pl.mobile.planningviewer.utils;

import android.os.Environment;

import java.io.File;

public class Const {
	
	public static final String PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	
	public static final String DIR = "/Odyssey";
	
	/**
	 * The external storage root followed by "/Odyssey".
	 */
	public static final String PATH_MAIN_DIR = PATH + DIR;
	
	public static final String WEB_SERVICE_ADDRESS = "http://onlinesubmissions.example/MobileOnlineSubmissionsWS/OnlineSubmissionsMobileWebService.asmx";
	
	/**
	 * Type codes that InfoDialog uses to choose which viewer format to search the market for.
	 */
	public static final int TYPE_PDF = 1;
	public static final int TYPE_DJVU = 2;

	// Delete file
	public static boolean dellFile(String pathDir) {
		File file = new File(pathDir);
		// Returns File.delete's result, which is false when nothing was deleted, for example when
		// the path does not exist.
		boolean deleted = file.delete();
		return deleted;
	}
	
	
	/**
	 * Deletes children first, because File.delete fails on a non-empty directory. A path that does
	 * not exist is not a directory, so it just gets a delete call that does nothing.
	 */
	public static void deleteFolder(String dir) {
	    File f = new File(dir);

	    if (f.isDirectory()) {
	    	for (File child : f.listFiles()) {
	    		deleteFolder(child);
	    	}        
	    }
	    f.delete();
	} 
	
	/**
	 * Same recursion as the public overload, working on File objects so each level avoids
	 * rebuilding paths.
	 */
	private static void deleteFolder(File f) {
	    if (f.isDirectory()) {
	    	for (File child : f.listFiles()) {
	    		deleteFolder(child);
	    	}        
	    }
	    f.delete();
	}
	
}
