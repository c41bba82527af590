package com.torteren.photography.gallery.photovideo;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.object.DataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: under Robolectric, does the host's part (the media store with photos and videos in
 * two albums, storage granted), starts SplashActivity, lets it hand over to MainActivity and prints
 * what the main screen shows. Run it with: mvn -B test -Dtest=GalleryStart
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryStart {

    @Test
    public void start() throws Exception {
        MediaFixture.setUp();
        MediaFixture.library();
        // A video in Holidays on top of the usual library, so that album holds a photo and a
        // video.
        MediaFixture.add(true, "Holidays", "waves.mp4", 2500, 25);
        MainActivity main = MediaFixture.startMain();
        RecyclerView albums = main.findViewById(R.id.listAlbum);
        // Every album row is bound before anything is printed, since the counts are read from the
        // rows.
        MediaFixture.waitUntil(() -> albums.getAdapter() != null && albums.getChildCount() == albums.getAdapter().getItemCount());

        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        // Drawer entries are DataModel items; their name field is printed.
        ListAdapter drawer = ((android.widget.ListView) main.findViewById(R.id.navdrawerlist)).getAdapter();
        for (int i = 0; i < drawer.getCount(); i++) {
            System.out.println("Drawer: " + ((DataModel) drawer.getItem(i)).name);
        }
        for (int i = 0; i < albums.getChildCount(); i++) {
            View row = albums.getChildAt(i);
            System.out.println("Album: " + ((TextView) row.findViewById(R.id.tvAlbum)).getText()
                    + ", " + ((TextView) row.findViewById(R.id.tvAlbumCount)).getText());
        }
    }
}
