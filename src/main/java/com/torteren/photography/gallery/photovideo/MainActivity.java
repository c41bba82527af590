/*
 * Hosts the gallery's main screen, where a photo fragment and a video fragment share one layout
 * and only one of their frames is visible at a time, chosen from a navigation drawer. Toolbar
 * actions such as select all, share, hide, delete, move to album and sort go to whichever
 * fragment's frame is visible. Sort and column choices are saved to preferences before the visible
 * fragment is told to refresh. The options menu is rebuilt from static selection flags on both
 * fragments, so a change of selection mode has to be followed by invalidateOptionsMenu. Banner and
 * interstitial ads are requested on create, and dialogs cover rating on back press, album creation
 * on a chosen storage and a what's-new note.
 */
package com.torteren.photography.gallery.photovideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.adapter.DrawerItemCustomAdapter;
import com.example.fragment.AllVideoFragment;
import com.example.fragment.FotoFragment;
import com.example.fragment.PhotosFragment;
import com.example.object.DataModel;
import com.example.securityquestion.PinLockActivity;
import com.example.securityquestion.SecurityQuestion;
import com.example.utils.AdManager;
import com.example.utils.Communicator;
import com.example.utils.DataClass;
import com.example.utils.LoginPreferenceManager;
import com.example.utils.PrefUtils;
import com.example.utils.Utills;
import com.example.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import yalantis.com.sidemenu.model.SlideMenuItem;

public class MainActivity extends BaseActivity implements Communicator {

    /**
     * Path under the external storage root for hidden photos. Both directory names start with a
     * dot, which by file-name convention hides them from ordinary listings. The trailing slash
     * lets a file name be appended directly.
     */
    public static final String hideImage = Environment.getExternalStorageDirectory() + "/.PhotoApp/.Photos/";
    private FrameLayout content_frame, video_frame;
    ArrayList<DataModel> menudata = new ArrayList<DataModel>();
    private DrawerLayout drawerLayout;
    private ListView ndList;

    /**
     * Only the drawer's close callback writes this flag, and it writes false. The flag decides
     * whether the home button opens or closes the drawer, and whether selectDrawerItem closes all
     * drawers a second time.
     */
    boolean drawerState = false;
    private ActionBarDrawerToggle drawerToggle;

    private InterstitialAd interstitialAds;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ImageView iv_banner;

    LinearLayout loutMain, loutExit;

    TextView tvTitle, tvText, tvExit, tvYes;

    private ProgressDialog progressDialog;
    AllVideoFragment videoFragment;
    private AdView adView;
    /**
     * Created once in init and placed in content_frame under the tag photo. Most dispatch methods
     * below null-check it and also check that content_frame is visible before forwarding to it.
     */
    public FotoFragment contentFragment;

