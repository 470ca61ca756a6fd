/* Stand-in for Glide's RequestOptions: only the circle-crop option is kept. */
package com.bumptech.glide.request;

public class RequestOptions {
    private final boolean circleCrop;

    private RequestOptions(boolean circleCrop) {
        this.circleCrop = circleCrop;
    }

    public static RequestOptions circleCropTransform() {
        return new RequestOptions(true);
    }

    public boolean isCircleCrop() {
        return circleCrop;
    }
}
