/*
 * Builds a settings screen with four pickers, each bound to a text view, all backed by one
 * SharedPreferences file per user. On open, each view shows the string-array entry at the index
 * stored for that setting. When the user picks a value, the listener writes the index and any
 * derived flags through the shared editor and commits them. The refresh-interval and timeout
 * pickers also send broadcasts so that other components can react to the change. The preferences
 * must be opened before the views are filled, because every initial label is looked up by a stored
 * index.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.ui.helper.UiHelper;

import java.util.Arrays;

public class Setting extends SessionActivity {
    private TextView typeView;
    private TextView refreshTimeView;
    private TextView outTimeView;
    private TextView tradePromptView;
    private SharedPreferences prefs;
    /**
     * One editor is shared by all four listeners, so each commit also writes anything another
     * listener has put but not yet committed.
     */
    private SharedPreferences.Editor prefsEditor;
    private Context context;
    /**
     * Holds the last chosen timeout position (0 to 4), which is also the value stored under
     * "outtime".
     */
    int outTime;
    private TradeDataManager session;
    /**
     * Interval in milliseconds for the chosen refresh position; a position outside 0 to 4 leaves
     * the previous value, which starts at 0.
     */
    private int refreshMillis;
    private int refreshIndex;

    @SuppressLint("WorldReadableFiles")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_ny);
        this.context = this;
        session = TradeDataManager.getInstance(context);
        // The file name is "set" plus the current user id, so each user keeps separate settings; a
        // current user must exist before this screen is created.
        prefs = this.context.getSharedPreferences("set" + session.getTradeCallback().getCurrentUser().getUserId(),
                Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        typeView = (TextView) findViewById(R.id.spinner_type_chose);
        refreshTimeView = (TextView) findViewById(R.id.spinner_refreshtime);
        outTimeView = (TextView) findViewById(R.id.spinner_outtime);
        tradePromptView = (TextView) findViewById(R.id.spinner_tradeprompt);

        final String[] types = context.getResources().getStringArray(R.array.deal_warning_type_ny);
        // The stored position is used directly as the array index; it defaults to 0, and a stored
        // value past the array's end would throw here.
        int pos = prefs.getInt("tishi_style_pos", 0);
        typeView.setText(types[pos]);

        UiHelper.showOptionsPicker(context, "选择", typeView, Arrays.asList(types), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3) {
                // Maps the position to two flags: 0 gives neither, 1 gives jump only, and 2 gives
                // jump and sound; any other position writes no flags but still stores the
                // position.
                switch (options1) {
                    case 0:
                        prefsEditor.putBoolean("isJump", false);
                        prefsEditor.putBoolean("isSound", false);
                        break;
                    case 1:
                        prefsEditor.putBoolean("isJump", true);
                        prefsEditor.putBoolean("isSound", false);
                        break;
                    case 2:
                        prefsEditor.putBoolean("isJump", true);
                        prefsEditor.putBoolean("isSound", true);
                        break;
                }
                prefsEditor.putInt("tishi_style_pos", options1);
                prefsEditor.commit();
                typeView.setText(types[options1]);
            }

        });

        final String[] time = context.getResources().getStringArray(R.array.traderefreshtime_ny);
        // The stored value is the picker position, not milliseconds, so it can index the array
        // directly for the initial label.
        int index = prefs.getInt("refreshTime", 0);
        refreshTimeView.setText(time[index]);
        UiHelper.showOptionsPicker(context, "选择", refreshTimeView, Arrays.asList(time),
                new OptionsPickerView.OnOptionsSelectListener() {
                    public void onOptionsSelect(int options1, int option2, int option3) {
                        refreshIndex = options1;
                        // Converts the position to milliseconds; for example, position 2 gives
                        // 5000, which is sent as the "time2" extra.
                        switch (options1) {
                            case 0:
                                refreshMillis = 1000;
                                break;
                            case 1:
                                refreshMillis = 3000;
                                break;
                            case 2:
                                refreshMillis = 5000;
                                break;
                            case 3:
                                refreshMillis = 10000;
                                break;
                            case 4:
                                refreshMillis = 30000;
                                break;
                        }
                        // The index is stored rather than refreshMillis so that the next onCreate
                        // can look up the label with it.
                        prefsEditor.putInt("refreshTime", refreshIndex);
                        refreshTimeView.setText(time[options1]);
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction("settime2");
                        broadcastIntent.putExtra("time2", refreshMillis);
                        // Receivers of "settime2" get the interval itself in the extra, so they do
                        // not need to read the preferences.
                        context.sendBroadcast(broadcastIntent);
                        broadcastIntent.setPackage(getPackageName());
                        prefsEditor.commit();
                    }
                });

        final String[] outtime = context.getResources().getStringArray(R.array.tradeouttime_ny);
        // Defaults to position 3 when no timeout has been stored yet.
        index = prefs.getInt("outtime", 3);
        outTimeView.setText(outtime[index]);
        UiHelper.showOptionsPicker(context, "选择", outTimeView, Arrays.asList(outtime),
                new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int option3) {
                        // Each case assigns the position itself, so the stored "outtime" value
                        // doubles as the label index at the next open.
                        switch (options1) {
                            case 0:
                                outTime = 0;
                                break;
                            case 1:
                                outTime = 1;
                                break;
                            case 2:
                                outTime = 2;
                                break;
                            case 3:
                                outTime = 3;
                                break;
                            case 4:
                                outTime = 4;
                                break;
                        }
                        prefsEditor.putInt("outtime", outTime);
                        outTimeView.setText(outtime[options1]);
                        Intent broadcastIntent = new Intent();
                        // This broadcast carries no extras and is limited to this app's package.
                        broadcastIntent.setAction("SETOUTTIME");
                        broadcastIntent.setPackage(getPackageName());
                        context.sendBroadcast(broadcastIntent);
                        prefsEditor.commit();
                    }
                });

        final String[] tradeprompt = context.getResources().getStringArray(R.array.quickprompt_ny);
        int tradePromptIndex = prefs.getInt("tishi_style_tradeprompt", 0);
        tradePromptView.setText(tradeprompt[tradePromptIndex]);
        UiHelper.showOptionsPicker(context, "选择", tradePromptView, Arrays.asList(tradeprompt),
                new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int option3) {
                        // Position 0 turns the trade prompt flag on and position 1 turns it off;
                        // the position is stored separately for the label.
                        switch (options1) {
                            case 0:
                                prefsEditor.putBoolean("TRADEPROMPT", true);
                                break;
                            case 1:
                                prefsEditor.putBoolean("TRADEPROMPT", false);
                                break;
                        }
                        prefsEditor.putInt("tishi_style_tradeprompt", options1);
                        prefsEditor.commit();
                        tradePromptView.setText(tradeprompt[options1]);
                    }
                });

        ImageButton quitBtn = (ImageButton) findViewById(R.id.back);
        quitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every choice is committed when it is selected, so leaving the screen needs no
                // save step.
                finish();
            }
        });
    }

}
