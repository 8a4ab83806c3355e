/*
 * Wraps an AlertDialog list whose rows are the item titles in order, so a tapped row's index also
 * finds its item and id. The dialog is built in the constructor, and show only displays it. Both
 * listeners are called without null checks, so both must be given.
 */
package com.collage.editor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * A list dialog of DialogItem rows. A tap hands the row's index and id to the ItemClickListener;
 * the DismissListener hears every dismissal.
 */
public class MaterialDialog {
    public final List<DialogItem> items;
    public final AlertDialog dialog;

    public interface ItemClickListener {
        void onItemClick(MaterialDialog materialDialog, int index, int id);
    }

    public interface DismissListener {
        void onDismiss();
    }

    public MaterialDialog(Context context, List<DialogItem> items, final ItemClickListener itemClickListener, final DismissListener dismissListener) {
        this.items = items;
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).title;
        }
        dialog = new AlertDialog.Builder(context).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Reads items when the row is tapped. The titles were copied at construction, so
                // items must keep its order and size for the ids to match the rows shown.
                itemClickListener.onItemClick(MaterialDialog.this, which, MaterialDialog.this.items.get(which).id);
            }
        }).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // AlertDialog list rows dismiss the dialog when tapped, so this also runs after
                // each item click.
                dismissListener.onDismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
