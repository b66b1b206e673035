// Stand-in for pulltorefresh's BaseRefreshListener: told when the user pulls down or pulls up at the end.
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {
    void refresh();

    void loadMore();
}
