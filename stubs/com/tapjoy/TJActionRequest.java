// Stand-in for the Tapjoy offerwall SDK's reward/purchase action request (not served).
package com.tapjoy;

public interface TJActionRequest {
}
