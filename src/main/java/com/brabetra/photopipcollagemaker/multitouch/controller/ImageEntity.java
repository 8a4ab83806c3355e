package com.brabetra.photopipcollagemaker.multitouch.controller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

/**
 * A picture read from a file URI, drawn at scaleFactor times its pixel size.
 */
public class ImageEntity extends MultiTouchEntity {
    public final Uri uri;
    public final Resources resources;
    public double scaleFactor = 1.0;
    public boolean loaded;
    public BitmapDrawable drawable;

    public ImageEntity(Uri uri, Resources resources) {
        this.uri = uri;
        this.resources = resources;
    }

    /**
     * Decodes the file and centres the entity on (x, y), turned by angle degrees. A file that
     * can't be decoded leaves the entity unloaded and empty.
     */
    public void load(Context context, float x, float y, float angle) {
        // getPath takes only the path part, so this expects a file URI. decodeFile returns null
        // for a missing or unreadable file.
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
        if (bitmap == null) {
            return;
        }
        drawable = new BitmapDrawable(resources, bitmap);
        // Kept at 1 pixel or more: a 3-pixel-wide image at scaleFactor 0.2 would otherwise get
        // width 0.
        width = Math.max(1, (int) (bitmap.getWidth() * scaleFactor));
        height = Math.max(1, (int) (bitmap.getHeight() * scaleFactor));
        centerX = x;
        centerY = y;
        this.angle = angle;
        loaded = true;
    }

    @Override
    public void draw(Canvas canvas) {
        // Unloaded means drawable may still be null, so nothing is drawn.
        if (!loaded) {
            return;
        }
        canvas.save();
        canvas.rotate(angle, centerX, centerY);
        drawable.setBounds((int) (centerX - width / 2f), (int) (centerY - height / 2f),
                (int) (centerX + width / 2f), (int) (centerY + height / 2f));
        drawable.draw(canvas);
        canvas.restore();
    }
}
