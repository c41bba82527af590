/*
 * Settings screen that shows and edits stored preferences: whether videos are included, whether
 * the camera comes first, forced full brightness, the slideshow interval and the number of
 * thumbnail columns, plus a row that opens the store page. onCreate applies the brightness
 * preference to the window. init then finds the views, getCheckedValue copies each stored value
 * into a boolean field and a checked or unchecked icon, and buttonClick attaches listeners that
 * flip those fields and write them back through Utils. The boolean fields are the state shared
 * between the loading and the toggling code, so they are loaded before any listener exists.
 */
package com.torteren.photography.gallery.photovideo;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.utils.Utils;

public class SettingActivity extends AppCompatActivity {

    /**
     * These mirror the stored 0/1 preferences. Each click handler picks the new value from its
     * field rather than re-reading storage, so the fields must match what getCheckedValue loaded.
     */
    boolean isVideoIncluded = true;
    boolean isCameraFirst = false, isBrightness = false;
    ImageView ivIncludeVideos, ivCameraPosition, ivBrightness;
    RelativeLayout lout_includeVideo, lout_Camera, lout_brightness, lout_checkUpdate;
    LinearLayout lout_slideshow_interval;
    /**
     * Shows the stored slideshow interval followed by " seconds".
     */
    TextView tvinterval;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // A stored 0 sets screenBrightness to buttonBrightness / 255. With the default
        // buttonBrightness of -1 (BRIGHTNESS_OVERRIDE_NONE) this is about -0.004, and any negative
        // value lets the window follow the system brightness. Any other stored value forces full
        // brightness (1.0).
        if (Utils.getBrightness(getApplicationContext(), "param_valid_brightness") == 0) {
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            winParams.screenBrightness = winParams.buttonBrightness / 255.0F;
            getWindow().setAttributes(winParams);
        } else {
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            winParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
            getWindow().setAttributes(winParams);
        }
        // init runs after setContentView because it looks up views in that layout.
        init();
    }

    /**
     * Views are looked up before getCheckedValue and buttonClick run, since both dereference these
     * fields; calling either one earlier would hit null views.
     */
    public void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Settings");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // This gives the same result as onBackPressed, so the caller gets RESULT_OK
                // whichever way the screen is left.
                setResult(RESULT_OK);
                finish();
            }
        });
        lout_includeVideo = (RelativeLayout) findViewById(R.id.lout_includeVideo);
        lout_Camera = (RelativeLayout) findViewById(R.id.lout_Camera);
        lout_checkUpdate = (RelativeLayout) findViewById(R.id.lout_checkUpdate);
        lout_brightness = (RelativeLayout) findViewById(R.id.lout_brightness);
        lout_slideshow_interval = (LinearLayout) findViewById(R.id.lout_slideshow_interval);
        ivIncludeVideos = (ImageView) findViewById(R.id.ivIncludeVideos);
        ivCameraPosition = (ImageView) findViewById(R.id.ivCameraPosition);
        ivBrightness = (ImageView) findViewById(R.id.ivBrightness);
        tvinterval = (TextView) findViewById(R.id.tvinterval);
        // The light status bar flag exists from API 23 on and turns the status bar icons dark.
        // setSystemUiVisibility sets the whole flag value, so any other system UI flags on the
        // decor view are replaced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getCheckedValue();
        buttonClick();
    }

    public void getCheckedValue() {
        // The label is the stored number plus " seconds"; for example, a stored 5 shows "5
        // seconds".
        tvinterval.setText(Utils.getSlideshowInterval(getApplicationContext(), "param_valid_slideshow_interval") + " seconds");

        // For videos only a stored 1 counts as checked, so any other value shows unchecked. The
        // camera and brightness checks below test for 0 instead, so any non-zero value there shows
        // checked.
        if (Utils.getIncludedVideo(getApplicationContext(), "param_valid_video_included") == 1) {
            isVideoIncluded = true;
            ivIncludeVideos.setBackgroundResource(R.drawable.iv_checked);
        } else {
            isVideoIncluded = false;
            ivIncludeVideos.setBackgroundResource(R.drawable.iv_unchecked);
        }

        if (Utils.getCameraFirst(getApplicationContext(), "param_valid_camera_first") == 0) {
            isCameraFirst = false;
            ivCameraPosition.setBackgroundResource(R.drawable.iv_unchecked);
        } else {
            isCameraFirst = true;
            ivCameraPosition.setBackgroundResource(R.drawable.iv_checked);
        }
        if (Utils.getBrightness(getApplicationContext(), "param_valid_brightness") == 0) {
            isBrightness = false;
            ivBrightness.setBackgroundResource(R.drawable.iv_unchecked);

        } else {
            isBrightness = true;
            ivBrightness.setBackgroundResource(R.drawable.iv_checked);
        }
    }

    public void buttonClick() {

        // The field flips, the new 0 or 1 is stored and the icon is swapped. The stored value is
        // then read back and the same window rule as onCreate is applied, so the brightness change
        // shows at once.
        lout_brightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isBrightness) {
                    isBrightness = false;
                    Utils.saveBrightness(getApplicationContext(), "param_valid_brightness", 0);
                    ivBrightness.setBackgroundResource(R.drawable.iv_unchecked);
                } else {
                    isBrightness = true;
                    Utils.saveBrightness(getApplicationContext(), "param_valid_brightness", 1);
                    ivBrightness.setBackgroundResource(R.drawable.iv_checked);
                }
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
        });
        // This row only opens the store listing through rateApplication; no other work is done
        // here.
        lout_checkUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApplication();
            }
        });
        // This uses the same toggle pattern as brightness: the field decides the new value, 0 or 1
        // is saved and the icon follows. The window is not touched.
        lout_includeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVideoIncluded) {
                    isVideoIncluded = false;
                    Utils.saveIncludedVideo(getApplicationContext(), "param_valid_video_included", 0);
                    ivIncludeVideos.setBackgroundResource(R.drawable.iv_unchecked);
                } else {
                    isVideoIncluded = true;
                    Utils.saveIncludedVideo(getApplicationContext(), "param_valid_video_included", 1);
                    ivIncludeVideos.setBackgroundResource(R.drawable.iv_checked);
                }
            }
        });
        lout_Camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCameraFirst) {
                    isCameraFirst = false;
                    Utils.saveCameraFirst(getApplicationContext(), "param_valid_camera_first", 0);
                    ivCameraPosition.setBackgroundResource(R.drawable.iv_unchecked);
                } else {
                    isCameraFirst = true;
                    Utils.saveCameraFirst(getApplicationContext(), "param_valid_camera_first", 1);
                    ivCameraPosition.setBackgroundResource(R.drawable.iv_checked);
                }
            }
        });
        lout_slideshow_interval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSlideshowInterval();
            }
        });
        // The thumbnail row is looked up inline rather than kept in a field, since only this
        // listener uses it.
        findViewById(R.id.lout_thumbnail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showThumbnailListDialogue();
            }
        });
    }

    /**
     * The dialog holds a numeric field prefilled with the stored interval. TYPE_CLASS_NUMBER
     * without the signed or decimal flags, plus a length filter of 2, admits only 0 to 99, so
     * Integer.parseInt cannot fail on non-empty text.
     */
    public void setSlideshowInterval() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Slideshow interval(Sec.)");

        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        input.setText("" + Utils.getSlideshowInterval(getApplicationContext(), "param_valid_slideshow_interval"));

        builder.setView(input);

        // This puts the cursor after the prefilled digits, so typing extends or backspaces the
        // current value.
        input.setSelection(input.getText().length());

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Empty text saves nothing. After a save the label is refreshed by reading storage
                // again, so it shows the value that was actually stored.
                if (input.getText().length() != 0) {
                    Utils.saveSlideshowInterval(getApplicationContext(), "param_valid_slideshow_interval", Integer.parseInt(input.getText().toString()));
                    tvinterval.setText(Utils.getSlideshowInterval(getApplicationContext(), "param_valid_slideshow_interval") + " seconds");

                    dialog.cancel();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    /**
     * Divides by the scale factor densityDpi / 160 and truncates. At 480 dpi the factor is 3, so
     * 100 px gives 33.
     */
    public static int convertPixelsToDp(float px, Context context) {
        float dpi = context.getResources().getDisplayMetrics().densityDpi;
        int density = DisplayMetrics.DENSITY_DEFAULT;
        return (int) (px / (dpi / density));
    }

    //Back Button Press
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Stored column counts 2, 3 and 4 map to list positions 0, 1 and 2 by subtracting 2, and a tap
     * saves position + 2. For example, tapping "4 in portrait" (position 2) saves 4. The dialog
     * closes on the tap itself, so the choice is saved at once; the button labelled CANCEL only
     * closes it.
     */
    public void showThumbnailListDialogue() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        CharSequence options[] = new CharSequence[]{"2 in portrait", "3 in portrait", "4 in portrait"};

        builder.setTitle("Thumbnail columns")
                .setSingleChoiceItems(options, Utils.getIntegerFromUserDefaults(getApplicationContext(), "param_valid_column") - 2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Utils.saveIntegerToUserDefaults(getApplicationContext(), "param_valid_column", which + 2);
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * Opens the store listing for this package through the market: scheme; where no app handles
     * it, the user is told so.
     */
    public void rateApplication() {
        Intent uri = new Intent(Intent.ACTION_VIEW);
        uri.setData(Uri.parse("market://details?id=" + getPackageName()));
        try {
            startActivityForResult(uri, 55);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There is no app store installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
