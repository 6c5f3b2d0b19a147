/*
 * Shows the product catalogs in an expandable list. getData reuses the list held by AserApp when
 * there is one. Otherwise ThreadGetProduct parses category.xml from the DataCache directory, or
 * the server's product list if that file is absent. It stores the result in clist and signals
 * mHandler, which saves the list to AserApp and builds the adapter. When the state extra is 2,
 * only the catalog with type code QILUCE is shown, or the first catalog if none matches.
 */
package com.mr.Aser.activity.rank;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.adapter.ExpandableClickAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.bean.Product;
import com.mr.Aser.db.QuotationDao;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.CatalogInfosXmlPullParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.util.CPResourceUtil;
import com.mr.Aser.util.CreateFiles;
import com.mr.Aser.util.SharedPrefUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择商品的页面，展示商品分类列表
 */
public class SelectNoticeSortActivity extends BaseActivity implements IAserActivity {
	private Context context;
	private Button btn_back,btn_right;
	private TextView tv_title;
	private ArrayList<CatalogInfo> clist;
	private ExpandableListView expList;
	private QuotationDao quotationDao;
	private SharedPrefUtil sharedPrefUtil;
	private RelativeLayout rel_loading;
	private AserApp aserApp;
	/**
	 * Taken from the "state" extra. It decides whether the list is reduced to the default catalog
	 * and is also handed to ExpandableClickAdapter.
	 */
	private int actState=0;
	/** 获取商品列表 */
	private static final int GET_PRODUCTS = 1;
	/** 暂无数据*/
	private static final int NODATA = 2;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context=this;
		this.setContentView(CPResourceUtil.getLayoutId(context, "activity_sel_mychoice"));
		aserApp = AserApp.getInstance(this);
		MainService.addActivity(this);
		quotationDao=new QuotationDao(context);
		sharedPrefUtil=new SharedPrefUtil(context, "data");
		initView();
		setListener();
		getData();
	}

	private void initView() {
		tv_title=(TextView)this.findViewById(CPResourceUtil.getId(context, "tv_title"));
		tv_title.setText("选择商品");
		btn_right=(Button)this.findViewById(CPResourceUtil.getId(context, "title_btn_right"));
		btn_right.setVisibility(View.GONE);
		btn_back=(Button)this.findViewById(CPResourceUtil.getId(context, "title_btn_back"));
		rel_loading=(RelativeLayout)this.findViewById(CPResourceUtil.getId(context, "rel_loading"));
		expList=(ExpandableListView)this.findViewById(CPResourceUtil.getId(context, "expList"));
	}
	
	
	private void getData() {
		actState=getIntent().getExtras().getInt("state");
		clist=aserApp.getClist();
		// This branch runs whenever the app already holds a list; otherwise the list is loaded on
		// a worker thread and shown later by mHandler.
		if(clist!=null&&!"".equals(clist)){
			childs=clist.get(0).getpList();
			rel_loading.setVisibility(View.GONE);
			ExpandableClickAdapter viewAdapter;
			if(actState==2){//只展示默认分类
				String defaultcode="QILUCE";
				int defaultpos=0;
				// The last matching index wins, and with no match the index stays 0. For codes [A,
				// QILUCE, B], defaultpos becomes 1.
				for (int i =0; i< clist.size(); i++) {
					String code=clist.get(i).getTypeCode();
					if(defaultcode==code||defaultcode.equals(code)){
						defaultpos=i;
					} 
				}
				ArrayList<CatalogInfo> clists_temp=new ArrayList<CatalogInfo>();
				clists_temp.add(clist.get(defaultpos));
				viewAdapter= new ExpandableClickAdapter(
						context, clists_temp, actState);
			}else{
				viewAdapter = new ExpandableClickAdapter(
						context, clist, actState);
			}
			expList.setAdapter(viewAdapter);
		}else{
			new Thread(new ThreadGetProduct()).start();
		}
	}

	/**
	 * Makes the same choice as the loop in getData and returns a one-element list; mHandler uses
	 * it after loading.
	 */
	private ArrayList<CatalogInfo> defaultCatalogs(ArrayList<CatalogInfo> list) {
		int defaultpos=0;
		for (int i =0; i< list.size(); i++) {
			if("QILUCE".equals(list.get(i).getTypeCode())){
				defaultpos=i;
			}
		}
		ArrayList<CatalogInfo> clists_temp=new ArrayList<CatalogInfo>();
		clists_temp.add(list.get(defaultpos));
		return clists_temp;
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case GET_PRODUCTS:
				if(clist!=null&&!"".equals(clist)){
					// Storing the list in AserApp lets later openings of this screen take the
					// cached branch in getData.
					aserApp.setClist(clist);
					childs=clist.get(0).getpList();
					rel_loading.setVisibility(View.GONE);
					
					ExpandableClickAdapter viewAdapter = new ExpandableClickAdapter(
							context, actState==2?defaultCatalogs(clist):clist, actState);
					
					expList.setAdapter(viewAdapter);
				}
				break;
			case NODATA:
				//暂无数据
				Toast.makeText(context, "获取数据失败请检测您的网络~", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	class ThreadGetProduct extends Thread{

		@Override
		public void run() {
			try {
				String filenameTemp=CreateFiles.createSDCardDir("DataCache")+"/category"+".xml";
				Log.d("filedemo", "filepath>> "+filenameTemp);
				File file=new File(filenameTemp);
				try{
					// An existing cache file takes priority over the network; this class only
					// reads that file and never writes it.
					if(file.isFile()&&file.exists()){
						String cateStr=CreateFiles.read("DataCache", "category"+".xml");
						//得到文件的输入流
						InputStream is = new ByteArrayInputStream(cateStr.getBytes()); 
						CatalogInfosXmlPullParser xmlPullParser = new CatalogInfosXmlPullParser();
						clist=(ArrayList<CatalogInfo>) xmlPullParser.doParse(is,context);
						mHandler.sendEmptyMessage(GET_PRODUCTS);
					}else{
						Map<String, String> params00 = new HashMap<String, String>();
						// The version, fixed at "1", is the only request parameter.
						String cVersion="1";
						params00.put("version",cVersion);//请求参数
						//得到网络请求的输入流
						InputStream is0 = NetTool.post(aserApp.getUrl()+"wes/product/getProductList.do", params00, "UTF-8"); 
						CatalogInfosXmlPullParser xmlPullParser = new CatalogInfosXmlPullParser();
						clist=(ArrayList<CatalogInfo>) xmlPullParser.doParse(is0,context);
						aserApp.setClist(clist);
						mHandler.sendEmptyMessage(GET_PRODUCTS);
					}
				}catch(Exception e){
					mHandler.sendEmptyMessage(NODATA);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId()==CPResourceUtil.getId(context, "title_btn_back")){
			this.finish();
		}
	}


	
	/**
	 * Set to the product list of the first catalog whenever the adapter is built.
	 */
	private List<Product> childs = null;
	
	@Override
	public void refresh(Object... params) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen and consumes the event; other keys go to the
		// superclass.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
