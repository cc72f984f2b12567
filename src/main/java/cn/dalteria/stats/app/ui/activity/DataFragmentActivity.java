/*
 * Shows a paged list of statistics fetched by POST from a configured URL, with year and month
 * filters in a header bar. The layout is inflated once in onCreate, and initView wires every
 * listener and starts the first refresh. setOnRefresh and onLoadMore post delayed messages to two
 * handlers. Those handlers run updateListData, which reloads page 1, rebuilds the adapter and
 * rebuilds the filter header via bindView, or addListData, which appends the next page. The filter
 * controls write yearid and monthid, then trigger a refresh. pageindex, yearid, monthid,
 * commonEntity and listAdapter are shared by all of these paths.
 */
package cn.dalteria.stats.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalteria.stats.app.common.constant.SystemConfig;
import cn.dalteria.stats.app.common.constant.SystemUtils;
import cn.dalteria.stats.app.common.entity.CommonListOneEntity;
import cn.dalteria.stats.app.common.entity.NewCommonListEntity;
import cn.dalteria.stats.app.common.entity.NewMonthEntity;
import cn.dalteria.stats.app.common.entity.NewYearEntity;
import cn.dalteria.stats.app.common.util.IntentCommon;
import cn.dalteria.stats.app.common.util.LogUtil;
import cn.dalteria.stats.app.ui.R;
import cn.dalteria.stats.app.ui.adapter.CommonListOneAdapter;
import cn.dalteria.stats.app.ui.custom.pullrefresh.PullRefreshLayout;
import cn.dalteria.stats.app.ui.custom.wheelview.WheelView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class DataFragmentActivity extends Fragment
{
	/**
	 * Request URL for both the refresh and the load-more calls; initView sets it to
	 * SystemConfig.URL.getYNSJ.
	 */
	private String function_url = "";

	private Intent intent;

	private DrawerLayout stats_home_drawerLayout;

	private FrameLayout stats_home_left_layout;

	private FrameLayout stats_select_layout_head;

	private LinearLayout stats_common_layout_content;

	private FrameLayout stats_common_layout_failure;

	private TextView stats_common_tv_title;

	private ListView stats_common_list;

	private PullRefreshLayout stats_common_layout_pull;

	private TextView stats_common_failure_tv_info;

	private TextView stats_common_failure_tv_reload;

	private TextView stats_select_right_tv_choose;

	private TextView stats_select_left_tv_choose;

	private RelativeLayout stats_select_right_layout_choose;

	private LinearLayout stats_index_layout_left;

	private RelativeLayout stats_select_left_layout_choose;

	private View view;

	private LinearLayout stats_popup_left_common_layout;

	private LinearLayout stats_popup_right_common_layout;

	private PopupWindow leftPopWin;

	private PopupWindow rightPopWin;

	/**
	 * Month filter description parsed from each successful refresh response; bindView and
	 * initTimeView read its loc, title and item list.
	 */
	private NewMonthEntity newMonthEntity;

	/**
	 * Year filter description parsed from each successful refresh response; its type decides
	 * whether bindView builds a time dialog or drop-down popups.
	 */
	private NewYearEntity newYearEntity;

	private RelativeLayout stats_select_layout_right;

	/**
	 * Created by showAlertWindow during bindView and shown again by showTimePopClickListener.
	 */
	private AlertDialog timeDialog;
	private WheelView stats_common_wv_year;
	private WheelView stats_common_wv_month;

	/**
	 * Created only by a refresh that returns at least one row; addListData reuses it to show
	 * appended rows.
	 */
	private CommonListOneAdapter listAdapter;

	/**
	 * Holds the current list rows; a refresh replaces it and load-more appends to its list data.
	 */
	private CommonListOneEntity commonEntity;

	/**
	 * Filter values sent as the "year" and "month" body parameters; they stay empty until the user
	 * picks an item in a popup.
	 */
	private String yearid = "";
	private String monthid = "";

	/**
	 * Page number of the last request: a refresh resets it to 1, and load-more raises it before
	 * sending.
	 */
	private int pageindex = 1;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Inflated here with no parent and returned as-is by onCreateView, so initView and the
		// first request run once per fragment instance, not on each view recreation.
		view = getActivity().getLayoutInflater().inflate(R.layout.stats_home_data_layout, null);

		initView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return view;
	}

	private void initView()
	{
		commonEntity = new CommonListOneEntity();

		// The function_title extra is read from the host activity's intent, but its value is not
		// stored.
		intent = getActivity().getIntent();
		intent.getStringExtra("function_title");

		function_url = SystemConfig.URL.getYNSJ;

		stats_select_layout_right = (RelativeLayout) view.findViewById(R.id.stats_select_layout_right);

		stats_index_layout_left = (LinearLayout) view.findViewById(R.id.stats_index_layout_left);

		// The drawer views come from the host activity rather than this fragment's layout, so the
		// activity's content view must already be set when this fragment is created.
		stats_home_drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.stats_home_drawerLayout);
		stats_home_left_layout = (FrameLayout) getActivity().findViewById(R.id.stats_home_left_layout);

		stats_common_layout_content = (LinearLayout) view.findViewById(R.id.stats_common_layout_content);
		stats_common_layout_failure = (FrameLayout) view.findViewById(R.id.stats_common_layout_failure);

		stats_common_tv_title = (TextView) view.findViewById(R.id.stats_common_tv_title);

		stats_common_list = (ListView) view.findViewById(R.id.stats_common_list);
		stats_common_layout_pull = (PullRefreshLayout) view.findViewById(R.id.stats_common_layout_pull);

		stats_common_failure_tv_info = (TextView) view.findViewById(R.id.stats_common_failure_tv_info);
		stats_common_failure_tv_reload = (TextView) view.findViewById(R.id.stats_common_failure_tv_reload);

		stats_select_right_tv_choose = (TextView) view.findViewById(R.id.stats_select_right_tv_choose);
		stats_select_left_tv_choose = (TextView) view.findViewById(R.id.stats_select_left_tv_choose);

		stats_select_right_layout_choose = (RelativeLayout) view.findViewById(R.id.stats_select_right_layout_choose);
		stats_select_left_layout_choose = (RelativeLayout) view.findViewById(R.id.stats_select_left_layout_choose);

		stats_select_layout_head = (FrameLayout) view.findViewById(R.id.stats_select_layout_head);

		// Starts with the content shown and the failure panel hidden; the request callbacks switch
		// these two panels later.
		stats_common_layout_content.setVisibility(View.VISIBLE);
		stats_common_layout_failure.setVisibility(View.GONE);

		stats_common_layout_failure.setOnClickListener(failureClickListener);

		stats_common_layout_pull.setOnRefreshListener(pullRefreshListener);

		stats_common_list.setOnItemClickListener(listItemClickListener);
		stats_common_list.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// A scroll that stops on the last row loads the next page.
				if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1)
				{
					// This fires on every idle stop at the bottom, including after the server has
					// reported no more data, so each such stop sends one more page request.
					onLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
			}
		});

		stats_select_layout_right = (RelativeLayout) view.findViewById(R.id.stats_select_layout_right);
		stats_select_layout_right.setOnClickListener(searchClickListener);

		stats_index_layout_left.setOnClickListener(showLeftClickListener);

		// Shows the spinner at once, because the first request is only posted 100 ms later by
		// setOnRefresh.
		stats_common_layout_pull.setRefreshing(true);
		setOnRefresh();
	}

	/**
	 * Rebuilds the filter header from newYearEntity and newMonthEntity after each successful
	 * refresh. It first hides the header and both choosers, then shows only the ones the entities
	 * call for. If the year type is "both", one chooser on the year's loc side opens a dialog with
	 * year and month wheels. Otherwise the year and month each get their own drop-down on their
	 * loc side. Example: year loc "left" and month loc "right" give a left popup of years and a
	 * right popup of months. If both are "left", the month call runs second and replaces the left
	 * popup and title.
	 */
	private void bindView()
	{
		stats_select_layout_head.setVisibility(View.GONE);
		stats_select_left_layout_choose.setVisibility(View.GONE);
		stats_select_right_layout_choose.setVisibility(View.GONE);
		try
		{
			if (newYearEntity.getType().equals("both"))
			{
				if (newYearEntity.getLoc().equals("left"))
				{
					stats_select_left_layout_choose.setVisibility(View.VISIBLE);
					stats_select_left_tv_choose.setText(newYearEntity.getTitle());
					stats_select_left_layout_choose.setOnClickListener(showTimePopClickListener);
				}
				else
				{
					stats_select_right_layout_choose.setVisibility(View.VISIBLE);
					stats_select_right_tv_choose.setText(newYearEntity.getTitle());
					stats_select_right_layout_choose.setOnClickListener(showTimePopClickListener);
				}
				// builder.show() in showAlertWindow opens the dialog right away, so in "both" mode
				// the dialog appears after every successful refresh, not only when the chooser is
				// tapped.
				showAlertWindow();
				stats_select_layout_head.setVisibility(View.VISIBLE);
			}
			else
			{
				// The year and month popups sit in separate try blocks, so a failure building one,
				// such as a null list, still lets the other be built and the header be shown.
				try
				{
					if (newYearEntity.getLoc().equals("left"))
					{
						// Names become the popup labels and values become the view tags that are
						// later sent as the filter.
						String[] array = new String[newYearEntity.getList().size()];
						String[] values = new String[newYearEntity.getList().size()];
						for (int i = 0; i < newYearEntity.getList().size(); i++)
						{
							array[i] = newYearEntity.getList().get(i).getName();
							values[i] = newYearEntity.getList().get(i).getValue();
						}
						stats_select_left_layout_choose.setOnClickListener(showLeftPopClickListener);
						showLeftPopWindow(newYearEntity.getTitle(), array, values, "year");
					}
					else
					{
						String[] array = new String[newYearEntity.getList().size()];
						String[] values = new String[newYearEntity.getList().size()];
						for (int i = 0; i < newYearEntity.getList().size(); i++)
						{
							array[i] = newYearEntity.getList().get(i).getName();
							values[i] = newYearEntity.getList().get(i).getValue();
						}
						stats_select_right_layout_choose.setOnClickListener(showRightPopClickListener);
						showRightPopWindow(newYearEntity.getTitle(), array, values, "year");
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				try
				{
					if (newMonthEntity.getLoc().equals("left"))
					{
						String[] array = new String[newMonthEntity.getList().size()];
						String[] values = new String[newMonthEntity.getList().size()];
						for (int i = 0; i < newMonthEntity.getList().size(); i++)
						{
							array[i] = newMonthEntity.getList().get(i).getName();
							values[i] = newMonthEntity.getList().get(i).getValue();
						}
						stats_select_left_layout_choose.setOnClickListener(showLeftPopClickListener);
						showLeftPopWindow(newMonthEntity.getTitle(), array, values, "month");
					}
					else
					{
						String[] array = new String[newMonthEntity.getList().size()];
						String[] values = new String[newMonthEntity.getList().size()];
						for (int i = 0; i < newMonthEntity.getList().size(); i++)
						{
							array[i] = newMonthEntity.getList().get(i).getName();
							values[i] = newMonthEntity.getList().get(i).getValue();
						}
						stats_select_right_layout_choose.setOnClickListener(showRightPopClickListener);
						showRightPopWindow(newMonthEntity.getTitle(), array, values, "month");
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				stats_select_layout_head.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/* 显示时间窗口 */
	private void showAlertWindow()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(initTimeView());
		timeDialog = builder.show();
	}

	/**
	 * Builds the dialog body from the year and month entity lists. Only names go to the wheels;
	 * values are not passed. Both entities must hold a non-null list, or the exception reaches the
	 * try in bindView before the header is made visible.
	 */
	private View initTimeView()
	{
		String[] stryear = new String[newYearEntity.getList().size()];
		String[] strmonth = new String[newMonthEntity.getList().size()];
		for (int i = 0; i < newYearEntity.getList().size(); i++)
		{
			stryear[i] = newYearEntity.getList().get(i).getName();
		}
		for (int i = 0; i < newMonthEntity.getList().size(); i++)
		{
			strmonth[i] = newMonthEntity.getList().get(i).getName();
		}

		View v = getActivity().getLayoutInflater().inflate(R.layout.stats_common_time_dialog_layout, null);

		stats_common_wv_year = (WheelView) v.findViewById(R.id.stats_common_then_year);
		stats_common_wv_month = (WheelView) v.findViewById(R.id.stats_common_then_month);
		Button stats_common_btn_cancel = (Button) v.findViewById(R.id.stats_common_then_btn_cancel);
		Button stats_common_btn_ok = (Button) v.findViewById(R.id.stats_common_then_btn_ok);

		stats_common_wv_year.setOffset(1);
		stats_common_wv_year.setItems(Arrays.asList(stryear));

		stats_common_wv_month.setOffset(1);
		stats_common_wv_month.setItems(Arrays.asList(strmonth));

		stats_common_btn_cancel.setOnClickListener(timeClickListener);
		stats_common_btn_ok.setOnClickListener(timeClickListener);

		return v;
	}

	/**
	 * Shows the left chooser with the given title and builds a new popup with one row per array
	 * entry. array and values must be the same length, because values[i] is read for each i. type,
	 * either "year" or "month", tells leftCommonClickListener which filter field a tap sets.
	 */
	private void showLeftPopWindow(String title, String[] array, String[] values, String type)
	{
		stats_select_left_layout_choose.setVisibility(View.VISIBLE);
		stats_select_left_tv_choose.setText(title);

		View view = LayoutInflater.from(getActivity()).inflate(R.layout.stats_popup_common_layout, null);
		stats_popup_left_common_layout = (LinearLayout) view.findViewById(R.id.stats_popup_common_layout);
		for (int i = 0; i < array.length; i++)
		{
			stats_popup_left_common_layout.addView(createLeftCommonView(array[i], values[i], type));
		}

		// The popup is 100 dp wide and wraps its height. A background drawable is set along with
		// outside-touchable so that a touch outside the popup dismisses it.
		leftPopWin = new PopupWindow(view, SystemUtils.dip2px(getActivity(), 100.0F), ViewGroup.LayoutParams.WRAP_CONTENT, false);
		leftPopWin.setBackgroundDrawable(new BitmapDrawable());
		leftPopWin.setOutsideTouchable(true);
		leftPopWin.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
			}
		});

		leftPopWin.setFocusable(true);
	}

	/**
	 * Each row carries two tags: the item value on the row itself and the filter type on its title
	 * TextView. The click listener reads both back.
	 */
	private View createLeftCommonView(String title, String value, String type)
	{
		View v = getActivity().getLayoutInflater().inflate(R.layout.stats_popup_common_items, null);
		TextView stats_selector_tv_title = (TextView) v.findViewById(R.id.stats_selector_tv_title);
		stats_selector_tv_title.setText(title);
		stats_selector_tv_title.setTag(type);

		v.setTag(value);

		// Rows are a fixed 45 dp tall.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SystemUtils.dip2px(
				getActivity(), 45.0F));
		v.setLayoutParams(lp);

		v.setOnClickListener(leftCommonClickListener);
		return v;
	}

	/**
	 * Mirror of showLeftPopWindow for the right chooser. It fills rightPopWin and its rows report
	 * to rightCommonClickListener.
	 */
	private void showRightPopWindow(String title, String[] array, String[] values, String type)
	{
		stats_select_right_layout_choose.setVisibility(View.VISIBLE);
		stats_select_right_tv_choose.setText(title);

		View view = LayoutInflater.from(getActivity()).inflate(R.layout.stats_popup_common_layout, null);
		stats_popup_right_common_layout = (LinearLayout) view.findViewById(R.id.stats_popup_common_layout);
		for (int i = 0; i < array.length; i++)
		{
			stats_popup_right_common_layout.addView(createRightCommonView(array[i], values[i], type));
		}

		rightPopWin = new PopupWindow(view, SystemUtils.dip2px(getActivity(), 100.0F), ViewGroup.LayoutParams.WRAP_CONTENT, false);
		rightPopWin.setBackgroundDrawable(new BitmapDrawable());
		rightPopWin.setOutsideTouchable(true);
		rightPopWin.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
			}
		});

		rightPopWin.setFocusable(true);
	}

	private View createRightCommonView(String title, String value, String type)
	{
		View v = getActivity().getLayoutInflater().inflate(R.layout.stats_popup_common_items, null);
		TextView stats_selector_tv_title = (TextView) v.findViewById(R.id.stats_selector_tv_title);
		stats_selector_tv_title.setText(title);
		stats_selector_tv_title.setTag(type);

		v.setTag(value);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SystemUtils.dip2px(
				getActivity(), 45.0F));
		v.setLayoutParams(lp);

		v.setOnClickListener(rightCommonClickListener);
		return v;
	}

	/**
	 * Retry from the failure panel: this calls updateListData directly, with no 100 ms delay, and
	 * stops the spinner first; the request's onStart turns it back on.
	 */
	private View.OnClickListener failureClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			stats_common_layout_pull.setRefreshing(false);
			stats_common_layout_content.setVisibility(View.VISIBLE);
			stats_common_layout_failure.setVisibility(View.GONE);
			updateListData();
		}
	};

	private View.OnClickListener searchClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent i = new Intent(getActivity(), SearchActivity.class);
			startActivity(i);
		}
	};

	private View.OnClickListener showLeftClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			if (stats_home_drawerLayout.isDrawerOpen(stats_home_left_layout))
			{
				stats_home_drawerLayout.closeDrawer(stats_home_left_layout);
			}
			else
			{
				stats_home_drawerLayout.openDrawer(stats_home_left_layout);
			}
		}
	};

	/**
	 * Opens the popup below the tapped chooser, shifted 60 dp left. It depends on bindView having
	 * built leftPopWin for the same side.
	 */
	private View.OnClickListener showLeftPopClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			leftPopWin.showAsDropDown(v, -SystemUtils.dip2px(getActivity(), 60.0F), 0);
		}
	};

	private View.OnClickListener showRightPopClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			rightPopWin.showAsDropDown(v, -SystemUtils.dip2px(getActivity(), 60.0F), 0);
		}
	};

	/**
	 * Both the cancel and OK buttons fall to the default branch and just dismiss the dialog;
	 * yearid and monthid stay unchanged.
	 */
	private View.OnClickListener timeClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{

			default:
				timeDialog.dismiss();
				break;
			}
		}
	};

	private View.OnClickListener showTimePopClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			timeDialog.show();
		}
	};

	/**
	 * Waits 100 ms, then sends message 1 to handlerRefresh, which runs updateListData on that
	 * handler's looper. Pull-to-refresh, the popup item clicks and initView all go through this
	 * method.
	 */
	public void setOnRefresh()
	{
		handlerRefresh.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				Message message = new Message();
				message.what = 1;
				handlerRefresh.sendMessage(message);
			}
		}, 100L);
	}

	/**
	 * Same delayed hand-off as setOnRefresh, but handlerLoadMore maps message 1 to addListData.
	 */
	public void onLoadMore()
	{
		handlerLoadMore.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				Message message = new Message();
				message.what = 1;
				handlerLoadMore.sendMessage(message);
			}
		}, 100L);

	}

	/**
	 * Created with no Looper argument, so it is bound to the looper of the thread that constructs
	 * the fragment. Any message other than 1 is ignored.
	 */
	private Handler handlerRefresh = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				updateListData();
				break;
			default:
				break;
			}
		}
	};

	private Handler handlerLoadMore = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				addListData();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reloads page 1 with the current filters. A "success" of "false" shows the server's "meg"
	 * text with the reload link hidden. A non-empty list replaces the adapter and rebuilds the
	 * header. An empty list shows the failure panel over the content with its previous text. A
	 * parse error shows the no-data string. A network failure shows the reload link and a toast.
	 */
	private void updateListData()
	{
		pageindex = 1;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("SID", SystemConfig.SID);
		params.addBodyParameter("pageIndex", pageindex + "");
		params.addBodyParameter("year", yearid);
		params.addBodyParameter("month", monthid);

		http.send(HttpRequest.HttpMethod.POST, function_url, params, new RequestCallBack<Object>()
		{

			@Override
			public void onStart()
			{
				stats_common_layout_pull.setRefreshing(true);
				stats_common_layout_failure.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(ResponseInfo<Object> response)
			{
				LogUtil.e("json", response.result.toString());
				// The entities are reset before parsing, so a failed response leaves empty
				// entities rather than the previous filter data.
				newYearEntity = new NewYearEntity();
				newMonthEntity = new NewMonthEntity();
				try
				{
					JSONObject obj = new JSONObject(response.result.toString());
					if (obj.optString("success").equals("false"))
					{
						stats_common_layout_content.setVisibility(View.VISIBLE);
						stats_common_layout_failure.setVisibility(View.VISIBLE);
						stats_common_failure_tv_reload.setVisibility(View.GONE);
						stats_common_failure_tv_info.setText(obj.optString("meg"));
						stats_common_layout_pull.setRefreshing(false);
						// This returns before the spinner is stopped at the end of onSuccess, so
						// it stops the spinner itself.
						return;
					}
					else
					{
						commonEntity = commonEntity.getEntity(response.result.toString());
						newYearEntity = newYearEntity.getListEntity(response.result.toString());
						newMonthEntity = newMonthEntity.getListEntity(response.result.toString());
						if (commonEntity.getListData().size() > 0)
						{
							// A new adapter is built on every successful refresh, so rows appended
							// by earlier load-more calls are dropped.
							listAdapter = new CommonListOneAdapter(getActivity(), getActivity(), commonEntity.getListData(), commonEntity.getArrow());
							stats_common_list.setAdapter(listAdapter);
							listAdapter.notifyDataSetChanged();
							stats_common_layout_content.setVisibility(View.VISIBLE);
							stats_common_layout_failure.setVisibility(View.GONE);
							bindView();
						}
						else
						{
							stats_common_layout_failure.setVisibility(View.VISIBLE);
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					LogUtil.e("error", e.toString());
					stats_common_layout_content.setVisibility(View.VISIBLE);
					stats_common_layout_failure.setVisibility(View.VISIBLE);
					stats_common_failure_tv_reload.setVisibility(View.GONE);
					stats_common_failure_tv_info.setText(getActivity().getResources().getString(R.string.stats_common_nodata));

				}
				stats_common_layout_pull.setRefreshing(false);
			}

			@Override
			public void onFailure(HttpException error, String message)
			{
				stats_common_layout_pull.setRefreshing(false);
				stats_common_layout_content.setVisibility(View.VISIBLE);
				stats_common_layout_failure.setVisibility(View.VISIBLE);
				stats_common_failure_tv_reload.setVisibility(View.VISIBLE);
				LogUtil.e("HTTPERROR", message.toString());
				Toast.makeText(getActivity(), "网络不给力",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Requests the next page and appends its rows to commonEntity. It assumes a refresh has
	 * already created listAdapter and commonEntity's list. pageindex is raised before sending and
	 * lowered again on a network or parse failure. For example, after page 1 a failed request
	 * leaves the value at 1. An empty page shows a toast but keeps the raised number: if page 3 is
	 * empty, the next load asks for page 4.
	 */
	private void addListData()
	{
		pageindex++;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("SID", SystemConfig.SID);
		params.addBodyParameter("pageIndex", pageindex + "");
		params.addBodyParameter("year", yearid);
		params.addBodyParameter("month", monthid);
		LogUtil.e("URL", function_url);
		http.send(HttpRequest.HttpMethod.POST, function_url, params, new RequestCallBack<Object>()
		{

			@Override
			public void onSuccess(ResponseInfo<Object> response)
			{
				LogUtil.e("json", response.result.toString());
				NewCommonListEntity entity = new NewCommonListEntity();
				try
				{
					List<NewCommonListEntity> list = entity.getListEntity(response.result.toString());
					if (list.size() > 0)
					{
						for (int i = 0; i < list.size(); i++)
						{
							commonEntity.getListData().add(list.get(i));
						}
					}
					else
					{
						Toast.makeText(getActivity(), "没有更多数据了....",
								Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception e)
				{
					LogUtil.e("HTTPERROR", e.toString());
					Toast.makeText(getActivity(), "没有更多数据了....",
							Toast.LENGTH_SHORT).show();
					pageindex--;
				}
				// Runs after both the append and the empty-page case, so the list redraws whether
				// or not rows were added.
				listAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(HttpException error, String message)
			{
				pageindex--;
				LogUtil.e("HTTPERROR", message.toString());
				Toast.makeText(getActivity(), "网络不给力",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	private PullRefreshLayout.OnRefreshListener pullRefreshListener = new PullRefreshLayout.OnRefreshListener()
	{
		@Override
		public void onRefresh()
		{
			setOnRefresh();
		}
	};

	/**
	 * Opens the detail screen for a tapped row. The row index comes from the title TextView's tag,
	 * parsed as an integer, not from position, so that tag must hold a valid index into
	 * commonEntity's list data. IntentCommon.jumpIntent chooses the target from the row type.
	 */
	private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			TextView stats_common_news_list_item_tv_title = (TextView) view
					.findViewById(R.id.stats_common_news_list_item_tv_title);
			int index = Integer.parseInt(stats_common_news_list_item_tv_title.getTag().toString());
			Intent intent = IntentCommon.jumpIntent(getActivity(), commonEntity.getListData().get(index).getType());
			intent.putExtra("function_url", commonEntity.getListData().get(index).getUrl());
			// "doc" and "chart" rows pass the list's title; every other type passes the row's own
			// name.
			if (commonEntity.getListData().get(index).getType().equals("doc"))
			{
				intent.putExtra("function_title", commonEntity.getTitle());
			}
			else if (commonEntity.getListData().get(index).getType().equals("chart"))
			{
				intent.putExtra("function_title", commonEntity.getTitle());
			}
			else
			{
				intent.putExtra("function_title", commonEntity.getListData().get(index).getName());
			}

			startActivity(intent);
		}
	};

	/**
	 * Sets the left chooser's label to the picked item and stores that item's value in yearid or
	 * monthid, according to the type tag on the title view. Then it refreshes from page 1 with the
	 * new filter.
	 */
	private View.OnClickListener leftCommonClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			leftPopWin.dismiss();
			TextView stats_selector_tv_title = (TextView) v.findViewById(R.id.stats_selector_tv_title);
			stats_select_left_tv_choose.setText(stats_selector_tv_title.getText());
			if (stats_selector_tv_title.getTag().toString().equals("year"))
			{
				yearid = v.getTag().toString();
			}
			else
			{
				monthid = v.getTag().toString();
			}
			setOnRefresh();
		}
	};

	/**
	 * Same as leftCommonClickListener, for the right chooser and rightPopWin.
	 */
	private View.OnClickListener rightCommonClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			rightPopWin.dismiss();
			TextView stats_selector_tv_title = (TextView) v.findViewById(R.id.stats_selector_tv_title);
			stats_select_right_tv_choose.setText(stats_selector_tv_title.getText());
			if (stats_selector_tv_title.getTag().toString().equals("year"))
			{
				yearid = v.getTag().toString();
			}
			else
			{
				monthid = v.getTag().toString();
			}
			setOnRefresh();
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

	}

}
