/*
 * Shows a paged list of coal news that the user can refresh by pulling down and extend by
 * scrolling to the bottom. All three requests post "pageNo" to the same news-list action, and each
 * passes its own pair of result codes to one shared handler. The first load uses a loading dialog,
 * while the refresh and load-more requests run without one. Every successful response goes through
 * setData, which appends items to list_news and records the returned page number and total pages.
 * A refresh clears the list first, so the data is replaced. PointState keeps a second load-more
 * request from starting until the first one has succeeded or failed.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.adapters.LvMeitanxinwenAdapter;
import com.et.chinaqiyun.bean.NewsListInfo;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.myviews.MyTopListView;
import com.et.chinaqiyun.threads.BaseDateNoDialPostThread;
import com.et.chinaqiyun.threads.BaseDatePostThread;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class MeitanxinwenActivity extends Activity implements OnClickListener {

	LinearLayout ll_back;
	MyTopListView lv;
	LvMeitanxinwenAdapter adapter;
	/**
	 * Computed on every bottom-scroll callback and compared with the adapter's item count to
	 * decide whether the end of the list was reached.
	 */
	int lastVisibleIndex;
	/**
	 * Page number and total page count as strings from the latest response; load-more requests the
	 * page after pageno, and equal values mean there are no more pages.
	 */
	String pageno, totalpage;
	/**
	 * Footer row that is shown while a load-more request is running and hidden again when it
	 * finishes.
	 */
	View FootView;
	List<NewsListInfo> list_news = new ArrayList<NewsListInfo>();
	/**
	 * True while no load-more request is running; set to false when the bottom is reached and back
	 * to true when GETMORE_OK or GETMORE_FAIL arrives.
	 */
	boolean PointState = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meitanxinwen);
		initObj();
		getData();
	}

	public void initObj() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		lv = (MyTopListView) findViewById(R.id.lv_mtxw);
		lv.setonRefreshListener(new ReFishTop());
		lv.setonaBottomListener(new OnBottomDateListener());
		FootView = View.inflate(this, R.layout.newlist_footview, null);
		// The footer is added before any adapter is set and then hidden until it is needed.
		lv.addFooterView(FootView);
		FootView.setVisibility(View.GONE);
	}

	public void getData() {
		String url = "http://203.0.113.10/ttoc/coalAction_coalNewsList.action";
		AjaxParams params = new AjaxParams();
		// The first load always asks for page 1.
		params.put("pageNo", "1");
		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");
		BaseDatePostThread basethread = new BaseDatePostThread(this, handler,
				dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
		basethread.thread(url);
	}

	/**
	 * Pull-to-refresh also asks for page 1, but without a dialog and with the GETNEW codes, so the
	 * handler knows to clear the list first.
	 */
	public void getNewData() {
		String url = "http://203.0.113.10/ttoc/coalAction_coalNewsList.action";
		AjaxParams params = new AjaxParams();
		params.put("pageNo", "1");
		BaseDateNoDialPostThread basethread = new BaseDateNoDialPostThread(
				this, handler, params, ResultCode.GETNEW_OK, ResultCode.GETNEW_FAIL);
		basethread.thread(url);
	}

	/**
	 * Asks for the given page with the GETMORE codes; the caller passes pageno + 1.
	 */
	public void getMoreData(String pageno_str) {
		String url = "http://203.0.113.10/ttoc/coalAction_coalNewsList.action";
		AjaxParams params = new AjaxParams();
		params.put("pageNo", pageno_str);
		BaseDateNoDialPostThread basethread = new BaseDateNoDialPostThread(
				this, handler, params, ResultCode.GETMORE_OK, ResultCode.GETMORE_FAIL);
		basethread.thread(url);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				String result = msg.getData().getString("result");
				try {
					String Success = JsonDealTool.getOnedata(result, "Success");
					if (Success.equals("true")) {
						setData(result);
					} else {
						String error = JsonDealTool.getOnedata(result, "Error");
						Toast.makeText(MeitanxinwenActivity.this, error,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			// The refresh indicator is stopped before the result is checked, so it ends whether
			// parsing succeeds or not.
			case ResultCode.GETNEW_OK:
				lv.onRefreshComplete();
				String resultnew = msg.getData().getString("result");
				try {
					String Success = JsonDealTool.getOnedata(resultnew,
							"Success");
					if (Success.equals("true")) {
						// The list is cleared only on success, so a failed refresh keeps the items
						// already shown.
						list_news.clear();
						setData(resultnew);
					} else {
						String error = JsonDealTool.getOnedata(resultnew,
								"Error");
						Toast.makeText(MeitanxinwenActivity.this, error,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case ResultCode.GETNEW_FAIL:
				lv.onRefreshComplete();
				break;
			case ResultCode.GETMORE_OK:
				String resultmore = msg.getData().getString("result");
				try {
					String Success = JsonDealTool.getOnedata(resultmore,
							"Success");
					if (Success.equals("true")) {
						setData(resultmore);

					} else {
						String error = JsonDealTool.getOnedata(resultmore,
								"Error");
						Toast.makeText(MeitanxinwenActivity.this, error,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// notifyDataSetChanged runs after any outcome of the load-more branch, so the list
				// is redrawn even when the response was an error.
				adapter.notifyDataSetChanged();
				if (FootView != null && FootView.getVisibility() == View.VISIBLE) {
					FootView.setVisibility(View.GONE);
				}
				// Reset on both success and failure so that reaching the bottom again can start
				// another request.
				PointState = true;
				break;
			case ResultCode.GETMORE_FAIL:
				if (FootView != null && FootView.getVisibility() == View.VISIBLE) {
					FootView.setVisibility(View.GONE);
				}
				PointState = true;
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Appends rather than replaces, and overwrites pageno and totalpage with the values from this
	 * response; callers that need a replacement clear list_news first.
	 */
	public void setData(String json) throws JSONException {
		String result = JsonDealTool.getOnedata(json, "Result");
		String[] data = JsonDealTool.getArray(JsonDealTool.getOnedata(result,
				"data"));
		pageno = JsonDealTool.getOnedata(result, "pageNo");
		totalpage = JsonDealTool.getOnedata(result, "totalPage");
		NewsListInfo info = new NewsListInfo();

		for (String s : data) {
			info = JsonDealTool.json2Bean(s, NewsListInfo.class);
			list_news.add(info);
		}
		// The adapter is created only once around the shared list_news, and later loads just
		// notify it, which keeps the scroll position.
		if (adapter == null) {
			adapter = new LvMeitanxinwenAdapter(list_news, this);
			lv.setAdapter(adapter);
		} else {// 同一个adapter，列表不回到顶部
			adapter.notifyDataSetChanged();
		}
	}

	public class ReFishTop implements MyTopListView.OnRefreshListener {

		@Override
		public void onRefresh() {
			getNewData();
		}
	}

	public class OnBottomDateListener implements MyTopListView.OnAddBottomListener {

		@Override
		public void onaBottomRefresh(int firstVisibleItem, int scrollState,
				int visibleItemCount) {
			// The last visible position is first + visible - 1, so this value is one less than
			// that. For example, firstVisibleItem 5 with 12 visible rows gives 15, which matches
			// when the adapter holds 15 items.
			lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& lastVisibleIndex == adapter.getCount()) {
				// When the response's pageno equals totalpage, for example "3" and "3", the code
				// shows a toast and returns before PointState is cleared. A later bottom scroll
				// therefore shows the toast again instead of sending a request.
				if (PointState) {
					if (pageno != null && pageno.equals(totalpage)) {
						Toast.makeText(MeitanxinwenActivity.this, "无新数据",
								Toast.LENGTH_SHORT).show();
						return;
					}
					FootView.setVisibility(View.VISIBLE);
					// The next page is the last returned page plus one, so pageno "2" makes the
					// request ask for "3".
					int pagenoint = Integer.parseInt(pageno) + 1;
					String pageno_str = pagenoint + "";
					getMoreData(pageno_str);
				}
				// Cleared after the request is sent so that further idle-at-bottom callbacks do
				// nothing until the handler sets it back to true.
				PointState = false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}
	}
}
