package app.data;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Holds the listener that tells the web page about its rewarded video, and which ads the page is waiting for: a
 * request stays pending until the ad is available.
 */
public final class InterstitialManager {
    private static InterstitialManager instance;

    public Listener listener;
    /**
     * Stays true while the page waits for a rewarded video that is not yet available.
     */
    public boolean rewardPending;
    public boolean interPending;

    /**
     * Created on the first call. Every caller then shares this one instance and its pending flags.
     */
    public static InterstitialManager getInstance() {
        if (instance == null) instance = new InterstitialManager();
        return instance;
    }

    public void setRewardPending(boolean pending) {
        rewardPending = pending;
    }

    public void setInterPending(boolean pending) {
        interPending = pending;
    }

    /** The ad callbacks; each may be unset. */
    public static class Listener {
        public Function0<Unit> onFailed;
        public Function0<Unit> onLoaded;
        public Function0<Unit> onClosed;
        public Function0<Unit> onRewardGranted;
    }
}
