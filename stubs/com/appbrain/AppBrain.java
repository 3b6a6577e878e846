// Stand-in for the AppBrain ad SDK, which no registry here serves. No ad is ever served.
package com.appbrain;

import android.content.Context;

public class AppBrain {

	private static final AdService ads = new AdService();

	public static void init(Context context) {
	}

	public static AdService getAds() {
		return ads;
	}

	/** Called for its effect in the SDK; the stand-in has no settings to give. */
	public static void getSettings() {
	}
}
