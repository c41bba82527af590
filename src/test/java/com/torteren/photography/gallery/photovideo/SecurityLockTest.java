/*
 * Checks the security question and PIN screens and how they gate hiding an album. Asking to hide
 * an album while no lock is set starts SecurityQuestion. The test captures that intent, builds the
 * activity from it and fills it through fill. It then waits on the static Utills.isHidePhotos
 * flag, which is set once the album page has loaded again after a hide. The PIN and the question
 * flag live in LoginPreferenceManager preferences and are read back to show what was or was not
 * saved. PinLockActivity is driven the same way, using the intent that the drawer's
 * change-password item starts.
 */
package com.torteren.photography.gallery.photovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.securityquestion.PinLockActivity;
import com.example.securityquestion.SecurityQuestion;
import com.example.utils.LoginPreferenceManager;
import com.example.utils.PrefUtils;
import com.example.utils.Utills;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.stream.Collectors;

/** Setting the security lock, and changing its PIN. */
@RunWith(RobolectricTestRunner.class)
public class SecurityLockTest {
    /**
     * Main activity over the fixture library, rebuilt for each test.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = MediaFixture.startWithLibrary();
    }

    /**
     * Both ids must be EditTexts on that screen; the screen is returned so callers can check its
     * errors or isFinishing after Save.
     */
    static Activity fill(Activity screen, int first, String firstText, int second, String secondText) {
        ((EditText) screen.findViewById(first)).setText(firstText);
        ((EditText) screen.findViewById(second)).setText(secondText);
        screen.findViewById(R.id.btnSave).performClick();
        return screen;
    }

