// Stand-in for Google Mobile Ads (not served here): no network, just enough for MainActivity to run.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
	/**
	 * Only kept in this field; the real SDK applies the configuration to ad requests made after
	 * it.
	 */
	static RequestConfiguration requestConfiguration;

	public static void setRequestConfiguration(RequestConfiguration configuration) {
		requestConfiguration = configuration;
	}

	/** There is nothing to start here, so the listener is called at once. */
	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		listener.onInitializationComplete(new InitializationStatus());
	}
}
