// Stand-in for photo_browse's PhotoBrowse: collects the photos, titles and start page, then opens PhotoBrowseActivity.
package com.kevin.photo_browse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.kevin.photo_browse.callabck.ClickCallback;

import java.util.ArrayList;
import java.util.List;

public class PhotoBrowse {

    private final Activity activity;
    private ShowType showType = ShowType.MULTIPLE_URL;
    private List<String> urls = new ArrayList<>();
    private List<Uri> uris = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private int position;
    private ClickCallback callback;

    private PhotoBrowse(Activity activity) {
        this.activity = activity;
    }

    public static PhotoBrowse with(Activity activity) {
        return new PhotoBrowse(activity);
    }

    public PhotoBrowse showType(ShowType showType) {
        this.showType = showType;
        return this;
    }

    public PhotoBrowse url(List<String> urls) {
        this.urls = urls;
        return this;
    }

    public PhotoBrowse uri(List<Uri> uris) {
        this.uris = uris;
        return this;
    }

    public PhotoBrowse title(List<String> titles) {
        this.titles = titles;
        return this;
    }

    public PhotoBrowse position(int position) {
        this.position = position;
        return this;
    }

    public PhotoBrowse callback(ClickCallback callback) {
        this.callback = callback;
        return this;
    }

    public void show() {
        ArrayList<String> sources = new ArrayList<>();
        if (showType == ShowType.MULTIPLE_URI) {
            for (Uri uri : uris) {
                sources.add(String.valueOf(uri));
            }
        } else {
            sources.addAll(urls);
        }
        PhotoBrowseActivity.pendingCallback = callback;
        activity.startActivity(new Intent(activity, PhotoBrowseActivity.class)
                .putStringArrayListExtra(PhotoBrowseActivity.EXTRA_SOURCES, sources)
                .putStringArrayListExtra(PhotoBrowseActivity.EXTRA_TITLES, new ArrayList<>(titles))
                .putExtra(PhotoBrowseActivity.EXTRA_POSITION, position));
    }
}
