// Stand-in for the AppBrain ad SDK's ad service: the offer wall and the interstitial show nothing.
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AdService {

	public enum BorderSize {
		MEDIUM
	}

	public void setPopupBorder(int color, BorderSize size) {
	}

	public void showOfferWall(Context context) {
		Log.i("AppBrain", "offer wall: no offers (stand-in)");
	}

	public void showInterstitial(Context context) {
		Log.i("AppBrain", "interstitial: no ad (stand-in)");
	}
}
