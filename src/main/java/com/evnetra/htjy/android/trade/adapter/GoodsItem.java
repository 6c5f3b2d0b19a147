/*
 * Renders one trade-screen row from an AccountInfo record: three action buttons plus a detail
 * button open trading activities for the row's goods. The stuff code comes from the quote store's
 * stuff-code map, keyed by data.getEnvirNumber(), and each click repeats that lookup, so it uses
 * the map as it is at tap time. The current login account drives the display. Its selected
 * position decides whether this row's button bar shows, and its quote mode chooses which fields
 * fill the columns and how the price is coloured. data.getUserName(), parsed as an integer, picks
 * the buy or sell button set.
 */
package com.evnetra.htjy.android.trade.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.trade.htny.BuildActivity;
import com.evnetra.htjy.android.activity.trade.htny.DropActivity;
import com.evnetra.htjy.android.activity.trade.htny.GuaPaiActivity;
import com.evnetra.htjy.android.activity.trade.htny.QueryHoldTotalDe;
import com.evnetra.htjy.android.model.QuoteInfo;
import com.evnetra.htjy.android.ui.helper.UiHelper;

import java.util.ArrayList;

public class GoodsItem implements ItemFactory {
	AccountInfo data;
	ArrayList<ItemFactory> items;
	private Context context;
	/**
	 * Overwritten on every bind with the code for the current data. The click handlers do their
	 * own lookup instead of reading this field.
	 */
	String stuffCode;

	int selectedPosition = 0;
	TradeDataManager appContext;

	public GoodsItem(Context context, AccountInfo data,
			ArrayList<ItemFactory> datas) {
		this.items = datas;
		this.context = context;
		this.data = data;
		this.appContext = TradeDataManager.getInstance(context);
	}

	public int getLayoutId() {
		return R.layout.tradeactivity_goodsitem_ny;
	}

	public AccountInfo getData() {
		return data;
	}

