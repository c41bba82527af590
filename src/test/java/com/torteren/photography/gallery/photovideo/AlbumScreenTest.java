/*
 * Builds on MediaFixture's library: the Camera album is opened from MainActivity, and the pager
 * tests tap a grid cell. Robolectric records started activities instead of launching them, so each
 * hop takes the recorded intent and builds the next activity from it.
 */
package com.torteren.photography.gallery.photovideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.object.PhotosData;
import com.example.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** An album's list, and the full-screen pager opened from it. */
@RunWith(RobolectricTestRunner.class)
public class AlbumScreenTest {
    AlbumPhotoListActivity album;

    /** Taps the Camera album on the main screen and opens what it starts. */
    @Before
    public void setUp() throws Exception {
        MainActivity main = MediaFixture.startWithLibrary();
        RecyclerView albums = main.findViewById(R.id.listAlbum);
        // Both album rows, Camera then Holidays, must be bound before row 0 can be tapped.
        MediaFixture.waitUntil(() -> albums.getChildCount() == 2);
        albums.getChildAt(0).findViewById(R.id.lout_main).performClick();
        // The album is started for a result, so its intent sits in the for-result queue.
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        album = Robolectric.buildActivity(AlbumPhotoListActivity.class, next).setup().get();
    }

    /** Taps an item of the album and opens the pager it starts. */
    ImageSlidingActivity open(int position) {
        GridView grid = album.findViewById(R.id.gridPhotos);
        grid.performItemClick(grid.getChildAt(position), position, position);
        return Robolectric.buildActivity(ImageSlidingActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
    }

    /** The page in front: the pager adds it first. */
    static View currentPage(ImageSlidingActivity slides) {
        return ((ViewPager) slides.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.ivPhoto);
    }

    @Test
    public void albumTapListsThatAlbum() {
        // The title carries the passed count of two photos, while the grid holds three items with
        // the video included.
        assertEquals("Camera (2)", album.getSupportActionBar().getTitle().toString());
        GridView grid = album.findViewById(R.id.gridPhotos);
        assertEquals(3, grid.getAdapter().getCount());
        // Index 1 is apple and index 2 is clip, so the two photos come before the video here.
        assertEquals("clip", ((PhotosData) grid.getAdapter().getItem(2)).getImageName());

        album.onBackPressed();
        assertEquals(AlbumPhotoListActivity.RESULT_OK, shadowOf(album).getResultCode());
    }

    @Test
    public void itemTapOpensThePagerThere() {
        ImageSlidingActivity slides = open(1);
        // The pager opens at the tapped index 1, and tvName shows that item.
        assertEquals(1, ((ViewPager) slides.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("apple", ((TextView) slides.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void photoTapHidesThenShowsTheBars() {
        ImageSlidingActivity slides = open(0);
        // One tap hides both bars and the next tap shows them again; the static fields point at
        // the bars of the pager built last.
        currentPage(slides).performClick();
        assertEquals(View.GONE, ImageSlidingActivity.loutBottom.getVisibility());
        assertEquals(View.GONE, ImageSlidingActivity.lout_back.getVisibility());
        currentPage(slides).performClick();
        assertEquals(View.VISIBLE, ImageSlidingActivity.loutBottom.getVisibility());
        assertEquals(View.VISIBLE, ImageSlidingActivity.lout_back.getVisibility());
    }

    @Test
    public void videoTapPlaysItThroughTheProvider() {
        ImageSlidingActivity slides = open(2);
        currentPage(slides).performClick();
        Intent play = shadowOf(slides).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals(slides.getPackageName() + ".provider", play.getData().getAuthority());
        assertEquals(true, play.getData().getPath().endsWith("clip.mp4"));
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void slideshowPagesOnAtTheIntervalAndStopsAtTheEnd() {
        // Saved before opening, so the first scheduleNextSlide already reads 2 s; the album
        // activity's context reaches the same preferences file.
        Utils.saveSlideshowInterval(album, "param_valid_slideshow_interval", 2);
        ImageSlidingActivity slides = open(0);
        ViewPager pager = slides.findViewById(R.id.viewPager);
        TextView slideshow = slides.findViewById(R.id.tvSlideshow);
        slideshow.performClick();
        List<Integer> pages = new java.util.ArrayList<>();
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            pages.add(pager.getCurrentItem());
        }
        // Sampled once per simulated second at a 2 s interval: 0 after 1 s, 1 at 2 s, still 1 at 3
        // s, then 2 at 4 s. That is the last of three pages, where scheduleNextSlide stops and the
        // label returns to Slideshow.
        assertEquals(Arrays.asList(0, 1, 1, 2), pages);
        assertEquals("Slideshow", slideshow.getText().toString());
    }
}
