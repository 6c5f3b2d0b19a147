/*
 * Shows a wheel of labels taken from the given beans and returns the position the user settled on,
 * with the construction-time type, through a callback. After sizing the dialog, the constructor
 * finds the wheel, attaches this object as its change listener and fills it with labels; the first
 * step must come first because the other two use the wheel. Each wheel change updates curr_index,
 * and confirm reads it, calls the callback and dismisses.
 */
package com.dorvelor.mobileapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.bean.HosptailsBean;
import com.dorvelor.mobileapp.view.widget.OnWheelChangedListener;
import com.dorvelor.mobileapp.view.widget.WheelView;
import com.dorvelor.mobileapp.view.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;

public class SelecIDTypeDialog implements OnWheelChangedListener {
    Context context;
    Dialog dialog;
    private WheelView date;
    /**
     * Not used in this class except to be handed back with the index, so one callback can serve
     * several pickers.
     */
    private int mtype;

    /**
     * Starts at the first item; it is reset to 0 in setUpData and afterwards written only by
     * onChanged.
     */
    private int curr_index = 0;
    private ArrayList<HosptailsBean> list_data;//数据list
    private String[] data, data_id;
    private TextView tv_canel, tv_sure, tv_title;

    Dialogcallback_Select dialogcallback;

    public void setDialogCallback_Select(Dialogcallback_Select dialogcallback) {
        this.dialogcallback = dialogcallback;
    }

    public SelecIDTypeDialog(Context con, ArrayList<HosptailsBean> mItems, int type) {//新建
        this.context = con;
        list_data = mItems;
        mtype = type;
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_select);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();// 取得屏幕分辨率信息
        LayoutParams params = dialog.getWindow().getAttributes();
        // A fixed 120-pixel margin: a 720-pixel-wide screen gives a 600-pixel dialog.
        params.width = display.getWidth() - 120;// 宽度设为屏幕宽度减120
        dialog.getWindow().setAttributes(params);

        setUpViews();
        setUpListener();
        setUpData();
        //按钮
        tv_canel = (TextView) dialog.findViewById(R.id.dialog_time_canel);
        tv_sure = (TextView) dialog.findViewById(R.id.dialog_time_sure);
        tv_title = (TextView) dialog.findViewById(R.id.dialog_time_title);
        tv_canel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Reports index 0 when the user confirms without turning the wheel, and also when
                // the list is empty. setDialogCallback_Select must be called before this runs.
                dialogcallback.dialogdo(curr_index, mtype);
                dismiss();
            }
        });
    }

    private void setUpViews() {
        date = (WheelView) dialog.findViewById(R.id.dialog_time_time);
    }

    private void setUpListener() {
        // 添加改变监听
        date.addChangingListener(this);
    }

    /**
     * Wheel position i shows list_data.get(i).getText(), so the index returned on confirm can be
     * used directly on the caller's list.
     */
    private void setUpData() {
        data = new String[list_data.size()];
        data_id = new String[list_data.size()];
        for (int i = 0; i < list_data.size(); i++) {
            data[i] = list_data.get(i).getText();
        }
        date.setViewAdapter(new ArrayWheelAdapter<String>(context, data));
        date.setVisibleItems(7);//可见项数

        curr_index = 0;
    }

    public interface Dialogcallback_Select {
        void dialogdo(int callback, int type);
    }

    public void show() {
        dialog.show();
    }


    public void hide() {
        dialog.hide();
    }


    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Only changes on this dialog's own wheel are taken, and the current item is read back from
     * the wheel itself.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == date) {
            curr_index = date.getCurrentItem();
        }
    }
}
