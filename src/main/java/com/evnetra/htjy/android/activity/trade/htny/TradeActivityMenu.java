/*
 * Full-screen trade menu of nine square tiles, each opening another screen. It closes through the
 * back button, the back key, a tap on the blank area, or a downward fling. Every touch passes
 * through dispatchTouchEvent into a GestureDetector first, so flings are seen even when they start
 * over a tile. The in/out tile runs InOutTask, which queries fund info in the background and shows
 * a message only on failure. The account tile returns result 1 to the starting activity before
 * closing.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.fund.request.FundService;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.util.PreferenceStore;

import java.util.HashMap;

public class TradeActivityMenu extends SessionActivity {

    Button backButton;
    Context context;
    Dialog dialog;
    /**
     * Mode handed to buildUserInfoRequest; it is copied from pendingMode on each in/out tap.
     */
    int mode;

    /**
     * Nothing in this class changes it, so the in/out request is built with mode 0.
     */
    int pendingMode = 0;

    /**
     * Built in setupGesture during onCreate, which is before dispatchTouchEvent first feeds it a
     * touch.
     */
    GestureDetector gure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tradeactivitymenu_ny);
        context = this;

        setupViews();
        setupGesture();

        PreferenceStore sp = new PreferenceStore(context, "HEARTBEAT_DATA");
        if (sp.getBoolean(context, "TRADER_PUBLIC_NEW_INFO", false)) {
        }
    }

    private void setupGesture() {
        gure = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings slower than 100 px/s vertically are consumed without any action.
                if (Math.abs(velocityY) < 100) {
                    return true;
                }

                // A downward drag of more than 200 px closes the menu; an upward one of that size
                // is consumed and ignored. For example, going from y 300 to y 550 is 250 px down,
                // so the menu finishes.
                if (e2.getRawY() - e1.getRawY() > 200) {
                    finish();
                    return true;
                }

                if (e1.getRawY() - e2.getRawY() > 200) {
                    return true;
                }

                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    private void setupViews() {
        // 交易菜单中的九个入口
        LinearLayout createView = (LinearLayout) findViewById(R.id.ll_build);
        LinearLayout dropView = (LinearLayout) findViewById(R.id.ll_drop);
        LinearLayout depositorView = (LinearLayout) findViewById(R.id.ll_guapai);
        LinearLayout publicView = (LinearLayout) findViewById(R.id.ll_gonggao);
        LinearLayout queryView = (LinearLayout) findViewById(R.id.ll_query);
        LinearLayout inoutView = (LinearLayout) findViewById(R.id.ll_inout);
        LinearLayout capitalView = (LinearLayout) findViewById(R.id.ll_report);
        LinearLayout accountView = (LinearLayout) findViewById(R.id.ll_account);
        LinearLayout moreView = (LinearLayout) findViewById(R.id.ll_more);

        // 点击上面空白块，关闭菜单
        RelativeLayout mList = (RelativeLayout) findViewById(R.id.mlist);
        mList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each tile is a square one third of the screen width; for example, 1080 px gives 360 by
        // 360, so three tiles fit per row.
        int screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(screenWidth / 3, screenWidth / 3);
        createView.setLayoutParams(param);
        dropView.setLayoutParams(param);
        depositorView.setLayoutParams(param);
        publicView.setLayoutParams(param);
        queryView.setLayoutParams(param);
        inoutView.setLayoutParams(param);
        capitalView.setLayoutParams(param);
        accountView.setLayoutParams(param);
        moreView.setLayoutParams(param);

        backButton = (Button) findViewById(R.id.bt_back);

        depositorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GuaPaiActivity.class);
                startActivity(intent);
            }
        });

        accountView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Result code 1 goes back to the activity that started this menu, then the menu
                // closes.
                setResult(1);
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        inoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is copied before the task starts, because doBackgroundPreProcessing
                // reads it from the background thread.
                mode = pendingMode;
                openInOut();
            }
        });

        createView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BuildActivity.class);
                startActivity(intent);
            }
        });

        dropView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DropActivity.class);
                startActivity(intent);
            }
        });

        queryView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Query.class);
                startActivity(intent);

            }
        });

        publicView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PublicInfo.class);
                startActivity(intent);

            }
        });

        capitalView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Capital.class);
                startActivity(intent);

            }
        });

        moreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, More.class);
                // Started for a result with request code 1; onActivityResult passes every result
                // straight to the superclass.
                startActivityForResult(intent, 1);
            }
        });
    }

    private void openInOut() {
        executeTask(new InOutTask());
    }

    /**
     * 出入金入口执行的后台任务
     */
    private class InOutTask extends DialogWraper<Void, Void, HashMap<String, String>> {

        public InOutTask() {
            // The wrapper is given a loading label and this activity as its host.
            super("加载...", TradeActivityMenu.this);
        }

        /** money_userinfo_query; FundService.parseBankList opens the bank screen, a failure keeps its message. */
        @Override
        protected HashMap<String, String> doBackgroundPreProcessing() {
            FundService service = new FundService(TradeActivityMenu.this);
            HashMap<String, Object> result = service.parseBankList(service.buildUserInfoRequest(mode));
            HashMap<String, String> failure = new HashMap<String, String>();
            failure.put("message", (String) result.get("message"));
            // Returns null on success, so onPostExecute shows the message only when the result is
            // false.
            return (Boolean) result.get("result") ? null : failure;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> failure) {
            // super runs first, so the wrapper's own post-execute step happens before any failure
            // message appears.
            super.onPostExecute(failure);
            if (failure != null) {
                DialogUtil.showMessage(TradeActivityMenu.this, failure.get("message"));
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees the event before normal dispatch, and its return value is ignored, so
        // tiles still get their clicks.
        gure.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back just finishes, with no result set.
        this.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
