/*
 * Dismiss listener whose constructor and callback both do nothing; the owner is ignored.
 */
package app.dialog2;

import com.collage.editor.dialog.MaterialDialog;

public class DismissCallback implements MaterialDialog.DismissListener {

    public DismissCallback(DialogHolder owner) { }

    @Override
    public void onDismiss() {
    }
}
