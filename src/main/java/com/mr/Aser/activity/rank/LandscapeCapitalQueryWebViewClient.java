/*
 * WebView client for LandscapeCapitalQuery that forwards link loading and page-finish events to a
 * performance-agent API created lazily from the first callback's WebView. When a page finishes, it
 * hides the query's loading view and shows its web view.
 */
package com.mr.Aser.activity.rank;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;

class LandscapeCapitalQueryWebViewClient extends WebViewClient{
	
	final LandscapeCapitalQuery query;
	
	LandscapeCapitalQueryWebViewClient (LandscapeCapitalQuery query){
		this.query = query;
	}
	
	private com.blueware.agent.android.util.performance.OneapmWebViewClientApi api;
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
    	// Created once on first use and reused by both callbacks afterwards.
    	if (api == null)
    	     api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
    	   
    	// If the agent returns true the load is taken as handled; otherwise the default
    	// WebViewClient decision applies.
    	return api.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(view),url)?true :super.shouldOverrideUrlLoading(view, url); 
  }
	
	@Override
	public void onPageFinished(WebView view, String url)
    {
    	if (api == null)
       	     api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
       	    
       	api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view),url);
       	
        // Runs on every finished page, including later navigations, so the loading view stays
        // hidden after the first load.
        query.loadingview.setVisibility(View.GONE);
        query.wv_dealdetails.setVisibility(View.VISIBLE);
       	
    	super.onPageFinished(view, url); 
    }
}
