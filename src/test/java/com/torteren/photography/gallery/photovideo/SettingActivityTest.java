/*
 * Checks the settings screen. Three toggles are saved as 0 or 1 ints in the gallery_settings
 * preferences, and each redraws a checked or unchecked icon. The tests also cover the slideshow
 * interval dialog, the update check when no store is installed, and the thumbnail column picker.
 * Each test builds its own SettingActivity and reads results from preferences through Utils or
 * from the views.
 */
package com.torteren.photography.gallery.photovideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.example.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Returns the drawable resource that a view's background was created from, through
     * Robolectric's shadow, so icons compare by resource id.
     */
    static int icon(SettingActivity settings, int id) {
        return shadowOf(settings.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void eachToggleSavesAndRedrawsItsIcon() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Context ctx = settings.getApplicationContext();
        // rows, icons, keys and defaults match by index; default 1 means include videos starts on,
        // while the camera and brightness toggles start off.
        int[] rows = {R.id.lout_includeVideo, R.id.lout_Camera, R.id.lout_brightness};
        int[] icons = {R.id.ivIncludeVideos, R.id.ivCameraPosition, R.id.ivBrightness};
        String[] keys = {"param_valid_video_included", "param_valid_camera_first", "param_valid_brightness"};
        int[] defaults = {1, 0, 0};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(defaults[i] == 1 ? R.drawable.iv_checked : R.drawable.iv_unchecked, icon(settings, icons[i]));
            settings.findViewById(rows[i]).performClick();
            // Each click flips the stored int to 1 minus its default, so include video goes from 1
            // to 0 and the other two go from 0 to 1; -1 would mean the key was never written.
            assertEquals(1 - defaults[i], ctx.getSharedPreferences("gallery_settings", 0).getInt(keys[i], -1));
            assertEquals(defaults[i] == 1 ? R.drawable.iv_unchecked : R.drawable.iv_checked, icon(settings, icons[i]));
        }
        // With the brightness toggle now on, the window brightness is 1f, full.
        assertEquals(1f, settings.getWindow().getAttributes().screenBrightness, 0f);
    }

    /**
     * Opens the interval dialog, types the text and presses OK, then idles so the label and
     * preference are updated before reading.
     */
    static void enterInterval(SettingActivity settings, String text) {
        settings.findViewById(R.id.lout_slideshow_interval).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void slideshowIntervalSavesOnlyANumber() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView interval = settings.findViewById(R.id.tvinterval);
        // The interval starts at 3 seconds.
        assertEquals("3 seconds", interval.getText().toString());

        // Empty text must save nothing, so the interval stays 3.
        enterInterval(settings, "");
        assertEquals(3, Utils.getSlideshowInterval(settings, "param_valid_slideshow_interval"));

        // A number is stored and shown, so 7 becomes 7 seconds.
        enterInterval(settings, "7");
        assertEquals(7, Utils.getSlideshowInterval(settings, "param_valid_slideshow_interval"));
        assertEquals("7 seconds", interval.getText().toString());
    }

    @Test
    public void checkUpdateWithoutAStoreSaysSo() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // checkActivities(true) makes Robolectric's startActivity fail when no activity resolves
        // the intent, so the screen reports this with a toast.
        shadowOf(settings.getApplication()).checkActivities(true);
        settings.findViewById(R.id.lout_checkUpdate).performClick();
        assertEquals("There is no app store installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thumbnailColumnsAreChosenFromTheList() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.lout_thumbnail).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog checks the current choice at position 1; picking position 2 stores 4 columns.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        dialog.getListView().performItemClick(null, 2, 2);
        assertEquals(4, Utils.getIntegerFromUserDefaults(settings, "param_valid_column"));
    }
}
