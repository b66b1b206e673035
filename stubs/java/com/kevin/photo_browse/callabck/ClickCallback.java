// Stand-in for photo_browse's ClickCallback: taps on a shown photo; by default a tap closes the browser.
package com.kevin.photo_browse.callabck;

import android.app.Activity;

public class ClickCallback {

    public void onClick(Activity activity, String url, int position) {
        activity.finish();
    }

    public void onLongClick(Activity activity, String url, int position) {
    }
}
