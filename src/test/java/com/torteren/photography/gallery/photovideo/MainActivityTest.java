package com.torteren.photography.gallery.photovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        MediaFixture.setUp();
        MediaFixture.library();
        main = MediaFixture.startMain();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Menu "Add album": types the name and taps Save. */
    static AlertDialog addAlbum(MainActivity main, String name) {
        shadowOf(main).clickMenuItem(R.id.action_add_folder);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etAlbumName)).setText(name);
        dialog.findViewById(R.id.tvSave).performClick();
        return dialog;
    }

    @Test
    public void albumsPageListsAlbumsWithCounts() {
        RecyclerView albums = main.findViewById(R.id.listAlbum);
        MediaFixture.waitUntil(() -> albums.getAdapter() != null && albums.getChildCount() == 2);
        View first = albums.getChildAt(0), second = albums.getChildAt(1);
        assertEquals("Camera", text(first, R.id.tvAlbum));
        assertEquals("2 Images", text(first, R.id.tvAlbumCount));
        assertEquals("Holidays", text(second, R.id.tvAlbum));
        assertEquals("1 Image", text(second, R.id.tvAlbumCount));
    }

    @Test
    public void addAlbumCreatesTheFolderAndRefusesAnEmptyName() {
        AlertDialog empty = addAlbum(main, "");
        assertEquals("Enter Album name", ((EditText) empty.findViewById(R.id.etAlbumName)).getError().toString());
        assertTrue(empty.isShowing());

        AlertDialog named = addAlbum(main, "Trips");
        assertFalse(named.isShowing());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "PhotoGallery/Pictures/Trips").isDirectory());
        assertTrue(PrefUtils.getList(main).contains("/PhotoGallery/Pictures"));
    }
}
