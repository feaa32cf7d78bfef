// Stand-in for the ad service's AdRequest, not the real library: a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Unlike the real builder, this one has nothing that can be added to the request.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
