/*
 * Handles a choice in the image action dialog: every choice closes it, and id 3 also removes the
 * selected entity from the touch view and from the editor session's entity list.
 */
package app.dialog2;

import com.collage.editor.dialog.MaterialDialog;
import collage.editor.util.EditorSession;

public class ImageRemoveListener implements MaterialDialog.ItemClickListener {
    public final DialogHolder owner;

    public ImageRemoveListener(DialogHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(MaterialDialog materialDialog, int index, int id) {
        owner.imageActionDialog.dialog.dismiss();

        // item id 3 removes the selected entity
        if (id == 3) {
            owner.touchView.removeEntity(owner.selectedEntity);
            EditorSession.getInstance().multiTouchEntities.remove(owner.selectedEntity);
        }
    }
}
