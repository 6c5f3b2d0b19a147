/*
 * Announcement query form with two modes, switched by allButton and loseButton. The plain mode
 * uses one date range. The second mode also shows a second range inside loseLayout. isVisible
 * records which mode is active. The query button checks both ranges, strips certain characters
 * from the title and stores it in the title field. It then runs queryAnnouncements or
 * queryAnnouncementsWithLose. On success either path starts PublicInfoLoader with the dates,
 * title, mode number and results. On failure it posts to handler, which shows a toast on the main
 * thread.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.fund.request.NoticeQuery;
import com.evnetra.htjy.android.ui.helper.UiHelper;
import com.evnetra.htjy.android.util.DialogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class PublicInfo extends SessionActivity implements View.OnClickListener
{
	private ImageButton backButton;
	private Button queryButton;
	private EditText titleEdit;
	private Button allButton;
	private Button loseButton;
	private LinearLayout loseLayout;
	TextView startTimeView;
	TextView endTimeView;
	/**
	 * Holds the cleaned title read by both query methods. In onClick, the local variable of the
	 * same name shadows it until it is copied here.
	 */
	String title;
	private TextView startTimeLoseView;
	private TextView endTimeLoseView;
	private Dialog dialog;
	Context context;
	/**
	 * True selects the plain mode with loseLayout hidden, and false shows loseLayout. It is passed
	 * to PublicInfoLoader under the extra key "isVisable".
	 */
	boolean isVisible = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicinfo_ny);
		context = this;
		initViews();
	}

	private void initViews()
	{
		loseLayout = (LinearLayout) findViewById(R.id.ll_lose);
		titleEdit = (EditText) findViewById(R.id.ettitle);
		backButton = (ImageButton) findViewById(R.id.public_info_main_back);
		allButton = (Button) findViewById(R.id.publicinfotype_y);
		loseButton = (Button) findViewById(R.id.publicinfotype_n);
		startTimeView = (TextView) findViewById(R.id.tv_publicinfo_starttime);
		endTimeView = (TextView) findViewById(R.id.tv_publicinfo_endtime);
		startTimeLoseView = (TextView) findViewById(R.id.tv_publicinfo_starttime_lose);
		endTimeLoseView = (TextView) findViewById(R.id.tv_publicinfo_endtime_lose);
		queryButton = (Button) findViewById(R.id.bt_query);
		backButton.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		startTimeLoseView.setOnClickListener(this);
		endTimeLoseView.setOnClickListener(this);

		isVisible = true;
		// All four date fields start as today's date, formatted by DialogUtil.formatDate.
		String dateString = DialogUtil.formatDate(System.currentTimeMillis());
		startTimeView.setText(dateString);
		endTimeView.setText(dateString);
		startTimeLoseView.setText(dateString);
		endTimeLoseView.setText(dateString);

		allButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// The isVisible guard means a tap on the mode already active keeps the typed
				// title. Switching modes clears it and resets the hint.
				if (!isVisible)
				{
					allButton.setBackgroundResource(R.drawable.two_button_left_red);
					loseButton.setBackgroundResource(R.drawable.two_button_right_grey);
					loseLayout.setVisibility(View.GONE);
					isVisible = true;
					titleEdit.setText("");
					titleEdit.setHint("不填写为查询所有公告");
				}
			}
		});
		loseButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (isVisible)
				{
					loseButton.setBackgroundResource(R.drawable.two_button_right_red);
					allButton.setBackgroundResource(R.drawable.two_button_left_grey);
					loseLayout.setVisibility(View.VISIBLE);
					isVisible = false;
					titleEdit.setText("");
					titleEdit.setHint("不填写为查询所有公告");
				}
			}
		});
	}

	
	public void onClick(View v)
	{
		int controlId = v.getId();
		// The soft keyboard is hidden for every click routed here, including taps on the date
		// views, before any branch runs.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
		{
			imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
		}
		if (controlId == R.id.tv_publicinfo_starttime)
		{
			// Date views of the plain range pass true as the last argument to
			// showDatePickerForView, while those of the second range pass false.
			UiHelper.showDatePickerForView(context, v, true);
		}
		if (controlId == R.id.tv_publicinfo_endtime)
		{
			UiHelper.showDatePickerForView(context, v, true);
		}
		if (controlId == R.id.tv_publicinfo_starttime_lose)
		{
			UiHelper.showDatePickerForView(context, v, false);
		}
		if (controlId == R.id.tv_publicinfo_endtime_lose)
		{
			UiHelper.showDatePickerForView(context, v, false);
		}

		if (controlId == R.id.bt_query)
		{
			new DialogUtil();
			Calendar a = DialogUtil.parseCalendar(startTimeView.getText().toString());
			Calendar b = DialogUtil.parseCalendar(endTimeView.getText().toString());
			Calendar c = DialogUtil.parseCalendar(startTimeLoseView.getText().toString());
			Calendar d = DialogUtil.parseCalendar(endTimeLoseView.getText().toString());
			// Both ranges are checked whatever the mode, so an invalid second range blocks a
			// plain-mode query even while loseLayout is hidden.
			if (DialogUtil.isAfter(a, b) || DialogUtil.isAfter(c, d))
			{
				DialogUtil.showToast(context, "开始时间不得晚于结束时间", 1);
				return;
			}
			// The one-month limit also applies to both ranges. Order is checked first, so an
			// inverted range reports that error rather than the interval one.
			if (DialogUtil.isOverOneMonth(a, b) || DialogUtil.isOverOneMonth(c, d))
			{
				DialogUtil.showToast(context, "查询日期间隔不能大于一个月", 1);
				return;
			}
			String title = titleEdit.getText().toString();
			title = title.replace("[\\x00-\\x08\\x0b-\\x0c\\x0e-\\x1f]", "");
			// Each of the characters & " ' > < $ is removed wherever it occurs, and the result is
			// then trimmed.
			title = title.replace("&", "");
			title = title.replace("\"", "");
			title = title.replace("'", "");
			title = title.replace(">", "");
			title = title.replace("<", "");
			title = title.replace("$", "");
			if (isVisible)
			{
				this.title = title.trim();
				queryAnnouncements();
			}
			else
			{
				this.title = title.trim();
				queryAnnouncementsWithLose();
			}
		}
		if (controlId == R.id.public_info_main_back)
		{
			finish();
		}
	}

	private void queryAnnouncements()
	{
		runTask(new Runnable()
		{
			@Override
			public void run()
			{
				new NoticeTask(context)
				{

					@Override
					protected void processQueryResult(HashMap<String, Object> resultMap)
					{
						if (resultMap != null)
						{
							// On success, totalCount and the RESOUCE value go out as extras, with
							// RESOUCE wrapped as the only element of the "list" extra. The mode
							// number "1" goes in "num".
							Intent intent = new Intent(context, PublicInfoLoader.class);
							if ((Boolean) resultMap.get("result"))
							{

								intent.putExtra("isVisable", isVisible);
								intent.putExtra("startTime", startTimeView.getText().toString());
								intent.putExtra("endTime", endTimeView.getText().toString());
								intent.putExtra("startTime_Lose", startTimeLoseView.getText().toString());
								intent.putExtra("endTime_Lose", endTimeLoseView.getText().toString());
								intent.putExtra("title", title);
								intent.putExtra("num", "1");

								intent.putExtra("totalCount", resultMap.get("totalCount").toString());
								Bundle bundle = new Bundle();
								ArrayList list = new ArrayList();
								list.add(resultMap.get("RESOUCE"));
								bundle.putParcelableArrayList("list", list);
								intent.putExtras(bundle);
								startActivity(intent);
							}
							else
							{
								// A failure map goes to the handler as message 1 so its "message"
								// is toasted. A null map sends message 0.
								handler.sendMessage(handler.obtainMessage(1, resultMap));
							}
						}
						else
						{
							handler.sendEmptyMessage(0);
						}
					}
				}.execute(new String[] { "1", startTimeView.getText().toString(), endTimeView.getText().toString(),
						startTimeLoseView.getText().toString(), endTimeLoseView.getText().toString(), title, "1" });
			}
		});
	}

	private void queryAnnouncementsWithLose()
	{
		new DialogUtil();

		// The dates are widened with toStartOfDay and toEndOfDay before the worker starts. These
		// widened strings, not the displayed ones, go both to the query and to PublicInfoLoader.
		final String startTime = DialogUtil.toStartOfDay(startTimeView.getText().toString(), true);
		final String endTime = DialogUtil.toEndOfDay(endTimeView.getText().toString(), true);
		final String startTime_Lose = DialogUtil.toStartOfDay(startTimeLoseView.getText().toString(), true);
		final String endTime_Lose = DialogUtil.toEndOfDay(endTimeLoseView.getText().toString(), true);
		// The progress dialog is dismissed once the query and parsing finish, whatever the
		// outcome.
		dialog = DialogUtil.showProgressDialog(context, "");
		new Thread()
		{
			@Override
			public void run()
			{
				HashMap<String, Object> resultMap = new HashMap<String, Object>();
				NoticeQuery queryUtil = new NoticeQuery(context);
				// This path sends mode "2", where queryAnnouncements sends "1". title is read from
				// the field when the thread runs.
				JSONObject result = queryUtil.queryNoticeList(new String[] { "2", startTime, endTime, startTime_Lose,
						endTime_Lose, title, "1" });
				resultMap = queryUtil.parseNoticeList(result);

				if (dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}

				if (resultMap == null)
				{
					handler.sendEmptyMessage(0);
				}
				else if ((Boolean) resultMap.get("result"))
				{

					Intent intent = new Intent(context, PublicInfoLoader.class);
					intent.putExtra("isVisable", isVisible);
					intent.putExtra("startTime", startTime);
					intent.putExtra("endTime", endTime);
					intent.putExtra("startTime_Lose", startTime_Lose);
					intent.putExtra("endTime_Lose", endTime_Lose);
					intent.putExtra("title", title);
					intent.putExtra("num", "2");
					intent.putExtra("totalCount", resultMap.get("totalCount").toString());
					Bundle bundle = new Bundle();
					ArrayList list = new ArrayList();
					list.add(resultMap.get("RESOUCE"));
					bundle.putParcelableArrayList("list", list);
					intent.putExtras(bundle);
					// Started through context, which is this activity, with "num" set to "2".
					context.startActivity(intent);
				}
				else
				{
					handler.sendMessage(handler.obtainMessage(1, resultMap));
				}

			}
		}.start();

	}

	/**
	 * Handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg)
		{

			// what 0 means no parsed result and shows a fixed toast. what 1 carries the result map
			// in obj and toasts its "message" string. Routing through this handler lets the worker
			// thread of queryAnnouncementsWithLose report errors on the main thread.
			switch (msg.what)
			{
				case 0:
					Toast.makeText(context, "服务器返回数据失败", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
					String message = (String) map.get("message");
					DialogUtil.showToast(context, message, 0);
					break;
			}
		};
	};
}
