/*
 * Handles a choice in the entity action dialog: the dialog is dismissed before the id is checked,
 * so every choice closes it.
 */
package app.dialog2;

import com.collage.editor.dialog.MaterialDialog;

public class DeleteItemListener implements MaterialDialog.ItemClickListener {

    public final DialogHolder owner;

    public DeleteItemListener(DialogHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(MaterialDialog materialDialog, int index, int id) {
        owner.actionDialog.dialog.dismiss();

        // item id 3 removes the selected entity
        if (id == 3) {
            owner.touchView.removeEntity(owner.selectedEntity);
        }
    }
}
