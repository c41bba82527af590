/*
 * Pages through a list of PhotosData in a ViewPager, inflating one page per item. instantiateItem
 * picks one of four Glide loads from the item's rotation and a stored brightness value. It hides
 * the progress bar once the image is in place and shows a play icon for any album type other than
 * "0". It also wires taps: for type "0" a tap toggles ImageSlidingActivity's static top and bottom
 * bars with animations, and for other types it opens the file in an external video player. The
 * inflated page itself is the key object, which isViewFromObject compares by identity and
 * destroyItem removes.
 */
package com.example.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.object.PhotosData;
import com.example.utils.BrightnessFilterTransformation;
import com.example.utils.Utils;
import com.torteren.photography.gallery.photovideo.ImageSlidingActivity;
import com.torteren.photography.gallery.photovideo.R;

import java.io.File;
import java.util.ArrayList;

public class ImagePagerAapter extends PagerAdapter {
    Context mcontext;
    ArrayList<PhotosData> Images;
    LayoutInflater inflater;

    public ImagePagerAapter(Activity activityImageSliding, ArrayList<PhotosData> pageItemList) {
        this.mcontext = activityImageSliding;
        // The caller's list is held by reference, so later changes to it show up in this adapter.
        this.Images = pageItemList;
    }


    @Override
    public int getCount() {
        // A null or empty list gives zero pages.
        if (this.Images != null && this.Images.size() > 0) {
            return this.Images.size();
        }
        return 0;
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public Object instantiateItem(ViewGroup viewGroup, int i) {

        this.inflater = (LayoutInflater) this.mcontext.getSystemService(  Context.LAYOUT_INFLATER_SERVICE);
        // The page is inflated without attaching, then added to the container by hand, because
        // PagerAdapter expects instantiateItem to add its own page.
        View viewLayout = this.inflater.inflate(R.layout.list_item_pagerimage, viewGroup, false);


        final ProgressBar pbLoading= (ProgressBar) viewLayout.findViewById(R.id.pb_loading_vpp);
        final ImageView ivPhoto = (ImageView) viewLayout.findViewById(R.id.ivPhoto);
        final ImageView ivVideoPlay = (ImageView) viewLayout.findViewById(R.id.ivVideoPlay);
        viewGroup.addView(viewLayout);
        try {
            // Rotation 0 with brightness 0 loads the file plainly; rotated with brightness 0 goes
            // through rotateImage; rotation 0 with brightness 1 applies a 0.1 brightness
            // transformation. Anything else, for example rotation 90 with brightness 1, or
            // rotation 0 with brightness 2, uses the rotate path with no brightness filter.
            if (Images.get(i).getRotate() == 0 && Utils.getBrightness(mcontext,"param_valid_brightness") == 0) {
                Glide.with(mcontext).load("file://"+Images.get(i).getImagepath()).into(ivPhoto);
                // Here and in the brightness branch, the bar is hidden as soon as the load starts,
                // not when it completes.
                pbLoading.setVisibility(View.GONE);

            } else if(Images.get(i).getRotate() != 0 && Utils.getBrightness(mcontext,"param_valid_brightness") == 0){
                Glide.with(mcontext).load("file://"+Images.get(i).getImagepath()).asBitmap().into(new BitmapImageViewTarget(ivPhoto) {
                    protected void setResource(Bitmap resource) {
                        // The bitmap Glide decoded is not used; the file is decoded again at full
                        // size and rotated inside this callback before it is shown.
                        super.setResource(rotateImage(Images.get(i).getImagepath(), Images.get(i).getRotate(), ivPhoto));
                        pbLoading.setVisibility(View.GONE);
                    }
                });
            }else if(Images.get(i).getRotate() == 0 && Utils.getBrightness(mcontext,"param_valid_brightness") == 1){
                Glide.with(mcontext).load("file://"+Images.get(i).getImagepath()).bitmapTransform(new BrightnessFilterTransformation(mcontext, 0.1f)).into(ivPhoto);
                pbLoading.setVisibility(View.GONE);
            }else {
                Glide.with(mcontext).load("file://"+Images.get(i).getImagepath()).asBitmap().into(new BitmapImageViewTarget(ivPhoto) {
                    protected void setResource(Bitmap resource) {
                        super.setResource(rotateImage(Images.get(i).getImagepath(), Images.get(i).getRotate(), ivPhoto));
                        pbLoading.setVisibility(View.GONE);
                    }
                });
            }

        // A null album type throws here and is caught below, leaving the play icon as inflated.
        if (Images.get(i).getAlbumtype().equals("0")){
            ivVideoPlay.setVisibility(View.GONE);
        }else {
            ivVideoPlay.setVisibility(View.VISIBLE);
        }

        } catch ( Exception e) {
            // Any failure while setting up the load is printed, and the page is still returned and
            // shown.
            e.printStackTrace();
        }


        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Images.get(i).getAlbumtype().equals("0")) {
                    // Whether the bars hide or show depends only on the bottom bar's current
                    // visibility.
                    if (ImageSlidingActivity.loutBottom.getVisibility() == View.VISIBLE) {
                        Animation a = AnimationUtils.loadAnimation(mcontext, R.anim.bottom_down);
                        // The top bar slides up by its own height over 500 ms, and fillAfter keeps
                        // it at the end position once the animation ends.
                        TranslateAnimation animation1 = new TranslateAnimation(0.0f, 0.0f, 0.0f, -ImageSlidingActivity.lout_back.getHeight());
                        animation1.setDuration(500);
                        animation1.setFillAfter(true);
                        ImageSlidingActivity.lout_back.startAnimation(animation1);
                        ImageSlidingActivity.lout_back.setVisibility(View.GONE);
                        ImageSlidingActivity.loutBottom.startAnimation(a);
                        ImageSlidingActivity.loutBottom.setVisibility(View.GONE);
                    } else {
                        Animation a = AnimationUtils.loadAnimation(mcontext, R.anim.bottom_up);
                        // Reverses the hide by sliding the top bar down from one bar-height above
                        // its place.
                        TranslateAnimation animation1 = new TranslateAnimation(0.0f, 0.0f, -ImageSlidingActivity.lout_back.getHeight(), 0.0f);
                        animation1.setDuration(500);
                        animation1.setFillAfter(true);
                        ImageSlidingActivity.lout_back.startAnimation(animation1);
                        ImageSlidingActivity.lout_back.setVisibility(View.VISIBLE);
                        ImageSlidingActivity.loutBottom.startAnimation(a);
                        ImageSlidingActivity.loutBottom.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The data set here is replaced by setDataAndType on the next line. On Android
                    // N and later that is a content URI under the package name plus ".provider";
                    // earlier it is a file URI.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Images.get(i).getImagepath()));
                    intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(mcontext, mcontext.getPackageName() + ".provider", new File(Images.get(i).getImagepath())) : Uri.fromFile(new File(Images.get(i).getImagepath() )), "video/*");
                    // The player may read the content URI only with this grant.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mcontext.startActivity(intent);

                }


            }
        });
        return viewLayout;

    }

    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // Removes exactly the view that instantiateItem returned for this position.
        viewGroup.removeView((View) obj);
    }

    /**
     * Decodes the full file and rotates it at its original size; the imageView argument is not
     * used.
     */
    public Bitmap rotateImage(String imagePath, int degree, ImageView imageView) {

        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);

    }
}
