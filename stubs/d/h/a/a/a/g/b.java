// Stand-in for the ad SDK's call that shows an available ad (the SDK is not served); no ad is ever available, so it
// shows nothing.
package d.h.a.a.a.g;

public final class b {
    public static void f0() {
    }
}
