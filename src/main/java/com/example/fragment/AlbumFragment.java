/*
 * Shows the device's media albums in a two-column grid and lets the user hide or delete a whole
 * album. GetAlbumList groups the image and video entries cached as JSON through PrefUtils into
 * AlbumData objects, sorts them and hands them to AlbumListAdapter, which receives this fragment
 * and can call ShowAlertOption for an album. Hiding moves each file of the album's media bucket
 * into a dot-prefixed folder, records it in the hidden-photo list and drops it from the cache.
 * Deleting removes media-store rows and cache entries, then removes the album from the shown list.
 * The background tasks share the loading dialog field and depend on onAttach having set activity
 * before they run.
 */
package com.example.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.adapter.AlbumListAdapter;
import com.example.object.AlbumData;
import com.example.object.HidePhoto;
import com.example.object.PhotosData;
import com.example.utils.ConnectionDetector;
import com.example.utils.DataClass;
import com.example.utils.MarginDecoration;
import com.example.utils.PrefUtils;
import com.example.utils.Utills;
import com.example.utils.Utils;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torteren.photography.gallery.photovideo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fragment state is shared between the UI thread and three AsyncTask inner classes; albumDatas,
 * loading and the Gson fields are read and written by more than one of them.
 */
public class AlbumFragment extends Fragment {

    /**
     * Kept so onDestroy can cancel a load still in progress; init and reload each replace it with
     * a new task instead of reusing one.
     */
    public GetAlbumList getAlbumList;
    View view;
    /**
     * Set in onAttach and used by every background task for the content resolver, the preferences
     * and the dialogs, so a task started before attach has nothing to work with.
     */
    Activity activity;
    RecyclerView listAlbum;
    private InterstitialAd interstitialAds;
    /**
     * Rebuilt by GetAlbumList on each load; the positions passed to ShowAlertOption and
     * deletePhotoFromMenu index into this list.
     */
    public ArrayList<AlbumData> albumDatas;
    AlbumListAdapter albumListAdapter;
    public boolean isSelectionmode = false;
    GridLayoutManager mLayoutManager;
    /**
     * One dialog shared by HidePhotoTask and DeleteImageTask; each task's onPreExecute overwrites
     * the field with its own dialog.
     */
    ProgressDialog loading = null;
    /**
     * Target folder for hidden files: two dot-prefixed folders under the external storage root,
     * ending in a slash so a file name can be appended directly.
     */
    public static final String hideImage = Environment.getExternalStorageDirectory()
            + "/.PhotoApp/.Photos/";
    Gson gson = new Gson();
    /**
     * Gson target type for both the cached image list and the cached video list, which share the
     * PhotosData shape.
     */
    Type type = new TypeToken<List<PhotosData>>() {
    }.getType();
    ProgressBar pb_loading;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    /**
     * True when the grid is built by init, so GetAlbumList shows and later hides pb_loading;
     * reload clears it so a refresh runs without the spinner.
     */
    boolean isLoading = false;

    public AlbumFragment() {
        // Required empty public constructor
    }

