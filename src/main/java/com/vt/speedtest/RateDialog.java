/*
 * Shows an alert dialog that asks the user to rate the app, built on demand from the activity
 * passed to the constructor. The positive button opens the app's listing through a store URI, and
 * the negative button closes that same activity.
 */
package com.vt.speedtest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks the user to rate the app. Rate opens the app's store page; Exit finishes the activity.
 */
public class RateDialog {

    /**
     * Owns nothing: the dialog, its title string and both button actions all go through this
     * activity.
     */
    private Activity mActivity;

    public RateDialog(Activity activity) {
        mActivity = activity;
    }

    public void displayRatingDialogue() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // The title is read from the app_name resource at display time.
        builder.setTitle("Rate " + mActivity.getString(R.string.app_name));
        builder.setMessage("If you enjoy using this app, please take a moment to rate it.");
        builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The market scheme URI is built from the running package name, so it follows
                // whatever applicationId the build uses.
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + mActivity.getPackageName())));
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishes the activity the dialog was built with, not only the dialog.
                mActivity.finish();
            }
        });
        builder.create().show();
    }
}
