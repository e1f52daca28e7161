/*
 * Stand-in for the ads SDK's ad request, which no registry here serves. Builder.setRequestAgent
 * takes the name of the tool that made the request.
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public Builder setRequestAgent(String requestAgent) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