    /**
     * Maps a path's extension to a MIME type through the platform table, for example "photo.jpg"
     * gives "jpg" and then "image/jpeg"; returns null when no extension is found or the table has
     * no entry for it.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Uses the JDK's name-based guess rather than MimeTypeMap; true only when the guessed type
     * starts with "image", so "a.png" gives true and a name with an unknown or no extension gives
     * false.
     */
    public static boolean isImageFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.indexOf("image") == 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_album, container, false);
        // The fragment joins the options menu and the menu is invalidated, so onPrepareOptionsMenu
        // runs again and applies this screen's visibility instead of whatever the previous screen
        // left.
        setHasOptionsMenu(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActivity().invalidateOptionsMenu();
        }
        // init needs the inflated view already stored in the field, because it looks up the list
        // and the spinner in it.
        init();
        return view;
    }

    /**
     * Sets up the grid and starts a fresh album load; it runs from onCreateView and again from
     * HidePhotoTask.onPostExecute, so each step here has to tolerate being repeated on the same
     * view.
     */
    public void init() {
        isLoading = true;
        cd = new ConnectionDetector(getActivity());
        listAlbum = view.findViewById(R.id.listAlbum);
        // Two columns; the lookup below lets header rows take both columns while normal album
        // cells take one.
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the albumListAdapter field, which is assigned in onPostExecute just before
                // the adapter is attached to the list, so the grid only asks for span sizes once
                // it is set.
                switch (albumListAdapter.getItemViewType(position)) {
                    case AlbumListAdapter.TYPE_HEADER:
                        return 2;
                    case AlbumListAdapter.TYPE_ITEM:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        // The margin decoration is added once, although init runs again after hiding an album.
        if (listAlbum.getItemDecorationCount() == 0) listAlbum.addItemDecoration(new MarginDecoration(getActivity(), getResources().getDimensionPixelSize(com.intuit.sdp.R.dimen._5sdp)));
        listAlbum.setLayoutManager(mLayoutManager);
        pb_loading = view.findViewById(R.id.pb_loading);

        // When permission is missing, a request is shown and no load starts; reload has to be
        // called again once access is granted.
        if (isStoragePermissionGranted()) {

            // Only started when permission is present; the task's onPreExecute shows the spinner
            // because isLoading was set to true above.
            getAlbumList = new GetAlbumList();
            getAlbumList.execute();
        }
    }

    /**
     * Re-runs the album load without touching the spinner, for callers that refresh a grid that is
     * already shown.
     */
    public void reload() {
        isLoading = false;
        Log.e("album called", "true");
        // pb_loading is looked up again only when it was already set, which means init has run and
        // view is filled; any failure in the lookup is ignored.
        try {
            if (pb_loading != null) {
                pb_loading =  view.findViewById(R.id.pb_loading);
            }
        } catch (Exception e) {
        }

        // Same permission gate as init: without access a request is shown and nothing is loaded.
        if (isStoragePermissionGranted()) {

            getAlbumList = new GetAlbumList();
            getAlbumList.execute();
        }
    }

    /**
     * Hides the hide, delete, album, select-all, share and sort actions and shows settings and
     * add-folder, so this screen offers no per-item actions in the menu.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_hide).setVisible(false);
        menu.findItem(R.id.menu_delete).setVisible(false);
        menu.findItem(R.id.menu_album).setVisible(false);
        menu.findItem(R.id.menu_selectall).setVisible(false);
        menu.findItem(R.id.menu_share).setVisible(false);
        menu.findItem(R.id.menu_sort).setVisible(false);
        menu.findItem(R.id.menu_setting).setVisible(true);
        menu.findItem(R.id.action_add_folder).setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Dialog choice indices follow the list order: 0 hides the album, 1 asks to confirm deleting
     * it, 2 closes the dialog.
     */
    public void ShowAlertOption(final int position) {
        // The three labels become the dialog list; their order has to match the index checks in
        // onClick.
        List<String> ListItems = new ArrayList<String>();
        ListItems.add("Hide");
        ListItems.add("Delete Album");
        ListItems.add("Cancel");
        final CharSequence[] items = ListItems
                .toArray(new String[ListItems
                        .size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 2) {
                    dialog.cancel();
                } else if (which == 1) {
                    deletePhotoFromMenu(position);
                } else if (which == 0) {
                    // The target folder is created before the task starts, because both the rename
                    // and the copy fallback write into it.
                    createImageDir();
                    // The album id is read at click time from albumDatas, so position must still
                    // refer to the same album as when the dialog opened.
                    new HidePhotoTask(albumDatas.get(position).getAlbumid()).execute();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Creates hideImage and any missing parents when no directory is there; an existing directory
     * is left as is and only a console line is printed.
     */
    public void createImageDir() {
        File imageDir = new File(hideImage);
        if (!(imageDir.exists() && imageDir.isDirectory())) {
            try {
                imageDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("Directory exist");
        }
    }

    /**
     * Moves the images and then the videos of one media bucket into hideImage. For each file it
     * tries a rename first, falls back to copy and delete, removes the media-store row, and turns
     * the cached PhotosData entry into a HidePhoto in the hidden list. Progress text and the
     * loading dialog are updated on the UI thread, and init reloads the grid when the task ends.
     */
    public class HidePhotoTask extends AsyncTask<Void, String, Void> {

        /**
         * Media-store bucket id of the album, bound into the selection of both queries.
         */
        String bucketId;

        public HidePhotoTask(String bucketId) {
            this.bucketId = bucketId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Failures while creating or showing the dialog are ignored and the task runs anyway.
            try {
                loading = new ProgressDialog(activity);
                loading.setMessage(
                        "Hide Album... ");
                loading.setCancelable(false);
                loading.show();
            } catch (Exception e) {
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            // The hidden list is read once, appended to for each moved file and written back after
            // every append, so files already moved stay recorded even if a later step throws.
            Type tHiddenList = new TypeToken<List<HidePhoto>>() {
            }.getType();
            ArrayList<HidePhoto> hiddenPhotosList;
            // An empty preference string means no list was saved yet, so an empty list is used
            // rather than parsing it.
            if (!PrefUtils.getHiddenPhoto(activity).equals("")) {
                hiddenPhotosList = gson.fromJson(PrefUtils.getHiddenPhoto(activity), tHiddenList);
            } else {
                hiddenPhotosList = new ArrayList<>();
            }

            // counts files moved by rename, started again for the videos
            int i = 0;
            try {
                // Only rows of the given bucket are selected; the id goes in as a bound argument,
                // not into the SQL text.
                String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
                String[] selectionArgs = {String.valueOf(bucketId)};

                String[] projection = new String[]{MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.DATE_MODIFIED,};
                // Rows come newest first by date taken; the progress text counts against this
                // cursor's total, so the video pass restarts the count at its own total.
                final Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, "datetaken DESC");
                int numberOfImages = cursor.getCount();
                if (cursor.getCount() > 0) {
                    ArrayList<PhotosData> imageList;
                    // This is the same cache GetAlbumList groups into albums; entries removed here
                    // no longer appear in the grid on the next load.
                    if (!PrefUtils.getImageList(activity).equals("")) {
                        imageList = gson.fromJson(PrefUtils.getImageList(activity), type);
                    } else {
                        imageList = new ArrayList<>();
                    }
                    // Walks the cursor by index; cursor.getCount is read again on each pass and
                    // stays fixed while the loop runs.
                    for (int position = 0; position < cursor.getCount(); position++) {
                        cursor.moveToPosition(position);
                        String imagePath = cursor.getString(cursor.getColumnIndexOrThrow
                                (MediaStore.Images.Media.DATA));
                        File imageFile = new File(imagePath);
                        // a name already hidden gets a number in front, so no hidden file is replaced
                        File newFile = Utills.unusedFile(hideImage, imageFile.getName());
                        Log.e("new path", hideImage + imageFile.getName());
                        // renameTo only works within one filesystem.
                        boolean fileIsMoved = imageFile.renameTo(newFile);
                        if (!fileIsMoved) {
                            // rename failed, fall back to copy and delete
                            try {
                                copyFile(imageFile, newFile);
                            } catch (IOException e) {
                                // the file and its row stay where they are
                                e.printStackTrace();
                                continue;
                            }
                            // Deletes the row whose DATA column equals the original path, so the
                            // media store stops listing the file at its old location.
                            activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Images.Media.DATA + "=?", new String[]{imageFile.getPath()});
                            // A probe with only the path set is looked up in the cache; whether it
                            // matches depends on PhotosData.equals, and a miss leaves both the
                            // cache and the hidden list unchanged.
                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(imagePath);
                            if (imageList.contains(photosData)) {
                                int index = imageList.indexOf(photosData);
                                if (index != -1) {
                                    HidePhoto hidePhoto = new HidePhoto();
                                    // The HidePhoto keeps the original path plus the new name
                                    // inside hideImage, which together tie the hidden file back to
                                    // where it came from; the other fields are copied from the
                                    // cached entry.
                                    hidePhoto.setImagepath(imageFile.getPath());
                                    hidePhoto.setImagenamae(newFile.getName());
                                    hidePhoto.setDuration(imageList.get(index).getDuration());
                                    hidePhoto.setType(imageList.get(index).getAlbumtype());
                                    hidePhoto.setRotate(imageList.get(index).getRotate());
                                    hidePhoto.setAddeddate(imageList.get(index).getAddeddate());
                                    hidePhoto.setCreateddate(imageList.get(index).getCreateddate());
                                    hidePhoto.setDurationmilisecond(String.valueOf(imageList.get(index).getDurationmilisecond()));
                                    hidePhoto.setAlbumid(imageList.get(index).getAlbumid());
                                    hidePhoto.setAlbumname(imageList.get(index).getAlbumname());
                                    hidePhoto.setResolution(imageList.get(index).getResolution());
                                    hiddenPhotosList.add(hidePhoto);
                                    // Saved after each file rather than once at the end, so the
                                    // stored hidden list always matches the files moved so far.
                                    PrefUtils.HidePhoto(activity, gson.toJson(hiddenPhotosList));
                                    imageList.remove(index);
                                }
                                // The cache without the moved entry is saved as soon as it
                                // changes, in step with the hidden list above.
                                PrefUtils.setImageList(activity, gson.toJson(imageList));
                            }
                            // Removes the source once the copy has not thrown.
                            imageFile.delete();
                        } else {
                            try {
                                // Same row and cache update as the copy branch; here exceptions
                                // are caught per file, so one failing row does not stop the loop.
                                activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.Images.Media.DATA + "=?", new String[]{imageFile.getPath()});
                                PhotosData photosData = new PhotosData();
                                photosData.setImagepath(imagePath);
                                if (imageList.contains(photosData)) {
                                    int index = imageList.indexOf(photosData);
                                    if (index != -1) {
                                        HidePhoto hidePhoto = new HidePhoto();
                                        hidePhoto.setImagepath(imageFile.getPath());
                                        hidePhoto.setImagenamae(newFile.getName());
                                        hidePhoto.setDuration(imageList.get(index).getDuration());
                                        hidePhoto.setType(imageList.get(index).getAlbumtype());
                                        hidePhoto.setRotate(imageList.get(index).getRotate());
                                        hidePhoto.setAddeddate(imageList.get(index).getAddeddate());
                                        hidePhoto.setCreateddate(imageList.get(index).getCreateddate());
                                        hidePhoto.setDurationmilisecond(String.valueOf(imageList.get(index).getDurationmilisecond()));
                                        hidePhoto.setAlbumid(imageList.get(index).getAlbumid());
                                        hidePhoto.setAlbumname(imageList.get(index).getAlbumname());
                                        hidePhoto.setResolution(imageList.get(index).getResolution());
                                        hiddenPhotosList.add(hidePhoto);
                                        PrefUtils.HidePhoto(activity, gson.toJson(hiddenPhotosList));
                                        imageList.remove(index);
                                    }
                                    PrefUtils.setImageList(activity, gson.toJson(imageList));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Only files moved by rename advance the counter: with 5 images where
                            // one needed the copy fallback, the last message reads "4/5".
                            i++;
                            publishProgress(i + "/" + numberOfImages);
                        }
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Second pass: the same move for videos of the same bucket, with its own cursor, its
            // own count and the cached video list.
            try {
                String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
                String[] selectionArgs = {String.valueOf(bucketId)};
                String[] projection = new String[]{MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DATE_TAKEN,
                        MediaStore.Video.Media.DATE_MODIFIED,
                        MediaStore.Video.Media.DURATION,};
                // Rows come from the video table; the bucket selection built above is reused for
                // it.
                final Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, "datetaken DESC");
                int numberOfImages = cursor.getCount();
                i = 0;
                if (cursor.getCount() > 0) {
                    ArrayList<PhotosData> videoList;
                    // Videos are matched against the video cache, not the image cache, and the
                    // result is saved back to the video cache.
                    if (!PrefUtils.getVideoList(activity).equals("")) {
                        videoList = gson.fromJson(PrefUtils.getVideoList(activity), type);
                    } else {
                        videoList = new ArrayList<>();
                    }
                    for (int position = 0; position < cursor.getCount(); position++) {
                        cursor.moveToPosition(position);
                        String imagePath = cursor.getString(cursor.getColumnIndexOrThrow
                                (MediaStore.Video.Media.DATA));
                        File imageFile = new File(imagePath);
                        // a name already hidden gets a number in front, so no hidden file is replaced
                        File newFile = Utills.unusedFile(hideImage, imageFile.getName());
                        Log.e("new path", hideImage + imageFile.getName());
                        boolean fileIsMoved = imageFile.renameTo(newFile);
                        if (!fileIsMoved) {
                            // rename failed, fall back to copy and delete
                            try {
                                copyFile(imageFile, newFile);
                            } catch (IOException e) {
                                // the file and its row stay where they are
                                e.printStackTrace();
                                continue;
                            }
                            // Row removal for the copy fallback mirrors the image pass, against
                            // the video table this time.
                            activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Video.Media.DATA + "=?", new String[]{imageFile.getPath()});
                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(imagePath);
                            if (videoList.contains(photosData)) {
                                int index = videoList.indexOf(photosData);
                                if (index != -1) {
                                    HidePhoto hidePhoto = new HidePhoto();
                                    hidePhoto.setImagepath(imageFile.getPath());
                                    hidePhoto.setImagenamae(newFile.getName());
                                    hidePhoto.setDuration(videoList.get(index).getDuration());
                                    hidePhoto.setType(videoList.get(index).getAlbumtype());
                                    hidePhoto.setRotate(videoList.get(index).getRotate());
                                    hidePhoto.setAddeddate(videoList.get(index).getAddeddate());
                                    hidePhoto.setCreateddate(videoList.get(index).getCreateddate());
                                    hidePhoto.setDurationmilisecond(String.valueOf(videoList.get(index).getDurationmilisecond()));
                                    hidePhoto.setAlbumid(videoList.get(index).getAlbumid());
                                    hidePhoto.setAlbumname(videoList.get(index).getAlbumname());
                                    hidePhoto.setResolution(videoList.get(index).getResolution());
                                    hiddenPhotosList.add(hidePhoto);
                                    PrefUtils.HidePhoto(activity, gson.toJson(hiddenPhotosList));
                                    videoList.remove(index);
                                }
                                PrefUtils.setVideoList(activity, gson.toJson(videoList));
                            }
                            // The original is deleted only after the copy returned without
                            // throwing.
                            imageFile.delete();
                        } else {
                            try {
                                activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.Video.Media.DATA + "=?", new String[]{imageFile.getPath()});
                                PhotosData photosData = new PhotosData();
                                photosData.setImagepath(imagePath);
                                if (videoList.contains(photosData)) {
                                    int index = videoList.indexOf(photosData);
                                    if (index != -1) {
                                        HidePhoto hidePhoto = new HidePhoto();
                                        hidePhoto.setImagepath(imageFile.getPath());
                                        hidePhoto.setImagenamae(newFile.getName());
                                        hidePhoto.setDuration(videoList.get(index).getDuration());
                                        hidePhoto.setType(videoList.get(index).getAlbumtype());
                                        hidePhoto.setRotate(videoList.get(index).getRotate());
                                        hidePhoto.setAddeddate(videoList.get(index).getAddeddate());
                                        hidePhoto.setCreateddate(videoList.get(index).getCreateddate());
                                        hidePhoto.setDurationmilisecond(String.valueOf(videoList.get(index).getDurationmilisecond()));
                                        hidePhoto.setAlbumid(videoList.get(index).getAlbumid());
                                        hidePhoto.setAlbumname(videoList.get(index).getAlbumname());
                                        hidePhoto.setResolution(videoList.get(index).getResolution());
                                        hiddenPhotosList.add(hidePhoto);
                                        PrefUtils.HidePhoto(activity, gson.toJson(hiddenPhotosList));
                                        videoList.remove(index);
                                    }
                                    PrefUtils.setVideoList(activity, gson.toJson(videoList));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            i++;
                            publishProgress(i + "/" + numberOfImages);
                        }

                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Asks the media scanner to rescan the storage root after the moves; before KitKat a
            // media-mounted broadcast is sent instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                activity.sendBroadcast(mediaScanIntent);
            } else {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // Runs on the UI thread with the text from publishProgress, giving for example "3/10
            // Hide Album... ".
            loading.setMessage(values[0] +"  "+
                    "Hide Album... ");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Raises the static Utills.isHidePhotos flag before the grid reloads.
            Utills.isHidePhotos = true;
            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
            }

            // init re-reads the cache, now without the hidden files, and sets isLoading so the
            // spinner shows during the reload.
            init();
        }
    }

    /**
     * Asks for confirmation; only the Yes button starts DeleteImageTask, passing the album id and
     * its list position as an Object array.
     */
    public void deletePhotoFromMenu(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(
                "Do you want to Delete it?");
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Order matters: doInBackground casts element 0 to String and element 1 to
                        // int.
                        Object[] params = new Object[]{albumDatas.get(position).getAlbumid(), position};
                        new DeleteImageTask().execute(params);
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sends the same storage-root rescan broadcast as the background tasks, through getActivity,
     * so it must run while the fragment is attached; DeleteImageTask.onPostExecute calls it on the
     * UI thread.
     */
    public void refreshGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
            mediaScanIntent.setData(contentUri);
            getActivity().sendBroadcast(mediaScanIntent);
        } else {
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Returns false without copying when both paths are the same file, since opening the output
     * would truncate the source. Both streams are closed, also when a read or write fails.
     */
    private boolean copyFile(File source, File dest)
            throws IOException {
        if (source.getAbsolutePath().equals(dest.getAbsolutePath()))
            return false;
        try (InputStream is = new FileInputStream(source); OutputStream os = new FileOutputStream(dest)) {
            // Copies in 1024-byte chunks until read returns -1; a 2500-byte file takes reads of
            // 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        }
        return true;
    }

    /**
     * Removes one album's images and videos from the media store and from the cached lists, then
     * drops the album from albumDatas and refreshes the adapter. Unlike HidePhotoTask it keeps no
     * hidden-list record and does not reload the grid through init.
     */
    public class DeleteImageTask extends AsyncTask<Object, Void, String> {
        String bucketId;
        int position;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                loading = new ProgressDialog(activity);
                loading.setMessage(
                        "Delete Album... ");
                loading.setCancelable(false);
                loading.show();
            } catch (Exception e) {
            }

        }

        @Override
        protected String doInBackground(Object... params) {

            // Params come from deletePhotoFromMenu: the album id first, then the list position
            // kept for onPostExecute.
            bucketId = (String) params[0];
            position = (int) params[1];
            try {
                String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
                String[] selectionArgs = {String.valueOf(bucketId)};

                String[] projection = new String[]{MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.DATE_MODIFIED,};
                final Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, "datetaken DESC");
                // An empty bucket skips loading the cache, and nothing is written to preferences
                // for images.
                if (cursor.getCount() > 0) {
                    ArrayList<PhotosData> imageList;
                    if (!PrefUtils.getImageList(activity).equals("")) {
                        imageList = gson.fromJson(PrefUtils.getImageList(activity), type);
                    } else {
                        imageList = new ArrayList<>();
                    }
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        String imagePath = cursor.getString(cursor.getColumnIndexOrThrow
                                (MediaStore.Images.Media.DATA));
                        File imageFile = new File(imagePath);
                        try {
                            // Each row is deleted by its DATA path, and the matching cache entry
                            // is removed and saved right away; an exception affects only that one
                            // file.
                            activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Images.Media.DATA + "=?", new String[]{imageFile.getPath()});
                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(imagePath);
                            if (imageList.contains(photosData)) {
                                int index = imageList.indexOf(photosData);
                                if (index != -1) {
                                    imageList.remove(index);
                                }
                                PrefUtils.setImageList(activity, gson.toJson(imageList));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same pass for videos, using the video table and the video cache.
            try {
                String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
                String[] selectionArgs = {String.valueOf(bucketId)};

                String[] projection = new String[]{MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DATE_TAKEN,
                        MediaStore.Video.Media.DATE_MODIFIED,
                        MediaStore.Video.Media.DURATION,};
                final Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, "datetaken DESC");
                if (cursor.getCount() > 0) {
                    ArrayList<PhotosData> videoList;
                    if (!PrefUtils.getVideoList(activity).equals("")) {
                        videoList = gson.fromJson(PrefUtils.getVideoList(activity), type);
                    } else {
                        videoList = new ArrayList<>();
                    }
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        String imagePath = cursor.getString(cursor.getColumnIndexOrThrow
                                (MediaStore.Video.Media.DATA));
                        File imageFile = new File(imagePath);
                        try {
                            activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Video.Media.DATA + "=?", new String[]{imageFile.getPath()});
                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(imagePath);
                            if (videoList.contains(photosData)) {
                                int index = videoList.indexOf(photosData);
                                if (index != -1) {
                                    videoList.remove(index);
                                }
                                PrefUtils.setVideoList(activity, gson.toJson(videoList));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rescan broadcast from the background thread; onPostExecute asks for another one
            // through refreshGallery.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                activity.sendBroadcast(mediaScanIntent);
            } else {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        /**
         * Runs on the UI thread, where albumDatas and the adapter may be changed safely.
         */
        @Override
        protected void onPostExecute(String aVoid) {
            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
            }
            refreshGallery();
            // Position must still point at the same album; the list is not reloaded between the
            // dialog and this call. The adapter shows this same list.
            albumDatas.remove(position);
            albumListAdapter.notifyDataSetChanged();
            Toast.makeText(activity, "Album deleted", Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onDestroy() {
        // Only the album-list task is cancelled here; cancel(true) may interrupt its worker
        // thread, and AsyncTask then calls onCancelled instead of onPostExecute, so a destroyed
        // fragment gets no adapter update.
        if (getAlbumList != null) {
            if (getAlbumList.getStatus() != AsyncTask.Status.FINISHED) {
                getAlbumList.cancel(true);
            }
        }
        super.onDestroy();
    }

    /**
     * Returns true when write access to external storage is held. On API 23 and later a missing
     * grant starts a request with code 1 and returns false at once, without waiting for the
     * answer; any exception, such as activity still being null, also gives false.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    Log.v("sdcard", "Permission is granted");
                    return true;
                } else {
                    Log.v("sdcard", "Permission is revoked");
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    return false;
                }
            } catch (Exception ex) {
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("sdcard", "Permission is granted");
            return true;
        }
    }

    /**
     * Rebuilds albumDatas from the cached image list and, when the included-video setting is 1,
     * from the cached video list. Each cache entry either starts a new album or is appended to one
     * already in the list as judged by AlbumData.equals. New albums get their count from DataClass
     * and an album type of "0" for images or "1" for videos.
     */
    public class GetAlbumList extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                if (isLoading) {
                    if (pb_loading != null) {
                        pb_loading.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception e) {
            }

        }

        @Override
        protected Void doInBackground(Void... aVoid) {
            // The list is replaced, not cleared, before any entries are added, so each load starts
            // from nothing.
            albumDatas = new ArrayList<>();
            DataClass dc = new DataClass();
            ArrayList<PhotosData> imageList;
            if (!PrefUtils.getImageList(activity).equals("")) {
                imageList = gson.fromJson(PrefUtils.getImageList(activity), type);
            } else {
                imageList = new ArrayList<>();
            }
            // Gson returns null when the stored JSON is the literal null, which this check covers.
            if (imageList != null) {
                if (imageList.size() > 0) {
                    for (int i = 0; i < imageList.size(); i++) {
                        // A fresh AlbumData is built for every entry and serves as the lookup key
                        // when its album is already listed.
                        AlbumData albumData = new AlbumData();
                        ArrayList<PhotosData> photosDatas = new ArrayList<>();
                        albumData.setAlbumid(imageList.get(i).getAlbumid());
                        albumData.setAlbumname(imageList.get(i).getAlbumname());
                        albumData.setAlbumpath(imageList.get(i).getImagepath());
                        albumData.setSetaddeddate(imageList.get(i).getCreateddate());
                        albumData.setRotate(imageList.get(i).getRotate());
                        // Only the first entry of an album sets that album's path, date and
                        // rotation; later entries are just added to its photo list.
                        if (!albumDatas.contains(albumData)) {
                            albumData.setAlbumphotocount(dc.photoCountByAlbum(albumData.getAlbumid(), activity));
                            albumData.setAlbumtype("0");
                            albumData.setType(1);
                            photosDatas.add(imageList.get(i));
                            albumData.setPhotosDatas(photosDatas);
                            albumDatas.add(albumData);
                        } else {
                            int index = albumDatas.indexOf(albumData);
                            if (index != -1) {
                                photosDatas = albumDatas.get(index).getPhotosDatas();
                                photosDatas.add(imageList.get(i));
                            }
                        }
                    }
                }
            }
            if (Utils.getIncludedVideo(activity, "param_valid_video_included") == 1) {
                ArrayList<PhotosData> videoList;

                if (!PrefUtils.getVideoList(activity).equals("")) {
                    videoList = gson.fromJson(PrefUtils.getVideoList(activity), type);
                } else {
                    videoList = new ArrayList<>();
                }

                if (videoList != null) {
                    if (videoList.size() > 0) {
                        for (int i = 0; i < videoList.size(); i++) {
                            AlbumData albumData = new AlbumData();
                            ArrayList<PhotosData> photosDatas = new ArrayList<>();
                            albumData.setAlbumid(videoList.get(i).getAlbumid());
                            albumData.setAlbumname(videoList.get(i).getAlbumname());
                            albumData.setAlbumpath(videoList.get(i).getImagepath());
                            albumData.setSetaddeddate(videoList.get(i).getCreateddate());
                            albumData.setRotate(videoList.get(i).getRotate());
                            // If AlbumData.equals matches an image album built above, the video
                            // joins that album and it keeps type "0" and its image count.
                            if (!albumDatas.contains(albumData)) {
                                albumData.setAlbumphotocount(dc.photoCountByVideo(albumData.getAlbumid(), activity));
                                albumData.setAlbumtype("1");
                                albumData.setType(1);
                                photosDatas.add(videoList.get(i));
                                albumData.setPhotosDatas(photosDatas);
                                albumDatas.add(albumData);
                            } else {
                                int index = albumDatas.indexOf(albumData);
                                if (index != -1) {
                                    photosDatas = albumDatas.get(index).getPhotosDatas();
                                    photosDatas.add(videoList.get(i));
                                }
                            }
                        }
                    }
                }
            }

            if (albumDatas != null) {
                if (albumDatas.size() > 0) {
                    // Sorts by descending string comparison of the date values; with date strings
                    // of equal length this puts the newest album first.
                    Collections.sort(albumDatas, new Comparator<AlbumData>() {
                        @Override
                        public int compare(AlbumData lhs, AlbumData rhs) {
                            return rhs.getSetaddeddate().compareTo(lhs.getSetaddeddate());
                        }
                    });
                    isInternetPresent = cd.isConnectingToInternet();
                    // When the camera-first setting is 1, the first album named camera in any
                    // letter case moves to the top, so [A, Camera, B] becomes [Camera, A, B];
                    // every field is copied into the new object before the original is removed.
                    if (Utils.getCameraFirst(activity, "param_valid_camera_first") == 1) {
                        for (int i = 0; i < albumDatas.size(); i++) {
                            Log.e("album", "" + albumDatas.get(i).getAlbumname());
                            if (albumDatas.get(i).getAlbumname() != null && albumDatas.get(i).getAlbumname().equalsIgnoreCase("camera")) {
                                AlbumData albumData = new AlbumData();
                                albumData.setAlbumid(albumDatas.get(i).getAlbumid());
                                albumData.setAlbumname(albumDatas.get(i).getAlbumname());
                                albumData.setAlbumpath(albumDatas.get(i).getAlbumpath());
                                albumData.setSetaddeddate(albumDatas.get(i).getSetaddeddate());
                                albumData.setRotate(albumDatas.get(i).getRotate());
                                albumData.setAlbumphotocount(albumDatas.get(i).getAlbumphotocount());
                                albumData.setAlbumtype(albumDatas.get(i).getAlbumtype());
                                albumData.setPhotosDatas(albumDatas.get(i).getPhotosDatas());
                                albumData.setType(albumDatas.get(i).getType());
                                albumDatas.remove(i);
                                albumDatas.add(0, albumData);
                                // The break right after the move keeps the loop from reading the
                                // shifted indices.
                                break;
                            }
                        }
                    }
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                Log.e("", "");
                // The spinner is hidden only on the init path, since reload never showed it.
                if (isLoading) {
                    if (pb_loading != null) {
                        pb_loading.setVisibility(View.GONE);
                    }
                }

                // A new adapter is built on every load around the new list; the span lookup set up
                // in init reads this field from then on.
                albumListAdapter = new AlbumListAdapter(activity, albumDatas, AlbumFragment.this);
                listAlbum.setAdapter(albumListAdapter);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; every background task reads this field, so
        // tasks have to start after attach.
        activity = (Activity) context;
    }
}
