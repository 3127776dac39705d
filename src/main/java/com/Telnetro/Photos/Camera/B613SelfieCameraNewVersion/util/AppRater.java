/*
 * Counts app launches in the "apprater" shared preferences and, once enough have been counted,
 * opens this activity to show a rate-the-app dialog. showIfNeeded is the entry point:
 * shouldShowRating raises running_count on each call unless dont_show_again is set, and onCreate
 * then builds the dialog. The rate and no-thanks buttons set dont_show_again, which stops all
 * further counting. Remind-me-later resets the count to zero. Every button dismisses the dialog
 * and finishes the activity.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;

public class AppRater extends AppCompatActivity {
    /**
     * An opted-out user gets false at once and the count is left untouched. Otherwise the count is
     * stored plus one and the method answers true from 7 on. For example, a stored 6 becomes 7 and
     * the dialog is shown, and every later call shows it too until a button changes the
     * preferences.
     */
    private static boolean shouldShowRating(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dont_show_again", false)) {
            return false;
        }
        long launch_count = prefs.getLong("running_count", 0) + 1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("running_count", launch_count);
        // commit writes synchronously, so the new count is saved before any activity is started.
        editor.commit();
        if (launch_count >= 7) {
            return true;
        }
        return false;
    }

    public static void showIfNeeded(Context context) {
        if (shouldShowRating(context)) {
            Intent intent = new Intent(context, AppRater.class);
            // NEW_TASK lets a context that is not an activity, such as the application context,
            // start this activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * One editor serves all three buttons, and each handler commits its own change before
     * finishing.
     */
    public void showRatingDialog(final Context context) {
        final SharedPreferences.Editor editor = context.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit();
        String rateText = context.getResources().getString(R.string.settings_rate_app_common);
        new AlertDialog.Builder(context).setTitle(rateText).setMessage(context.getResources().getString(R.string.settings_rate_description)).setPositiveButton(rateText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppRater.this.getApplicationContext().getPackageName())));
                if (editor != null) {
                    editor.putBoolean("dont_show_again", true);
                    editor.commit();
                }
                dialog.dismiss();
                AppRater.this.finish();
            }
        }).setNegativeButton(context.getResources().getString(R.string.settings_rate_remind_me_later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (editor != null) {
                    // The count starts over, so the prompt returns after another seven launches.
                    editor.putLong("running_count", 0);
                    editor.commit();
                    Logger.logEvent("RatingDialog", "Rate_Clicked");
                }
                dialog.dismiss();
                AppRater.this.finish();
            }
        }).setNeutralButton(context.getResources().getString(R.string.settings_rate_no_thanks), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No thanks opts out just as rating does, but it opens no store page.
                if (editor != null) {
                    editor.putBoolean("dont_show_again", true);
                    editor.commit();
                    Logger.logEvent("CollageActivity", "No_Rate_Clicked");
                }
                dialog.dismiss();
                AppRater.this.finish();
            }
        }).setIcon(R.mipmap.ic_launcher).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is the only content of this activity, and the button handlers close both.
        showRatingDialog(this);
    }
}
