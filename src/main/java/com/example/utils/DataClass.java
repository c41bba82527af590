/*
 * Reads the mount points of removable volumes from the kernel's mount table, and counts the media
 * store rows in a bucket with one query of only the DATA column.
 */
package com.example.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage and media store look-ups: the removable volumes, and how many items an album holds.
 */
public class DataClass {

    /**
     * The mount points of removable volumes, such as /mnt/media_rw/ABCD-1234, as /proc/mounts
     * lists them; empty where there are none.
     */
    public List<String> getExternalMounts() {
        List<String> mounts = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line is space separated: device, mount point, type, options; field 1 is the
                // mount point.
                String[] fields = line.split(" ");
                // Only one path level under /mnt/media_rw matches, so /mnt/media_rw/ABCD-1234 is
                // kept and /mnt/media_rw/ABCD-1234/x is not; contains drops a volume that appears
                // twice.
                if (fields.length > 1 && fields[1].matches("/mnt/media_rw/[^/]+") && !mounts.contains(fields[1])) {
                    mounts.add(fields[1]);
                }
            }
        } catch (IOException e) {
            // On a read error, the mounts found so far are returned.
            e.printStackTrace();
        }
        return mounts;
    }

    public int photoCountByAlbum(String albumid, Context ctx) {
        return countByBucket(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, albumid, ctx);
    }

    public int photoCountByVideo(String albumid, Context ctx) {
        return countByBucket(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, albumid, ctx);
    }

    private int countByBucket(Uri uri, String albumid, Context ctx) {
        Cursor cursor = ctx.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{albumid}, null);
        // A null cursor gives a count of 0.
        if (cursor == null) {
            return 0;
        }
        // The row count of the cursor is the number of items in the bucket.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
