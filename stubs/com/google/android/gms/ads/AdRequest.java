/*
 * Stand-in for the ads SDK's ad request, which no registry here serves. Builder.c(String) takes
 * the test-device id.
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public Builder c(String testDevice) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
