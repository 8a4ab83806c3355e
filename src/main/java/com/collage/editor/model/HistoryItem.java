package com.collage.editor.model;

import java.io.File;

/**
 * One saved creation on the history screen: its image file.
 */
public class HistoryItem {

    /**
     * The file may have been deleted since it was listed.
     */
    public File file;

    public HistoryItem(File file) {
        this.file = file;
    }
}
