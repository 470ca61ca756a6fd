/* Stand-in for Glide's RequestManager: starts a load of an address. */
package com.bumptech.glide;

public class RequestManager {

    public RequestBuilder load(String url) {
        return new RequestBuilder(url);
    }
}
