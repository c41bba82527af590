package com.torteren.photography.gallery.photovideo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.example.fragment.AllVideoFragment;
import com.example.fragment.PhotosFragment;
import com.example.object.PhotosData;
import com.example.utils.Utills;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The host's part: the media store stand-in with files in albums, and storage granted. */
public class MediaFixture {

    /**
     * One external storage folder for every test, emptied first: MainActivity.hideImage and
     * FileProvider's cached roots are set once per run, as on a device.
     */
    public static void setUp() throws IOException {
        Path storage = Paths.get("target/external-storage").toAbsolutePath();
        if (Files.exists(storage)) {
            try (Stream<Path> files = Files.walk(storage)) {
                // Deepest paths first, since File.delete fails on a folder that still has files.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Files.createDirectories(storage);
        ShadowEnvironment.setExternalStorageDirectory(storage);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // These statics outlive a test; resetting them keeps one test's selection or hide state
        // from the next.
        PhotosFragment.enableSelectionMode = false;
        AllVideoFragment.enableSelectionMode = false;
        Utills.isHidePhotos = false;
    }

    /** Writes a file into DCIM/album and adds its media store row, with the bucket id Android gives a folder. */
    public static File add(boolean video, String album, String name, long taken, long modified) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + album);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Each file is non-empty and holds its own name.
            out.write(name.getBytes());
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        // The title drops the extension: "beach.jpg" gives "beach". A name without a dot makes
        // substring throw.
        values.put(MediaStore.MediaColumns.TITLE, name.substring(0, name.lastIndexOf('.')));
        values.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, modified);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        // Files in one folder share this id, so they group into one album.
        values.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(dir.getAbsolutePath().toLowerCase().hashCode()));
        if (video) {
            values.put(MediaStore.Video.Media.DURATION, 5000);
            values.put(MediaStore.Video.Media.RESOLUTION, "640x480");
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(
                video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /**
     * Camera: two photos and a video; Holidays: one photo. The photos' names, dates taken and dates
     * modified give three different orders.
     */
    public static void library() throws IOException {
        // Photo orders: by name apple, beach, city; by date taken beach, city, apple; by date
        // modified beach, apple, city.
        add(false, "Camera", "beach.jpg", 3000, 30);
        add(false, "Camera", "apple.jpg", 1000, 20);
        add(true, "Camera", "clip.mp4", 4000, 40);
        add(false, "Holidays", "city.jpg", 2000, 10);
    }

    /** Runs the splash scan and returns the intent with which it starts MainActivity. */
    public static Intent splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> {
            // Advances the clock in 100 ms steps, so the splash's delayed posts can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        // getNextStartedActivity removes the intent that peekNextStartedActivity only looked at.
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Scans, then starts MainActivity as the splash does, and waits for its albums. */
    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, splash()).setup().get();
        // Ready once contentFragment holds two child fragments.
        waitUntil(() -> main.contentFragment.getChildFragmentManager().getFragments().size() == 2);
        return main;
    }

    public static List<PhotosData> stored(String json) {
        // The TypeToken keeps the element type that a plain List.class would lose, so items come
        // back as PhotosData.
        return new Gson().fromJson(json, new TypeToken<List<PhotosData>>() {
        }.getType());
    }

    public static List<String> names(List<PhotosData> photos) {
        List<String> names = new ArrayList<>();
        for (PhotosData photo : photos) {
            names.add(photo.getImageName());
        }
        return names;
    }

    /** How many media store rows hold this path. */
    public static int rows(Uri uri, File file) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()}, null)) {
            return cursor.getCount();
        }
    }

    /** The usual start of a test: the library above, scanned, and MainActivity open. */
    public static MainActivity startWithLibrary() throws IOException {
        setUp();
        library();
        return startMain();
    }

    /** Long-presses the album at that place, once the grid shows so many, and picks an option. */
    public static void albumOption(RecyclerView albums, int shown, int position, int option) {
        // Rows exist only once laid out, so getChildAt(position) would be null before.
        waitUntil(() -> albums.getChildCount() == shown);
        albums.getChildAt(position).findViewById(R.id.lout_main).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
    }

    /** Taps Yes in the dialog in front. */
    public static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Lets the main looper and background tasks run until the condition holds, 10 s at most. */
    public static void waitUntil(BooleanSupplier done) {
        // A wall-clock limit: background tasks run on real threads, so the main looper is idled
        // and the condition checked every 10 ms.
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
        // Reached after 10 s with the condition still false.
        throw new AssertionError("condition not met in 10 s");
    }
}
