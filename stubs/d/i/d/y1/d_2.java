// Stand-in for the ad SDK's interstitial events manager (the SDK is not served): it keeps the events it is given, as no
// server takes them.
package d.i.d.y1;

import java.util.ArrayList;
import java.util.List;

import d.i.c.b;

public final class d_2 {
    private static final d_2 instance = new d_2();

    public final List<b> events = new ArrayList<>();

    public static d_2 z() {
        return instance;
    }

    public void k(b event) {
        events.add(event);
    }
}
