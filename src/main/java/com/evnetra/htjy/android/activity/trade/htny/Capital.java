/*
 * Query screen for account records over a date range. Both dates default to yesterday, and the
 * record type comes from R.array.forms_ny through an options picker. On query it checks that the
 * start is not after the end and that the span is at most a month, then runs queryByType. That
 * method reformats the dates, sends the request, and registers the DataRequest on the shared
 * TradeCallback. Its success step picks a column-title array for queryType and opens CapitalDeal
 * with the total, the first page of records, the titles and both date strings. queryType is the
 * field that carries the chosen type from onClick into the task.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.evnetra.htjy.android.DataRequest;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeCallback;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.BaseActivitySync;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.ui.helper.UiHelper;
import com.evnetra.htjy.android.util.DialogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Capital extends SessionActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener
{

	private ImageButton backButton;
	Dialog dialog;
	private Button queryButton;
	TextView endTimeView;
	Context context;
	TextView typeView;
	/**
	 * Set in onClick just before queryByType and read later by both doWorks and success.
	 */
	int queryType;
	private TradeDataManager appConfig;
	TextView startTimeView;
	private final String separator = "/";
	/**
	 * Holds -1 until the user picks a type, and the query switch treats that like 0.
	 */
	private int selectedIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capital_ny);
		context = this;
		appConfig = TradeDataManager.getInstance(context);
		startTimeView = (TextView) findViewById(R.id.tv_starttime);
		endTimeView = (TextView) findViewById(R.id.tv_endtime);
		// 24 * 60 * 60 * 1000 is 86,400,000 ms, one day; that fits in an int and is widened to
		// long when subtracted from currentTimeMillis.
		String yesterDay = DialogUtil.formatDate(System.currentTimeMillis() - 24 * 60
				* 60 * 1000);
		startTimeView.setText(yesterDay);
		endTimeView.setText(yesterDay);

		typeView = (TextView) findViewById(R.id.spinner_stuff_type);

		String[] forms = context.getResources()
				.getStringArray(R.array.forms_ny);
		final ArrayList<String> lista = new ArrayList<String>();
		if (forms != null)
		{
			for (int i = 0; i < forms.length; i++)
			{
				lista.add(forms[i]);
			}
		}

		// 给TextView控件赋予默认值
		typeView.setText(lista.get(0));
		UiHelper.showOptionsPicker(context, "选择类型", typeView, lista, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				String tx = lista.get(options1);
				typeView.setText(tx);
				// The picker index maps straight to queryType in onClick.
				selectedIndex = options1;
			}
		});

		queryButton = (Button) findViewById(R.id.bt_query);
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		backButton = (ImageButton) findViewById(R.id.bt_back_capital);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v)
	{
		int id = v.getId();
		if (id == R.id.bt_back_capital)
		{
			finish();
		} else if (id == R.id.tv_starttime)
		{
			UiHelper.showYesterdayDatePicker(context, v, true);
		} else if (id == R.id.tv_endtime)
		{
			UiHelper.showYesterdayDatePicker(context, v, true);
		} else if (id == R.id.bt_query)
		{
			Calendar startCalendar = DialogUtil.parseDate(startTimeView
					.getText().toString());
			Calendar endCalendar = DialogUtil.parseDate(endTimeView
					.getText().toString());
			// The order check runs before the span check, and a request is sent only when both
			// pass.
			if (DialogUtil.isStartAfterEnd(startCalendar, endCalendar))
			{
				DialogUtil.showToast(context, "开始时间不得晚于结束时间",
						Toast.LENGTH_LONG);
			} else if (DialogUtil.exceedsOneMonth(startCalendar, endCalendar))
			{
				DialogUtil.showToast(context, "查询日期间隔不能大于一个月",
						Toast.LENGTH_LONG);
			} else
			{
				// Indexes 0 to 5 become queryType 0 to 5, -1 falls through to 0, and any other
				// index sends nothing.
				switch (selectedIndex)
				{
				case -1:
				case 0:
					queryType = 0;
					queryByType();
					break;
				case 1:
					queryType = 1;
					queryByType();
					break;
				case 2:
					queryType = 2;
					queryByType();
					break;
				case 3:
					queryType = 3;
					queryByType();
					break;
				case 4:
					queryType = 4;
					queryByType();
					break;
				case 5:
					queryType = 5;
					queryByType();
					break;
				default:
					break;
				}
			}

		}
	}

	/**
	 * doWorks builds and sends the request and returns a Message; success acts only on what 0, so
	 * the what 9 message from a parse failure gets no handling here.
	 */
	private void queryByType()
	{
		executeTask(new BaseActivitySync.Task(){
			@Override
			protected Message doWorks() {
                String startTime = startTimeView.getText().toString();
                String endTime = endTimeView.getText().toString();
                DataRequest datrq = DataRequest.getInstance(context);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date startDate, endDate;
                try {
                    startDate = format.parse(startTime);
                    endDate = format.parse(endTime);
                    // The pickers' yyyy-MM-dd text is parsed and sent in yyyyMMdd form, with no
                    // separators.
                    SimpleDateFormat newFormat = new SimpleDateFormat("yyyyMMdd");
                    String stime = newFormat.format(startDate);
                    String etime = newFormat.format(endDate);
                    // Type 0 uses the capital query; every other type goes through
                    // reqQueryOtherRecords with the type as a parameter.
                    if (queryType == 0) {
                        datrq.reqQueryCapital(stime, etime);
                    } else {
                        datrq.reqQueryOtherRecords(queryType, stime, etime);
                    }

                    // Before the message returns, the shared TradeCallback is given this request
                    // as its response listener and is told the request's time and type.
                    TradeCallback tcb = appConfig.getTradeCallback();
                    tcb.setResponseListener(datrq);
                    tcb.getRequestState().setRequestTime(datrq.getTime());
                    tcb.getRequestState().setRequestType(datrq.getType());
                    Message m = handler.obtainMessage();
                    m.what = 0;
                    m.obj = datrq;
                    return m;
                } catch (ParseException e) {
                    e.printStackTrace();
                    return handler.obtainMessage(9, "加载失败：" + e.getMessage());
                }
			}

			@Override
			public void success(Message msg) {
				int result = msg.what;
				if (result == 0) {
					Intent intent = new Intent(Capital.this.context, CapitalDeal.class);
					
					TradeCallback tcb = Capital.this.appConfig.getTradeCallback();
					String[] forms;
					// The default label sits with case 0, so any unexpected queryType gets the
					// capital titles and forms is always assigned.
					switch (Capital.this.queryType)
					{
					default:  
				    case 0:  
				    	forms = Capital.this.context.getResources().getStringArray(R.array.capitalformattrs_ny);
				        break;   
				    case 1:  
				    	forms = Capital.this.context.getResources().getStringArray(R.array.dealformattrs_ny);
				        break;  
				    case 2:  
				    	forms = Capital.this.context.getResources().getStringArray(R.array.dorpformattrsnew_ny);
				        break; 
				    case 3:
						// Type 3 uses the new drop titles only when the server version is "1.3";
						// type 2 always uses them.
						if("1.3".equals(tcb.getServerInfo().getVersion())){
							forms = Capital.this.context.getResources().getStringArray(R.array.dorpformattrsnew_ny);
						}else{
							forms = Capital.this.context.getResources().getStringArray(R.array.dorpformattrs_ny);
						}
				    	break;
				    case 4:
				    	forms = Capital.this.context.getResources().getStringArray(R.array.notrehedgeattr_ny);
				    	break;
				    case 5:
				    	forms = Capital.this.context.getResources().getStringArray(R.array.linattrs_ny);
						break;
				    } 

					intent.putExtra("FormTitle", forms);
					// After onTick receives the response data, total and allDatas.get(0) are read
					// from the same TradeCallback.
					tcb.onTick(((DataRequest)msg.obj).getResponse().getData());
					
					intent.putExtra("total", tcb.total);
					// The first record list is wrapped in a one-element list so it can travel
					// through putParcelableArrayList; CapitalDeal unwraps it with get(0).
					ArrayList list = new ArrayList();
					list.add(tcb.allDatas.get(0));
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("list", list);
					intent.putExtras(bundle);
					intent.putExtra("starttime", Capital.this.startTimeView
							.getText().toString());
					intent.putExtra("endtime", Capital.this.endTimeView
							.getText().toString());
					// Resets the request type to the request state's last request type once the
					// response has been consumed.
					tcb.getRequestState().setRequestType(appConfig.getTradeCallback().getRequestState().getLastRequestType());
					// Every query type opens CapitalDeal.
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onResume()
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		super.onResume();

	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}

}
