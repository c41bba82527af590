/*
 * Each test begins with the four-file library scanned and MainActivity open, then drives the
 * activity as a user would: it waits for the album list, clicks menu items, long-press options and
 * drawer rows. It then checks the views, the stored JSON lists, the files on disk and the intents
 * MainActivity started. MediaFixture.waitUntil idles the main looper until the background loading
 * has finished.
 */
package com.torteren.photography.gallery.photovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.GenericRequest;
import com.example.utils.PrefUtils;
import com.example.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = MediaFixture.startWithLibrary();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Menu "Add album": types the name and taps Save. */
    static AlertDialog addAlbum(MainActivity main, String name) {
        shadowOf(main).clickMenuItem(R.id.action_add_folder);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etAlbumName)).setText(name);
        // Save is a view in the dialog's own layout, so it is clicked directly rather than through
        // a dialog button.
        dialog.findViewById(R.id.tvSave).performClick();
        return dialog;
    }

    @Test
    public void albumsPageListsAlbumsWithCounts() {
        RecyclerView albums = main.findViewById(R.id.listAlbum);
        // Album rows come from an asynchronous load, so the test idles until both are bound before
        // reading them.
        MediaFixture.waitUntil(() -> albums.getAdapter() != null && albums.getChildCount() == 2);
        View first = albums.getChildAt(0), second = albums.getChildAt(1);
        assertEquals("Camera", text(first, R.id.tvAlbum));
        assertEquals("2 Images", text(first, R.id.tvAlbumCount));
        assertEquals("Holidays", text(second, R.id.tvAlbum));
        // The counts are singular or plural as needed: Camera has two photos and Holidays one, and
        // Camera's video is not counted in the label.
        assertEquals("1 Image", text(second, R.id.tvAlbumCount));
    }

    @Test
    public void settingsLeaveOutVideoAlbumsAndPutCameraFirst() throws Exception {
        MediaFixture.add(false, "Party", "cake.jpg", 9000, 90);
        MediaFixture.add(true, "Clips", "run.mp4", 8000, 80);
        Utils.saveIncludedVideo(main, "param_valid_video_included", 0);
        // With video included set to 0, the video-only album Clips is dropped; with camera first
        // set to 1, Camera goes ahead of the other albums.
        Utils.saveCameraFirst(main, "param_valid_camera_first", 1);
        // A new splash scan and a new MainActivity are started so that the saved settings apply.
        RecyclerView albums = MediaFixture.startMain().findViewById(R.id.listAlbum);
        MediaFixture.waitUntil(() -> albums.getAdapter() != null && albums.getChildCount() == albums.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < albums.getChildCount(); i++) {
            names.add(text(albums.getChildAt(i), R.id.tvAlbum));
        }
        assertEquals(Arrays.asList("Camera", "Party", "Holidays"), names);
    }

    @Test
    public void addAlbumCreatesTheFolderAndRefusesAnEmptyName() {
        AlertDialog empty = addAlbum(main, "");
        assertEquals("Enter Album name", ((EditText) empty.findViewById(R.id.etAlbumName)).getError().toString());
        assertTrue(empty.isShowing());

        AlertDialog named = addAlbum(main, "Trips");
        assertFalse(named.isShowing());
        // A named album becomes a folder under PhotoGallery/Pictures on external storage, and that
        // root is recorded in the album_roots list.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "PhotoGallery/Pictures/Trips").isDirectory());
        assertTrue(PrefUtils.getList(main).contains("/PhotoGallery/Pictures"));
    }

    @Test
    public void deleteAlbumRemovesItsItemsAfterYes() {
        RecyclerView albums = main.findViewById(R.id.listAlbum);
        // Waits for two album rows, long-presses the first one (Camera) and picks option 1, which
        // the assertions show is delete.
        MediaFixture.albumOption(albums, 2, 0, 1);
        MediaFixture.yes();
        MediaFixture.waitUntil(() -> "Album deleted".equals(ShadowToast.getTextOfLatestToast()));
        // After Yes, the stored image list keeps only Holidays' city and the video list is "[]".
        // The beach.jpg media row is gone and the Camera folder is empty, while Holidays' file
        // stays and one album remains.
        assertEquals(Arrays.asList("city"), MediaFixture.names(MediaFixture.stored(PrefUtils.getImageList(main))));
        assertEquals("[]", PrefUtils.getVideoList(main));
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        assertEquals(0, MediaFixture.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(camera, "beach.jpg")));
        assertEquals(0, camera.list().length);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Holidays/city.jpg").exists());
        assertEquals(1, albums.getAdapter().getItemCount());
    }

    @Test
    public void brightAlbumCoversKeepTheBrightnessFilter() throws Exception {
        Utils.saveBrightness(main, "param_valid_brightness", 1);
        RecyclerView albums = MediaFixture.startMain().findViewById(R.id.listAlbum);
        MediaFixture.waitUntil(() -> albums.getChildCount() == 2);
        // The cover's tag is Glide's request, and its private transformation field is read by
        // reflection; a brightness setting of 1 yields a BrightnessFilterTransformation of 0.1.
        Field transformation = GenericRequest.class.getDeclaredField("transformation");
        transformation.setAccessible(true);
        Object cover = albums.getChildAt(0).findViewById(R.id.ivAlbum).getTag();
        assertEquals("BrightnessFilterTransformation(0.1)", ((Transformation<?>) transformation.get(cover)).getId());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        ListView drawer = main.findViewById(R.id.navdrawerlist);
        // Drawer row 1 shows the video frame and hides the content frame, and row 0 swaps them
        // back.
        drawer.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.video_frame).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.content_frame).getVisibility());
        drawer.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.content_frame).getVisibility());

        drawer.performItemClick(null, 2, 2);
        // Settings opens for a result with request code 50. Rows 3 and 4 start wrapping intents
        // whose EXTRA_INTENT carries share text containing the package name, and a mailto address.
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(50, settings.requestCode);
        drawer.performItemClick(null, 3, 3);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getPackageName()));
        drawer.performItemClick(null, 4, 4);
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void backAsksForARating() {
        // Back shows the rating dialog and does not finish the activity.
        main.onBackPressed();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Love " + main.getString(R.string.app_name) + "?", ((TextView) rate.findViewById(R.id.title1)).getText().toString());
        assertFalse(main.isFinishing());
    }
}
