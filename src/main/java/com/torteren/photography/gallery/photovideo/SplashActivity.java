/*
 * Splash screen that refreshes the app's cached lists of device images and videos before opening
 * MainActivity. onCreate goes fullscreen and applies the brightness preference, then init checks
 * the storage permission. Once the permission is held, the scan Runnable runs getImageData on an
 * AsyncTask thread, either at once or from onRequestPermissionsResult. getImageData queries
 * MediaStore for images and then videos, merges each result into the JSON list already stored
 * through PrefUtils, writes both lists back and posts a delayed jump to MainActivity on the main
 * thread.
 */
package com.torteren.photography.gallery.photovideo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.example.object.PhotosData;
import com.example.utils.PrefUtils;
import com.example.utils.Utills;
import com.example.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    /**
     * The delay in milliseconds is counted from the end of the scan, so the splash lasts the scan
     * time plus 1.5 s.
     */
    private static int SPLASH_TIME_OUT = 1500;
    /**
     * One Gson instance reads and writes both lists, and both use the same List<PhotosData> type
     * token.
     */
    Gson gson = new Gson();
    // The scan runs off the main thread, so a large library does not freeze the screen.
    Runnable scan = new Runnable() {
        @Override
        public void run() {
            getImageData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        Utills.getScreenResolution(getApplicationContext());
        // This is the same brightness rule as the settings screen: a stored 0 leaves brightness to
        // the system through a negative value, and anything else forces full brightness.
        if (Utils.getBrightness(getApplicationContext(), "param_valid_brightness") == 0) {
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            winParams.screenBrightness = winParams.buttonBrightness / 255.0F;
            getWindow().setAttributes(winParams);
        } else {
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            winParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
            getWindow().setAttributes(winParams);
        }
        init();
    }

    public void init() {
        // Without permission the scan and the move to MainActivity wait for
        // onRequestPermissionsResult; if the request is denied, the splash closes.
        if(isStoragePermissionGranted()) {
            AsyncTask.execute(scan);
        }
    }

    /**
     * Only the first result is checked, since one permission is requested. Request code 1 matches
     * the request made in isStoragePermissionGranted. If the arrays are empty, as when the request
     * is interrupted, neither branch runs and the splash stays open without scanning.
     */
    public void onRequestPermissionsResult (int requestCode, String[] permission, int[] grantResult){
        super.onRequestPermissionsResult(requestCode, permission, grantResult);
        if(grantResult.length>0 && grantResult[0] == PackageManager.PERMISSION_GRANTED){
            Log.e("result","Permission: "+permission[0]+"was "+grantResult[0]);

            if(requestCode == 1){
                AsyncTask.execute(scan);
            }
        } else if (grantResult.length > 0) {
            Toast.makeText(this, "Storage permission is needed to show your photos and videos.", Toast.LENGTH_LONG).show();
            finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The brightness preference is applied again each time the splash returns to the front, on
        // top of the same step in onCreate.
        if (Utils.getBrightness(getApplicationContext(), "param_valid_brightness") == 0) {
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            winParams.screenBrightness = winParams.buttonBrightness / 255.0F;
            getWindow().setAttributes(winParams);
        } else {
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            winParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
            getWindow().setAttributes(winParams);
        }
    }

    /**
     * Runs on a background thread through scan. For each media kind it loads the stored JSON list,
     * or starts empty when the stored string is empty, appends each queried row not already
     * present and writes the whole list back. Entries already stored are kept even when the query
     * no longer returns them, and new rows go after them.
     */
    public void getImageData() {
        //******************************************************* Listing Image *******************************************************//
        java.lang.reflect.Type type = new TypeToken<List<PhotosData>>() {
        }.getType();
        ArrayList<PhotosData> images;
        if (!PrefUtils.getImageList(SplashActivity.this).equals("")) {
            images = gson.fromJson(PrefUtils.getImageList(SplashActivity.this), type);
        } else {
            images = new ArrayList<>();
        }

        Uri allImagesUri;
        Cursor cursor;
        int column_index_data, column_index_folder_name, column_album_id, column_index_title;
        String absolutePathOfImage = null;
        allImagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.ImageColumns.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.ImageColumns.ORIENTATION};

        // Rows are sorted by DATE_TAKEN descending, newest first. Because new rows are appended
        // after stored entries, this order holds only among the rows added in one scan.
        cursor = getContentResolver().query(allImagesUri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

        if (cursor != null) {
            // getColumnIndex returns -1 for a missing column, while the date and path columns
            // below use getColumnIndexOrThrow, which throws instead.
            column_index_folder_name = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            column_album_id = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            column_index_title = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);

            // Rows are visited by position from 0 to getCount() - 1, and moveToPosition is needed
            // before each read.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                String dateModified = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED));
                String title = cursor.getString(column_index_title);
                absolutePathOfImage = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));

                try {
                    PhotosData img = new PhotosData();
                    img.setImagepath(absolutePathOfImage);
                    img.setImageName(title);

                    // A null date falls back to the current time in milliseconds, stored as a
                    // decimal string like the cursor values.
                    if (dateTaken == null) {
                        img.setCreateddate(String.valueOf(System.currentTimeMillis()));
                    } else {
                        img.setCreateddate(dateTaken);
                    }
                    if (dateModified == null) {
                        img.setAddeddate(String.valueOf(System.currentTimeMillis()));
                    } else {
                        img.setAddeddate(dateModified);
                    }

                    // Album type "0" marks an image, while the video loop uses "1". Images get an
                    // empty resolution and rotation 0.
                    img.setAlbumname(cursor.getString(column_index_folder_name));
                    img.setAlbumid(cursor.getString(column_album_id));
                    img.setAlbumtype("0");
                    img.setResolution("");
                    img.setRotate(0);

                    // contains relies on PhotosData.equals, so that method decides what counts as
                    // a duplicate. A row matching a stored entry is skipped, not updated.
                    if (!images.contains(img)) {
                        images.add(img);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The list is written only when the query returned a cursor; if it returned null, the
            // stored image list is left as it was.
            PrefUtils.setImageList(getApplicationContext(), gson.toJson(images));
            cursor.close();
        }

        //******************************************************* Listing video *******************************************************//

        java.lang.reflect.Type vtype = new TypeToken<List<PhotosData>>() {
        }.getType();
        // Videos go through the same merge as images, using the stored video list instead.
        ArrayList<PhotosData> videos;
        if (!PrefUtils.getVideoList(SplashActivity.this).equals("")) {
            videos = gson.fromJson(PrefUtils.getVideoList(SplashActivity.this), vtype);
        } else {
            videos = new ArrayList<>();
        }
        Uri allVideosUri;
        Cursor video_cursor;
        int column_video_name, column_video_album_id, column_index_video_title, column_index_video_res, column_index_video_duration;
        String video_path = null;
        allVideosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        // Besides the image columns, videos read DURATION and RESOLUTION. The resolution is kept
        // as the string MediaStore returns.
        String[] video_projection = {MediaStore.MediaColumns.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.RESOLUTION};

        video_cursor = getContentResolver().query(allVideosUri, video_projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");

        if (video_cursor != null) {
            column_video_name = video_cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            column_video_album_id = video_cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
            column_index_video_title = video_cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
            column_index_video_res = video_cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION);
            column_index_video_duration = video_cursor.getColumnIndex(MediaStore.Video.Media.DURATION);

            for (int i = 0; i < video_cursor.getCount(); i++) {
                video_cursor.moveToPosition(i);
                String dateTaken = video_cursor.getString(video_cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                String dateModified = video_cursor.getString(video_cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                String title = video_cursor.getString(column_index_video_title);
                video_path = video_cursor.getString(video_cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));

                try {
                    PhotosData vid = new PhotosData();
                    vid.setImagepath(video_path);
                    vid.setImageName(title);

                    if (dateTaken == null) {
                        vid.setCreateddate(String.valueOf(System.currentTimeMillis()));
                    } else {
                        vid.setCreateddate(dateTaken);
                    }

                    if (dateModified == null) {
                        vid.setAddeddate(String.valueOf(System.currentTimeMillis()));
                    } else {
                        vid.setAddeddate(dateModified);
                    }

                    vid.setAlbumname(video_cursor.getString(column_video_name));
                    vid.setAlbumid(video_cursor.getString(column_video_album_id));
                    // "1" marks a video in the PhotosData type that images share.
                    vid.setAlbumtype("1");
                    vid.setResolution(video_cursor.getString(column_index_video_res));

                    // DURATION is in milliseconds, and is stored as it is.
                    long videoLengthInMilliseconds = video_cursor.getLong(column_index_video_duration);
                    vid.setDurationmilisecond(videoLengthInMilliseconds);
                    vid.setRotate(0);

                    if (!videos.contains(vid)) {
                        videos.add(vid);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // As with images, the list is written only when video_cursor is non-null.
            PrefUtils.setVideoList(getApplicationContext(), gson.toJson(videos));
            video_cursor.close();
        }

        // The jump to MainActivity is scheduled only after both lists are saved, so MainActivity
        // reads the updated data. It is dropped when the splash was closed or recreated meanwhile.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(mainIntent);
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Returns true at once when the storage permission is held or the SDK is below 23. Otherwise
     * it starts the request with code 1 and returns false, so the caller must wait for
     * onRequestPermissionsResult before scanning.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard", "Permission is granted");
                return true;
            } else {
                Log.v("sdcard", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("sdcard", "Permission is granted");
            return true;
        }
    }
}
