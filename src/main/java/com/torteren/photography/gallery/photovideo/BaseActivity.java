package com.torteren.photography.gallery.photovideo;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's screens that set their own Toolbar.
 */
public class BaseActivity extends AppCompatActivity {
}
