/* Stand-in for the Glide image loader: a small working replacement that fetches through
 * OkHttpUtils' client (so the `server` setting holds), decodes with BitmapFactory and sets the image. */
package com.bumptech.glide;

import android.app.Activity;

public class Glide {

    /**
     * The activity is ignored, whereas Glide ties loads to the activity's lifecycle.
     */
    public static RequestManager with(Activity activity) {
        return new RequestManager();
    }
}
