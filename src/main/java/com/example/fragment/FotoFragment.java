/*
 * Builds a two-page pager whose pages are an album grid and a photo grid, both held in fields so
 * the host can reach them later. The public methods forward the host's menu actions: the reload
 * methods go to the album page, the photo page, or both in turn, and the five selection actions go
 * to the photo page only.
 */
package com.example.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torteren.photography.gallery.photovideo.R;

/**
 * The "Photos" screen of the drawer: two pages, the album grid and all photos.
 */
public class FotoFragment extends Fragment {
    /**
     * Created together with this fragment, so the forwarding methods below act on the same
     * instances that getItem hands to the pager.
     */
    AlbumFragment albumFragment = new AlbumFragment();
    PhotosFragment photosFragment = new PhotosFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_foto, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                // With a count of 2, position 0 is the album page and position 1 the photo page.
                return position == 0 ? albumFragment : photosFragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Albums" : "Photos";
            }
        });
        return view;
    }

    /** Reloads the albums. */
    public void refreshafterDelete() {
        albumFragment.reload();
    }

    /** Reloads the photos. */
    public void PhotoAfterDelete() {
        photosFragment.refreshAdapter();
    }

    /** After Settings or a sort change: both pages reload. */
    public void refreshPhotoFragment() {
        // Albums reload first, then photos.
        refreshafterDelete();
        PhotoAfterDelete();
    }

    public void refreshSelectall() {
        photosFragment.selectAll();
    }

    public void refreshShare() {
        photosFragment.SharePhoto();
    }

    public void refreshHide() {
        photosFragment.hidePhoto();
    }

    public void refreshDelete() {
        photosFragment.deletePhoto();
    }

    public void refreshAlbum() {
        photosFragment.addAlbum();
    }
}
