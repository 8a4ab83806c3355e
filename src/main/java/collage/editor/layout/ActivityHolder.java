package collage.editor.layout;

/**
 * Hands the editor activity to the views of its frame cells.
 */
public class ActivityHolder {
    /**
     * The editor activity. PIPActivity passes itself here.
     */
    public final Callback callback;

    public ActivityHolder(Callback callback) {
        this.callback = callback;
    }

    /** Implemented by the editor activity that owns the cells. */
    public interface Callback {
    }
}
