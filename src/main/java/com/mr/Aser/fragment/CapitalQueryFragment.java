/*
 * Loads and shows a capital query for a chosen date range, then opens LandscapeCapitalQuery with
 * the server's reply. initView builds two date labels, both set to today, and a query button. Each
 * label opens a date picker that cannot go past today. initData and qeuryData both post the user,
 * session and type values to the server on a background thread; qeuryData also sends the two
 * dates. Each thread sorts the reply into one of three codes and posts it to the shared handler,
 * which re-enables the button and either shows a toast or starts the next screen.
 */
package com.mr.Aser.fragment;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.activity.rank.LandscapeCapitalQuery;
import com.mr.Aser.http.Urls;
import com.mr.Aser.util.CPResourceUtil;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.util.SingleToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CapitalQueryFragment extends BaseFragment {
	/**
	 * Handler code for a reply that is the literal text "null", meaning the server has no data;
	 * kept apart from SUCCESS (1) and ERROR (0).
	 */
	protected static final int NULL = 3;

	private TextView tv_startdate;

	private TextView tv_enddate;

	private Button query;

	/**
	 * Shared by both date pickers, so opening either picker starts at the last date chosen in
	 * either one.
	 */
	private final Calendar mCalendar = Calendar.getInstance();

	private String endDate;

	private String startDate;

	private String tag;

	public static final int SUCCESS = 1;
	public static final int ERROR = 0;


	/**
	 * Receives the codes posted by the worker threads and runs them on the looper of the thread
	 * that built the fragment, so the views can be touched here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Once the fragment is detached getActivity() is null, and the toast and intent calls
			// below would fail, so late replies are dropped.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case ERROR:
				query.setEnabled(true);
				SingleToast.makeText(getActivity().getApplicationContext(),
						"连接失败，请重试", Toast.LENGTH_SHORT);
				break;
			case SUCCESS:
				String result = (String) msg.obj;
				query.setEnabled(true);
				// The raw reply is passed on unparsed; the button is re-enabled first, so it is
				// usable again whatever the reply holds.
				if (!TextUtils.isEmpty(result)) {
					Intent intent = new Intent(getActivity(),LandscapeCapitalQuery.class);
					intent.putExtra("capitalquery", result);
					getActivity().startActivity(intent);
				}
					break;
			case NULL:
				query.setEnabled(true);
				SingleToast.makeText(getActivity()
						.getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT);
				break;

			}
		}
	};
	@Override
	public void initData() {
		 
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("USER_ID",userT.getuId()));
		parameters.add(new BasicNameValuePair("SESSION_ID",userT.getCode()));
		parameters.add(new BasicNameValuePair("JSESSIONID",Urls.jsession_id));
		 // The app index maps in reverse: index 1 sends type "0" and index 0 sends type "1". Any
		 // other index sends no type parameter at all.
		 if(1==aserApp.getAserIndex()){
		parameters.add(new BasicNameValuePair("type","0"));
		 }else if(aserApp.getAserIndex()==0){
			 parameters.add(new BasicNameValuePair("type","1"));
		 }
		// The request runs off the main thread. If ip is null, result stays null and the thread
		// reports ERROR.
		new Thread() {
			private String result;

			@Override
			public void run() {
				if (ip!=null) {
					String url = 
							"http://"+ip+":18085/TransactionAssistant63/GetMoneyQuery";
					result = HttpRequest.postToSendData(url, parameters);
				}
				
				// An empty or null reply means failure. The exact text "null" means no data.
				// Anything else, even an error page, counts as success.
				if (TextUtils.isEmpty(result)) {
					Message msg = Message.obtain();
					msg.what = ERROR;
					handler.sendMessage(msg);
				} else if ("null".equals(result)) {
					Message msg = Message.obtain();
					msg.what = NULL;
					handler.sendMessage(msg);
				} else{
					Message msg = Message.obtain();
					msg.obj = result;
					msg.what = SUCCESS;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * getDatePicker and setMaxDate exist only from API level 11.
	 */
	@TargetApi(11)
	@Override
	public View initView() {
		View view = View.inflate(getActivity(),
				CPResourceUtil.getLayoutId(getActivity(),"fragment_capitalquery") , null);
		tv_startdate = (TextView) view.findViewById(CPResourceUtil.getId(getActivity(),"tv_startdate"));
		tv_enddate = (TextView) view.findViewById(CPResourceUtil.getId(getActivity(),"tv_enddate"));
		query = (Button) view.findViewById(CPResourceUtil.getId(getActivity(),"query"));
		// Both labels start on today's date, and qeuryData sends that text as is if the user picks
		// nothing.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
		Date date = new Date();
		String dateString = formatter.format(new Date());
		tv_startdate.setText(dateString+"-"+date.getDate());
		tv_enddate.setText(dateString+"-"+date.getDate());
		tv_startdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickerDialog datePicker = new MyDatePickerDialog(
						getActivity(), new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// The chosen date is stored in mCalendar before the label is
								// written, so the next picker opens on it. For example, 2013,
								// month 0, day 5 is shown as "2013-01-05".
								mCalendar.set(year, monthOfYear, dayOfMonth);
								tv_startdate.setText(new StringBuilder()
										// Month is 0 based so add 1
										.append(pad(year)).append("-")
										.append(pad(monthOfYear + 1))
										.append("-").append(pad(dayOfMonth))

								);
							}
						}, mCalendar.get(Calendar.YEAR), mCalendar
								.get(Calendar.MONTH), mCalendar
								.get(Calendar.DATE));
				DatePicker dml = datePicker.getDatePicker();
		
				// Dates after the moment the dialog opens cannot be picked.
				dml.setMaxDate(new Date().getTime());
				datePicker.show();
				
			}
		});
		tv_enddate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickerDialog datePicker = new MyDatePickerDialog(
						getActivity(), new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								mCalendar.set(year, monthOfYear, dayOfMonth);
								tv_enddate.setText(new StringBuilder()
										// Month is 0 based so add 1
										.append(pad(year)).append("-")
										.append(pad(monthOfYear + 1))
										.append("-").append(pad(dayOfMonth)));
							}
						}, mCalendar.get(Calendar.YEAR), mCalendar
								.get(Calendar.MONTH), mCalendar
								.get(Calendar.DATE));
				DatePicker dml = datePicker.getDatePicker();
				dml.setMaxDate(new Date().getTime());
				datePicker.show();
			}
		});
		query.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				qeuryData();
			}
		});
		return view;
	}

	/**
	 * Disables the button until the handler gets a reply, which keeps repeat taps from starting a
	 * second request.
	 */
	protected void qeuryData() {
		query.setEnabled(false);
		startDate = tv_startdate.getText().toString();
		endDate = tv_enddate.getText().toString();
		
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("USER_ID",userT.getuId()));
		parameters.add(new BasicNameValuePair("SESSION_ID",userT.getCode()));
		parameters.add(new BasicNameValuePair("JSESSIONID",Urls.jsession_id));
		if(1==aserApp.getAserIndex()){
		parameters.add(new BasicNameValuePair("type","0"));
			 }else if(aserApp.getAserIndex()==0){
				 parameters.add(new BasicNameValuePair("type","1"));
			 }
		// The dates are sent exactly as the labels show them, with no check that the start date
		// comes before the end date.
		parameters.add(new BasicNameValuePair("startDate",startDate));
		parameters.add(new BasicNameValuePair("endDate",endDate));
		new Thread() {
			private String result;

			@Override
			public void run() {
				if (ip!=null) {
					String url = 
							"http://"+ip+":18085/TransactionAssistant63/GetMoneyQueryOK";
					result = HttpRequest.postToSendData(url, parameters);
				}
				
				if (TextUtils.isEmpty(result)) {
					Message msg = Message.obtain();
					msg.what = ERROR;
					handler.sendMessage(msg);
				} else if ("null".equals(result)) {
					Message msg = Message.obtain();
					msg.what = NULL;
					handler.sendMessage(msg);
				} else{
					Message msg = Message.obtain();
					msg.obj = result;
					msg.what = SUCCESS;
					handler.sendMessage(msg);
				}
			}
		}.start();
		
	}

	/**
	 * 比较时间
	 * 
	 * @param start
	 *            2012-12-12
	 * @param end
	 *            2012-12-12
	 * @return 起始日期不晚于截止日期时为 true
	 */
	private boolean compareTime(String start, String end) {

		boolean b = true;
		// Each part is compared as a string, so both dates must have the same zero-padded width.
		// "2012-12-09" against "2012-12-10" gives true because "09" sorts before "10". A date with
		// fewer than three parts throws an index exception.
		String[] sTime = start.split("-");
		String[] eTime = end.split("-");

		// The empty branches leave b true; only a later part on the start side sets it to false.
		if (sTime[0].compareTo(eTime[0]) < 0) {
		} else if (sTime[0].compareTo(eTime[0]) == 0) {
			if (sTime[1].compareTo(eTime[1]) < 0) {
			} else if (sTime[1].compareTo(eTime[1]) == 0) {
				if (sTime[2].compareTo(eTime[2]) < 0) {
				} else if (sTime[2].compareTo(eTime[2]) == 0) {
				} else {
					b = false;
				}
			} else {
				b = false;
			}
		} else {
			b = false;
		}

		return b;
	}

	/**
	 * A date picker dialog that keeps the soft keyboard hidden when it opens.
	 */
	class MyDatePickerDialog extends DatePickerDialog {

		public MyDatePickerDialog(Context context,
				OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}

		@Override
		protected void onStop() {
			super.onStop();
		}
	}

	/**
	 * Pads to two digits for the date text: 5 gives "05" and 12 gives "12".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}
}
