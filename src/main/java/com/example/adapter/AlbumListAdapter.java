/*
 * Shows the albums of a gallery in a RecyclerView and runs the hide and delete actions started
 * from each row. Each row binds a cover image, a shortened name and a photo count. Image albums
 * load their cover through Glide, with optional rotation or a brightness filter, while other
 * albums get a video thumbnail that a background task builds and caches by path. A tap opens
 * AlbumPhotoListActivity, and a long press offers Hide, Delete Album or Cancel. Deleting runs
 * DeleteImageTask on the album's MediaStore bucket, and hiding runs HidePhotoTask once a security
 * lock exists, with WaitForSecurityLockTask polling until it does. The tasks share the loading
 * dialog, the gson converter and the list type.
 */
package com.example.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.fragment.AlbumFragment;
import com.example.object.AlbumData;
import com.example.object.HidePhoto;
import com.example.object.PhotosData;
import com.example.securityquestion.SecurityQuestion;
import com.example.utils.BrightnessFilterTransformation;
import com.example.utils.Communicator;
import com.example.utils.LoginPreferenceManager;
import com.example.utils.PrefUtils;
import com.example.utils.Utills;
import com.example.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torteren.photography.gallery.photovideo.AlbumPhotoListActivity;
import com.torteren.photography.gallery.photovideo.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * The rows come straight from data, one per entry, and the background tasks edit the same list and
 * the preference-stored JSON lists that the rest of the app reads.
 */
