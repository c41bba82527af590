/*
 * Drives the main screen through Robolectric to check what the Photos grid does with sorting, taps
 * and a multi-item selection. Every test starts from the same fixture library, moves the pager to
 * its second page and takes the grid from the content frame. The helpers select items through the
 * grid's own listeners. They then read results back from three places: the grid's adapter, the
 * toolbar and action bar, and the image list stored in preferences. Selection mode is read from
 * static flags on the fragments, so the tests never need to look the fragment up.
 */
package com.torteren.photography.gallery.photovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.adapter.GridListAdapter;
import com.example.adapter.MoveAlbumListAdapter;
import com.example.fragment.AllVideoFragment;
import com.example.fragment.PhotosFragment;
import com.example.object.PhotosData;
import com.example.utils.LoginPreferenceManager;
import com.example.utils.PrefUtils;
import com.example.utils.Utills;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Photos page and the Videos screen: sorting, and the actions on a selection. */
@RunWith(RobolectricTestRunner.class)
public class PhotosSelectionTest {
    /**
     * Rebuilt for every test by setUp, so no selection or sort carries over between tests.
     */
    MainActivity main;
    /**
     * Looked up after the pager moves to page 1, so it is the Photos page's grid and not the video
     * screen's.
     */
    GridView grid;
    /**
     * Root of the camera folders on external storage; the tests expect the fixture photos under
     * its Camera folder.
     */
    File dcim;

    @Before
    public void setUp() throws Exception {
        main = MediaFixture.startWithLibrary();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        // The Videos screen uses the same gridPhotos id under video_frame, so the search is scoped
        // to content_frame.
        grid = main.findViewById(R.id.content_frame).findViewById(R.id.gridPhotos);
        dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
    }

