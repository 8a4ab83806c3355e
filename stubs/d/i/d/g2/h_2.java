// Stand-in for the ad SDK's event data builder (the SDK is not served): the flags an availability event carries.
package d.i.d.g2;

import org.json.JSONException;
import org.json.JSONObject;

public final class h_2 {
    /** Data of a rewarded video event. */
    public static JSONObject r(boolean demandOnly) {
        JSONObject data = new JSONObject();
        try {
            data.put("demandOnly", demandOnly);
        } catch (JSONException ignored) {
        }
        return data;
    }

    /** Data of an interstitial event. */
    public static JSONObject s(boolean demandOnly, boolean newFlow, int version) {
        JSONObject data = r(demandOnly);
        try {
            data.put("newFlow", newFlow).put("version", version);
        } catch (JSONException ignored) {
        }
        return data;
    }
}
