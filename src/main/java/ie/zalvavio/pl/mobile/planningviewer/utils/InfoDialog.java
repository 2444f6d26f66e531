/*
 * Shows an alert that cannot be cancelled, whose one button closes it. For the PDF or DjVu type
 * codes from Const, the button then opens a market search for a viewer of that format; any other
 * type just closes the dialog. Toasts use context, while act starts the market activity.
 */
package ie.zalvavio.pl.mobile.planningviewer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class InfoDialog {
   public static void show(final Context context, String title, String message, String btnText, final int type, final Activity act) {
      AlertDialog.Builder adbClose = new AlertDialog.Builder(context);
      // Not cancelable, so the back key cannot dismiss it; only the button closes it.
      adbClose
          .setTitle(title)
          .setMessage(message)
         .setCancelable(false)
         .setPositiveButton(btnText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
               // The dialog is closed first, so it is already gone when the market screen opens.
               dialog.cancel();
              
               if(type == Const.TYPE_DJVU){
                   // Both branches catch a failure to start the market and show a toast instead.
                   try{
                       // A market: URI with no app to handle it makes startActivity throw, which
                       // leads to the toast.
                       Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                       .setData(Uri.parse("market://search?q=.djvu"));
                       act.startActivity(goToMarket);
                   } catch (Exception ex){
                       Toast.makeText(context, "No market application", Toast.LENGTH_SHORT).show();
                   }
               } else if (type == Const.TYPE_PDF){

                   // Example: TYPE_PDF (1) searches the market for ".pdf".
                   Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                   .setData(Uri.parse("market://search?q=.pdf"));
                   try{
                       act.startActivity(goToMarket);
                   } catch (Exception ex){
                       Toast.makeText(context, "No market application", Toast.LENGTH_SHORT).show();
                   }
               }
            }
         });
      AlertDialog alertClose = adbClose.create();
      alertClose.show();
   };
}
