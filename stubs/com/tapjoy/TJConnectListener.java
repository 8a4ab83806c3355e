// Stand-in for the Tapjoy offerwall SDK's connection listener (not served).
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