    /**
     * Runs every task posted to the main looper, so the effects of menu clicks and dialog buttons
     * reach views and preferences before an assertion reads them.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads every item the adapter holds, in adapter order, and maps it to names; order checks use
     * this rather than child views.
     */
    static List<String> shown(GridView grid) {
        List<PhotosData> photos = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            photos.add(((GridListAdapter) grid.getAdapter()).getItem(i));
        }
        return MediaFixture.names(photos);
    }

    /** Long-presses the item of that name, then taps the others. */
    void select(GridView grid, String first, String... more) {
        // Names are read once, in the order shown; each index serves both as the adapter position
        // and as the child index for getChildAt.
        List<String> names = shown(grid);
        int position = names.indexOf(first);
        // The long-click listener is called directly to enter selection mode; the position is
        // passed again as the row id.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
        for (String name : more) {
            // Once selection mode is on, the tests expect a plain item click to add the item to
            // the selection instead of opening the pager.
            grid.performItemClick(grid.getChildAt(names.indexOf(name)), names.indexOf(name), 0);
        }
        idle();
    }

    /**
     * Looks the id up in the toolbar menu; findItem returns null for an id that is not in it,
     * which would make this throw.
     */
    boolean shows(int item) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(item).isVisible();
    }

    /**
     * While items are selected the title holds the selection count; otherwise it holds the app
     * name.
     */
    String title() {
        return main.getSupportActionBar().getTitle().toString();
    }

    /**
     * Decodes the image list saved in preferences, which the app keeps apart from the grid, so the
     * tests check both.
     */
    List<PhotosData> images() {
        return MediaFixture.stored(PrefUtils.getImageList(main));
    }

    /**
     * Marks the security question as set and stores PIN 1234, so hiding runs under a set lock;
     * SecurityLockTest shows that an album hide without a lock opens the lock setup instead.
     */
    void setLock() {
        LoginPreferenceManager.SavebooleanData(main, Utills.ISSECURITYQUESTIONSET, true);
        LoginPreferenceManager.SaveStringData(main, "passwordpin", "1234");
    }

    /**
     * The cast assumes that the latest dialog shown is an androidx AlertDialog.
     */
    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void gridFollowsEachSortCode() {
        // items and orders match by index: for example, sort_newest_created must give beach, city,
        // apple and sort_oldest_created must give the reverse, apple, city, beach.
        int[] items = {R.id.sort_asc, R.id.sort_desc, R.id.sort_newest_created, R.id.sort_oldest_created, R.id.sort_newest_added, R.id.sort_oldest_added};
        String[][] orders = {{"apple", "beach", "city"}, {"city", "beach", "apple"}, {"beach", "city", "apple"},
                {"apple", "city", "beach"}, {"beach", "apple", "city"}, {"city", "apple", "beach"}};
        // The sorts run one after another on the same grid, so each order must come from its own
        // sort code and not from the one before it.
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            idle();
            assertEquals(Arrays.asList(orders[i]), shown(grid));
        }
    }

    @Test
    public void tapOpensThePagerOnThatPhoto() {
        // City's position comes from the current order and must come back both as the position
        // extra and as the index into the data list.
        int city = shown(grid).indexOf("city");
        grid.performItemClick(grid.getChildAt(city), city, city);
        // The pager opens through an intent, so the test inspects the next started activity
        // instead of launching it.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageSlidingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(city, open.getIntExtra("position", -1));
        // The data extra is the list of shown photos; indexing it by the position must land on
        // city.
        assertEquals("city", ((List<PhotosData>) open.getSerializableExtra("data")).get(city).getImageName());
    }

    @Test
    public void longPressThenSelectAllShowsTheCount() {
        // A single long press gives a one-item selection, so the title reads 1.
        select(grid, "apple");
        assertTrue(PhotosFragment.enableSelectionMode);
        assertTrue(shows(R.id.menu_selectall));
        assertEquals("1", title());

        // Select all on a partial selection takes all three photos.
        shadowOf(main).clickMenuItem(R.id.menu_selectall);
        idle();
        assertEquals("3", title());

        // A second select all, with everything already selected, clears the selection, leaves
        // selection mode and restores the app name.
        shadowOf(main).clickMenuItem(R.id.menu_selectall);
        idle();
        assertFalse(PhotosFragment.enableSelectionMode);
        assertEquals(main.getString(R.string.app_name), title());
    }

    @Test
    public void shareSendsTheSelectedUris() {
        // Apple is selected before city, and the EXTRA_STREAM list must keep that order.
        select(grid, "apple", "city");
        shadowOf(main).clickMenuItem(R.id.menu_share);
        // Share goes out through a chooser that wraps an ACTION_SEND_MULTIPLE intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        List<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        for (Uri uri : uris) {
            // Each uri uses the authority made of the package name plus .provider, so it points at
            // the app's provider and not at a raw file path.
            assertEquals(main.getPackageName() + ".provider", uri.getAuthority());
        }
        assertTrue(uris.get(0).getPath().endsWith("apple.jpg"));
        assertTrue(uris.get(1).getPath().endsWith("city.jpg"));
    }

    @Test
    public void hideMovesTheFileAndRecordsIt() {
        setLock();
        File apple = new File(dcim, "Camera/apple.jpg");
        select(grid, "apple");
        shadowOf(main).clickMenuItem(R.id.menu_hide);
        idle();
        assertFalse(apple.exists());
        assertTrue(new File(MainActivity.hideImage, "apple.jpg").exists());
        // Counts media store rows for the original path; 0 shows that hiding removed the row as
        // well as the file.
        assertEquals(0, MediaFixture.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, apple));
        assertEquals(Arrays.asList("beach", "city"), MediaFixture.names(images()));
        // The hidden record keeps the original path, the place the photo came from.
        assertTrue(PrefUtils.getHiddenPhoto(main).contains(apple.getPath()));
        assertEquals(Arrays.asList("beach", "city"), shown(grid));
    }

    @Test
    public void deleteRemovesOnlyAfterYes() {
        File apple = new File(dcim, "Camera/apple.jpg");
        select(grid, "apple");
        shadowOf(main).clickMenuItem(R.id.menu_delete);
        // Pressing No must change nothing: the list keeps 3 entries, the row stays and the file
        // still exists.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(3, images().size());
        assertEquals(1, MediaFixture.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, apple));
        assertTrue(apple.exists());

        // The selection survives the No, so delete is chosen again without selecting again.
        shadowOf(main).clickMenuItem(R.id.menu_delete);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("beach", "city"), MediaFixture.names(images()));
        // MediaProvider's delete also removes the _data file of each deleted row, so the file
        // check passes whether the app or the provider deletes the file.
        assertEquals(0, MediaFixture.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, apple));
        assertFalse(apple.exists());
    }

    @Test
    public void moveTakesTheFileIntoAnAlbumMadeByAddAlbum() {
        // Creates the Trips album through the UI first, so it appears in the move dialog.
        MainActivityTest.addAlbum(main, "Trips");
        select(grid, "apple");
        shadowOf(main).clickMenuItem(R.id.menu_album);
        AlertDialog dialog = latestDialog();
        int trips = -1;
        // Finds the Trips row by name because its position depends on how the dialog orders
        // albums; trips stays -1 if the album is missing.
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if ("Trips".equals(((MoveAlbumListAdapter) dialog.getListView().getAdapter()).getItem(i).getAlbumname())) {
                trips = i;
            }
        }
        // An item click on the dialog's list picks the target album; a null view is enough for the
        // listener.
        dialog.getListView().performItemClick(null, trips, trips);
        idle();

        // Moved files are expected under PhotoGallery/Pictures/<album> on external storage.
        File moved = new File(Environment.getExternalStorageDirectory(), "PhotoGallery/Pictures/Trips/apple.jpg");
        assertTrue(moved.exists());
        assertFalse(new File(dcim, "Camera/apple.jpg").exists());
        // The stored entry keeps its name but must take the new path and the album name.
        PhotosData entry = images().get(MediaFixture.names(images()).indexOf("apple"));
        assertEquals(moved.getPath(), entry.getImagepath());
        assertEquals("Trips", entry.getAlbumname());
        RecyclerView albums = main.findViewById(R.id.listAlbum);
        // The album page redraws asynchronously, so the test polls until the list holds three
        // rows, one more than the two albums it starts with.
        MediaFixture.waitUntil(() -> albums.getChildCount() == 3);
    }

    @Test
    public void videosHideLikePhotos() {
        setLock();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(0);
        ((ListView) main.findViewById(R.id.navdrawerlist)).performItemClick(null, 1, 1);
        // Pager page 0, then drawer row 1, opens the Videos screen in video_frame, whose grid
        // reuses the gridPhotos id.
        GridView videos = main.findViewById(R.id.video_frame).findViewById(R.id.gridPhotos);
        select(videos, "clip");
        // Videos use their own static selection flag on AllVideoFragment.
        assertTrue(AllVideoFragment.enableSelectionMode);
        assertTrue(shows(R.id.menu_hide));
        shadowOf(main).clickMenuItem(R.id.menu_hide);
        idle();
        assertTrue(new File(MainActivity.hideImage, "clip.mp4").exists());
        // Hiding the only video leaves the stored video list as the string [], while the three
        // stored images stay untouched.
        assertEquals("[]", PrefUtils.getVideoList(main));
        assertEquals(3, images().size());
    }
}
