/*
 * Loads the image into the preview with Glide and builds the share intent only when the button is
 * tapped.
 */
package com.brabetra.photopipcollagemaker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.photo.collage.editor.dongfeld.R;

import java.io.File;

/**
 * Shows a saved image (extra "path") and shares it through the system share sheet as a content
 * Uri from the app's FileProvider, with read permission granted to the receiver.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    public File file;
    public ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        String path = getIntent().getStringExtra("path");
        imageView = findViewById(R.id.shareImage);
        findViewById(R.id.btnShare).setOnClickListener(this);
        // Without a path there is nothing to show or share, so the activity finishes before file
        // is set.
        if (path == null) {
            finish();
            return;
        }
        file = new File(path);
        Glide.with(this).load(file).into(imageView);
    }

    @Override
    public void onClick(View view) {
        // The authority is the package name plus ".fileprovider". It must match a declared
        // FileProvider that covers this file, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag the receiving app could not open the content Uri.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.share_via)));
    }
}
