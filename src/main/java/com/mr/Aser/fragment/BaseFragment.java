package com.mr.Aser.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.Urls;

/**
 * A page of the funds screen: it builds its view, then loads its data for the logged-in trader
 * from the funds server on the host the module connected to.
 */
@SuppressWarnings("deprecation")
public abstract class BaseFragment extends Fragment {
	protected AserApp aserApp;
	protected UserT userT;
	protected String ip;

	public abstract View initView();

	public abstract void initData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		aserApp = AserApp.getInstance(getActivity());
		userT = aserApp.getUserT();
		ip = Urls.getServer_ip();
		View view = initView();
		initData();
		return view;
	}
}
