// Stand-in for the ad SDK's analytics event (the SDK is not served): an event id with its data.
package d.i.c;

import org.json.JSONObject;

public class b {
    public final int id;
    public final JSONObject data;

    public b(int id, JSONObject data) {
        this.id = id;
        this.data = data;
    }
}
