package com.collage.editor.listener;

/**
 * Marks the screen that AlbumAdapter hands a tapped album to (the picker activity).
 */
public interface AlbumSelectListener {
}
