/*
 * Builds and shows a remove/cancel dialog for an entity on a CanvasView. An ImageEntity gets
 * ImageRemoveListener and any other entity gets DeleteItemListener. The holder itself is handed to
 * the chosen listener and to DismissCallback, and it keeps the entity and the dialog it opened in
 * its fields.
 */
package app.dialog2;

import android.content.Context;

import com.brabetra.photopipcollagemaker.multitouch.controller.ImageEntity;
import com.brabetra.photopipcollagemaker.multitouch.controller.MultiTouchEntity;
import com.collage.editor.dialog.DialogItem;
import com.collage.editor.dialog.MaterialDialog;
import com.photo.collage.editor.dongfeld.R;

import collage.editor.view.canvas.CanvasView;

import java.util.ArrayList;

/**
 * Opens the action dialog of a long-pressed entity on touchView: imageActionDialog for a picture,
 * actionDialog for any other entity. Row id 3 removes it.
 */
public class DialogHolder {
    public final CanvasView touchView;
    public MultiTouchEntity selectedEntity;
    public MaterialDialog actionDialog;
    public MaterialDialog imageActionDialog;

    public DialogHolder(CanvasView touchView) {
        this.touchView = touchView;
    }

    public void showActionDialog(MultiTouchEntity entity) {
        // Stored before the dialog is built, so the holder already names the entity when its
        // listeners receive it.
        selectedEntity = entity;
        Context context = touchView.getContext();
        ArrayList<DialogItem> items = new ArrayList<>();
        // Row ids tell the rows apart: 3 for remove, 0 for cancel. Labels come from resources
        // through the canvas view's context.
        items.add(new DialogItem(3, context.getString(R.string.pip_remove)));
        items.add(new DialogItem(0, context.getString(R.string.pip_cancel)));
        // Only the field for the chosen kind is replaced; the other dialog field keeps whatever it
        // held before.
        if (entity instanceof ImageEntity) {
            imageActionDialog = new MaterialDialog(context, items, new ImageRemoveListener(this), new DismissCallback(this));
            imageActionDialog.show();
        } else {
            actionDialog = new MaterialDialog(context, items, new DeleteItemListener(this), new DismissCallback(this));
            actionDialog.show();
        }
    }
}
