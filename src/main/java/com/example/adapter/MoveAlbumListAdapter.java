/*
 * Lists albums as choices, each row showing a thumbnail loaded from the album's path, its name,
 * and its photo count in parentheses. getView works out a folder path from the album path and
 * marks the row whose folder equals albumname with a done icon and a dark translucent overlay.
 * albumname is set only by addAll; AddMydata replaces the list and keeps the previous name.
 * Rotated thumbnails are decoded again from the file, shrunk, and rotated by rotateImage inside a
 * Glide callback.
 */
package com.example.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.object.AlbumData;
import com.torteren.photography.gallery.photovideo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MoveAlbumListAdapter extends BaseAdapter {
    Context ctx;
    ArrayList<AlbumData> data = new ArrayList<>();
    LayoutInflater inflater;
    int item_id = 0;
    String albumname;

    public MoveAlbumListAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ctx = context;
    }

    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        // Fits the longer side to maxImageSize; 300x600 at 100 gives min(0.333, 0.167) = 0.167, so
        // 50x100.
        float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
        return Bitmap.createScaledBitmap(realImage, Math.round(realImage.getWidth() * ratio), Math.round(realImage.getHeight() * ratio), filter);
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public AlbumData getItem(int position) {
        return this.data.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.list_item_movephoto, null);
            holder.tvAlbum = (TextView) convertView.findViewById(R.id.tvAlbum);
            holder.ivAlbum = (ImageView) convertView.findViewById(R.id.ivAlbum);
            holder.ivtransparent = (ImageView) convertView.findViewById(R.id.ivtransparent);
            holder.ivDone = (ImageView) convertView.findViewById(R.id.ivDone);
            holder.tvAlbumCount = (TextView) convertView.findViewById(R.id.tvAlbumCount);
            convertView.setTag(holder);
        } else {
            // The holder was stored as the tag when the row was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            String folderPath =null;
            // A directory gives its own path when it can be listed; for a file, its parent folder
            // is used.
            File folder = new File(data.get(position).getAlbumpath());
            if (folder.isDirectory()) {
                File[] files = folder.listFiles();
                if (files != null) {
                    folderPath = folder.getPath();
                }
            } else {
                folderPath = folder.getParent();
            }
            // mark the album the items currently belong to
            if (folderPath.equals(albumname)) {
                Log.e("getalbumpath",""+albumname);
                holder.ivDone.setVisibility(View.VISIBLE);
                holder.ivtransparent.setVisibility(View.VISIBLE);
                // The alpha byte 0x55 makes the black overlay about one-third opaque.
                holder.ivtransparent.setBackgroundColor(Color.parseColor("#55000000"));
            } else {
                // Both marks are hidden explicitly so a recycled row that was marked does not keep
                // them.
                holder.ivDone.setVisibility(View.GONE);
                holder.ivtransparent.setVisibility(View.GONE);
            }



            String key = this.data.get(position).getAlbumpath();
            if (!(key == null || key.equals(""))) {
                if (data.get(position).getRotate() == 0) {
                    Glide.with(ctx).load("file://"+key).into(holder.ivAlbum);
                } else {
                    Glide.with(ctx).load("file://"+key).asBitmap().into(new BitmapImageViewTarget(holder.ivAlbum) {
                        protected void setResource(Bitmap resource) {
                            // The item is read again when the load finishes, so if the list
                            // changed meanwhile, the rotation comes from whatever item is then at
                            // this position.
                            super.setResource(rotateImage(data.get(position).getAlbumpath(), data.get(position).getRotate(), holder.ivAlbum));
                        }
                    });
                }
            }
            holder.tvAlbum.setText(this.data.get(position).getAlbumname());
            holder.tvAlbumCount.setText("(" + this.data.get(position).getAlbumphotocount() + ")");
        } catch (Exception e) {
        }
        return convertView;
    }

    public Bitmap rotateImage(String imagePath, int degree, ImageView imageView) {
        Matrix m = new Matrix();
        Bitmap source = BitmapFactory.decodeFile(imagePath);
        int width = source.getWidth();
        int height = source.getHeight();
        // The width becomes 512 and the height scales with integer division; 2000x1500 gives
        // 512x384, and 1000x333 gives 170496/1000 = 170.
        Bitmap scaled = Bitmap.createScaledBitmap(source, 512, (height * 512) / width, true);
        m.postRotate(degree);
        return Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), m, true);
    }


    /**
     * albumname is set before the list is swapped, so the notified redraw marks the new album; the
     * notify runs even if copying fails.
     */
    public void addAll(List<AlbumData> photosDatas,String albumname) {
        try {
            this.albumname=albumname;
            this.data.clear();
            this.data.addAll(photosDatas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void AddMydata(ArrayList<AlbumData> dataModelsEntities) {
        try {
            // The list is cleared first, so passing this adapter's own list would leave it empty.
            this.data.clear();
            this.data.addAll(dataModelsEntities);
        } catch (Exception e) {
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView ivAlbum;
        ImageView ivDone;
        ImageView ivtransparent;
        TextView tvAlbum;
        TextView tvAlbumCount;

        ViewHolder() {
        }
    }
}
