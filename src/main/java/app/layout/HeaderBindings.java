/*
 * Holds a header layout's root RelativeLayout with its title and subtitle text views, all set once
 * in the constructor.
 */
package app.layout;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class HeaderBindings {

    public final RelativeLayout root;

    public final TextView title;

    public final TextView subtitle;

    public HeaderBindings(RelativeLayout root, TextView title, TextView subtitle) {
        this.root = root;
        this.title = title;
        this.subtitle = subtitle;
    }


}
