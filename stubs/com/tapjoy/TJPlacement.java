// Stand-in for the Tapjoy offerwall SDK's placement (not served): without an offer server a request succeeds with
// no content, so nothing is ever ready to show.
package com.tapjoy;

public class TJPlacement {
    public final String name;
    public final TJPlacementListener listener;

    public TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void requestContent() {
        // Answered at once here; the real SDK answers asynchronously.
        listener.onRequestSuccess(this);
    }

    public boolean isContentReady() {
        return false;
    }

    public void showContent() {
    }
}
