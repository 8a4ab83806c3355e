package com.collage.editor.listener;

/**
 * Marks the screen that GalleryAdapter hands a tapped image to (the picker activity).
 */
public interface ImageSelectListener {
}