public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * An Activity rather than a plain Context, because the row click calls startActivityForResult
     * and the constructor casts it to Communicator.
     */
    Activity ctx;
    /**
     * The same list object the caller passed in, not a copy. DeleteImageTask removes entries from
     * it, so the caller sees the removal too.
     */
    ArrayList<AlbumData> data;
    AlbumFragment fragment;
    /**
     * One dialog field shared by both tasks. Each onPreExecute replaces it, so when two tasks
     * overlap, the first one's onPostExecute dismisses the newer dialog.
     */
    ProgressDialog loading;

    /**
     * A row tap opens the album only while this is false. The long-press handler sets it true and
     * back to false before returning.
     */
    public boolean isSelectionmode=false;
    /**
     * TYPE_HEADER routes a holder into the native-ad branch of onBindViewHolder, and TYPE_ITEM
     * into the album branch.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    /**
     * Video thumbnails keyed by album path. A null value means a GetthumbnailTask has been started
     * for that path. The map holds its keys weakly, so an entry can vanish once no strong
     * reference to its key string remains, and the next bind then builds the thumbnail again.
     */
    WeakHashMap<String, Bitmap> bitmapArray= new WeakHashMap<String, Bitmap>();
    Communicator communicator;
    /**
     * The cast throws ClassCastException unless the activity implements Communicator, so only such
     * an activity can host this adapter.
     */
    public AlbumListAdapter(Activity ctx, ArrayList<AlbumData> data, AlbumFragment fragment){
        this.ctx=ctx;
        this.data=data;
        this.fragment=fragment;
        communicator=(Communicator)ctx;
    }

    /**
     * Both branches return TYPE_ITEM, so every position, position 0 included, is created and bound
     * as an album row.
     */
    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_ITEM;
        return TYPE_ITEM;
    }
    /**
     * True only for the first row.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }

      /*This method inflates the single row layout in the recyclerView*/

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each of the three view types inflates the same album layout into a ViewHolder. Any other
        // viewType falls through to return null. Passing false for attachToRoot leaves attaching
        // the row to RecyclerView.
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch(viewType) {
            case TYPE_HEADER:
                itemView = inflater.inflate(R.layout.list_item_album, parent, false);
                return new ViewHolder(itemView);
            case TYPE_ITEM:
                itemView = inflater.inflate(R.layout.list_item_album, parent, false);
                return new ViewHolder(itemView);
            case 2:
                itemView = inflater.inflate(R.layout.list_item_album, parent, false);
                return new ViewHolder(itemView);
        }
        return null;
    }
    /**
     * One converter, used by both tasks to read and write the JSON lists kept in PrefUtils.
     */
    Gson gson=new Gson();

    /**
     * The runtime type for List<PhotosData>, which gson needs because the generic argument is
     * erased. It parses both the image list and the video list.
     */
    Type type = new TypeToken<List<PhotosData>>() {}.getType();

    /*This method gets called when each new row appears in the recycler view.*/
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Logs the album name and the view type on each bind.
        Log.d("TAG", "doInBackground:album " + data.get(position).getAlbumname()+"   "+holder.getItemViewType());
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                // This cast holds only if onCreateViewHolder built an AdViewHolder for this type.
                final AdViewHolder adViewHolder=(AdViewHolder) holder;
                AdLoader.Builder builder = new AdLoader.Builder(ctx, "");
                // Once an app-install ad arrives, the holder's views are registered as the ad's
                // asset views, filled with the ad's text, icon and first image, and the ad view is
                // then placed into the card.
                builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                        adViewHolder.mNativeAppInstallAdView.setImageView(adViewHolder.mAdImage);
                        adViewHolder.mNativeAppInstallAdView.setIconView(adViewHolder.mAdIcon);
                        adViewHolder.mNativeAppInstallAdView.setHeadlineView(adViewHolder.mAdHeadline);
                        adViewHolder.mNativeAppInstallAdView.setBodyView(adViewHolder.mAdBody);
                        adViewHolder.mNativeAppInstallAdView.setCallToActionView(adViewHolder.mAdButton);
                        ((TextView) adViewHolder.mNativeAppInstallAdView.getHeadlineView()).setText(appInstallAd.getHeadline());
                        ((TextView) adViewHolder.mNativeAppInstallAdView.getBodyView()).setText(appInstallAd.getBody());
                        ((Button) adViewHolder.mNativeAppInstallAdView.getCallToActionView()).setText(appInstallAd.getCallToAction());
                        ((ImageView) adViewHolder.mNativeAppInstallAdView.getIconView()).setImageDrawable(appInstallAd.getIcon().getDrawable());
                        List<NativeAd.Image> images = appInstallAd.getImages();
                        // Only the first image is shown. An empty list leaves the image view as it
                        // was.
                        if (images.size() > 0) {
                            ((ImageView) adViewHolder.mNativeAppInstallAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
                        }
                        // The ad is attached after its asset views are set, so the ad view
                        // registers views that are already filled.
                        adViewHolder.mNativeAppInstallAdView.setNativeAd(appInstallAd);
                        // Emptying the card first matters because addView throws when the view
                        // already has a parent, and the ad view is found inside this same item
                        // view.
                        adViewHolder.mAdParentView.removeAllViews();
                        adViewHolder.mAdParentView.addView(adViewHolder.mNativeAppInstallAdView);
                    }
                });
                builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.e("Ads","loaded native ad");
                        // The ad view is made visible only after a successful load. A failed load
                        // changes nothing.
                        adViewHolder.mNativeAppInstallAdView.setVisibility(View.VISIBLE);
                    }
                }).build();
                new AdRequest.Builder().build();
                break;
            case TYPE_ITEM:
                final ViewHolder albumHolder=(ViewHolder)holder;
                // A null or empty path binds no image, so a recycled row keeps the picture of the
                // album it showed before.
                if (data.get(position).getAlbumpath()!=null && !data.get(position).getAlbumpath().equals("")) {
                    // An album type of "0" takes the Glide path. Every other value is treated as a
                    // video album and uses the thumbnail cache.
                    if(data.get(position).getAlbumtype().equals("0")) {
                        // Four cases, by rotation and brightness flag. Rotate 0 with flag 0 loads
                        // as is. Rotate 90 with flag 0 rotates. Rotate 0 with flag 1 applies the
                        // brightness filter. Every other combination (rotate 90 with flag 1, or a
                        // flag other than 0 or 1) rotates without the filter.
                        if (data.get(position).getRotate() == 0 && Utils.getBrightness(ctx,"param_valid_brightness")==0) {
                            Glide.with(ctx).load("file://" + data.get(position).getAlbumpath()).into(albumHolder.ivAlbum);
                        } else {
                            if (data.get(position).getRotate() != 0  && Utils.getBrightness(ctx,"param_valid_brightness")==0) {
                                // Glide's decoded bitmap is dropped: setResource shows the result
                                // of rotateImage instead, which decodes the file again on the main
                                // thread.
                                Glide.with(ctx).load("file://" + data.get(position).getAlbumpath()).asBitmap().into(new BitmapImageViewTarget(albumHolder.ivAlbum) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        // position is the final value captured at bind time, so
                                        // when the load completes it reads whatever data holds at
                                        // that index then.
                                        super.setResource(rotateImage(data.get(position).getAlbumpath(), data.get(position).getRotate(), albumHolder.ivAlbum));
                                    }
                                });
                            } else if (data.get(position).getRotate() == 0  && Utils.getBrightness(ctx,"param_valid_brightness")==1) {
                                // The brightness transformation gets 0.1f as its level, and the
                                // image is shown without rotation.
                                Glide.with(ctx).load("file://" + data.get(position).getAlbumpath())
                                        .bitmapTransform(new BrightnessFilterTransformation( ctx,0.1f)).into(albumHolder.ivAlbum);
                            }  else {
                                // Reached for a rotated image with the brightness flag set, or for
                                // any other flag value, and loads the same way as the rotate-only
                                // case.
                                Glide.with(ctx).load("file://" + data.get(position).getAlbumpath()).asBitmap().into(new BitmapImageViewTarget(albumHolder.ivAlbum) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        super.setResource(rotateImage(data.get(position).getAlbumpath(), data.get(position).getRotate(), albumHolder.ivAlbum));
                                    }
                                });
                            }
                        }
                    }
                    else {
                        try {
                            // A hit may hold null while its task is still running, and then
                            // setImageBitmap clears the view until the thumbnail arrives.
                            if(bitmapArray.containsKey(data.get(position).getAlbumpath())){
                                Bitmap bitmap=bitmapArray.get(data.get(position).getAlbumpath());
                                albumHolder.ivAlbum.setImageBitmap(bitmap);
                            }else {
                                // The task's onPostExecute runs on the main thread only after this
                                // bind returns, so the null placeholder written next is always in
                                // the map before the real bitmap replaces it. The placeholder
                                // stops later binds from starting a second task for the same path.
                                new GetthumbnailTask().execute(data.get(position).getAlbumpath());
                                bitmapArray.put(data.get(position).getAlbumpath(),null);
                            }
                        }catch (Exception eg){
                            eg.printStackTrace();
                        }
                    }
                }

                // Names longer than eight characters keep their first nine. "Birthdays!!" (11)
                // becomes "Birthdays", a nine-character name is unchanged either way, and a null
                // name throws and is caught, leaving an empty label.
                String albumName="";
                try{
                    if(data.get(position).getAlbumname().length()>8){
                        albumName=data.get(position).getAlbumname().substring(0,9);
                    }else {
                        albumName=data.get(position).getAlbumname();
                    }
                }catch (Exception exp){
                    albumName="";
                }
                albumHolder.tvAlbum.setText(albumName);
                // A count of 1 reads "1 Image", and any other count, 0 included, takes the plural,
                // such as "0 Images".
                int count=data.get(position).getAlbumphotocount();
                if (count==1){
                    albumHolder.tvAlbumCount.setText(count + " Image");
                }else {
                    albumHolder.tvAlbumCount.setText(count + " Images");
                }
                // A tap opens the album only outside selection mode and only when it has at least
                // one photo. The result returns to the hosting activity with request code 49.
                albumHolder.lout_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!isSelectionmode) {
                            if (data.get(position).getAlbumphotocount()>0) {
                                Intent i = new Intent(ctx, AlbumPhotoListActivity.class);
                                i.putExtra("data", data.get(position).getPhotosDatas());
                                i.putExtra("albumname", "" + data.get(position).getAlbumname());
                                i.putExtra("albumid",""+data.get(position).getAlbumid());
                                // The key is spelled "photoount", so the receiving activity has to
                                // read it under that exact spelling.
                                i.putExtra("photoount", data.get(position).getAlbumphotocount());
                                ctx.startActivityForResult(i, 49);
                            }
                        }
                    }
                });
                // Returning true consumes the long press, so the click listener does not fire for
                // the same gesture.
                albumHolder.lout_main.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                            // Selection mode stays on only while the option dialog is being built.
                            // The dialog's choices run later, when the flag is already false
                            // again.
                            isSelectionmode=true;
                        if (isSelectionmode) {
                            ShowAlertOption(position);
                            isSelectionmode =false;
                        }
                            return true;
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per album. No extra header row is added to the count.
        return data.size();
    }

    /**
     * Creates a NativeExpressAdView with the unit id from R.string.nativ_medium and adds it to the
     * nativeframe FrameLayout. Any exception during this is swallowed, so the holder is still
     * built, with only the views created so far.
     */
    public static class ViewHolderAdMob extends RecyclerView.ViewHolder {
        AdView adView;
        public FrameLayout frameLayout;
        NativeExpressAdView nativeExpressAdView;


        public ViewHolderAdMob(final View itemView,Context ctx ,int adsize) {
            super(itemView);
            frameLayout = (FrameLayout) itemView.findViewById(R.id.nativeframe);
            try {
                nativeExpressAdView = new NativeExpressAdView(ctx);
                nativeExpressAdView.setAdUnitId(ctx.getResources().getString(R.string.nativ_medium));
                final AdSize full_310_320_screen = new AdSize(AdSize.FULL_WIDTH, 150);
                frameLayout.addView(nativeExpressAdView);
                AdRequest adRequest = new AdRequest.Builder().build();
            } catch (Exception exp) {

            }
        }
    }

    /**
     * Holds the four views of an album row. When the item view is itself an AdView, the lookups
     * are skipped and every field stays null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView ivAlbum;
        TextView tvAlbum;
        TextView tvAlbumCount;
        RelativeLayout lout_main;
        public ViewHolder(View itemView) {
            super(itemView);
            if (!(itemView instanceof AdView)) {
                ivAlbum=(ImageView)itemView.findViewById(R.id.ivAlbum);
                tvAlbum = (TextView)itemView.findViewById(R.id.tvAlbum);
                tvAlbumCount = (TextView)itemView.findViewById(R.id.tvAlbumCount);
                lout_main=(RelativeLayout)itemView.findViewById(R.id.lout_main);
            }
        }
    }
    /**
     * Looks up the native install-ad views by id. The layout it is built from must contain all of
     * these ids, or the ad listener fails when it uses them.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder{
        CardView mAdParentView;
        NativeAppInstallAdView mNativeAppInstallAdView;
        ImageView mAdImage;
        ImageView mAdIcon;
        TextView mAdHeadline;
        TextView mAdBody;
        Button mAdButton;
        public AdViewHolder(View itemView) {
            super(itemView);
            mAdParentView = (CardView)itemView.findViewById(R.id.adCardView);
            mNativeAppInstallAdView = (NativeAppInstallAdView) itemView.findViewById(R.id.nativeAppInstallAdView);
            mAdImage = (ImageView) itemView.findViewById(R.id.appinstall_image);
            mAdIcon = (ImageView) itemView.findViewById(R.id.appinstall_app_icon);
            mAdHeadline = (TextView) itemView.findViewById(R.id.appinstall_headline);
            mAdBody = (TextView) itemView.findViewById(R.id.appinstall_body);
            mAdButton = (Button) itemView.findViewById(R.id.appinstall_call_to_action);
        }
    }

    /**
     * Expects params as { bucket id String, row position Integer }. Any query or delete exception
     * sets failed, and onPostExecute reads failed and position after the work ends.
     */
    public class DeleteImageTask extends AsyncTask<Object,Void,String> {
        String bucketId;
        boolean failed=false;

        int position;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Showing the dialog may throw. That is ignored, and onPostExecute guards its own
                // dismiss in the same way.
                loading = new ProgressDialog(ctx);
                loading.setMessage("Delete Album... ");
                loading.setCancelable(false);
                loading.show();
            }catch (Exception exp){

            }

        }

        @Override
        protected String doInBackground(Object... params) {
            bucketId=(String)params[0];
            // The boxed Integer that deletePhotoFromMenu passed in is unboxed here.
            position=(int)params[1];
            try {
                // Selects the images whose BUCKET_ID equals the album id. deletePhotoFromMenu
                // passes getAlbumid as the bucket id.
                String selection_image =  MediaStore.Images.Media.BUCKET_ID +" = \""+bucketId+"\"";
                String strOrder_image = android.provider.MediaStore.Images.Media.DATE_TAKEN + " DESC";
                // Only DATA is read from each row. The date columns serve the sort order alone.
                String[] PROJECTION_IMAGE_LIST = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED};
                Cursor cur = ctx.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION_IMAGE_LIST, selection_image, null, strOrder_image);
                if (cur.getCount() > 0) {
                    ArrayList<PhotosData> PhotosDatalist = new ArrayList<>();
                    PhotosData data;
                    // An empty stored string leaves the empty list in place. Otherwise the saved
                    // image list is parsed so the deleted paths can be removed from it.
                    if (!PrefUtils.getImageList(ctx).equals("")) {
                        PhotosDatalist = gson.fromJson(PrefUtils.getImageList(ctx), type);
                    }
                    File mMediaFile = null;
                    for (int i = 0; i < cur.getCount(); i++) {
                        cur.moveToPosition(i);

                        String imagePath = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));

                        mMediaFile =  new File(imagePath);
                        try {
                                // Deletes the MediaStore image row whose DATA equals this path.
                                ctx.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{mMediaFile.getPath()});
                            // The lookup goes through PhotosData.equals, and the probe carries
                            // only the image path.
                            data = new PhotosData();
                            data.setImagepath(imagePath);


                            if (PhotosDatalist.contains(data)) {
                                if (PhotosDatalist.indexOf(data) != -1) {
                                    int index = PhotosDatalist.indexOf(data);
                                    PhotosDatalist.remove(index);
                                }
                                // The list is saved after each removal, so the stored list still
                                // matches what has been deleted if a later file fails.
                                PrefUtils.setImageList(ctx, gson.toJson(PhotosDatalist));
                            }
                            }catch (Exception ed){
                            ed.printStackTrace();
                            failed=true;
                        }
                    }
                }
                cur.close();
            }catch (Exception exp){
                exp.printStackTrace();
                failed=true;
            }
            try {
                // Repeats the image steps for videos in the same bucket, against the video
                // MediaStore table and the stored video list.
                String selection_Video = MediaStore.Video.Media.BUCKET_ID +" = \""+bucketId+"\"";
                String strOrder_video = MediaStore.Video.Media.DATE_TAKEN + " DESC";
                String[] PROJECTION_VIDEO_LIST = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DURATION};
                Cursor cursor = ctx.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION_VIDEO_LIST, selection_Video, null, strOrder_video);
                if (cursor.getCount() > 0) {

                    ArrayList<PhotosData> videoDatalist = new ArrayList<>();
                    PhotosData data_video;
                    if (!PrefUtils.getVideoList(ctx).equals("")) {
                        videoDatalist = gson.fromJson(PrefUtils.getVideoList(ctx), type);
                    }
                    File mMediaFile = null;
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);

                        String videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                        mMediaFile =  new File(videoPath);
                        try {
                                ctx.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.VideoColumns.DATA + "=?", new String[]{mMediaFile.getPath()});
                                data_video = new PhotosData();
                                data_video.setImagepath(videoPath);


                                if (videoDatalist.contains(data_video)) {
                                    if (videoDatalist.indexOf(data_video) != -1) {
                                        int index = videoDatalist.indexOf(data_video);
                                        videoDatalist.remove(index);
                                    }
                                    PrefUtils.setVideoList(ctx, gson.toJson(videoDatalist));
                                }
                            }catch (Exception ed){
                            ed.printStackTrace();
                            failed=true;
                        }
                    }
                }
                cursor.close();
            }catch (Exception exp){
                exp.printStackTrace();
                failed=true;
            }
           // Requests a media scan of the whole external storage root after the deletions.
           if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
               Intent media_scan_intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
               media_scan_intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
               ctx.sendBroadcast(media_scan_intent);
           } else {
               ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" +
                       Environment.getExternalStorageDirectory())));
           }
            // The result is not used. onPostExecute reads the failed and position fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            }catch (Exception exp){
            }
            // Sends the same scan broadcast as the one in doInBackground, this time from the main
            // thread.
            refreshGallery();
                // The position captured when the task started is removed here, unless a query or
                // a delete failed. The whole list is then redrawn rather than a single row.
                if (!failed) {
                    data.remove(position);
                    notifyDataSetChanged();
                }
                    // Called whether or not the delete succeeded.
                    communicator.event();
            Toast.makeText(ctx,failed ? "Album could not be deleted" : "Album deleted",Toast.LENGTH_LONG).show();


        }
    }
    /**
     * Moves every image and video of one bucket into hideImage, removes their MediaStore rows and
     * stored list entries, and records each one in the hidden-photo list so it can be restored.
     * Progress is published as "done/total".
     */
    public class HidePhotoTask extends  AsyncTask<Void,String,Void>{
        String bucketId;

        public HidePhotoTask (String bucketId){
            this.bucketId=bucketId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                loading = new ProgressDialog(ctx);
                loading.setMessage("Hide Album... ");
                loading.setCancelable(false);
                loading.show();
            }catch (Exception exp){

            }

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Loaded once and appended to for both images and videos. It is saved after every
            // addition, so an interrupted run keeps the entries recorded so far.
            ArrayList<HidePhoto> hidephotolist=null;
            Type type1 = new TypeToken<List<HidePhoto>>() {}.getType();
            if (!PrefUtils.getHiddenPhoto(ctx).equals("")) {
                hidephotolist = gson.fromJson(PrefUtils.getHiddenPhoto(ctx), type1);
            }else {
                hidephotolist=new ArrayList<>();
            }
            // Progress counter, started again for the videos
            int current_pos = 0;
        try {
            String selection_image = MediaStore.Images.Media.BUCKET_ID + " = \"" + bucketId + "\"";
            String strOrder_image = android.provider.MediaStore.Images.Media.DATE_TAKEN + " DESC";
            String[] PROJECTION_IMAGE_LIST = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED};
            Cursor cur = ctx.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION_IMAGE_LIST, selection_image, null, strOrder_image);
            // The image total that the progress messages divide by.
            int total_count = cur.getCount();
            if (cur.getCount() > 0) {
                ArrayList<PhotosData> imagelist = new ArrayList<>();
                // The stored image list supplies each file's metadata and loses the entries that
                // get hidden.
                if (!PrefUtils.getImageList(ctx).equals("")) {
                    imagelist = gson.fromJson(PrefUtils.getImageList(ctx), type);
                } else {
                    imagelist = new ArrayList<>();
                }

                    for (int i = 0; i < cur.getCount(); i++) {
                            cur.moveToPosition(i);
                            String sourcePath = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));

                            File source = new File(sourcePath);
                            // The destination keeps only the file name, so the source folder
                            // structure is not kept inside hideImage. A name already hidden gets a
                            // number in front, so no hidden file is replaced.
                            File destination = Utills.unusedFile(hideImage, source.getName());
                            // Logs the un-prefixed target name, which differs from the real
                            // destination when unusedFile adds a number.
                            Log.e("new path", hideImage + source.getName());
                            // renameTo returns false when the file cannot be moved in place. The
                            // else branch then copies it and deletes the source.
                            if (source.renameTo(destination)) {
                                try {
                                   // Deleting the row by its old path removes the image from
                                   // MediaStore queries.
                                   ctx.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{source.getPath()});
                                    PhotosData data_image = new PhotosData();
                                    data_image.setImagepath(sourcePath);
                                    if (imagelist.contains(data_image)) {
                                        if (imagelist.indexOf(data_image) != -1) {
                                            int index = imagelist.indexOf(data_image);
                                            // The original path is kept so the file can go back
                                            // there later. The name in the hidden folder locates
                                            // it, and the rest is copied from the stored entry.
                                            HidePhoto photo=new HidePhoto();
                                            photo.setImagepath(source.getPath());
                                            photo.setImagenamae(destination.getName());
                                            photo.setDuration(imagelist.get(index).getDuration());
                                            photo.setType(imagelist.get(index).getAlbumtype());
                                            photo.setRotate(imagelist.get(index).getRotate());
                                            photo.setAddeddate(imagelist.get(index).getAddeddate());
                                            photo.setCreateddate(imagelist.get(index).getCreateddate());
                                            photo.setDurationmilisecond(String.valueOf(imagelist.get(index).getDurationmilisecond()));
                                            photo.setAlbumid(imagelist.get(index).getAlbumid());
                                            photo.setAlbumname(imagelist.get(index).getAlbumname());
                                            photo.setResolution(imagelist.get(index).getResolution());
                                            hidephotolist.add(photo);
                                            PrefUtils.HidePhoto(ctx, gson.toJson(hidephotolist));
                                            imagelist.remove(index);
                                        }
                                        // Saved only when the path was found in the stored list.
                                        // Files missing from that list are moved without a
                                        // HidePhoto record.
                                        PrefUtils.setImageList(ctx, gson.toJson(imagelist));
                                    }

                                } catch (Exception exp) {
                                    exp.printStackTrace();
                                }

                                // Only the rename branch advances and publishes this counter.
                                current_pos = current_pos + 1;
                                // With 3 of 12 images done this publishes "3/12", which
                                // onProgressUpdate shows as "3/12  Hide Album... ".
                                publishProgress(current_pos + "/" + total_count);
                            }else {
                                try {
                                    // After a failed copy the MediaStore row and the source file
                                    // are kept.
                                    copyFile(source, destination);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // A failed copy skips to the next row, leaving this file's
                                    // row, list entries and source untouched.
                                    continue;
                                }
                                // After a successful copy the bookkeeping matches the rename
                                // branch, and the source file is then deleted.
                                ctx.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{source.getPath()});
                                PhotosData data_image = new PhotosData();
                                data_image.setImagepath(sourcePath);
                                if (imagelist.contains(data_image)) {
                                    if (imagelist.indexOf(data_image) != -1) {
                                        int index = imagelist.indexOf(data_image);
                                        HidePhoto photo=new HidePhoto();
                                        photo.setImagepath(source.getPath());
                                        photo.setImagenamae(destination.getName());
                                        photo.setDuration(imagelist.get(index).getDuration());
                                        photo.setType(imagelist.get(index).getAlbumtype());
                                        photo.setRotate(imagelist.get(index).getRotate());
                                        photo.setAddeddate(imagelist.get(index).getAddeddate());
                                        photo.setCreateddate(imagelist.get(index).getCreateddate());
                                        photo.setDurationmilisecond(String.valueOf(imagelist.get(index).getDurationmilisecond()));
                                        photo.setAlbumid(imagelist.get(index).getAlbumid());
                                        photo.setAlbumname(imagelist.get(index).getAlbumname());
                                        photo.setResolution(imagelist.get(index).getResolution());
                                        hidephotolist.add(photo);
                                        PrefUtils.HidePhoto(ctx, gson.toJson(hidephotolist));
                                        imagelist.remove(index);
                                    }
                                    PrefUtils.setImageList(ctx, gson.toJson(imagelist));
                                }
                                // The source is removed only after the copy and the record are
                                // done, and the result of delete is not checked.
                                source.delete();
                            }

                    }


            }
            cur.close();
        }catch (Exception ex){
            ex.printStackTrace();
        }

            try {
                String selection_Video = MediaStore.Video.Media.BUCKET_ID + " = \"" + bucketId + "\"";
                String strOrder_video = MediaStore.Video.Media.DATE_TAKEN + " DESC";
                String[] PROJECTION_VIDEO_LIST = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DURATION};
                Cursor cursor = ctx.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION_VIDEO_LIST, selection_Video, null, strOrder_video);
                // This total counts videos only, and so does current_pos from here on.
                int total_count_video = cursor.getCount();
                // Starts the video progress count at zero.
                current_pos = 0;

                if (cursor.getCount() > 0) {
                    ArrayList<PhotosData> videoDatalist = new ArrayList<>();
                    // The stored video list plays the role of the image list for this loop.
                    if (!PrefUtils.getVideoList(ctx).equals("")) {
                        videoDatalist = gson.fromJson(PrefUtils.getVideoList(ctx), type);
                    }
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        String sourcePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        File source = new File(sourcePath);
                        // Video destinations are built the same way as image ones, in the same
                        // hideImage folder.
                        File destination = Utills.unusedFile(hideImage, source.getName());
                        Log.e("new path", hideImage + source.getName());
                        // Same rename-first order as for images. Only successful renames advance
                        // the video counter.
                        if (source.renameTo(destination)) {
                            try {
                                ctx.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.VideoColumns.DATA + "=?", new String[]{source.getPath()});
                                PhotosData data_video = new PhotosData();
                                data_video.setImagepath(sourcePath);
                                if (videoDatalist.contains(data_video)) {
                                    if (videoDatalist.indexOf(data_video) != -1) {
                                        int index = videoDatalist.indexOf(data_video);
                                        HidePhoto photo=new HidePhoto();
                                        photo.setImagepath(source.getPath());
                                        photo.setImagenamae(destination.getName());
                                        photo.setDuration(videoDatalist.get(index).getDuration());
                                        photo.setType(videoDatalist.get(index).getAlbumtype());
                                        photo.setRotate(videoDatalist.get(index).getRotate());
                                        photo.setAddeddate(videoDatalist.get(index).getAddeddate());
                                        photo.setCreateddate(videoDatalist.get(index).getCreateddate());
                                        photo.setDurationmilisecond(String.valueOf(videoDatalist.get(index).getDurationmilisecond()));
                                        photo.setAlbumid(videoDatalist.get(index).getAlbumid());
                                        photo.setAlbumname(videoDatalist.get(index).getAlbumname());
                                        photo.setResolution(videoDatalist.get(index).getResolution());
                                        hidephotolist.add(photo);
                                        // Each hidden video is recorded in the same hidden-photo
                                        // list as the images.
                                        PrefUtils.HidePhoto(ctx, gson.toJson(hidephotolist));
                                        videoDatalist.remove(index);
                                    }
                                    PrefUtils.setVideoList(ctx, gson.toJson(videoDatalist));
                                }

                            } catch (Exception exp) {
                                exp.printStackTrace();
                            }
                            current_pos = current_pos + 1;

                            publishProgress(current_pos + "/" + total_count_video);
                        } else {
                            try {
                                // Copy fallback for videos. A failure skips the row, as it does
                                // for images.
                                copyFile(source, destination);
                            } catch (IOException e) {
                                e.printStackTrace();
                                continue;
                            }
                            ctx.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.VideoColumns.DATA + "=?", new String[]{source.getPath()});
                            PhotosData data_video = new PhotosData();
                            data_video.setImagepath(sourcePath);
                            if (videoDatalist.contains(data_video)) {
                                if (videoDatalist.indexOf(data_video) != -1) {
                                    int index = videoDatalist.indexOf(data_video);
                                    HidePhoto photo=new HidePhoto();
                                    photo.setImagepath(source.getPath());
                                    photo.setImagenamae(destination.getName());
                                    photo.setDuration(videoDatalist.get(index).getDuration());
                                    photo.setType(videoDatalist.get(index).getAlbumtype());
                                    photo.setRotate(videoDatalist.get(index).getRotate());
                                    photo.setAddeddate(videoDatalist.get(index).getAddeddate());
                                    photo.setCreateddate(videoDatalist.get(index).getCreateddate());
                                    photo.setDurationmilisecond(String.valueOf(videoDatalist.get(index).getDurationmilisecond()));
                                    photo.setAlbumid(videoDatalist.get(index).getAlbumid());
                                    photo.setAlbumname(videoDatalist.get(index).getAlbumname());
                                    photo.setResolution(videoDatalist.get(index).getResolution());
                                    hidephotolist.add(photo);
                                    PrefUtils.HidePhoto(ctx, gson.toJson(hidephotolist));
                                    videoDatalist.remove(index);
                                }
                                PrefUtils.setVideoList(ctx, gson.toJson(videoDatalist));
                            }
                            // Deletes the original video once the copy has succeeded.
                            source.delete();
                        }

                    }

                }
                cursor.close();
            }catch (Exception exp){
                exp.printStackTrace();
            }

            // The same KITKAT split as in refreshGallery.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent media_scan_intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                media_scan_intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                ctx.sendBroadcast(media_scan_intent);
            } else {
                ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" +
                        Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread and prefixes the current "done/total" text to the dialog
            // message.
            loading.setMessage(""+values[0]+"  Hide Album... ");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            }catch (Exception exp){
            }
            // Sets the shared static flag in Utills after hiding completes.
            Utills.isHidePhotos=true;
                    // The list is rebuilt through fragment.init() rather than by removing the row
                    // here, and then the activity is notified.
                    fragment.init();
                    communicator.event();
        }
    }

    /**
     * Builds one video thumbnail off the main thread. key keeps the path so onPostExecute can
     * store the result under it.
     */
    private class GetthumbnailTask extends AsyncTask<String, Void, Bitmap> {
        String key;
        @Override
        protected Bitmap doInBackground(String... params) {
            key = params[0];
            return generateThum(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The cache is written on the main thread, which also reads it while binding.
            bitmapArray.put(key,bitmap);
            // A cancelled task still stores its bitmap in the cache, but does not refresh the
            // rows.
            if (isCancelled()) {
                bitmap = null;
            }
            // A null bitmap (thumbnail creation failed) leaves the rows unchanged. Otherwise the
            // rows are bound again from the cache, so the thumbnail goes to whichever row shows
            // this album now, not to a view that may have been recycled for another one.
            if (bitmap != null) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Takes a micro video thumbnail and crops it to 80×80 around its center. OPTIONS_RECYCLE_INPUT
     * frees the intermediate bitmap. Any exception is printed and thumb is returned as last
     * assigned, possibly null.
     */
    public Bitmap generateThum(String path) {
        Bitmap thumb = null;
        try {
            thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
            thumb = ThumbnailUtils.extractThumbnail(thumb, 80, 80, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The compressed JPEG bytes stay in a local stream and are not returned.
            thumb.compress(Bitmap.CompressFormat.JPEG, 20, stream);
        } catch (Exception exp) {
            try{
                exp.printStackTrace();
            }catch (Exception exp1){
                exp1.printStackTrace();
            }

        }
        return thumb;
    }
    /**
     * Decodes the whole file, scales it to 512 px wide with the height in proportion, then rotates
     * it by degree. A 4000×3000 image gives 3000*512/4000 = 384, so 512×384, and 90 degrees turns
     * that into 384×512. A file that does not decode leaves src null, and the next line throws.
     */
    public Bitmap rotateImage(String path, int degree, ImageView view) {
        Bitmap src = BitmapFactory.decodeFile(path);
        int newWidth = 512;
        int targetHeight = src.getHeight() * newWidth / src.getWidth();
        src = Bitmap.createScaledBitmap(src, newWidth, targetHeight, true);

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);

        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
    /**
     * The order of itemList fixes the meaning of which: 0 is Hide, 1 is Delete Album, 2 is Cancel.
     * Reordering the list needs the checks below changed to match.
     */
    public void ShowAlertOption(final int position){
        final List<String> itemList = new ArrayList<>();
        itemList.add("Hide");
        itemList.add("Delete Album");
        itemList.add("Cancel");
        CharSequence[] items = itemList.toArray(new String[itemList.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 2) {
                    dialog.cancel();
                } else if(which == 1){
                 deletePhotoFromMenu(position);
                } else if(which == 0){
                        // The position is remembered so that WaitForSecurityLockTask can call
                        // hidePhoto for the same album once the lock is set.
                        pos=position;
                        hidePhoto(position);
                }

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Position of the album waiting to be hidden. It is written from the option dialog and read by
     * WaitForSecurityLockTask.
     */
    int pos=0;
    /**
     * Hiding needs both the security-question flag and a stored PIN. If either is missing, the
     * user is asked to set a lock first. Otherwise the album id is used as the bucket id for
     * HidePhotoTask.
     */
    public void hidePhoto(int positionhide){
        boolean isset=LoginPreferenceManager.GetbooleanData(ctx, Utills.ISSECURITYQUESTIONSET);
        String passpin=LoginPreferenceManager.GetStringData(ctx,"passwordpin");
        if(!isset || passpin==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setMessage("Set your security lock for hide photos !");
            builder.setCancelable(true);
            // Answering Yes also starts the wait for the lock and opens SecurityQuestion.
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int which)
                {
                    // The polling task starts before SecurityQuestion opens, so hiding resumes as
                    // soon as both values are saved. It waits on the pool, off the serial executor
                    // that the thumbnail, hide and delete tasks share.
                    new WaitForSecurityLockTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    Intent intent = new Intent(ctx, SecurityQuestion.class);
                    // NEW_TASK lets the activity start from ctx in the same way even when ctx is
                    // not an activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                    dialog.dismiss();
                }
            });
            // No closes the prompt, and the album stays visible.
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }else{
            // The folder is created before the task, so the files have somewhere to go.
            createImageDir();
                new HidePhotoTask(data.get(positionhide).getAlbumid()).execute();
        }
    }
    /**
     * The dot-prefixed folders under external storage hold the hidden files. The trailing slash
     * lets a file name be appended directly, as the log lines do.
     */
    public static 	final String hideImage = Environment.getExternalStorageDirectory()+"/.PhotoApp/.Photos/";
    /**
     * Creates hideImage and any missing parents. The result of mkdirs is not checked, so a failure
     * shows up only later, when files are moved.
     */
    public void createImageDir() {
        File dir = new File(hideImage);
        if (dir.exists() && dir.isDirectory()) {
            System.out.println("Directory exist");
        } else {
            try {
                dir.mkdirs();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * After confirmation, the album id (used as the bucket id) and the row position are handed to
     * DeleteImageTask, which removes the row itself when it succeeds.
     */
    public void deletePhotoFromMenu(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage("Do you want to Delete it?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The position is boxed into the Object array and unboxed again in
                        // doInBackground.
                        Object[] object=new Object[]{data.get(position).getAlbumid(),position};
                        new AlbumListAdapter.DeleteImageTask().execute(object);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Asks the system to rescan external storage after files have been removed. Newer releases use
     * the scan-file action, and older ones use the media-mounted action.
     */
    public void refreshGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent media_scan_intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            media_scan_intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            ctx.sendBroadcast(media_scan_intent);
        } else {
            ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" +
                    Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Returns false without touching either file when both paths are the same. Otherwise it copies
     * in 1 KB chunks, and FileOutputStream replaces any existing content of destFile.
     */
    private boolean copyFile(File sourceFile, File destFile) throws IOException {
        if (sourceFile.getAbsolutePath().equals(destFile.getAbsolutePath())) {
            return false;
        }
        // Both streams are closed whether the copy ends normally or throws.
        try (InputStream in = new FileInputStream(sourceFile); OutputStream out = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[1024];
            int length;
            // Stops once read returns -1 at end of file.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
        return true;
    }
    // Waits until the security lock has been set, then retries hiding the selected album
    private class WaitForSecurityLockTask extends AsyncTask<String, Void, String> {
        /**
         * Captured when the task is constructed, so pos must already hold the chosen row.
         * ShowAlertOption assigns pos before calling hidePhoto, which creates this task.
         */
        AlbumData album = data.get(pos);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... urls) {
            boolean isset;
            String passpin;
            // Reads the preferences twice a second until both the flag and the PIN are present.
            do {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                isset=LoginPreferenceManager.GetbooleanData(ctx, Utills.ISSECURITYQUESTIONSET);
                passpin=LoginPreferenceManager.GetStringData(ctx,"passwordpin");
            }while (!isset || passpin==null);
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread and calls hidePhoto again for the remembered album, found by
            // its id since the list may have changed meanwhile; this time hidePhoto takes the path
            // that actually hides the album.
            int index = data.indexOf(album);
            if (index != -1) {
                hidePhoto(index);
            }
        }
    }
}
