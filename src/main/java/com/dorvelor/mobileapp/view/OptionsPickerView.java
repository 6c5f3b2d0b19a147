package com.dorvelor.mobileapp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvelor.mobileapp.bean.RegionInfo;
import com.dorvelor.mobileapp.utils.PickerViewAnimateUtil;
import com.dorvelor.mobileapp.view.widget.OnWheelChangedListener;
import com.dorvelor.mobileapp.view.widget.WheelView;
import com.dorvelor.mobileapp.view.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker that slides in from the bottom with one wheel, or three linked wheels (province, city,
 * district), and reports the chosen positions when 确定 is tapped.
 */
public class OptionsPickerView {
	private final Dialog dialog;
	private final LinearLayout content;
	private final WheelView[] wheels = new WheelView[3];
	private ArrayList<ArrayList<RegionInfo>> options2;
	private ArrayList<ArrayList<ArrayList<RegionInfo>>> options3;
	private boolean linkage;
	private OnOptionsSelectListener listener;

	public OptionsPickerView(Context context) {
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(context);
		bar.addView(button(context, "取消", Gravity.LEFT, false), new LinearLayout.LayoutParams(0, -2, 1));
		bar.addView(button(context, "确定", Gravity.RIGHT, true), new LinearLayout.LayoutParams(0, -2, 1));
		content.addView(bar);
		LinearLayout row = new LinearLayout(context);
		for (int i = 0; i < 3; i++) {
			wheels[i] = new WheelView(context);
			row.addView(wheels[i], new LinearLayout.LayoutParams(0, -2, 1));
		}
		content.addView(row);
		OnWheelChangedListener link = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (linkage) {
					link(wheel == wheels[0]);
				}
			}
		};
		wheels[0].addChangingListener(link);
		wheels[1].addChangingListener(link);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(-1, -2);
	}

	private TextView button(Context context, String text, int gravity, final boolean submit) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setGravity(gravity);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		button.setPadding(pad, pad, pad, pad);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (submit && listener != null) {
					listener.onOptionsSelect(wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem());
				}
				dialog.dismiss();
			}
		});
		return button;
	}

	/**
	 * Gives wheel 2 the cities of the chosen province (when it changed) and wheel 3 the districts of
	 * the chosen city.
	 */
	private void link(boolean provinceChanged) {
		int province = wheels[0].getCurrentItem();
		if (provinceChanged) {
			wheels[1].setViewAdapter(adapter(options2.get(province)));
		}
		ArrayList<ArrayList<RegionInfo>> cities = options3.get(province);
		wheels[2].setViewAdapter(adapter(cities.isEmpty() ? new ArrayList<RegionInfo>() : cities.get(wheels[1].getCurrentItem())));
	}

	private static ArrayWheelAdapter<String> adapter(List<RegionInfo> items) {
		String[] labels = new String[items.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = items.get(i).getPickerViewText();
		}
		return new ArrayWheelAdapter<>(null, labels);
	}

	public void setPicker(ArrayList<RegionInfo> options1) {
		setPicker(options1, null, null, false);
	}

	public void setPicker(ArrayList<RegionInfo> options1, ArrayList<ArrayList<RegionInfo>> options2,
						  ArrayList<ArrayList<ArrayList<RegionInfo>>> options3, boolean linkage) {
		this.options2 = options2;
		this.options3 = options3;
		this.linkage = linkage;
		wheels[0].setViewAdapter(adapter(options1));
		wheels[1].setVisibility(options2 == null ? View.GONE : View.VISIBLE);
		wheels[2].setVisibility(options3 == null ? View.GONE : View.VISIBLE);
		if (linkage && !options1.isEmpty()) {
			link(true);
		}
	}

	public void setCyclic(boolean cyclic) {
		setCyclic(cyclic, cyclic, cyclic);
	}

	public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		wheels[0].setCyclic(cyclic1);
		wheels[1].setCyclic(cyclic2);
		wheels[2].setCyclic(cyclic3);
	}

	public void setSelectOptions(int option1) {
		wheels[0].setCurrentItem(option1);
	}

	public void setSelectOptions(int option1, int option2, int option3) {
		wheels[0].setCurrentItem(option1);
		wheels[1].setCurrentItem(option2);
		wheels[2].setCurrentItem(option3);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		this.listener = listener;
	}

	public void show() {
		dialog.show();
		content.startAnimation(AnimationUtils.loadAnimation(content.getContext(),
				PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
	}

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}
}