	@Override
	public View getView(int position, View view, LayoutInflater inflater) {
		GoodsViewHolder holder;
		// Reuses a recycled view only when its tag is exactly a GoodsViewHolder; views from other
		// item types are inflated again.
		if (view == null || view.getTag() == null
				|| view.getTag().getClass() != GoodsViewHolder.class) {
			holder = new GoodsViewHolder();
			view = inflater.inflate(getLayoutId(), null);
			holder.stuffNameView = (TextView) view.findViewById(R.id.tv_1);

			holder.buyView = (TextView) view.findViewById(R.id.tv_2);
			holder.sellView = (TextView) view.findViewById(R.id.tv_3);
			holder.priceView = (TextView) view.findViewById(R.id.tv_4);
			holder.changeView = (TextView) view.findViewById(R.id.tv_5);
			holder.quantityView = (TextView) view.findViewById(R.id.tv_6);
			holder.valueView = (TextView) view.findViewById(R.id.tv_7);

			holder.summaryLayout = (LinearLayout) view.findViewById(R.id.ll_1);
			holder.leftButton = (Button) view.findViewById(R.id.bt_1);
			holder.midButton = (Button) view.findViewById(R.id.bt_2);
			holder.rightButton = (Button) view.findViewById(R.id.bt_3);
			holder.detailButton = (Button) view.findViewById(R.id.bt_4);
			holder.buttonLayout = (LinearLayout) view
					.findViewById(R.id.ll_button);

			view.setTag(holder);
		} else {
			holder = (GoodsViewHolder) view.getTag();
		}
		holder.priceView.setSelected(true);
		holder.valueView.setSelected(true);

		String stuffNumber = data.getEnvirNumber();
		holder.stuffNameView.setText(stuffNumber);

		stuffCode = appContext.getTradeCallback().getQuoteStore()
				.getStuffCodes().get(stuffNumber);
		// The map may have no entry for this row, and findQuote may give null. A null quote only
		// skips the colour comparison in quote mode.
		QuoteInfo dataOfQuote = appContext.findQuote(appContext
				.getTradeCallback().getLoginAccount().getPlatformNumber(),
				appContext.getTradeCallback().getLoginAccount()
						.getEnvirNumber(), stuffCode);

		// Reset to GONE first, since the view may come from a selected row. It shows only when the
		// selected position is not -1 and equals this position: with 3 selected, position 3 shows
		// and position 4 stays hidden.
		holder.buttonLayout.setVisibility(View.GONE);
		if (appContext.getTradeCallback().getLoginAccount()
				.getSelectedPosition() != -1) {
			if (appContext.getTradeCallback().getLoginAccount()
					.getSelectedPosition() == position) {
				holder.buttonLayout.setVisibility(View.VISIBLE);
			}
		}

		// Nothing catches the NumberFormatException that Integer.valueOf throws on non-integer
		// text. 4 gets the buy set; 2, 5 and every other value get the sell set.
		switch (Integer.valueOf(data.getUserName())) {
		case 2:
		case 5:
			setupSellButtons(holder.leftButton, holder.midButton,
					holder.rightButton);
			break;
		case 4:
			setupBuyButtons(holder.leftButton, holder.midButton,
					holder.rightButton);
			break;
		default:
			setupSellButtons(holder.leftButton, holder.midButton,
					holder.rightButton);
			break;
		}
		holder.detailButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sends the stuff code and getServer() as buyorsell, under the action homedetail.
				Intent intent1 = new Intent(context, QueryHoldTotalDe.class);
				intent1.putExtra("stuffcode", appContext.getTradeCallback()
						.getQuoteStore().getStuffCodes()
						.get(getData().getEnvirNumber()));
				intent1.putExtra("buyorsell", getData().getServer());
				intent1.setAction("homedetail");
				context.startActivity(intent1);
			}
		});

		// 值为"--"时右侧按钮和详情按钮不可点击
		holder.rightButton.setBackgroundDrawable(context.getResources()
				.getDrawable(R.drawable.build_tv_bg_shape_click));
		holder.detailButton.setBackgroundDrawable(context.getResources()
				.getDrawable(R.drawable.build_tv_bg_shape_click));
		// This block must run after the button setup and the detail listener above, because it
		// replaces their listeners with empty ones. The backgrounds were just reset to the
		// clickable shape so a recycled row does not keep the disabled look.
		if (getData().getPlatformNumber().equals("--")) {
			holder.rightButton.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.build_tv_bg_shape_unclick_ny));
			holder.detailButton.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.build_tv_bg_shape_unclick_ny));
			holder.rightButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
			holder.detailButton.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
				}
			});
		}

		// Quote mode fills buy and sell from getAccountType() and getPassword(). The price shows
		// "--" when getPassword() is "0", and getBranch() otherwise.
		if (appContext.getTradeCallback().getLoginAccount().isQuoteMode()) {

			holder.buyView.setText(data.getAccountType());
			holder.sellView.setText(data.getPassword());
			if (data.getPassword().equals("0")) {
				holder.priceView.setText("--");
			} else {
				holder.priceView.setText(data.getBranch());
			}
			holder.priceView.setTextSize(17);
			holder.priceView.setTextColor(context.getResources().getColor(
					R.color.default_text_color));
			// Example: price text 12.5 against a last price of 12.0 turns red_sx, 11.5 turns
			// green2_ny, and 12.0 keeps the default. "--" fails to parse and the empty catch
			// leaves the default.
			if (dataOfQuote != null) {
				double buysellPrice = dataOfQuote.getLastPrice();
				try {
					double dou = Double.valueOf(holder.priceView.getText()
							.toString());
					if (dou > buysellPrice) {
						holder.priceView.setTextColor(context.getResources()
								.getColor(R.color.red_sx));
					}
					if (dou < buysellPrice) {
						holder.priceView.setTextColor(context.getResources()
								.getColor(R.color.green2_ny));
					}
				} catch (NumberFormatException e) {
				}
			}
		} else {
			// Outside quote mode the columns come from getPlatformNumber(), getServer() and
			// getBroker(), in a slightly smaller text size.
			holder.buyView.setText(data.getPlatformNumber());
			holder.sellView.setText(data.getServer());
			holder.priceView.setText(data.getBroker());
			holder.priceView.setTextSize(16);
			holder.priceView.setTextColor(context.getResources().getColor(
					R.color.default_text_color));

			// A positive value turns red and a negative value turns green. Zero or non-numeric
			// text keeps the default colour.
			double earn = 0;
			try {
				// Example: "-3.2" parses to -3.2 and turns green2_ny, while "2.5" turns red_ny.
				earn = Double.valueOf(holder.priceView.getText().toString());
				if (earn > 0) {
					holder.priceView.setTextColor(context.getResources()
							.getColor(R.color.red_ny));
				}
				if (earn < 0) {
					holder.priceView.setTextColor(context.getResources()
							.getColor(R.color.green2_ny));
				}
			} catch (NumberFormatException e) {
			}
		}

		return view;
	}

	/**
	 * Only the first two buttons get new texts here, and the third keeps its current text. Each
	 * target receives its values inside a Bundle stored under the extra "bd".
	 */
	private void setupBuyButtons(Button button1, Button button2, Button button3) {
		button1.setText("挂牌");
		button2.setText("摘牌");
		button1.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(context, GuaPaiActivity.class);
				Bundle bd = new Bundle();
				bd.putString(
						"stuffcode",
						appContext.getTradeCallback().getQuoteStore()
								.getStuffCodes()
								.get(getData().getEnvirNumber()));
				intent.setAction("homembuild");
				intent.putExtra("bd", bd);
				context.startActivity(intent);
			}
		});

		button2.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(context, BuildActivity.class);
				Bundle bd = new Bundle();
				bd.putString(
						"stuffcode",
						appContext.getTradeCallback().getQuoteStore()
								.getStuffCodes()
								.get(getData().getEnvirNumber()));
				intent.setAction("homembuild");
				intent.putExtra("bd", bd);
				context.startActivity(intent);
			}
		});

		button3.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(context, DropActivity.class);
				intent.setAction("HOMGUAPING");
				Bundle bd = new Bundle();
				bd.putString("type", "HOMGUAPING");
				bd.putString(
						"stuffcode",
						appContext.getTradeCallback().getQuoteStore()
								.getStuffCodes()
								.get(getData().getEnvirNumber()));
				boolean isbuy = true;
				// isbuy is false only when getServer() equals 购入 exactly, and true for any other
				// value.
				if (getData().getServer().equals("购入")) {
					isbuy = false;
				}
				bd.putBoolean("isbuy", isbuy);
				// The number extra is whatever UiHelper.differenceOf returns for
				// getPlatformNumber() and getLoginState().
				String number = UiHelper.differenceOf(getData()
						.getPlatformNumber(), getData().getLoginState());
				bd.putString("number", number);
				intent.putExtra("bd", bd);
				context.startActivity(intent);
			}
		});
	}

	private void setupSellButtons(Button button1, Button button2, Button button3) {

		button1.setText("摘牌");
		button2.setText("条件摘牌");
		button3.setText("转让");
		button1.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(context, BuildActivity.class);
				Bundle bd = new Bundle();
				bd.putString(
						"stuffcode",
						appContext.getTradeCallback().getQuoteStore()
								.getStuffCodes()
								.get(getData().getEnvirNumber()));
				intent.setAction("homembuild");
				intent.putExtra("bd", bd);
				context.startActivity(intent);
			}
		});
		// Opens the same activity as the first button, under the action homeabuild instead of
		// homembuild.
		button2.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(context, BuildActivity.class);
				Bundle bd = new Bundle();
				bd.putString(
						"stuffcode",
						appContext.getTradeCallback().getQuoteStore()
								.getStuffCodes()
								.get(getData().getEnvirNumber()));
				intent.setAction("homeabuild");
				intent.putExtra("bd", bd);
				context.startActivity(intent);
			}
		});

		button3.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Unlike the buy set, this transfer intent puts its values directly as extras, not
				// inside a "bd" Bundle, so DropActivity must read both shapes, told apart by the
				// action.
				Intent i2 = new Intent(context, DropActivity.class);
				i2.putExtra("stuffcode", appContext.getTradeCallback()
						.getQuoteStore().getStuffCodes()
						.get(getData().getEnvirNumber()));
				boolean isbuy = true;
				if (getData().getServer().equals("购入")) {
					isbuy = false;
				}
				i2.putExtra("isbuy", isbuy);
				i2.putExtra("handaveprice", getData().getAccountType());
				i2.putExtra("number", getData().getPlatformNumber());
				i2.setAction("HOMEDROP");
				context.startActivity(i2);
			}
		});
	}

	/**
	 * Caches the row's child views, so a recycled row is rebound without calling findViewById
	 * again.
	 */
	public class GoodsViewHolder {
		TextView stuffNameView;
		TextView buyView;
		TextView sellView;
		TextView priceView;
		TextView changeView;
		TextView quantityView;
		TextView valueView;
		LinearLayout summaryLayout;
		Button leftButton;
		Button midButton;
		Button rightButton;
		Button detailButton;
		LinearLayout buttonLayout;
	}

}
