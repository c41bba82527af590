/*
 * Checks that the splash screen scans the media store off the main thread, saves images and videos
 * to preferences and then opens the main screen. It also checks that a denied storage permission
 * closes the splash. setUp registers WatchedMedia under the media authority and then loads the
 * fixture library, so the splash's queries go through WatchedMedia's query override, which notes
 * the thread.
 */
package com.torteren.photography.gallery.photovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.android.providers.media.MediaProvider;

import com.example.object.PhotosData;
import com.example.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The media store stand-in, noting the thread that queries it. */
    public static class WatchedMedia extends MediaProvider {
        /**
         * Written on whatever thread queries and read on the test thread, hence volatile; it holds
         * the last thread that queried.
         */
        static volatile Thread queried;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Noted before delegating, so even a query that throws is recorded.
            queried = Thread.currentThread();
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    @Before
    public void setUp() throws Exception {
        MediaFixture.setUp();
        Robolectric.setupContentProvider(WatchedMedia.class, "media");
        MediaFixture.library();
    }

    @Test
    public void scanSavesMediaOnceAndOpensMain() {
        Intent next = MediaFixture.splash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The scan must not query from the main looper's thread.
        assertNotSame(Looper.getMainLooper().getThread(), WatchedMedia.queried);

        // A second splash run over the same store must not add duplicates: there are still 3
        // images and 1 video.
        MediaFixture.splash();
        List<PhotosData> images = MediaFixture.stored(PrefUtils.getImageList(RuntimeEnvironment.getApplication()));
        List<PhotosData> videos = MediaFixture.stored(PrefUtils.getVideoList(RuntimeEnvironment.getApplication()));
        assertEquals(3, images.size());
        // The first stored image is beach in the Camera album; album type is 0 for images and 1
        // for videos.
        assertEquals("beach", images.get(0).getImageName());
        assertEquals("Camera", images.get(0).getAlbumname());
        assertEquals("0", images.get(0).getAlbumtype());
        assertEquals(1, videos.size());
        assertEquals("1", videos.get(0).getAlbumtype());
        // Duration and resolution are copied from the video row's duration and resolution columns.
        assertEquals(5000, videos.get(0).getDurationmilisecond());
        assertEquals("640x480", videos.get(0).getResolution());
    }

    @Test
    public void deniedStorageClosesTheSplash() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity denied = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Request code 1 answered with a denial must finish the splash.
        denied.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(denied.isFinishing());
    }
}
