package com.torteren.photography.gallery.photovideo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;
import com.example.fragment.AllVideoFragment;
import com.example.fragment.PhotosFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The host's part: the media store stand-in with files in albums, and storage granted. */
public class MediaFixture {

    public static void setUp() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotosFragment.enableSelectionMode = false;
        AllVideoFragment.enableSelectionMode = false;
    }

    /** Writes a file into DCIM/album and adds its media store row, with the bucket id Android gives a folder. */
    public static File add(boolean video, String album, String name, long taken) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + album);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.TITLE, name.substring(0, name.lastIndexOf('.')));
        values.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, taken / 1000);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        values.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(dir.getAbsolutePath().toLowerCase().hashCode()));
        if (video) {
            values.put(MediaStore.Video.Media.DURATION, 5000);
            values.put(MediaStore.Video.Media.RESOLUTION, "640x480");
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(
                video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** Camera: two photos and a video; Holidays: one photo. */
    public static void library() throws IOException {
        add(false, "Camera", "beach.jpg", 3000);
        add(false, "Camera", "apple.jpg", 1000);
        add(true, "Camera", "clip.mp4", 4000);
        add(false, "Holidays", "city.jpg", 2000);
    }

    /** Runs the splash scan and returns the intent with which it starts MainActivity. */
    public static Intent splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Scans, then starts MainActivity as the splash does, and waits for its albums. */
    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, splash()).setup().get();
        waitUntil(() -> main.contentFragment.getChildFragmentManager().getFragments().size() == 2);
        return main;
    }

    /** Lets the main looper and background tasks run until the condition holds, 10 s at most. */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("condition not met in 10 s");
    }
}
