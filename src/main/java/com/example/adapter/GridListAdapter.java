/*
 * Shows photos in a grid. Each cell loads the file at its item's image path through Glide as a
 * bitmap, scales it to fit 200 pixels, and sets it on the cell's ImageView. The ViewHolder keeps
 * the cell's ImageView and its pending Glide target. The ImageView's tag records the path the cell
 * was last bound to, so a recycled cell already bound to the same path is returned as it is. A
 * cell bound to a new path has its earlier load cleared first. addAll and AddMydata replace the
 * whole list and notify. A background task can build video thumbnails and keep them in a weak map
 * keyed by path.
 */
package com.example.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.object.PhotosData;
import com.torteren.photography.gallery.photovideo.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class GridListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    WeakHashMap<String, Bitmap> bitmapArray = new WeakHashMap<>();
    Context ctx;
    int item_id = 0;
    private int itemWidth = 100;
    ArrayList<PhotosData> data = new ArrayList<>();

    public GridListAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ctx = context;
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
    public PhotosData getItem(int position) {
        return this.data.get(position);
    }

    /**
     * The smaller of the two ratios makes the longer side equal maxImageSize and keeps the aspect
     * ratio; 400x300 at 200 gives min(0.5, 0.667) = 0.5, so 200x150, and 100x50 is scaled up by 2
     * to 200x100.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
        return Bitmap.createScaledBitmap(realImage, Math.round(realImage.getWidth() * ratio), Math.round(realImage.getHeight() * ratio), filter);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // This read is outside the try, so a position outside the list throws to the caller.
        String key = this.data.get(position).getImagepath();
        try {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.inflater.inflate(R.layout.list_item_grid, null);
                holder.ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // recycled view already shows this image
                if (key != null && key.equals(holder.ivPhoto.getTag())) {
                    return convertView;
                }
            }
            key = this.data.get(position).getImagepath();
            // The cell's earlier load is cancelled, so it cannot land on the cell after this one.
            if (holder.target != null) Glide.clear(holder.target);
            // A null or empty path starts no load, but the tag below is still set to it.
            if (!(key == null || key.equals(""))) {
                // The callback writes to whichever ImageView the holder owns when the load
                // finishes, and the target is kept so the next rebind can clear it.
                holder.target = Glide.with(this.ctx).load("file://"+key).asBitmap().into(new SimpleTarget<Bitmap>() {
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        holder.ivPhoto.setImageBitmap(GridListAdapter.scaleDown(bitmap, 200.0f, true));
                    }
                });
            }
            // The tag is set after the load starts, so the next getView for the same path returns
            // early.
            holder.ivPhoto.setTag(key);
        } catch (Exception e) {
        }
        return convertView;
    }

    /**
     * The width is fixed at 512 and the height keeps the aspect ratio (1024x768 gives 512x384),
     * then the image is rotated and set directly on the view. Decoding runs on the calling thread.
     */
    public void rotateImage(String imagePath, int degree, ImageView imageView) {
        Matrix m = new Matrix();
        Bitmap source = BitmapFactory.decodeFile(imagePath);
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap scaled = Bitmap.createScaledBitmap(source, 512, (height * 512) / width, true);
        m.postRotate(degree);
        imageView.setImageBitmap(Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), m, true));
    }

    public Bitmap generateThum(String path) {
        Bitmap bitthumb = null;
        try {
            // A micro video frame is cropped to 80x80, and the intermediate frame is recycled by
            // the option flag.
            bitthumb = ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND), 80, 80, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitthumb.compress(Bitmap.CompressFormat.JPEG, 20, bos);
            return bitthumb;
        } catch (Exception e) {
            try {
                e.printStackTrace();
                return bitthumb;
            } catch (Exception ex) {
                ex.printStackTrace();
                return bitthumb;
            }
        }
    }

    /**
     * Same replacement as AddMydata, except that a failure is printed; the notify runs in both
     * cases.
     */
    public void addAll(List<PhotosData> photosDatas) {
        try {
            this.data.clear();
            this.data.addAll(photosDatas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void AddMydata(ArrayList<PhotosData> dataModelsEntities) {
        try {

            this.data.clear();
            this.data.addAll(dataModelsEntities);
        } catch (Exception e) {
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView ivPhoto;
        SimpleTarget<Bitmap> target;

        ViewHolder() {
        }
    }

    private class GetthumbnailTask extends AsyncTask<String, Void, Bitmap> {
        String key;
        private ImageView imageViewReference;

        public GetthumbnailTask(ImageView imageView) {
            this.imageViewReference = imageView;
        }

        /**
         * Runs off the main thread; the result is cached under its path even when it is null.
         */
        protected Bitmap doInBackground(String... params) {
            this.key = params[0];
            Bitmap bitMap = GridListAdapter.this.generateThum(params[0]);
            // bitmapArray has weak keys, so an entry can disappear once nothing else holds the
            // path string.
            GridListAdapter.this.bitmapArray.put(this.key, bitMap);
            return bitMap;
        }

        protected void onPostExecute(Bitmap result) {
            Bitmap bitMap;
            // A cancelled task does not touch the view, even if a bitmap was produced.
            if (isCancelled()) {
                bitMap = null;
            } else {
                bitMap = result;
            }
            if (this.imageViewReference != null && bitMap != null) {
                this.imageViewReference.setImageBitmap(bitMap);
            }
        }
    }
}
