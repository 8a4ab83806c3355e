/*
 * Click handler that cancels the dialog it is attached to; a non-null host must be a
 * ZoomViewWrapper, or the cast throws before cancel runs.
 */
package collage.editor.util;

import android.content.DialogInterface;

import app.dialog2.ZoomViewWrapper;

import java.util.Objects;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public final EditorHost host;

    public CancelDialogListener(EditorHost host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (host != null) {
            Objects.requireNonNull((ZoomViewWrapper) host);
        }
        dialog.cancel();
    }
}