    /**
     * Returns null when the field has no error set.
     */
    static String error(Activity screen, int id) {
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Hides the album and waits until the album page has loaded again. */
    static void hide(RecyclerView albums, int shown, int position) {
        // Cleared first, because the static flag stays true after any earlier hide and waitUntil
        // would otherwise return at once.
        Utills.isHidePhotos = false;
        // Option 0 is hide here, as the tests use it; option 1 is delete, as the Album deleted
        // toast in a later test shows.
        MediaFixture.albumOption(albums, shown, position, 0);
        MediaFixture.waitUntil(() -> Utills.isHidePhotos);
    }

    @Test
    public void settingTheLockLetsAPendingAlbumHideGoThrough() {
        RecyclerView albums = main.findViewById(R.id.listAlbum);
        // Asks to hide the second of the two albums; yes confirms.
        MediaFixture.albumOption(albums, 2, 1, 0);
        MediaFixture.yes();
        shadowOf(Looper.getMainLooper()).idle();
        // With no lock set, confirming starts the security question screen instead of hiding.
        Intent lock = shadowOf(main).getNextStartedActivity();
        assertEquals(SecurityQuestion.class.getName(), lock.getComponent().getClassName());

        // Built from the captured intent, so this is the screen that the pending hide waits on.
        Activity question = fill(Robolectric.buildActivity(SecurityQuestion.class, lock).setup().get(),
                R.id.etAnswer, "Rex", R.id.etPin, "1234");
        assertTrue(question.isFinishing());
        assertEquals("1234", LoginPreferenceManager.GetStringData(main, "passwordpin"));

        // The pending hide then runs: the Holidays album's city.jpg moves into the hidden folder
        // and its record names Holidays.
        MediaFixture.waitUntil(() -> Utills.isHidePhotos);
        assertTrue(new File(MainActivity.hideImage, "city.jpg").exists());
        assertTrue(PrefUtils.getHiddenPhoto(main).contains("Holidays"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/Holidays/city.jpg").exists());
        // The stored list keeps the other two images, beach then apple.
        assertEquals(Arrays.asList("beach", "apple"), MediaFixture.names(MediaFixture.stored(PrefUtils.getImageList(main))));
    }

    @Test
    public void backingOutOfTheLockSetupLeavesTheOtherTasksRunning() {
        RecyclerView albums = main.findViewById(R.id.listAlbum);
        MediaFixture.albumOption(albums, 2, 1, 0);
        MediaFixture.yes();
        // The lock intent is captured but left unanswered, so the hide stays pending.
        Intent lock = shadowOf(main).getNextStartedActivity();

        // Meanwhile a delete on the first album must still finish and show its toast.
        MediaFixture.albumOption(albums, 2, 0, 1);
        MediaFixture.yes();
        MediaFixture.waitUntil(() -> "Album deleted".equals(ShadowToast.getTextOfLatestToast()));

        // Setting the lock afterwards still lets the earlier hide go through.
        fill(Robolectric.buildActivity(SecurityQuestion.class, lock).setup().get(), R.id.etAnswer, "Rex", R.id.etPin, "1234");
        MediaFixture.waitUntil(() -> Utills.isHidePhotos);
        assertTrue(new File(MainActivity.hideImage, "city.jpg").exists());
    }

    @Test
    public void hidingAnAlbumLosesAndReplacesNoFile() throws Exception {
        // Adds a second city.jpg in a Trips album, so two albums hold the same file name; a fresh
        // main screen then shows three albums.
        MediaFixture.add(false, "Trips", "city.jpg", 1500, 15);
        RecyclerView albums = MediaFixture.startMain().findViewById(R.id.listAlbum);
        LoginPreferenceManager.SavebooleanData(main, Utills.ISSECURITYQUESTIONSET, true);
        LoginPreferenceManager.SaveStringData(main, "passwordpin", "1234");
        // A plain file created at the hidden folder's path keeps the folder from being made; the
        // hide must then leave the original file and its media row in place.
        File hidden = new File(MainActivity.hideImage);
        hidden.getParentFile().mkdirs();
        assertTrue(hidden.createNewFile());
        File holidays = new File(Environment.getExternalStorageDirectory(), "DCIM/Holidays/city.jpg");

        hide(albums, 3, 1);
        assertTrue(holidays.exists());
        assertEquals(1, MediaFixture.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, holidays));

        // With the file gone, the test hides Holidays and then the album at position 1 of the two
        // left.
        hidden.delete();
        hide(albums, 3, 1);
        hide(albums, 2, 1);
        // Both city.jpg files survive in the hidden folder, one stored as 1_city.jpg, so neither
        // overwrites the other.
        assertEquals(Arrays.asList("1_city.jpg", "city.jpg"), Arrays.asList(hidden.list()).stream().sorted().collect(Collectors.toList()));
    }

    @Test
    public void emptyEntriesSaveNothing() {
        // Each case uses a fresh screen with no intent; an empty answer or an empty PIN sets a
        // field error and leaves the screen open.
        Activity noAnswer = fill(Robolectric.buildActivity(SecurityQuestion.class).setup().get(), R.id.etAnswer, "", R.id.etPin, "1234");
        assertEquals("Enter your answer", error(noAnswer, R.id.etAnswer));
        Activity noPin = fill(Robolectric.buildActivity(SecurityQuestion.class).setup().get(), R.id.etAnswer, "Rex", R.id.etPin, "");
        assertEquals("Enter a PIN", error(noPin, R.id.etPin));
        assertFalse(noAnswer.isFinishing() || noPin.isFinishing());
        // Neither the flag nor the PIN is stored; the missing PIN key reads back as null.
        assertFalse(LoginPreferenceManager.GetbooleanData(main, Utills.ISSECURITYQUESTIONSET));
        assertNull(LoginPreferenceManager.GetStringData(main, "passwordpin"));
    }

    @Test
    public void changePasswordNeedsTheCurrentPin() {
        ListView drawer = main.findViewById(R.id.navdrawerlist);
        // Drawer item 5 is change password; with no lock set, it starts nothing.
        drawer.performItemClick(null, 5, 5);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Once a lock is set, the same item starts PinLockActivity with type changepassword.
        fill(Robolectric.buildActivity(SecurityQuestion.class).setup().get(), R.id.etAnswer, "Rex", R.id.etPin, "1234");
        drawer.performItemClick(null, 5, 5);
        Intent change = shadowOf(main).getNextStartedActivity();
        assertEquals("changepassword", change.getStringExtra("type"));

        // A wrong old PIN, or an empty new one, sets an error and leaves the stored PIN at 1234.
        Activity wrong = fill(Robolectric.buildActivity(PinLockActivity.class, change).setup().get(), R.id.etOldPin, "9999", R.id.etNewPin, "5678");
        assertEquals("Wrong PIN", error(wrong, R.id.etOldPin));
        Activity empty = fill(Robolectric.buildActivity(PinLockActivity.class, change).setup().get(), R.id.etOldPin, "1234", R.id.etNewPin, "");
        assertEquals("Enter a new PIN", error(empty, R.id.etNewPin));
        assertEquals("1234", LoginPreferenceManager.GetStringData(main, "passwordpin"));

        // The right old PIN with a new one finishes the screen and stores 5678.
        Activity right = fill(Robolectric.buildActivity(PinLockActivity.class, change).setup().get(), R.id.etOldPin, "1234", R.id.etNewPin, "5678");
        assertTrue(right.isFinishing());
        assertEquals("5678", LoginPreferenceManager.GetStringData(main, "passwordpin"));
    }
}
