/*
 * Pages through the intent's list with ImagePagerAapter and keeps tvName on the selected item's
 * name. The bars are static so that the adapter can reach them, and each new instance overwrites
 * them. The slideshow is a Handler loop: a tap starts it, nextSlide moves one page and
 * reschedules, and the last page, a second tap or onDestroy ends it.
 */
package com.torteren.photography.gallery.photovideo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.adapter.ImagePagerAapter;
import com.example.object.PhotosData;
import com.example.utils.Utils;

import java.util.ArrayList;

/**
 * Full-screen pager over the list in the intent ("data"), opened at "position". A tap on a photo
 * hides or shows the top and bottom bars; the bottom bar's Slideshow pages forward on its own.
 */
public class ImageSlidingActivity extends Activity {
    /** The bars that ImagePagerAapter hides and shows. */
    public static LinearLayout loutBottom, lout_back;
    ViewPager viewPager;
    ArrayList<PhotosData> photos;
    TextView tvName, tvSlideshow;
    /**
     * Created on the main thread, so nextSlide runs there and may touch the pager.
     */
    final Handler handler = new Handler();
    boolean slideshowRunning = false;

    final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            scheduleNextSlide();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_sliding);
        photos = (ArrayList<PhotosData>) getIntent().getSerializableExtra("data");
        loutBottom = (LinearLayout) findViewById(R.id.loutBottom);
        lout_back = (LinearLayout) findViewById(R.id.lout_back);
        tvName = (TextView) findViewById(R.id.tvName);
        tvSlideshow = (TextView) findViewById(R.id.tvSlideshow);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new ImagePagerAapter(this, photos));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvName.setText(photos.get(position).getImageName());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
        // Set directly because starting at position 0 leaves the pager's item unchanged, so
        // onPageSelected is not called for it.
        tvName.setText(photos.get(position).getImageName());

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSlideshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slideshowRunning) {
                    stopSlideshow();
                } else {
                    slideshowRunning = true;
                    tvSlideshow.setText("Stop");
                    scheduleNextSlide();
                }
            }
        });
    }

    /** Pages forward after the interval saved in Settings, until the last page shows. */
    void scheduleNextSlide() {
        // Schedules only while a later page exists. With three items, once index 2 shows, it stops
        // and resets the label instead of posting.
        if (viewPager.getCurrentItem() < photos.size() - 1) {
            // The interval is read on every step, so a changed setting applies from the next page;
            // a saved 2 gives a 2000 ms delay.
            handler.postDelayed(nextSlide, Utils.getSlideshowInterval(getApplicationContext(), "param_valid_slideshow_interval") * 1000L);
        } else {
            stopSlideshow();
        }
    }

    void stopSlideshow() {
        slideshowRunning = false;
        // Dropping the pending post makes a stop take effect at once, instead of after one more
        // page.
        handler.removeCallbacks(nextSlide);
        tvSlideshow.setText("Slideshow");
    }

    @Override
    protected void onDestroy() {
        // Without this, a pending post could page the pager of a destroyed activity.
        handler.removeCallbacks(nextSlide);
        super.onDestroy();
    }
}
