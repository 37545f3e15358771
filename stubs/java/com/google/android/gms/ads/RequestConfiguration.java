// Stand-in for Google Mobile Ads (not served here): no network, just enough for MainActivity to run.
package com.google.android.gms.ads;

public class RequestConfiguration {
	public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;

	public final int tagForChildDirectedTreatment;

	RequestConfiguration(int tagForChildDirectedTreatment) {
		this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
	}

	public static class Builder {
		/**
		 * Defaults to 0 here; the real builder defaults to the unspecified tag, -1.
		 */
		int tag;

		public Builder setTagForChildDirectedTreatment(int tag) {
			this.tag = tag;
			return this;
		}

		public RequestConfiguration build() {
			return new RequestConfiguration(tag);
		}
	}
}
