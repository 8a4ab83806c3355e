/*
 * Holds a list screen's root RelativeLayout and its RecyclerView as final references set in the
 * constructor.
 */
package app.layout;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class ListBindings {
    public final RelativeLayout root;
    public final RecyclerView list;

    public ListBindings(RelativeLayout root, RecyclerView list) {
        this.root = root;
        this.list = list;
    }
}
