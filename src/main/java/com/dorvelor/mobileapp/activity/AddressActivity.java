/*
 * Lets the user pick a province, city and road from a three-level region picker, type a detailed
 * address, and save them to the logged-in user. Region lists are loaded once on a background
 * thread into static lists shared by every instance; a main-thread Handler then gives them to the
 * picker and enables the click targets. A picker selection sets the province, city and road fields
 * and the displayed text, which are prefilled from the logged-in user. onclickMenu writes
 * everything back through UserManager and returns it to the caller as result 1001.
 */
package com.dorvelor.mobileapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.bean.RegionInfo;
import com.dorvelor.mobileapp.dao.RegionDAO;
import com.dorvelor.mobileapp.dao.User;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.OptionsPickerView;

import java.util.ArrayList;

/**
 * 修改收货地址
 */
public class AddressActivity extends BaseFragmentActivity {

    private EditText edtAddress;
    private RelativeLayout address;
    private TextView tvAddress;
    /**
     * Current address parts, from the last picker selection or prefilled from the logged-in user;
     * onclickMenu saves them and returns them as extras.
     */
    private String province;
    private String city;
    private String road;
    private OptionsPickerView pvOptions;
    private static final String TAG = "AddressActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCustomContentView(genContentView(R.layout.activity_address));

