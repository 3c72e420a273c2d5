/*
 * Stand-in for Google Mobile Ads' AdRequest (ads are not rebuilt here): a request that carries
 * nothing, with the builder the app calls.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
