// Stand-in for Google Mobile Ads (not served here): no network, just enough for MainActivity to run.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
	void onInitializationComplete(InitializationStatus status);
}