        // initView must run before initOptions, because initOptions attaches listeners to
        // tvAddress and address, which initView looks up.
        initView();
        pvOptions = new OptionsPickerView(this);
        initOptions();

    }

    /**
     * Static, so they survive across instances and the region queries run once per process.
     * Indexes line up: item2.get(i) holds the children of item1.get(i), and item3.get(i).get(j)
     * holds the children of item2.get(i).get(j).
     */
    static ArrayList<RegionInfo> item1;
    static ArrayList<ArrayList<RegionInfo>> item2 = new ArrayList<>();
    static ArrayList<ArrayList<ArrayList<RegionInfo>>> item3 = new ArrayList<>();

    private void initOptions() {

        // The DAO queries run off the main thread; the thread only signals handler when the lists
        // are ready.
        new Thread(new Runnable() {
            @Override
            public void run() {
                System.out.println(System.currentTimeMillis());
                // Locking on the class stops two instances from appending to the shared lists at
                // once; a later caller finds them filled and only sends the signal.
                synchronized (AddressActivity.class) {
                if (item1 != null && item2 != null && item3 != null) {
                    handler.sendEmptyMessage(291);
                    return;
                }
                // The top level is filled first, then one child list per entry in the same order,
                // which keeps the indexes aligned.
                item1 = (ArrayList<RegionInfo>) RegionDAO.getProvencesOrCity(1);
                for (RegionInfo regionInfo : item1) {
                    ArrayList<RegionInfo> q = (ArrayList<RegionInfo>) RegionDAO.getProvencesOrCityOnParent(regionInfo.getId
                            ());
                    item2.add(q);
                }
                // The third level is built per second-level entry, giving one list of lists per
                // top-level region.
                for (ArrayList<RegionInfo> regionInfos : item2) {
                    ArrayList<ArrayList<RegionInfo>> item3s = new ArrayList<>();
                    for (RegionInfo regionInfo : regionInfos) {
                        ArrayList<RegionInfo> q = (ArrayList<RegionInfo>) RegionDAO.getProvencesOrCityOnParent(regionInfo
                                .getId());
                        item3s.add(q);
                    }
                    item3.add(item3s);
                }
                }
                // Sent after the lock is released, so the picker is set up on the main thread.
                handler.sendEmptyMessage(291);
            }
        }).start();

        //给View选择框设置回调接口
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            // Example: choosing (2, 0, 3) gives province item1[2], city item2[2][0] with "市"
            // appended, and road item3[2][0][3]. The text view shows the three joined.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String tx = item1.get(options1).getPickerViewText()
                        + item2.get(options1).get(option2).getPickerViewText()
                        + item3.get(options1).get(option2).get(options3).getPickerViewText();
                province = item1.get(options1).getPickerViewText();
                city = item2.get(options1).get(option2).getPickerViewText() + "市";
                road = item3.get(options1).get(option2).get(options3).getPickerViewText();
                // Keeps the picker on the same selection the next time it opens.
                pvOptions.setSelectOptions(options1, option2, options3);
                tvAddress.setText(province + city + road);
                Log.d(TAG, "onOptionsSelect: " + tvAddress.getLineCount());

            }
        });
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvOptions.show();
            }
        });
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvOptions.show();
            }
        });
        //所有监听先关掉
        tvAddress.setClickable(false);
        // Clicks stay off until handler has given the lists to the picker, so it is never shown
        // empty.
        address.setClickable(false);
    }

    /**
     * Created in a field initializer while the activity is built on the main thread, so it runs on
     * the main looper. Any message triggers the setup; msg is not inspected.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            //由handler进行控件的加载
            System.out.println(System.currentTimeMillis());
            pvOptions.setPicker(item1, item2, item3, true);
            pvOptions.setCyclic(false, false, false);
            // Starts the picker at the first entry of each level.
            pvOptions.setSelectOptions(0, 0, 0);
            tvAddress.setClickable(true);
            address.setClickable(true);
        }
    };

    private void initView() {
        setTitle("添加地址");
        showRightButtonText();
        setTitleRight("完成");

        address = (RelativeLayout) findViewById(R.id.address);//选择地址控件
        edtAddress = (EditText) findViewById(R.id.edt_address);//详细地址
        tvAddress = (TextView) findViewById(R.id.tv_address);//选择地址
        address.setFocusable(false);
        //如果读取默认信息则进行加载以及完整性
        if (UserManager.getInstance().getLoginUser().getCity() != null &&
                UserManager.getInstance().getLoginUser().getProvince() != null &&
                UserManager.getInstance().getLoginUser().getRoad() != null) {
            tvAddress.setText(UserManager.getInstance().getLoginUser().getProvince()
                    + UserManager.getInstance().getLoginUser().getCity()
                    + UserManager.getInstance().getLoginUser().getRoad());
            Log.d(TAG, "onOptionsSelect: " + tvAddress.getLineCount());
            city = UserManager.getInstance().getLoginUser().getCity();
            province = UserManager.getInstance().getLoginUser().getProvince();
            road = UserManager.getInstance().getLoginUser().getRoad();
        }
        if (UserManager.getInstance().getLoginUser().getAddr() != null) {
            edtAddress.setText(UserManager.getInstance().getLoginUser().getAddr());
        }
    }

    private Handler mHandler = new CommonHandler(this) {
        @Override
        public void onSuccess(Message msg) {
            super.onSuccess(msg);
            // Assumes msg.obj is non-null on success.
            Log.d(TAG, "onSuccess: " + msg.obj.toString());
        }
    };

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returns false, so the menu click is not consumed here.
        return false;
    }

    /**
     * 点击完成之后进行修改
     *
     * @param view
     */
    public void onclickMenu(View view) {
        /**
         * 如果上次选择有数据那么进行改变，否则提醒补全
         */
        if (tvAddress.length() != 0 && edtAddress.length() != 0) {
            User user = UserManager.getInstance().getLoginUser();
            user.setProvince(province);
            user.setCity(city);
            user.setRoad(road);
            user.setAddr(edtAddress.getText().toString());
            // Stores the changed user before returning, so later reads of the login user see the
            // new address.
            UserManager.getInstance().updateLoginedUser(user);

            Intent intent = new Intent();
            intent.putExtra("adress", edtAddress.getText().toString());
            intent.putExtra("city", city);
            intent.putExtra("province", province);
            intent.putExtra("road", road);
            // The caller receives result code 1001 with the extras "adress", "city", "province"
            // and "road".
            setResult(1001, intent);

            finish();
        } else {
            ToastUtils.show("请补全数据！");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the inherited networkChangeReceiver after base teardown.
        unregisterReceiver(networkChangeReceiver);//取消网络状态监听
    }

}
