/*
 * Shows a paged list of event history records that are fetched by POST for the MenuCode passed in
 * the launching intent, with a header titled navName plus "履历". A pull-to-refresh reloads page 1
 * through loadItemList, and a load-more fetches the following page through loadItemListMore. Both
 * build the same JSON body and pass it to uploadRequst, whose next flag decides whether the parsed
 * page replaces itemList or is appended to it. PageNum is shared state: it is set or incremented
 * before each request and decremented again when a load-more fails. loadList keeps the most recent
 * page so load-more can tell when paging has ended.
 */
package cn.valnolia.em.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.valnolia.em.MyApplication;
import cn.valnolia.em.adapter.EventAdapter;
import cn.valnolia.em.api.ApiConstants;
import cn.valnolia.em.api.ApiRequstDataUtil;
import cn.valnolia.em.api.OkHttpHxApiBean;
import cn.valnolia.em.api.OkHttpHxApiClient;
import cn.valnolia.em.api.OkHttpHxMyCallBack;
import cn.valnolia.em.base.BaseListViewActivity;
import cn.valnolia.em.bean.EventModel;
import cn.valnolia.em.utils.JsonUtil;
import cn.valnolia.em.utils.UIHelper;
import cn.valnolia.em.view.Myheader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.lzy.okhttputils.request.BaseRequest;
import com.valnolia.lm.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 警汇总关联事件记录
 */
public class EventSummaryRecordActivity extends BaseListViewActivity {
	private String TAG = "EventSummaryRecordActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baselistview);

		initView();
		initAdpter();
		loadItemList();

	}


	@Override
	public void initView() {
		super.initView();
		// The launching intent must carry extras, because getExtras() is dereferenced directly
		// here and again in both load methods.
		String navName = getIntent().getExtras().getString("navName");
		//顶部title
		mHeader.init(R.mipmap.commen_back_icon, 0, navName + "履历",
				new Myheader.Action() {
					@Override
					public void leftActio() {
						EventSummaryRecordActivity.this.finish();
					}

					@Override
					public void rightActio() {
					}
				});

		//下拉刷新滑动监听
		mpullto.setRefreshListener(new BaseRefreshListener() {
			@Override
			public void refresh() {
				// itemList gets a new empty list rather than being cleared; when the page-1
				// response arrives, it is replaced again by the parsed page.
				itemList = new ArrayList<>();
				//加载项目数据
				loadItemList();
			}

			@Override
			public void loadMore() {
				// loadList holds the last page received, so a short page ends paging. For example,
				// if PageSize were 10 and the last response held 7 rows, this shows the toast and
				// stops instead of asking for another page.
				if (loadList.size() < PageSize) {
					Toast.makeText(mContext, "没有更多数据了.....", Toast.LENGTH_SHORT).show();
					mpullto.finishLoadMore();
					return;
				}
				loadItemListMore();
			}
		});

		//列表内点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position indexes the adapter's rows, which still hold the old page while
				// a refresh has emptied itemList.
				EventModel model = (EventModel) adapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putString("DetailId", model.getId());
				UIHelper.jump(mActivity, EventDetailActivity.class, bundle);
			}
		});

	}

	@Override
	public void initAdpter() {
		// The adapter is assigned before the base initAdpter runs, so that call already sees it.
		adapter = new EventAdapter(mContext, itemList);
		super.initAdpter();
	}


	/**
	 * @desc 获取项目数据
	 */
	private void loadItemList() {
		// Resetting to 1 makes every refresh restart paging from the first page.
		PageNum = 1;
		JSONObject o = new JSONObject();
		String menuCode = getIntent().getExtras().getString("MenuCode");
		try {
			o.put("MenuCode",menuCode);
			o.put("PageSize", PageSize);
			o.put("PageNum", PageNum);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		uploadRequst(o, ApiConstants.URL_EVENTHISTLIST,false);
	}


	/**
	 * 加载更多项目
	 */
	private void loadItemListMore() {
		// The counter moves forward before the request is sent. Each failure path in uploadRequst
		// moves it back. For example, if page 3 fails, PageNum returns to 2 and the next load-more
		// asks for page 3 again.
		PageNum++;
		JSONObject o = new JSONObject();
		String menuCode = getIntent().getExtras().getString("MenuCode");
		try {
			o.put("MenuCode",menuCode);
			o.put("PageSize", PageSize);
			o.put("PageNum", PageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		uploadRequst(o, ApiConstants.URL_EVENTHISTLIST,true);
	}


	/**
	 * next is true for an appended load-more page and false for a first page. Only a first page
	 * shows the loading dialog.
	 */
	private void uploadRequst(JSONObject jsonObject, String path,Boolean next) {
		final OkHttpHxApiBean requstBeanpost = ApiRequstDataUtil.getRequstBodyPost(path, "获取消息列表", OkHttpHxApiBean.METHOD_POST, jsonObject);
		OkHttpHxApiClient.getInstance().doRequest(requstBeanpost, new OkHttpHxMyCallBack() {
			@Override
			public void onApiStart(BaseRequest request) {
				if (!next) {
					showLoading("数据加载中...");
				}
			}

			@Override
			public void onApiSuccess(String result, Call call, Response response) {
				dismissLoading();
				// The dialog is dismissed first, so a finishing activity still loses it before the
				// list update is skipped.
				if (mActivity.isFinishing()) {
					return;
				}
				try {
					Log.i(TAG, "onApiSuccess: " + result);
					// An empty body changes nothing: the list is not updated, no toast appears and
					// PageNum is not rolled back.
					if (!result.isEmpty()) {
						JSONObject resultJson = new JSONObject(result);
						if (JsonUtil.isOK(resultJson)) {
							JSONArray jsonArray = JsonUtil.getArrayValueByKey("data", resultJson);
							if (next) {
								Gson gson = new Gson();
								List<EventModel> listData = gson.fromJson(jsonArray.toString(),
										new TypeToken<List<EventModel>>() {
										}.getType());
								// loadList is set to the new page alone while itemList grows, so
								// the load-more size check looks only at the latest page.
								itemList.addAll(loadList = listData);
							} else {
								Gson gson = new Gson();
								// On a first page both fields refer to one list, so the load-more
								// check that follows compares the size of that first page.
								itemList = loadList = gson.fromJson(jsonArray.toString(),
										new TypeToken<List<EventModel>>() {
										}.getType());

							}
							refreshItemList();
						} else {

							Toast.makeText(MyApplication.getInstance().getContext(), JsonUtil.getServerMsg(resultJson), Toast.LENGTH_SHORT).show();
							// A server rejection of a load-more page undoes the increment made in
							// loadItemListMore.
							if (next){
								PageNum--;
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					if (next){
						PageNum--;
					}
					Toast.makeText(MyApplication.getInstance().getContext(), "加载失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onApiFailure(Call call, Response response, Exception e) {
				if (next){
					PageNum--;
				}
				dismissLoading();
				Toast.makeText(MyApplication.getInstance().getContext(), "加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}


}
