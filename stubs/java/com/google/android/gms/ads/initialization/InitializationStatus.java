// Stand-in for Google Mobile Ads (not served here): no network, just enough for MainActivity to run.
package com.google.android.gms.ads.initialization;

/** What the SDK reports once it has started; the stand-in has no adapters to report on. */
public class InitializationStatus {
}
