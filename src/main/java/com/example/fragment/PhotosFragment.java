/*
 * Shows the image list stored as JSON in preferences as a grid, sorted by a stored code and laid
 * out in a stored column count. refreshAdapter reloads `photos` and clears the grid's choices, and
 * the positions the grid checks index into that same list, which is how selected() maps them back
 * to items. Share, hide, delete and move each read the selection, act on the files, the media
 * store rows and the stored list, write the list back through saveList and then call endSelection,
 * which reloads the grid and reports a count of zero to MainActivity. isVideo and setSelectionMode
 * are the hooks a subclass overrides to run the same code on the video list and its own flag.
 */
package com.example.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.example.adapter.GridListAdapter;
import com.example.adapter.MoveAlbumListAdapter;
import com.example.object.AlbumData;
import com.example.object.HidePhoto;
import com.example.object.PhotosData;
import com.example.utils.PrefUtils;
import com.example.utils.Utills;
import com.example.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torteren.photography.gallery.photovideo.ImageSlidingActivity;
import com.torteren.photography.gallery.photovideo.MainActivity;
import com.torteren.photography.gallery.photovideo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Grid of every stored image, sorted by the code MainActivity's sort menu stores. A long press
 * starts selection mode, in which MainActivity's menu acts on the selected items.
 */
public class PhotosFragment extends Fragment {
    /** True while items are being selected; MainActivity's menu reads it. */
    public static boolean enableSelectionMode = false;

    /** Sort codes 0 to 5: name A-Z, name Z-A, newest created, oldest created, newest added, oldest added. */
    static final List<Comparator<PhotosData>> SORTS;

    static {
        // Names go through String.valueOf, so a null name sorts as the text "null" instead of
        // throwing; case is ignored, so "apple" comes before "Banana".
        Comparator<PhotosData> byName = new Comparator<PhotosData>() {
            @Override
            public int compare(PhotosData lhs, PhotosData rhs) {
                return String.valueOf(lhs.getImageName()).compareToIgnoreCase(String.valueOf(rhs.getImageName()));
            }
        };
        Comparator<PhotosData> byCreated = new Comparator<PhotosData>() {
            @Override
            public int compare(PhotosData lhs, PhotosData rhs) {
                // Dates are stored as digit strings and parsed on every comparison; a null or
                // non-numeric date throws NumberFormatException out of Collections.sort.
                return Long.compare(Long.parseLong(lhs.getCreateddate()), Long.parseLong(rhs.getCreateddate()));
            }
        };
        Comparator<PhotosData> byAdded = new Comparator<PhotosData>() {
            @Override
            public int compare(PhotosData lhs, PhotosData rhs) {
                return Long.compare(Long.parseLong(lhs.getAddeddate()), Long.parseLong(rhs.getAddeddate()));
            }
        };
        // The list position is the sort code: index 2 reverses byCreated so the largest value
        // comes first, and index 3 keeps it ascending; 4 and 5 do the same for the added date.
        // With code 2 and created dates 100 and 300, the order is 300, 100.
        SORTS = Arrays.asList(byName, Collections.reverseOrder(byName), Collections.reverseOrder(byCreated), byCreated,
                Collections.reverseOrder(byAdded), byAdded);
    }

