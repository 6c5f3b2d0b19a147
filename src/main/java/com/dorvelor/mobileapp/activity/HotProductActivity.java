/*
 * Screen for editing the user's chosen products. FragmentHotDone sits in the container while the
 * shared list App.list_optional holds the selections. Pressing "完成" calls onclickMenu, which turns
 * every entry whose isDefault is not 2 into a JSON object and posts the array as the Products
 * parameter with request code 2. A reply with what 2 sets two preference flags and finishes the
 * screen. onDestroy clears App.list_optional, which ties the life of that shared list to this
 * screen.
 */
package com.dorvelor.mobileapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.bean.home.OptionalBean;
import com.dorvelor.mobileapp.bean.home.ProductBeanTwo;
import com.dorvelor.mobileapp.fragment.home.FragmentHotDone;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.LogUtil;
import com.dorvelor.mobileapp.utils.SharedPreferencesUtils;
import com.dorvelor.mobileapp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotProductActivity extends BaseFragmentActivity{
    private static final String TAG = "HotProductActivity";
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentHotDone hotDone;
    private List<ProductBeanTwo> list_product  = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_hotproduct));
        initView();
    }

    private void initView() {
        setTitle("编辑自选产品");
        showRightButtonText();
        setTitleRight("完成");
        hotDone = new FragmentHotDone();
        // Uses commitAllowingStateLoss, so the transaction is not rejected if the state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.editproduct_fragment, hotDone).commitAllowingStateLoss();
    }

    private Handler mHandler = new CommonHandler(this){
        @Override
        public void onSuccess(Message msg) {
            LogUtil.w(TAG,"返回数据："+msg.obj.toString());
            // Only what 2, the code attached in putOptionalData, is acted on; other codes are
            // ignored.
            switch (msg.what){
                case 2:
                    ToastUtils.show("更新成功");
                    // Both preference keys are set to "1" before the screen finishes.
                    SharedPreferencesUtils.put("optaiona", "1");
                    SharedPreferencesUtils.put("optaiona_two", "1");
                    finish();
                    break;
            }
        }

        @Override
        public void onCommon(Message msg) {
            // The common and error callbacks only log the body; they show nothing to the user.
            LogUtil.w(TAG,"返回数据1："+msg.obj.toString());
        }

        @Override
        public void onError(Message msg) {
            LogUtil.w(TAG,"返回数据2："+msg.obj.toString());
        }

        @Override
        public void onFail(Message msg) {
            // Shows the text carried by the failure message as a toast.
            ToastUtils.show(msg.obj.toString());
        }
    };

    private void putOptionalData(final String jsonStr) {
        try {
            final HashMap<String, String> params = Api.getPublicParams(TAG);
            params.put("Products", jsonStr);
            Log.v(TAG, "加密后的字符串：" + params);
            // The trailing 2 tags the request so that onSuccess can match it by msg.what.
            NetWorkHelper.getHelper(HotProductActivity.this).doStringRequestWithParams("http://iapp.example/UserOptionalProducts/SetManageUserOptionalProducts",
                    mHandler, params, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 完成按钮的点击事件，提交选中的自选产品
     */
    public void onclickMenu(View v) {
        ArrayList<OptionalBean> list_optional = App.list_optional;//list对象
        JSONArray array = new JSONArray();
        if (list_optional != null && list_optional.size() != 0) {
            for (int i = 0; i < list_optional.size(); i++) {
                // Entries whose isDefault is 2 are left out of the submission.
                if (list_optional.get(i).getIsDefault() != 2) {
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("OrganizationCode", list_optional.get(i).getOrganizationCode());
                        jo.put("ProductCode", list_optional.get(i).getProductCode());
                        // sort is the index in the full list, not the position in the array, so
                        // skipped entries leave gaps. For example, three items with the middle one
                        // at isDefault 2 give sort values 0 and 2.
                        jo.put("sort", i);
                        array.put(jo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        // A null list, an empty list, or a list where every entry was skipped all end here with a
        // toast, and no request is sent.
        if (array.length() == 0) {
            ToastUtils.show("没有被选中的交易品");

        } else {
            LogUtil.w(TAG,"选中的产品：" + array.toString());
            putOptionalData(array.toString());
        }


    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared selection list after the base teardown, so the next visit starts from
        // whatever fills it again.
        App.list_optional = null;
        unregisterReceiver(networkChangeReceiver);
    }
}
