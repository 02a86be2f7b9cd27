package com.quavatro.cyvozo.photoselector.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the photo selector's screens.
 */
public class BaseActivity extends AppCompatActivity {
}
