/*
 * Reads the serialized list from the intent, titles the toolbar, fills a GridView whose column
 * count comes from Settings, and opens ImageSlidingActivity at the tapped index. The toolbar's up
 * arrow and Back both end in onBackPressed, so either way the caller receives RESULT_OK.
 */
package com.torteren.photography.gallery.photovideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;

import com.example.adapter.GridListAdapter;
import com.example.object.PhotosData;
import com.example.utils.Utils;

import java.util.ArrayList;

/**
 * One album's items in a grid; the list comes in the intent as "data", with "albumname" and
 * "photoount". Leaving returns RESULT_OK so that the albums reload.
 */
public class AlbumPhotoListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_photo_list);
        final ArrayList<PhotosData> photos = (ArrayList<PhotosData>) getIntent().getSerializableExtra("data");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A present "photoount" wins over the list size, so a Camera album of two photos and a
        // video shows "Camera (2)" over three grid cells. The list size is used only when the
        // extra is absent.
        getSupportActionBar().setTitle(getIntent().getStringExtra("albumname") + " (" + getIntent().getIntExtra("photoount", photos.size()) + ")");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        GridView gridPhotos = (GridView) findViewById(R.id.gridPhotos);
        gridPhotos.setNumColumns(Utils.getIntegerFromUserDefaults(getApplicationContext(), "param_valid_column"));
        GridListAdapter adapter = new GridListAdapter(this);
        gridPhotos.setAdapter(adapter);
        adapter.addAll(photos);
        gridPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AlbumPhotoListActivity.this, ImageSlidingActivity.class);
                // The whole list goes with the position, so the pager can move through every item
                // of the album, not only the tapped one.
                intent.putExtra("data", photos);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
