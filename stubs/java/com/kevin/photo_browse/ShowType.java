// Stand-in for photo_browse's ShowType: whether PhotoBrowse shows the url() list or the uri() list.
package com.kevin.photo_browse;

public enum ShowType {
    MULTIPLE_URL,
    MULTIPLE_URI
}
