/*
 * Abstract list fragment that pages server data into an XRecyclerView. Refresh and load-more
 * gestures call loadDataFromServer, which gets the request from getRequestBody and parses the
 * reply with formatContent. In the callback's after step it clears or extends mDatas, notifies
 * mAdapter and decides whether more pages may load. The isLoading flag keeps two requests from
 * overlapping, and subclasses must assign mDatas and mAdapter before a load succeeds, because
 * after dereferences both.
 */
package cn.valnolia.em.fragment;

import android.text.TextUtils;

import butterknife.Bind;

import cn.valnolia.em.api.OkHttpHxApiBean;
import cn.valnolia.em.api.OkHttpHxApiClient;
import cn.valnolia.em.api.OkHttpHxMyCallBack;
import cn.valnolia.em.base.BaseRefreshAdapter;
import cn.valnolia.em.entities.BaseListEntity;
import cn.valnolia.em.utils.ToastUtil;
import cn.valnolia.em.view.xrecyclerview.XRecyclerView;

import com.lzy.okhttputils.request.BaseRequest;
import com.valnolia.lm.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public abstract class BaseRefreshFragment<T> extends BaseViewFragment implements XRecyclerView.LoadingListener {

    /**
     * A reply with fewer items than the page capacity is treated as the last page.
     */
    public static final int DEFAULT_PAGE_CAPACITY = 20;

    @Bind(R.id.rl_base_content)
    protected XRecyclerView mRecyclerView;
    protected List<T> mDatas;
    /**
     * True from the start of a request until after runs; a gesture that arrives meanwhile only
     * stops its own indicator.
     */
    private boolean isLoading;

    // 每次加载最大的条目数
    private int pageCapacity = DEFAULT_PAGE_CAPACITY;

    /**
     * When false, load-more stays disabled even after a full page.
     */
    private boolean loadMoreSwitch = true;

    protected BaseRefreshAdapter<T> mAdapter;

    // 是否显示返回的成功信息
    private boolean showSuccessMessage = false;

    public int getPageCapacity() {
        return pageCapacity;
    }

    public void setPageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
    }

    public boolean isShowSuccessMessage() {
        return showSuccessMessage;
    }

    public void setShowSuccessMessage(boolean showSuccessMessage) {
        this.showSuccessMessage = showSuccessMessage;
    }

    public boolean isLoadMoreSwitch() {
        return loadMoreSwitch;
    }

    public void setLoadMoreSwitch(boolean loadMoreSwitch) {
        this.loadMoreSwitch = loadMoreSwitch;
    }

    @Override
    public void initFragment() {
        setContentView(R.layout.frag_base_rl_refresh);
    }

    protected abstract void initRefresh();

    @Override
    public void onRefresh() {
        if (!isLoading)
            loadDataFromServer(true);
        else mRecyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        if (!isLoading)
            loadDataFromServer(false);
        else mRecyclerView.loadMoreComplete();
    }

    private void loadDataFromServer(final boolean isRefresh) {
        isLoading = true;
        // The current list is passed to the subclass so it can build the request from what is
        // already loaded.
        final OkHttpHxApiBean requestBody = getRequestBody(isRefresh, mDatas);
        OkHttpHxApiClient.getInstance().doRequest(requestBody, new OkHttpHxMyCallBack() {

            private List<T> temp;
            private boolean isSuccess;
            private String message;

            @Override
            public void onApiSuccess(String response, Call call, Response orgResponse) {
                try {
                    BaseListEntity<T> bean = formatContent(response, isRefresh);
                    // Only code 1 counts as success. A null bean or any other code leaves
                    // isSuccess false, and a non-null bean's message is kept for the error toast.
                    if (bean != null && bean.getCode() == 1) {
                        isSuccess = true;
                        temp = new ArrayList<>();
                        // A success with a null list is treated as an empty page.
                        if (bean.getList() != null) {
                            temp.addAll(bean.getList());
                        }
                        message = bean.getMessage();
                    } else if (bean != null) {
                        message = bean.getMessage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse exception is routed here, where it is only printed, so after reports
                    // the failure.
                    onApiFailure(call, orgResponse, e);
                }
            }

            @Override
            public void onApiFailure(Call call, Response orgResponse, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void after() {
                super.after();
                // Reset before the isAdded check so the flag clears even when the fragment has
                // been removed.
                isLoading = false;
                if (!isAdded()) return;
                if (isSuccess) {
                    // Because the list is cleared only on success, a failed refresh keeps the old
                    // items.
                    if (isRefresh) mDatas.clear();
                    // Example with pageCapacity 20: a reply of 12 items is appended and load-more
                    // is disabled. A reply of 20 items is appended and load-more is enabled, so an
                    // exactly full last page costs one more request, which returns fewer items.
                    if (null == temp || temp.size() < pageCapacity) {
                        if (temp != null) {
                            mDatas.addAll(temp);
                            mAdapter.notifyDataSetChanged();
                        }
                        mRecyclerView.setLoadingMoreEnabled(false);
                    } else {
                        mDatas.addAll(temp);
                        mAdapter.notifyDataSetChanged();
                        if (loadMoreSwitch) mRecyclerView.setLoadingMoreEnabled(true);
                        else mRecyclerView.setLoadingMoreEnabled(false);
                    }
                    if (showSuccessMessage && !TextUtils.isEmpty(message))
                        ToastUtil.show(message);
                    if (!isRefresh) mRecyclerView.loadMoreComplete();
                    else mRecyclerView.refreshComplete();
                } else {
                    // Falls back to the generic network error text when the server sent no
                    // message.
                    message = TextUtils.isEmpty(message) ?
                            getString(R.string.common_net_error) : message;
                    ToastUtil.show(message);
                    if (!isRefresh) mRecyclerView.loadMoreComplete();
                    else mRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onApiStart(BaseRequest request) {

            }
        });
    }

    /**
     * Builds the request; isRefresh says whether the list will be replaced or extended.
     */
    protected abstract OkHttpHxApiBean getRequestBody(boolean isRefresh, List<T> temp);

    /**
     * Parses the reply into a list entity; any exception it throws is reported as a failure.
     */
    protected abstract BaseListEntity<T> formatContent(String json, boolean isRefresh);
}
