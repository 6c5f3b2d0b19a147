/*
 * Shows the profile of one analyst, chosen by the "name" extra of the starting intent. initData
 * parses the raw resource R.raw.analyst as a JSON array of AnalysBean and looks for an entry whose
 * trimmed name equals that extra. If one is found, it fills the name, title and avatar views and
 * hands the entry's introduce lines to an AnalystDetailAdapter on the list view. If none is found,
 * it shows a toast and finishes. initView must run first because initData writes to the views it
 * finds.
 */
package com.dorvelor.mobileapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.adapter.AnalystDetailAdapter;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.bean.AnalysBean;
import com.dorvelor.mobileapp.utils.StreamUtils;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class AnalystDetailActivity extends BaseFragmentActivity {
    private static final String TAG = "AnalystDetailActivity";
    /**
     * Introduction lines of the matched analyst; the adapter is built over this same list.
     */
    private List<String> list = new ArrayList<>();
    private MyListView listView;
    private ImageView head;
    private TextView name;
    private TextView zhiwei;
    private AnalystDetailAdapter analystDetailAdapter;
    String analysName;
    /**
     * Index of the matching entry in the parsed list; -1 means no match.
     */
    int isEq = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_analystdetail));
        initView();
        initData();
    }

    private void initData() {
        // The intent must carry a "name" extra, because analysName.equals is called on it below.
        analysName = getIntent().getStringExtra("name");
        String json = StreamUtils.get(this, R.raw.analyst);
        List<AnalysBean> listBean = JSON.parseArray(json.toString(), AnalysBean.class);
        Log.d(TAG, "initData: "+listBean.toString());
        Log.d(TAG, "initData: "+json);
        Log.d(TAG, "initData: "+analysName);
        // The loop has no break, so if several entries match, the last one wins. Names are
        // compared after trimming, for example " 示例讲师01 " matches "示例讲师01".
        for(int j=0;j<listBean.size();j++){
            if(analysName.equals(listBean.get(j).getName().trim())){
                isEq=j;
            }
        }
        if(isEq!=-1){
            // The name view shows the intent's name, not the stored one, while the title comes
            // from the matched entry.
            Log.d(TAG, "initData: " + analysName+"****"+listBean.get(isEq).getName().trim());
            name.setText(analysName);
            zhiwei.setText(listBean.get(isEq).getTitle());
            list.addAll(listBean.get(isEq).getIntroduce());
            // The avatar is chosen by an exact match on the untrimmed stored name. Any other name,
            // including a trimmed-only match, falls through to the default R.mipmap.touxiang.
            if(listBean.get(isEq).getName().equals("示例讲师01")){head.setImageResource(R.mipmap.caorupeng_w);}
            else if(listBean.get(isEq).getName().equals("示例讲师02")){head.setImageResource(R.mipmap.jizhongyang_w);}
            else if(listBean.get(isEq).getName().equals("示例讲师03")){head.setImageResource(R.mipmap.lishuaihe_w);}
            else if(listBean.get(isEq).getName().equals("示例讲师04")){head.setImageResource(R.mipmap.majun_w);}
            else if(listBean.get(isEq).getName().equals("示例讲师05")){head.setImageResource(R.mipmap.shangwei_w);}
            else if(listBean.get(isEq).getName().equals("示例讲师06")){head.setImageResource(R.mipmap.xujixuan_w);}
            else if(listBean.get(isEq).getName().equals("示例讲师07")){head.setImageResource(R.mipmap.xuefeng_w);}
            else if(listBean.get(isEq).getName().equals("示例讲师08")){head.setImageResource(R.mipmap.zhaoguobin_w);}
            else if(listBean.get(isEq).getName().equals("示例讲师09")){head.setImageResource(R.mipmap.zhaowenbo_w);}
            else if(listBean.get(isEq).getName().equals("示例讲师10")){head.setImageResource(R.mipmap.zhaoxin_w);}
            else if(listBean.get(isEq).getName().equals("示例讲师11")){head.setImageResource(R.mipmap.zhongjingxi_w);}
            else if(listBean.get(isEq).getName().equals("示例讲师12")){head.setImageResource(R.mipmap.zhoufuxing_w);}
            else if(listBean.get(isEq).getName().equals("示例讲师13")){head.setImageResource(R.mipmap.aoqi_w);}
            else if(listBean.get(isEq).getName().equals("示例讲师14")){head.setImageResource(R.mipmap.chenfutao_w);}
            else if(listBean.get(isEq).getName().equals("示例讲师15")){head.setImageResource(R.mipmap.huangmingjie_w);}
            else if(listBean.get(isEq).getName().equals("示例讲师16")){head.setImageResource(R.mipmap.jiangwei_w);}
            else if(listBean.get(isEq).getName().equals("示例讲师17")){head.setImageResource(R.mipmap.lili_w);}
            else if(listBean.get(isEq).getName().equals("示例讲师18")){head.setImageResource(R.mipmap.limeiqi_w);}
            else if(listBean.get(isEq).getName().equals("示例讲师19")){head.setImageResource(R.mipmap.liyanshun_w);}
            else if(listBean.get(isEq).getName().equals("示例讲师20")){head.setImageResource(R.mipmap.liangping_w);}
            else if(listBean.get(isEq).getName().equals("示例讲师21")){head.setImageResource(R.mipmap.songdongjie_w);}
            else if(listBean.get(isEq).getName().equals("示例讲师22")){head.setImageResource(R.mipmap.wanghuan_w);}
            else if(listBean.get(isEq).getName().equals("示例讲师23")){head.setImageResource(R.mipmap.wangyandan_w);}
            else if(listBean.get(isEq).getName().equals("示例讲师24")){head.setImageResource(R.mipmap.zhangpengfei_w);}
            else if(listBean.get(isEq).getName().equals("示例讲师25")){head.setImageResource(R.mipmap.zhengwenyuan_w);}
            else {head.setImageResource(R.mipmap.touxiang);}
            // The adapter is created only after list is filled, so the first render already has
            // every introduction line.
            analystDetailAdapter = new AnalystDetailAdapter(this,list);
            listView.setAdapter(analystDetailAdapter);
        }else{
           // With no match, the user sees a toast and the screen closes at once.
           ToastUtils.show("暂无讲师简介");
            finish();
        }


    }

    private void initView() {
        setTitle("讲师简介");
        // These views must exist before initData runs, since it writes to them directly.
        head = (ImageView) findViewById(R.id.jiangshitouxiang);
        name = (TextView) findViewById(R.id.name);
        zhiwei = (TextView) findViewById(R.id.zhiwei);
        listView = (MyListView) findViewById(R.id.listview_jieshao);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returns false, so menu clicks are not consumed here.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the inherited networkChangeReceiver after base teardown.
        unregisterReceiver(networkChangeReceiver);//取消网络状态监听
    }
}
