package com.torteren.photography.gallery.photovideo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.example.object.PhotosData;
import com.example.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        MediaFixture.setUp();
        MediaFixture.library();
    }

    @Test
    public void scanSavesMediaOnceAndOpensMain() {
        Intent next = MediaFixture.splash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MediaFixture.splash();
        List<PhotosData> images = MediaFixture.stored(PrefUtils.getImageList(RuntimeEnvironment.getApplication()));
        List<PhotosData> videos = MediaFixture.stored(PrefUtils.getVideoList(RuntimeEnvironment.getApplication()));
        assertEquals(3, images.size());
        assertEquals("beach", images.get(0).getImageName());
        assertEquals("Camera", images.get(0).getAlbumname());
        assertEquals("0", images.get(0).getAlbumtype());
        assertEquals(1, videos.size());
        assertEquals("1", videos.get(0).getAlbumtype());
        assertEquals(5000, videos.get(0).getDurationmilisecond());
        assertEquals("640x480", videos.get(0).getResolution());
    }
}
