/*
 * Context-backed helpers that read the app's label, list asset file names, open an image picker
 * and decode a chosen image URI into a bitmap. Failures are absorbed: the label becomes "Unknown",
 * an asset listing comes back empty and a bitmap load returns null. pickImage needs the stored
 * context to be an Activity, because it casts it to start the picker for a result.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

public final class SystemHelper {

    public Context context;

    /*
      Constructor
   */
    public SystemHelper(Context ctx){
        this.context = ctx;
    }
    /*
       Return App Name
    */
    public final String getAppName()   {
        //Get package manager
        PackageManager pm = context.getPackageManager();

        //Set application info
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo( context.getApplicationInfo().packageName, 0);
        }
        catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "Unknown");
        return applicationName;
    }

    /*
               Return name of files in assets folder
            */
    public final ArrayList<String> listAssets(String folderName)   {
        final ArrayList<String> categoryList = new ArrayList<>();
        try {
            String[] assetList = this.context.getAssets().list(folderName);
            // An empty folder leaves the list empty, and any exception thrown while listing also
            // yields an empty list.
            if (assetList.length > 0) {

                for(String name : assetList)
                    categoryList.add(name);
            }
        } catch (Exception e) {
        }
        return categoryList;
    }

    /*
          User want to choose an image
       */
    public final void pickImage(int requestCode) {

        Intent intent = new Intent(Intent.ACTION_PICK);
        // The MIME pattern limits the picker to images of any subtype; the chosen item comes back
        // to the activity's onActivityResult under requestCode.
        intent.setType("image/*");
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    /*
         Load bitmap from URI
      */
    public final Bitmap loadBitmap(final Uri imageUri) {
        //Initiate bitmap object
        Bitmap bitmap;
        try {
            // Any exception while resolving or decoding the URI is turned into null, so callers
            // must check for null.
            bitmap = MediaStore.Images.Media.getBitmap(this.context.getContentResolver(), imageUri);
        } catch (Exception e) {
            bitmap = null;
        }

        return bitmap;
    }
}
