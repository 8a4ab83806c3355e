package collage.editor.app.base;

import android.content.DialogInterface;

/**
 * The ratio dialog's choice (0 square, 1 fit, 2 golden ratio): kept as "ratio" and applied to the
 * current template.
 */
public class RatioSelectListener implements DialogInterface.OnClickListener {
    public final CollageEditorFragment activity;

    public RatioSelectListener(CollageEditorFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the row position, so the dialog's rows must stay in the order square, fit,
        // golden ratio.
        activity.ratioMode = which;
        activity.preferences.edit().putInt("ratio", which).apply();
        dialog.dismiss();
        // Rebuilds the current template under the new ratio. The build waits if the container is
        // unmeasured.
        activity.applyTemplate(activity.selectedTemplate);
    }
}
