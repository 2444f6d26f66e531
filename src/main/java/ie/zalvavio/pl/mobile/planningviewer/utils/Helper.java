/*
 * Shows an alert with a title, a message and one button with the given label that simply cancels
 * it; the map classes use it to report errors.
 */
package ie.zalvavio.pl.mobile.planningviewer.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Helper {

  public static void ShowMessage(Context context, String message, String title, String dismissButton) {
    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
    alertDialog.setTitle(title);

    alertDialog.setButton(dismissButton, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
      }
    });

    alertDialog.setMessage(message);
    alertDialog.show();
  }
}
