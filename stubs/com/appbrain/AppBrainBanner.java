// Stand-in for the AppBrain ad SDK's banner: it stays hidden, taking no room, and each request
// reports that no ad loaded.
package com.appbrain;

import android.content.Context;
import android.view.View;

public class AppBrainBanner extends View {

	private BannerListener listener;

	public AppBrainBanner(Context context) {
		super(context);
		setVisibility(GONE);
	}

	public void setBannerListener(BannerListener bannerListener) {
		listener = bannerListener;
	}

	public void setTitleIndex(int index) {
	}

	public void setButtonTextIndex(int index) {
	}

	public void setDesign(int design) {
	}

	public void setColors(int colors) {
	}

	public void requestAd() {
		if (listener != null) {
			listener.onAdRequestDone(false);
		}
	}
}
