/*
 * Base RecyclerView adapter for refreshable lists, keeping the XRecyclerView and the data list for
 * subclasses, which supply the view holders.
 */
package cn.valnolia.em.base;

import androidx.recyclerview.widget.RecyclerView;

import cn.valnolia.em.view.xrecyclerview.XRecyclerView;

import java.util.List;

/***
 *
 * 支持刷新的rv基类
 *
 */
public abstract class BaseRefreshAdapter<T> extends RecyclerView.Adapter
{
    protected XRecyclerView mRecyclerView;
    protected List<T> mDatas;

    /**
     * 初始化
     * @param recyclerView
     * @param datas
     */
    public BaseRefreshAdapter(XRecyclerView recyclerView, List<T> datas) {

        this.mRecyclerView = recyclerView;
        this.mDatas = datas;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return mDatas == null ? 0 : mDatas.size();
    }
}
