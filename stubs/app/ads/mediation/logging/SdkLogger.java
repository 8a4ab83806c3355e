// Stand-in for the banner ad SDK's logger: writes to the Android log.
package app.ads.mediation.logging;

import android.util.Log;

public class SdkLogger {
    public enum Tag {
        API
    }

    public void log(Tag tag, String message, int level) {
        Log.d(tag.name(), message);
    }

    public void logException(Tag tag, String message, Throwable e) {
        Log.w(tag.name(), message, e);
    }
}
