/*
 * Lists login accounts by name and reports a tap to a Handler. Clicking a row's text sends a
 * message with what 5, the account name as obj and the position under the key selIndex in its data
 * bundle, so the receiver depends on both the code and that key. The account list is held by
 * reference.
 */
package com.evnetra.htjy.android.adapter2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.model.LoginAccount;

import java.util.ArrayList;

public class SelectionAdapter extends BaseAdapter {

	private ArrayList<LoginAccount> items = new ArrayList<LoginAccount>();
	private Activity activity = null;
	private Handler handler;
	
	public SelectionAdapter(Activity activity, Handler handler, ArrayList<LoginAccount> items) {
		this.activity = activity;
		this.handler = handler;
		// getCount and getView read this list directly, so the list passed in must not be null.
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextViewHolder holder = null;
		if (convertView == null) {
			holder = new TextViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.login_spinner_item_ny, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_1);
			convertView.setTag(holder);
		} else {
			holder = (TextViewHolder) convertView.getTag();
		}
		
		holder.textView.setText(items.get(position).getAccountName());//显示账号
		// A new listener is attached on each bind, replacing the one from the view's earlier
		// position so the captured final position matches the row shown.
		holder.textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: tapping the third account sends what 5, selIndex 2 and that account's
				// name.
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("selIndex", position);
				msg.setData(bundle);
				msg.what = 5;
				msg.obj = items.get(position).getAccountName();//显示账号
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	
}
