/*
 * Turns the update flag of a server reply into UI: nothing, a forced-update dialog, or an
 * optional-update dialog. checkVersion picks the path from isupdate, and the two dialog builders
 * share gotoDownload to open the update URL. The listener is called at once when no update
 * applies. From the optional dialog it is called only on later or back. The forced dialog and both
 * download buttons never call it.
 */
package com.dorvafen.xsanguo.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.dorvafen.xsanguo.ResourceHelper;

public class VersionCheck {
    /**
     * Values other than 1 and 2, including 0, fall through to onVersionOK. Any exception while
     * reading resp or building a dialog, such as a null resp, is printed and swallowed, and that
     * path also ends in onVersionOK.
     */
    public static void checkVersion(final Activity activity, YhtResponse resp, final IVersionListener listener) {
        try {
            int isupdate = resp.getIsupdate();
            String updateurl = resp.getUpdateurl();

            switch (isupdate) {
                case 1:
                    //强制更新
                    showDialog(activity, updateurl);
                    // Returns without calling the listener, so on the forced path onVersionOK is
                    // never reached.
                    return;
                case 2:
                    //非强制
                    showOptionDialog(activity, listener, updateurl);
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        listener.onVersionOK();
    }

    public static void gotoDownload(Activity activity, String url) {
        // The intent uses ACTION_VIEW, so the system chooses the app that opens the URL.
        // startActivity throws ActivityNotFoundException if no app can view the URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    public static void showDialog(final Activity context, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        int titleID = ResourceHelper.getIdentifier(context, "R.string.update_title");
        int contentID = ResourceHelper.getIdentifier(context, "R.string.update_content");
        int immID = ResourceHelper.getIdentifier(context, "R.string.update_imme");

        Log.e("UniSDK", "the update_title id:" + titleID + ";contentID:" + contentID + ";immID:" + immID);

        builder.setTitle(context.getResources().getString(titleID));
        builder.setMessage(context.getResources().getString(contentID));
        // Back and touches outside cannot dismiss it; the only button opens the download.
        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(immID), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoDownload(context, url);
            }
        });
        builder.show();
    }

    public static void showOptionDialog(final Activity context, final IVersionListener callback, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(ResourceHelper.getIdentifier(context, "R.string.update_title")));
        builder.setMessage(context.getResources().getString(ResourceHelper.getIdentifier(context, "R.string.update_content")));

        // Dismissing with back runs neither button handler; it continues the game as "later" does.
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onVersionOK();
            }
        });
        // Opens the download without calling the callback, unlike the later button and back.
        builder.setPositiveButton(context.getResources().getString(ResourceHelper.getIdentifier(context, "R.string.update_imme")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoDownload(context, url);
            }
        });
        // This button, like back, continues the game through the callback.
        builder.setNeutralButton(context.getResources().getString(ResourceHelper.getIdentifier(context, "R.string.update_later")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onVersionOK();
            }
        });
        builder.show();
    }
}
