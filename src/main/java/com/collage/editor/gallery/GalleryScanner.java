package com.collage.editor.gallery;

import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.brabetra.photopipcollagemaker.gallery.CustomGalleryActivity;

/**
 * Started on a new thread after each pick: waits for the picks strip to lay out the new preview,
 * then, through the handler of the UI thread, scrolls the strip to its end so the newest pick is
 * in view.
 */
public class GalleryScanner implements Runnable {

    public final CustomGalleryActivity activity;
    public final Handler handler;

    public GalleryScanner(CustomGalleryActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // Gives the strip time to lay out the newly added preview; scrolling earlier would
            // stop short of it.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // An interrupt cancels the scroll.
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The parent must be a HorizontalScrollView; any other parent fails this cast.
                HorizontalScrollView scrollView = (HorizontalScrollView) activity.selectedContainer.getParent();
                scrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }
}