    GridView gridPhotos;
    GridListAdapter adapter;
    /**
     * Grid positions index into this list, so it is replaced only in refreshAdapter, together with
     * clearing the choices.
     */
    ArrayList<PhotosData> photos = new ArrayList<>();
    Gson gson = new Gson();
    /**
     * The type token gives Gson the element type, which a generic list's class alone does not
     * carry.
     */
    Type type = new TypeToken<List<PhotosData>>() {
    }.getType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photos, container, false);
        gridPhotos = (GridView) view.findViewById(R.id.gridPhotos);
        adapter = new GridListAdapter(getActivity());
        gridPhotos.setAdapter(adapter);
        gridPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In selection mode the grid has already toggled the tapped item.
                if (gridPhotos.getChoiceMode() == AbsListView.CHOICE_MODE_MULTIPLE) {
                    selectionChanged();
                } else {
                    Intent intent = new Intent(getActivity(), ImageSlidingActivity.class);
                    // The whole list goes as one extra; putExtra accepts it because it is an
                    // ArrayList of Serializable PhotosData.
                    intent.putExtra("data", photos);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });
        gridPhotos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first long press switches the grid to multiple choice and changes
                // MainActivity's action bar; later ones just check the pressed item.
                if (gridPhotos.getChoiceMode() != AbsListView.CHOICE_MODE_MULTIPLE) {
                    setSelectionMode(true);
                    gridPhotos.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                    ((MainActivity) getActivity()).changeActionbar();
                }
                // The long press does not check the item by itself, so it is checked here before
                // the count is reported. Returning true consumes the press, so no click follows
                // it.
                gridPhotos.setItemChecked(position, true);
                selectionChanged();
                return true;
            }
        });
        // The first load happens only now that gridPhotos and adapter exist; refreshAdapter
        // returns early before that.
        refreshAdapter();
        return view;
    }

    /** AllVideoFragment answers true, and then every action works on the stored videos. */
    boolean isVideo() {
        return false;
    }

    void setSelectionMode(boolean enabled) {
        enableSelectionMode = enabled;
    }

    /**
     * Every media store delete and update in this class goes through this URI, so the subclass
     * reaches video rows just by answering isVideo.
     */
    Uri mediaUri() {
        return isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * An empty string means nothing is stored yet and gives an empty list. The flag is passed in
     * so that addAlbum can read both lists whatever isVideo answers.
     */
    ArrayList<PhotosData> storedList(Context ctx, boolean video) {
        String json = video ? PrefUtils.getVideoList(ctx) : PrefUtils.getImageList(ctx);
        return json.equals("") ? new ArrayList<PhotosData>() : gson.<ArrayList<PhotosData>>fromJson(json, type);
    }

    void saveList(ArrayList<PhotosData> list) {
        if (isVideo()) {
            PrefUtils.setVideoList(getActivity(), gson.toJson(list));
        } else {
            PrefUtils.setImageList(getActivity(), gson.toJson(list));
        }
    }

    /** Reloads the stored items, sorted and in the chosen number of columns, with nothing selected. */
    public void refreshAdapter() {
        // A reload asked for before onCreateView has no grid to fill and does nothing.
        if (gridPhotos == null) {
            return;
        }
        photos = storedList(getActivity(), isVideo());
        int sort = Utils.getSortFromUserDefaults(getActivity(), "param_valid_sort");
        // A code outside 0 to 5 falls back to 0, name A-Z; a stored 7 or -1 sorts by name.
        Collections.sort(photos, SORTS.get(sort >= 0 && sort < SORTS.size() ? sort : 0));
        gridPhotos.setNumColumns(Utils.getIntegerFromUserDefaults(getActivity(), "param_valid_column"));
        // Choices are cleared and the mode reset before the new items go in, because positions
        // checked earlier would point at other items after the reload.
        gridPhotos.clearChoices();
        gridPhotos.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        adapter.addAll(photos);
    }

    /**
     * With nothing checked, selection mode ends; otherwise MainActivity gets the checked count as
     * text and the total, such as "3" and 40.
     */
    void selectionChanged() {
        int count = gridPhotos.getCheckedItemCount();
        if (count == 0) {
            endSelection();
        } else {
            ((MainActivity) getActivity()).setSelectedPhoto(String.valueOf(count), photos.size());
        }
    }

    /** Leaves selection mode: the grid reloads and MainActivity resets its toolbar. */
    void endSelection() {
        setSelectionMode(false);
        refreshAdapter();
        ((MainActivity) getActivity()).setSelectedPhoto("0", photos.size());
    }

    /**
     * Keeps the items whose positions the grid reports checked, in list order; with no grid or no
     * check array the result is empty, and each action then returns without doing anything.
     */
    ArrayList<PhotosData> selected() {
        ArrayList<PhotosData> selected = new ArrayList<>();
        SparseBooleanArray checked = gridPhotos == null ? null : gridPhotos.getCheckedItemPositions();
        for (int i = 0; checked != null && i < photos.size(); i++) {
            if (checked.get(i)) {
                selected.add(photos.get(i));
            }
        }
        return selected;
    }

    /** Selects every item, or none when all are selected already. */
    public void selectAll() {
        // If every item is checked, all are unchecked and selectionChanged ends selection mode;
        // otherwise all are checked. With 3 of 10 checked, all 10 become checked; with 10 of 10,
        // none stay checked.
        boolean all = gridPhotos.getCheckedItemCount() == photos.size();
        for (int i = 0; i < photos.size(); i++) {
            gridPhotos.setItemChecked(i, !all);
        }
        selectionChanged();
    }

    public void SharePhoto() {
        ArrayList<PhotosData> selected = selected();
        if (selected.isEmpty()) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (PhotosData photo : selected) {
            // getUriForFile needs a provider declared with the authority of package name plus
            // ".provider" that covers the file's folder, and throws otherwise. The content URIs it
            // returns are readable by the receiver through the grant flag set below.
            uris.add(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(photo.getImagepath())));
        }
        // One item uses ACTION_SEND with a single stream; two or more use ACTION_SEND_MULTIPLE
        // with a list extra, the form each action expects.
        Intent share = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        share.setType(isVideo() ? "video/*" : "image/*");
        if (uris.size() == 1) {
            share.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share via"));
        // Selection ends as soon as the chooser is started, without waiting for the share to
        // finish.
        endSelection();
    }

    /**
     * Moves each selected file into the hidden folder, drops its media store row and stored entry,
     * and records it in the hidden list, as AlbumListAdapter's HidePhotoTask does for an album.
     */
    public void hidePhoto() {
        ArrayList<PhotosData> selected = selected();
        if (selected.isEmpty()) {
            return;
        }
        Context ctx = getActivity();
        new File(MainActivity.hideImage).mkdirs();
        // The existing hidden list is read and appended to, so entries hidden earlier are kept.
        ArrayList<HidePhoto> hidden = PrefUtils.getHiddenPhoto(ctx).equals("") ? new ArrayList<HidePhoto>()
                : gson.<ArrayList<HidePhoto>>fromJson(PrefUtils.getHiddenPhoto(ctx), new TypeToken<List<HidePhoto>>() {
        }.getType());
        // A fresh copy of the stored list; items are removed from it and it is saved, while
        // `photos` keeps showing them until endSelection reloads.
        ArrayList<PhotosData> stored = storedList(ctx, isVideo());
        for (PhotosData photo : selected) {
            File source = new File(photo.getImagepath());
            // A name already hidden gets a number in front, so no hidden file is replaced.
            File hiddenFile = Utills.unusedFile(MainActivity.hideImage, source.getName());
            // A file that cannot be moved is skipped entirely: its media row, stored entry and
            // hidden record are left as they were, so it stays in the grid.
            if (!moveFile(source, hiddenFile)) {
                continue;
            }
            // The row is matched on the file's old path, which is what the DATA column still
            // holds.
            ctx.getContentResolver().delete(mediaUri(), MediaStore.MediaColumns.DATA + "=?", new String[]{source.getPath()});
            HidePhoto hidePhoto = new HidePhoto();
            // The original path and the new name in the hidden folder are both recorded, which
            // together locate the file and its source.
            hidePhoto.setImagepath(source.getPath());
            hidePhoto.setImagenamae(hiddenFile.getName());
            hidePhoto.setDuration(photo.getDuration());
            hidePhoto.setType(photo.getAlbumtype());
            hidePhoto.setRotate(photo.getRotate());
            hidePhoto.setAddeddate(photo.getAddeddate());
            hidePhoto.setCreateddate(photo.getCreateddate());
            hidePhoto.setDurationmilisecond(String.valueOf(photo.getDurationmilisecond()));
            hidePhoto.setAlbumid(photo.getAlbumid());
            hidePhoto.setAlbumname(photo.getAlbumname());
            hidePhoto.setResolution(photo.getResolution());
            hidden.add(hidePhoto);
            // remove uses PhotosData.equals, so the stored entry with the same path goes even
            // though it is a different object.
            stored.remove(photo);
        }
        // Both lists are written once, after every file has been tried.
        PrefUtils.HidePhoto(ctx, gson.toJson(hidden));
        saveList(stored);
        endSelection();
    }

    /** Asks first; Yes removes the selected items' media store rows and stored entries. */
    public void deletePhoto() {
        final ArrayList<PhotosData> selected = selected();
        if (selected.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage("Do you want to Delete it?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (PhotosData photo : selected) {
                            // Each row is matched by its DATA path.
                            getActivity().getContentResolver().delete(mediaUri(), MediaStore.MediaColumns.DATA + "=?", new String[]{photo.getImagepath()});
                        }
                        ArrayList<PhotosData> stored = storedList(getActivity(), isVideo());
                        // removeAll matches by path through PhotosData.equals, so entries read
                        // freshly from preferences are removed.
                        stored.removeAll(selected);
                        saveList(stored);
                        endSelection();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling leaves the selection and selection mode as they are.
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Offers the albums of the stored lists (their path is a cover file) and the empty folders
     * that Add album made under each album root (their path is the folder); the selected files
     * move into the chosen one.
     */
    public void addAlbum() {
        final ArrayList<PhotosData> selected = selected();
        if (selected.isEmpty()) {
            return;
        }
        final ArrayList<AlbumData> albums = new ArrayList<>();
        // Images and videos are combined, so albums that hold only videos are offered too.
        ArrayList<PhotosData> all = storedList(getActivity(), false);
        all.addAll(storedList(getActivity(), true));
        for (PhotosData photo : all) {
            AlbumData album = new AlbumData();
            album.setAlbumid(photo.getAlbumid());
            // indexOf uses AlbumData.equals, which compares only ids, so an object carrying just
            // the id finds an existing album. The first item of an id supplies name, cover path
            // and rotation; later ones only raise the count. Three items with id "12" give one
            // album with count 3 and the first item's path as cover.
            int index = albums.indexOf(album);
            if (index == -1) {
                album.setAlbumname(photo.getAlbumname());
                album.setAlbumpath(photo.getImagepath());
                album.setRotate(photo.getRotate());
                albums.add(album);
            } else {
                album = albums.get(index);
            }
            album.setAlbumphotocount(album.getAlbumphotocount() + 1);
        }
        // An empty string means no roots are stored.
        List<String> roots = PrefUtils.getList(getActivity()).equals("") ? new ArrayList<String>()
                : gson.<List<String>>fromJson(PrefUtils.getList(getActivity()), new TypeToken<List<String>>() {
        }.getType());
        for (String root : roots) {
            File[] folders = new File(root).listFiles();
            for (int i = 0; folders != null && i < folders.length; i++) {
                // Only empty directories are added here; a folder holding anything appears only
                // through the stored lists.
                if (folders[i].isDirectory() && folders[i].list().length == 0) {
                    AlbumData album = new AlbumData();
                    // The media store's bucket id of a folder: the hash of its lower-case path.
                    album.setAlbumid(String.valueOf(folders[i].getAbsolutePath().toLowerCase().hashCode()));
                    album.setAlbumname(folders[i].getName());
                    album.setAlbumpath(folders[i].getPath());
                    albums.add(album);
                }
            }
        }
        MoveAlbumListAdapter moveAdapter = new MoveAlbumListAdapter(getActivity());
        moveAdapter.addAll(albums, new File(selected.get(0).getImagepath()).getParent());
        new AlertDialog.Builder(getActivity())
                .setTitle("Move to album")
                .setAdapter(moveAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row, used as an index into albums.
                        moveToAlbum(selected, albums.get(which));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    void moveToAlbum(ArrayList<PhotosData> selected, AlbumData album) {
        // A stored album's path is a cover file, so a non-directory path is replaced by its
        // parent: /sdcard/Trip/a.jpg gives /sdcard/Trip. An empty folder's path is kept as is.
        File folder = new File(album.getAlbumpath());
        if (!folder.isDirectory()) {
            folder = folder.getParentFile();
        }
        ArrayList<PhotosData> stored = storedList(getActivity(), isVideo());
        for (PhotosData photo : selected) {
            File source = new File(photo.getImagepath());
            File destination = new File(folder, source.getName());
            // An item already in the target folder is skipped, as is one that fails to move.
            if (destination.equals(source) || !moveFile(source, destination)) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, destination.getPath());
            values.put(MediaStore.Images.Media.BUCKET_ID, album.getAlbumid());
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album.getAlbumname());
            // The row is found by its old path and given the new path and the album's bucket id
            // and name.
            getActivity().getContentResolver().update(mediaUri(), values, MediaStore.MediaColumns.DATA + "=?", new String[]{source.getPath()});
            // The stored entry, not the selected object, is updated, since only the stored list is
            // saved; an item missing from it keeps only the file and row changes.
            int index = stored.indexOf(photo);
            if (index != -1) {
                stored.get(index).setImagepath(destination.getPath());
                stored.get(index).setAlbumname(album.getAlbumname());
                stored.get(index).setAlbumid(album.getAlbumid());
            }
        }
        saveList(stored);
        endSelection();
    }

    /** Renames the file, or copies it and deletes the source where renaming fails (another volume). */
    static boolean moveFile(File source, File destination) {
        // renameTo fails across file systems, for example from internal storage to a removable
        // volume, and then the bytes are copied instead.
        if (source.renameTo(destination)) {
            return true;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // After a copy, the result is whether the source could be deleted.
        return source.delete();
    }
}
