/*
 * Connects the Tapjoy offerwall to a web view reached through a JavaScript bridge, using one
 * shared instance whose activity, webView, placement and showWhenReady fields are set by callers
 * and read by the SDK callbacks. After a successful connect it fetches the "Offerwall" placement
 * and preloads its content. On the content-ready callback the offerwall is shown only if
 * showWhenReady was set. On dismissal the web view is notified.
 */
package app.data;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.webviewjavascriptbridge.WVJBWebView;

public class OfferwallManager implements TJConnectListener, TJPlacementListener {

	@SuppressLint("StaticFieldLeak")
	public static OfferwallManager instance;
	public Activity activity;
	public TJPlacement placement;
	public boolean showWhenReady = false;
	public WVJBWebView webView;


	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static OfferwallManager getInstance() {

		if (instance == null) {
			instance = new OfferwallManager();
		}

		return instance;
	}

	public void onConnectSuccess() {

		// With no activity set, no placement is fetched, so the later callbacks have nothing to
		// act on.
		if (activity == null) return;

		Tapjoy.setActivity(activity);
		placement = Tapjoy.getPlacement("Offerwall", this);
		placement.requestContent();
	}

	public void onConnectFailure() {
	}

	@Override
	public void onRequestSuccess(TJPlacement placement) {
	}

	@Override
	public void onClick(TJPlacement placement) {
	}

	@Override
	public void onContentDismiss(TJPlacement p) {
		try {
			JSONObject jo = new JSONObject();
			jo.put("ServiceName", "t");
			jo.put("Data", "offerwall");
			// Sends {"ServiceName":"t","Data":"offerwall"} to the NativeCallJS handler; webView
			// must already be set when the offerwall closes.
			webView.callHandler("NativeCallJS", jo);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestFailure(TJPlacement placement, TJError error) {

	}

	@Override
	public void onContentReady(TJPlacement placement) {
		// The flag is used up once, so a single request to show leads to at most one display.
		if (showWhenReady) {
			placement.showContent();
			showWhenReady = false;
		}
	}

	@Override
	public void onContentShow(TJPlacement placement) {
		showWhenReady = false;
		// Preloads the next content as soon as this one is showing, so a later show request can be
		// served from onContentReady.
		placement.requestContent();
	}



	@Override
	public void onRewardRequest(TJPlacement p, TJActionRequest request, String itemId, int quantity) {
	}

	@Override
	public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {

	}
}