    private List<SlideMenuItem> list = new ArrayList<>();
    private int res = R.drawable.ic_splash;
    /**
     * Assigned each time onCreateOptionsMenu runs, so it stays null until the first menu is built.
     * setSelectedPhoto and SelectAllPhotoVideo use it without a null check.
     */
    private Menu menu;
    Toolbar toolbar;
    DrawerItemCustomAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // A stored brightness of 0 derives screenBrightness from buttonBrightness, and any other
        // stored value forces full brightness. With buttonBrightness at its default of -1, the
        // division gives about -0.0039, and a negative value means the window does not override
        // the system brightness. onResume repeats the same choice.
        if (Utils.getBrightness(getApplicationContext(), "param_valid_brightness") == 0) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.screenBrightness = params.buttonBrightness / 255;
            getWindow().setAttributes(params);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
            getWindow().setAttributes(params);
        }

        // From API 23 the status bar is flagged light, so its icons are drawn dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // The interstitial listener acts only on a later asynchronous load callback. init must run
        // inside onCreate because onPostCreate and onConfigurationChanged use the drawer toggle
        // that it creates.
        loadInterstitial();
        loadBanner();
        init();

    }

    public void loadBanner() {
        // The banner request carries no extra settings. isLoading is read right after loadAd, so
        // the view is made visible only if a load is still in progress at that moment. Otherwise
        // the view keeps the visibility the layout gives it.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        if (adView.isLoading()) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    public void loadInterstitial() {

        // Each call builds a new interstitial with the unit id from resources. When a load
        // completes and the ad reports loaded, LoaderTask shows a two-second progress dialog and
        // then displays the ad. A failed load only reaches the parent listener, so nothing is
        // shown.
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.interstial_ads_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    new LoaderTask().execute();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
        interstitialAds.loadAd(adRequest);
    }

    /**
     * Returns true only when an active network exists and reports itself connected. A null active
     * network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The fragment objects exist as soon as they are constructed, even though the commits run
     * asynchronously. selectDrawerItem(0) depends on this when it calls setMenuVisibility on the
     * photo fragment.
     */
    public void init() {
        contentFragment = new FotoFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contentFragment, "photo").commit();

        videoFragment = new AllVideoFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.video_frame, videoFragment, "video").commit();

        // The toolbar must become the action bar before SetUpDrawer, because the drawer toggle is
        // built with it. Both frames must be looked up before selectDrawerItem(0), which changes
        // their visibility.
        setToolbarData();

        SetUpDrawer();
        content_frame = (FrameLayout) findViewById(R.id.content_frame);
        video_frame = (FrameLayout) findViewById(R.id.video_frame);

        // Starts on the photo page. Position 0 also shows a loaded shared interstitial, or asks
        // AdManager to create one.
        selectDrawerItem(0);
        video_frame.setVisibility(View.GONE);

        loutMain = (LinearLayout) findViewById(R.id.content_overlay);

        loutExit = (LinearLayout) findViewById(R.id.loutExit);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvText = (TextView) findViewById(R.id.tvText);
        tvExit = (TextView) findViewById(R.id.tvExit);
        tvYes = (TextView) findViewById(R.id.tvYes);


    }

    /**
     * Installs the toolbar as the support action bar and enables the home button, over which the
     * drawer toggle draws its indicator. changeActionbar calls this again when leaving selection
     * mode.
     */
    private void setToolbarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void SetUpDrawer() {
        ndList = (ListView) findViewById(R.id.navdrawerlist);
        iv_banner = (ImageView) findViewById(R.id.iv_banner);

        mAdapter = new DrawerItemCustomAdapter(getApplicationContext());
        ndList.setAdapter(mAdapter);

        // Icons are paired with the menuarray titles by index. Drawer positions 0 to 5 are the
        // cases handled in selectDrawerItem.
        final int[] icons = new int[]{
                R.drawable.nav_photo,
                R.drawable.nav_video,
                R.drawable.nav_setting,
                R.drawable.nav_share,
                R.drawable.nav_suggestion,
                R.drawable.password

        };
        final String[] menuarray = getResources().getStringArray(R.array.menuarray);
        menudata = new ArrayList<DataModel>();
        for (int i = 0; i < menuarray.length; i++) {
            // If menuarray has more titles than the six icons, icons[i] throws for each extra
            // index and the catch drops that title. With seven titles, only the first six reach
            // the adapter.
            try {
                menudata.add(new DataModel(menuarray[i], icons[i]));
            } catch (Exception e) {
            }
        }

        mAdapter.AddMydata(menudata);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        // The toggle ties the toolbar's drawer indicator to the drawer. Only onDrawerClosed adds
        // behavior, which is clearing drawerState.
        drawerToggle = new ActionBarDrawerToggle(MainActivity.this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                drawerState = false;
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);

        // The tapped row's position goes straight to selectDrawerItem, which also closes the
        // drawer.
        ndList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                selectDrawerItem(position);
            }
        });

        // The banner image opens a fixed store listing through whatever app handles ACTION_VIEW
        // for that web address.
        iv_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.online.music.player&hl=en"));
                startActivity(i);
            }
        });

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState after restore makes the drawer indicator match whether the drawer is open.
        // drawerToggle must already exist from onCreate.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration to the toggle so its indicator is redrawn to match.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Positions 0 and 1 swap the visible frame, and every visible-frame check in this class reads
     * that frame. Positions 2 to 5 open other screens or dialogs and leave the frames as they are.
     * Any other position only closes the drawer.
     */
    private void selectDrawerItem(int position) {
        switch (position) {
            case 0:
                content_frame.setVisibility(View.VISIBLE);
                video_frame.setVisibility(View.GONE);
                // The album page's menu rules apply only while the photo frame shows.
                contentFragment.setMenuVisibility(true);
                // On each page switch, a loaded interstitial from AdManager is shown. An ad that
                // exists but is still loading is skipped, and when AdManager has none, createAd is
                // called instead. Exceptions are only printed, so the page switch still completes.
                try {
                    AdManager adman = AdManager.getInstance();
                    InterstitialAd interstitialAd = adman.getAd();
                    if (interstitialAd != null) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    } else {
                        adman.createAd(MainActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 1:
                content_frame.setVisibility(View.GONE);
                video_frame.setVisibility(View.VISIBLE);
                // Hiding the photo fragment's menu items keeps its own options out of the toolbar
                // while the video frame shows.
                contentFragment.setMenuVisibility(false);
                try {
                    AdManager adman = AdManager.getInstance();
                    InterstitialAd interstitialAd = adman.getAd();
                    if (interstitialAd != null) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    } else {
                        adman.createAd(MainActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // Request code 50 makes onActivityResult rebuild the menu and refresh the visible
                // list when the settings screen returns RESULT_OK.
                Intent mainActivity = new Intent(MainActivity.this, SettingActivity.class);
                startActivityForResult(mainActivity, 50);

                break;
            case 3: {
                // Builds a plain-text message with the app name and a store link made from this
                // package name, then sends it through a chooser titled with the app name.
                String appname = "Download the " + getResources().getString(R.string.app_name) + " http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + " App from google play store and enjoy. ";
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, appname);
                startActivity(Intent.createChooser(sendIntent, "Share " + getResources().getString(R.string.app_name)));
                break;
            }

            case 4:
                makeSuggestion();
                break;
            case 5:
                // Changing the PIN is offered only when a security question is set and a PIN
                // string is stored. Otherwise only a toast appears. The PIN screen receives type
                // changepassword.
                boolean isSecuritySet = LoginPreferenceManager.GetbooleanData(getApplicationContext(), Utills.ISSECURITYQUESTIONSET);
                String passwordpin = LoginPreferenceManager.GetStringData(getApplicationContext(), "passwordpin");
                if (isSecuritySet && passwordpin != null) {
                    Intent pinactivity = new Intent(getApplicationContext(), PinLockActivity.class);
                    pinactivity.putExtra("type", "changepassword");
                    pinactivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(pinactivity);
                } else Toast.makeText(MainActivity.this, "please set password after change password...", Toast.LENGTH_SHORT).show();

                break;
        }
        // Every selection closes the left drawer. A missing drawer, or any exception from closing
        // it, is ignored.
        try {
            if (drawerLayout != null) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            }
        } catch (Exception e) {
        }

        if (drawerState) {
            invalidateOptionsMenu();
            drawerLayout.closeDrawers();
        }
    }

    private void setHomeIcon() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setSupportActionBar(toolbar);
    }


    /**
     * Rate prompt shown when back is pressed with the drawer closed. Because it is not cancelable,
     * neither back nor an outside touch closes it, only its buttons. Rating opens this package's
     * store page and stores the current time under rate_time, while Cancel just closes the dialog.
     */
    public void displayDialogue() {

        LayoutInflater layoutInflater = LayoutInflater.from(MainActivity.this);
        final View promptView = layoutInflater.inflate(R.layout.lout_rate, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);

        alertDialogBuilder.setView(promptView);

        TextView tvTitle;

        tvTitle = (TextView) promptView.findViewById(R.id.title1);

        tvTitle.setText("Love " + getResources().getString(R.string.app_name) + "?");

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Rate 5 star", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                        Utils.saveLongToUserDefaults(MainActivity.this, "rate_time", System.currentTimeMillis());
                        dialog.cancel();
                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // The button colors are set after show, because an AlertDialog's buttons are only
        // available from getButton once the dialog has been created and shown.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.dialogue_text));
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            displayDialogue();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        this.menu = menu;

        if (!PhotosFragment.enableSelectionMode && !AllVideoFragment.enableSelectionMode) {

            menu.findItem(R.id.menu_hide).setVisible(false);
            menu.findItem(R.id.menu_delete).setVisible(false);
            menu.findItem(R.id.menu_album).setVisible(false);
            menu.findItem(R.id.menu_selectall).setVisible(false);
            menu.findItem(R.id.menu_share).setVisible(false);

            menu.findItem(R.id.menu_sort).setVisible(true);
            menu.findItem(R.id.menu_setting).setVisible(true);
            menu.findItem(R.id.action_add_folder).setVisible(true);

        } else {
            menu.findItem(R.id.menu_hide).setVisible(true);
            menu.findItem(R.id.menu_delete).setVisible(true);
            menu.findItem(R.id.menu_album).setVisible(true);
            menu.findItem(R.id.menu_selectall).setVisible(true);
            menu.findItem(R.id.menu_share).setVisible(true);

            menu.findItem(R.id.menu_sort).setVisible(false);
            menu.findItem(R.id.menu_setting).setVisible(false);
            menu.findItem(R.id.action_add_folder).setVisible(false);
        }

        // Stored sort codes map to checked items: 0 sort_asc, 1 sort_desc, 2 sort_newest_created,
        // 3 sort_oldest_created, 4 sort_newest_added and 5 sort_oldest_added. Any other value
        // checks none. Each branch reads the preference again, and every path returns true so the
        // menu is displayed.
        if (Utils.getSortFromUserDefaults(getApplicationContext(), "param_valid_sort") == 0) {
            menu.findItem(R.id.sort_asc).setChecked(true);
            return true;
        } else if (Utils.getSortFromUserDefaults(getApplicationContext(), "param_valid_sort") == 1) {
            menu.findItem(R.id.sort_desc).setChecked(true);
            return true;
        } else if (Utils.getSortFromUserDefaults(getApplicationContext(), "param_valid_sort") == 2) {
            menu.findItem(R.id.sort_newest_created).setChecked(true);
            return true;
        } else if (Utils.getSortFromUserDefaults(getApplicationContext(), "param_valid_sort") == 3) {
            menu.findItem(R.id.sort_oldest_created).setChecked(true);
            return true;

        } else if (Utils.getSortFromUserDefaults(getApplicationContext(), "param_valid_sort") == 4) {
            menu.findItem(R.id.sort_newest_added).setChecked(true);
            return true;
        } else if (Utils.getSortFromUserDefaults(getApplicationContext(), "param_valid_sort") == 5) {
            menu.findItem(R.id.sort_oldest_added).setChecked(true);
            return true;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home click first while its drawer indicator is enabled. The home
        // case in the switch runs only when the toggle declines the click.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Any item that gets past the toggle schedules a menu rebuild. Visibility and the checked
        // sort item are then recomputed from the flags and the saved sort after the action below
        // has run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            invalidateOptionsMenu();
        switch (item.getItemId()) {
            case android.R.id.home:
                // When drawerState is false, home opens the drawer from the start edge. The case
                // then breaks to the final return true.
                if (!drawerState) {
                    drawerLayout.openDrawer(Gravity.START);
                } else
                    drawerLayout.closeDrawer(Gravity.LEFT);
                break;


            case R.id.action_add_folder:

                addAlbumDialogue();
                return true;

            case R.id.menu_album:
                SelectAlbumPhotoVideo();
                return true;

            case R.id.menu_selectall:

                SelectAllPhotoVideo();
                return true;

            case R.id.menu_share:
                SelectSharePhotoVideo();
                return true;

            case R.id.menu_hide:


                // Hiding needs both a set security question and a stored PIN. Without them, a
                // dialog offers to start SecurityQuestion. With them, Utills.isRefreshPrivate is
                // raised before the hide is dispatched.
                boolean isSecuritySet = LoginPreferenceManager.GetbooleanData(getApplicationContext(), Utills.ISSECURITYQUESTIONSET);

                String passwordpin = LoginPreferenceManager.GetStringData(getApplicationContext(), "passwordpin");

                if (!isSecuritySet || passwordpin == null) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                    alertDialogBuilder.setMessage("Set your security lock for hide photos !");
                    alertDialogBuilder.setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getApplicationContext(), SecurityQuestion.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {
                    Utills.isRefreshPrivate = true;
                    SelectHidePhotoVideo();

                }


                return true;


            case R.id.menu_delete:
                SelectDeletePhotoVideo();
                return true;

            case R.id.menu_setting:
                Intent setting = new Intent(MainActivity.this, SettingActivity.class);
                startActivityForResult(setting, 50);
                return true;

            // Each sort item flips its own check, then saves its code and refreshes. The rebuild
            // requested above re-derives the check from the saved code when onCreateOptionsMenu
            // runs again.
            case R.id.sort_desc:

                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);

                refreshPhotoFragmentSort(1);
                return true;
            case R.id.sort_asc:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);

                refreshPhotoFragmentSort(0);
                return true;
            case R.id.sort_newest_created:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);

                refreshPhotoFragmentSort(2);
                return true;
            case R.id.sort_oldest_created:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);

                refreshPhotoFragmentSort(3);
                return true;
            case R.id.sort_newest_added:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);

                refreshPhotoFragmentSort(4);
                return true;
            case R.id.sort_oldest_added:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                refreshPhotoFragmentSort(5);
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }

        return true;
    }

    /**
     * The storage spinner lists Internal Storage plus one label per extra mount. The matching base
     * paths are saved as a JSON list each time the dialog opens. Save builds a parent path from
     * the chosen spinner position and calls createdir.
     */
    public void addAlbumDialogue() {

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View promptView = layoutInflater.inflate(R.layout.lout_add_album, null);
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);

        alertDialogBuilder.setView(promptView);

        final android.app.AlertDialog alertDialog = alertDialogBuilder.create();

        final EditText etAlbumName = (EditText) promptView.findViewById(R.id.etAlbumName);
        final TextView tvCancel = (TextView) promptView.findViewById(R.id.tvCancel);
        TextView tvSave = (TextView) promptView.findViewById(R.id.tvSave);
        Spinner spinner = (Spinner) promptView.findViewById(R.id.storage);
        final Gson gson = new Gson();

        String listInString;

        final ArrayList<String> listPaths;
        // Both branches start from an empty list, so the stored list is rebuilt from scratch on
        // every open rather than added to.
        if (!PrefUtils.getList(MainActivity.this).equals("")) {
            listPaths = new ArrayList<String>();
        } else {
            listPaths = new ArrayList<String>();
        }
        List<String> storageLabels = new ArrayList<String>();
        storageLabels.add("Internal Storage");

        Log.e("folder", "" + System.getenv("EMULATED_STORAGE_TARGET"));

        // Entry 0 of listPaths pairs with the Internal Storage label. From API 21, and before that
        // on tablets or when storage is not mounted, it lies under the external storage directory.
        // On a mounted phone below API 21 it uses the EMULATED_STORAGE_TARGET environment variable
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listPaths.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");
        } else {
            boolean isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (getResources().getBoolean(R.bool.isTab)) {
                listPaths.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");
            } else if (isMounted) {
                listPaths.add(System.getenv("EMULATED_STORAGE_TARGET") + "/PhotoGallery/Pictures");
            } else {
                listPaths.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");
            }
        }

        String extraPath = "";
        // extra mounted storage locations
        DataClass dataClass = new DataClass();

        // Each extra mount adds its last path segment as a label and a matching /storage path, so
        // labels and paths stay index-aligned. For example, a mount ending in /ABCD-1234 adds the
        // label ABCD-1234 and the path /storage/ABCD-1234/PhotoGallery/Pictures.
        for (String mount : dataClass.getExternalMounts()) {

            String repText = mount.substring(mount.lastIndexOf('/') + 1);

            storageLabels.add(repText);
            extraPath = "/storage/" + repText + "/PhotoGallery/Pictures";
            listPaths.add(extraPath);
        }

        // Gson turns the path list into one JSON array string, which PrefUtils stores as a single
        // value.
        listInString = gson.toJson(listPaths);
        PrefUtils.setList(getApplicationContext(), listInString);

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, storageLabels);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name only sets an error on the field and keeps the dialog open.
                // Position 0 uses the external storage directory. Any other position builds
                // /storage plus the selected label, the same form as the saved extra paths.
                if (etAlbumName.getText().length() > 0) {
                    String parentPath;
                    if (spinner.getSelectedItemPosition() == 0) parentPath = Environment.getExternalStorageDirectory().getPath();
                    else {
                        parentPath = "/storage/" + spinner.getSelectedItem().toString();
                        Log.e("parentdirectory", "" + parentPath);
                    }
                    boolean created = createdir(parentPath, etAlbumName.getText().toString());
                    alertDialog.dismiss();
                    // The toast reports success whenever createdir returns true, which includes
                    // the case where the album already existed.
                    Toast.makeText(getApplicationContext(), "New album " + etAlbumName.getText().toString() + (created ? " created." : " could not be created."), Toast.LENGTH_SHORT).show();
                } else etAlbumName.setError("Enter Album name");
            }
        });

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Builds parentPath/PhotoGallery/Pictures/albumName, and mkdirs also creates any missing
     * PhotoGallery or Pictures folders. For example, parent /storage/emulated/0 and name Trips
     * give /storage/emulated/0/PhotoGallery/Pictures/Trips. A false result from mkdirs, or any
     * exception, returns false.
     */
    public boolean createdir(String parentPath, String albumName) {
        File file = new File(parentPath + "/PhotoGallery/Pictures/" + albumName);
        // An existing album directory is left untouched. It returns whether the folder is there.
        if (file.exists() && file.isDirectory()) {
            Log.e("is directory", "true");
            return true;
        }
        try {
            if (file.mkdirs()) {
                System.out.println("Album created");
                return true;
            } else {
                System.out.println("Album is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Switches the toolbar to its selection state: drawer indicator off, up arrow on and a fixed
     * title. The navigation listener set here clears both fragments' selection flags, restores the
     * toolbar and app title, and refreshes the visible list.
     */
    public void changeActionbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            invalidateOptionsMenu();
        }
        drawerToggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("first fragment");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                drawerToggle.setDrawerIndicatorEnabled(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    invalidateOptionsMenu();
                }
                setToolbarData();


                PhotosFragment.enableSelectionMode = false;
                AllVideoFragment.enableSelectionMode = false;


                getSupportActionBar().setTitle(R.string.app_name);
                refreshFragment();
            }
        });
    }

    /**
     * The value is stored before refreshFragment runs, so a refresh that reads the preference sees
     * the new count.
     */
    public void refreshPhotoFragmentColumn(int column) {
        Utils.saveIntegerToUserDefaults(getApplicationContext(), "param_valid_column", column);
        refreshFragment();
    }

    /**
     * The sort code is saved first under param_valid_sort, the same key onCreateOptionsMenu reads
     * to decide which sort item is checked.
     */
    public void refreshPhotoFragmentSort(int sort) {
        Utils.saveSortToUserDefaults(getApplicationContext(), "param_valid_sort", sort);
        refreshFragment();
    }

    /**
     * Leaves selection mode after a delete. It restores the drawer indicator and app title,
     * rebuilds the menu and refreshes both fragments, not just the visible one.
     */
    public void refreshAfterDelete() {

        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        drawerToggle.setDrawerIndicatorEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            invalidateOptionsMenu();

        getSupportActionBar().setTitle(R.string.app_name);
        refreshAlbumFragment();

    }

    /**
     * Refreshes each fragment that exists, regardless of which frame is visible.
     */
    public void refreshAlbumFragment() {

        if (contentFragment != null)
            contentFragment.refreshafterDelete();

        if (videoFragment != null)
            videoFragment.refreshAdapter();
    }

    public void refreshPhotoFragment() {
        if (contentFragment != null)
            contentFragment.PhotoAfterDelete();
    }

    /**
     * selectedPhoto is the selection count as decimal text, and it becomes the toolbar title. A
     * count of "0" leaves selection mode through refreshAfterDelete. After 100 ms the select-all
     * icon is set: a count equal to size gives iv_selectall, so 5 of 5 shows iv_selectall and 3 of
     * 5 shows ic_unselectall.
     */
    public void setSelectedPhoto(final String selectedPhoto, final int size) {

        Log.d("TAG", "setSelectedPhoto: " + selectedPhoto + "   " + size);

        getSupportActionBar().setTitle(selectedPhoto);

        if (selectedPhoto.equals("0")) {
            refreshAfterDelete();
        }

        // The delayed runnable reads the menu field at the time it runs, and onCreateOptionsMenu
        // reassigns that field on each rebuild.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Integer.valueOf(selectedPhoto) == size) {
                    menu.findItem(R.id.menu_selectall).setIcon(R.drawable.iv_selectall);
                } else {
                    menu.findItem(R.id.menu_selectall).setIcon(R.drawable.ic_unselectall);
                }
            }
        }, 100);

    }

    /**
     * Asks the media scanner to rescan the external storage root. From API 19 this uses a
     * scan-file broadcast, and below that a media-mounted broadcast for the same root.
     */
    public void refreshGallery() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            sendBroadcast(mediaScanIntent);
        } else {
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            sendBroadcast(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "onActivityResult: " + requestCode + " >>> " + resultCode + " >>> ");
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 49) {
                refreshFragment();
            }

            if (requestCode == 50) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    invalidateOptionsMenu();

                refreshFragment();
            }

            if (requestCode == 51) {
                refreshFragment();
            }
        }
    }

    /**
     * Whether content_frame is visible picks the target: the photo fragment when it shows,
     * otherwise the video fragment. Most of the Select dispatchers below use the same test.
     */
    public void refreshFragment() {
        if (contentFragment != null && content_frame.getVisibility() == View.VISIBLE) {
            contentFragment.refreshPhotoFragment();
        } else if (videoFragment != null) videoFragment.refreshAdapter();
    }


    /**
     * Shares the app link as plain text. The reset flag marks the started activity to be cleared
     * from this task when the task is reset.
     */
    private void shareTextUrl() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        share.putExtra(Intent.EXTRA_SUBJECT,
                "Download " + getResources().getString(R.string.app_name) + " Application");

        share.putExtra(Intent.EXTRA_TEXT,
                "Please Download Amazing Application :\n" + "http://play.google.com/store/apps/details?id=" + getPackageName());

        startActivity(Intent.createChooser(share, "Share link!"));
    }

    /**
     * Opens the market details page for this package with request code 55, which onActivityResult
     * only logs.
     */
    public void rateApplication() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://details?id=" + getPackageName()));
        startActivityForResult(i, 55);
    }

    /**
     * The mail body holds the Android release, manufacturer, model and API level between dashed
     * lines, and the subject is empty. If no app can handle the chooser, a toast is shown instead.
     */
    public void makeSuggestion() {

        String your_os = Build.VERSION.RELEASE;
        String your_model = Build.MODEL;
        String your_vendor = Build.MANUFACTURER;
        int currentapiVersion = Build.VERSION.SDK_INT;
        String mailTo = "feedback@mail.example";
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + Uri.encode(mailTo)));
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "----------------------------------\n"
                + "Below is an info used for precise feedback so do not delete.\n"
                + "os : " + your_os + "\n"
                + "vendor :  " + your_vendor + "\n"
                + "model : " + your_model + "\n"
                + "version : " + currentapiVersion + "\n"
                + "----------------------------");

        try {
            startActivity(Intent.createChooser(emailIntent,
                    "Send email via..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Seven string resources are joined with line breaks and dash prefixes. After show, the window
     * width is set to 90% of the display width, so a 1080 px display gives 972 px, while the
     * height wraps its content.
     */
    public void WhatsNewDialogue() {

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View promptView = layoutInflater.inflate(R.layout.lout_whatsnew_dialogue, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);

        final AlertDialog alertDialog = alertDialogBuilder.create();

        TextView tvText = (TextView) promptView.findViewById(R.id.tvtext);
        TextView tvOkay = (TextView) promptView.findViewById(R.id.tvOkay);

        tvText.setText(getResources().getString(R.string.new0) + "\n" + "- " + getResources().getString(R.string.new1) + "\n - " + getResources().getString(R.string.new2) + "\n- " + getResources().getString(R.string.new3) + "\n" + getResources().getString(R.string.new4) + "\n- " + getResources().getString(R.string.new5) + "\n - " + getResources().getString(R.string.new6));

        tvOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        alertDialog.getWindow().setLayout((int) (width * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Flips the select-all icon by comparing the current icon object, by reference, with a freshly
     * loaded ic_unselectall drawable. It then forwards to refreshSelectall on the photo fragment
     * when its frame is visible, and otherwise to selectAll on the video fragment.
     */
    public void SelectAllPhotoVideo() {

        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_unselectall);

        if (menu.findItem(R.id.menu_selectall).getIcon() == drawable) {
            menu.findItem(R.id.menu_selectall).setIcon(R.drawable.ic_unselectall);
        } else {
            menu.findItem(R.id.menu_selectall).setIcon(R.drawable.iv_selectall);
        }
        if (contentFragment != null && content_frame.getVisibility() == View.VISIBLE) {
            contentFragment.refreshSelectall();
        } else if (videoFragment != null) videoFragment.selectAll();
    }

    /**
     * Share, delete and album all follow the same rule: the photo fragment acts when its frame is
     * visible, and otherwise the video fragment does.
     */
    public void SelectSharePhotoVideo() {

        if (contentFragment != null && content_frame.getVisibility() == View.VISIBLE) {
            contentFragment.refreshShare();
        } else if (videoFragment != null) videoFragment.SharePhoto();

    }

    /**
     * Unlike the other dispatchers, the video call is not in an else branch. Whenever the video
     * fragment exists, its hidePhoto runs too, even while the photo frame is visible.
     */
    public void SelectHidePhotoVideo() {
        if (contentFragment != null && content_frame.getVisibility() == View.VISIBLE) {
            contentFragment.refreshHide();
        }
        if (videoFragment != null) videoFragment.hidePhoto();
    }

    public void SelectDeletePhotoVideo() {
        if (contentFragment != null && content_frame.getVisibility() == View.VISIBLE) {
            contentFragment.refreshDelete();
        } else if (videoFragment != null) videoFragment.deletePhoto();
    }

    public void SelectAlbumPhotoVideo() {

        if (contentFragment != null && content_frame.getVisibility() == View.VISIBLE) {
            contentFragment.refreshAlbum();
        } else if (videoFragment != null) videoFragment.addAlbum();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the stored brightness again on each resume, so a value changed while another
        // screen was in front takes effect on return.
        if (Utils.getBrightness(getApplicationContext(), "param_valid_brightness") == 0) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.screenBrightness = params.buttonBrightness / 255;
            getWindow().setAttributes(params);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
            getWindow().setAttributes(params);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first permission result is checked and logged. A denial or an empty result does
        // nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("result", "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }

    // shows a short loading dialog, then the interstitial ad
    @SuppressLint("StaticFieldLeak")
    class LoaderTask extends AsyncTask<Void, Void, Void> {
        /**
         * Separate from the activity's progressDialog field of the same name. It is created in
         * onPreExecute and dismissed in onPostExecute, both on the main thread.
         */
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage("Loading ads...");
            progressDialog.setTitle(getResources().getString(R.string.app_name));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // The two-second sleep on the background thread is this task's only work, and it
                // keeps the dialog on screen before the ad. An interrupt just ends the wait early.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Runs on the main thread after the wait. onAdLoaded starts this task only after
            // isLoaded returned true, so the ad had finished loading when the task began.
            interstitialAds.show();
        }
    }

    @Override
    public void event() {
        refreshPhotoFragment();
    }

}
