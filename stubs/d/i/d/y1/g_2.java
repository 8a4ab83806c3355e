// Stand-in for the ad SDK's rewarded video events manager (the SDK is not served): it keeps the events it is given, as no
// server takes them.
package d.i.d.y1;

import java.util.ArrayList;
import java.util.List;

import d.i.c.b;

public final class g_2 {
    private static final g_2 instance = new g_2();

    public final List<b> events = new ArrayList<>();

    public static g_2 z() {
        return instance;
    }

    public void k(b event) {
        events.add(event);
    }
}
