/*
 * Saves and reads one file path string under the key file_dir in private shared preferences named
 * "oddysey".
 */
package ie.zalvavio.pl.mobile.planningviewer.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ShPref {
    private String PREF = "oddysey";
    private SharedPreferences mPrefs;
    private String FILE_DIR = "file_dir";
    
    public ShPref(Context context) {
        mPrefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    public void saveFile(String file) {
        // commit writes to storage synchronously before returning.
        mPrefs.edit().putString(FILE_DIR, file).commit();
    }

    public String getFile() {
        // Returns an empty string when no path has been saved yet.
        return mPrefs.getString(FILE_DIR, "");
    }
}
