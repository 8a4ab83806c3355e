package com.collage.editor.dialog;

/**
 * One row of a MaterialDialog: the id handed to the click listener and the text shown.
 */
public class DialogItem {
    /**
     * Passed to the listener alongside the row index, so handlers can match on id whatever the row
     * order.
     */
    public final int id;
    public final String title;

    public DialogItem(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
