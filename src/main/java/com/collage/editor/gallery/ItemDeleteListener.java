package com.collage.editor.gallery;

import android.view.View;

import com.brabetra.photopipcollagemaker.gallery.CustomGalleryActivity;
import com.collage.editor.model.Album;

/**
 * Takes one pick back out: removes its preview from the picks strip and its album from the
 * selection.
 */
public class ItemDeleteListener implements View.OnClickListener {

    public final CustomGalleryActivity activity;
    public final View selectedView;
    public final Album album;

    public ItemDeleteListener(CustomGalleryActivity activity, View selectedView, Album album) {
        this.activity = activity;
        this.selectedView = selectedView;
        this.album = album;
    }

    @Override
    public void onClick(View v) {
        activity.selectedContainer.removeView(selectedView);
        // Album does not override equals, so this removes only the very instance that was added.
        activity.selectedImages.remove(album);
        activity.onSelectionChanged();
    }
}
