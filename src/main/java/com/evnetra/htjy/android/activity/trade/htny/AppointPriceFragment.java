/*
 * Hosts the commodity-order screen and swaps between two panels that draw into one inflated
 * layout. A picker lists commodity names, and the chosen name is mapped to a code whose style
 * value picks a panel: StopOrderPanel for styles 2 and 5, AppointPricePanel for style 4. Switching
 * stops the other panel's timers before the new panel loads the commodity and starts its own
 * refresh. When arguments are passed, a StopOrderPanel is prepared up front and the passed code
 * preselects the commodity. onDestroyView stops whichever timers are still running.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.BaseFragment2;
import com.evnetra.htjy.android.ui.helper.UiHelper;

import java.util.Vector;

@SuppressLint("HandlerLeak")
public class AppointPriceFragment extends BaseFragment2 {

    View rootView;
    Context context;
    private TradeDataManager appContext;
    TextView commodityView;
    LinearLayout commodityLayout;
    /**
     * Picker labels; the picker's first-wheel index is looked up here, so this list must be the
     * same one handed to showOptionsPicker.
     */
    private Vector<String> commodityNames;
    StopOrderPanel marketPanel;
    AppointPricePanel appointPanel;
    private String stuffCode;
    Boolean ready = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.buildactivityappointpricefragment_ny, container, false);

        context = this.getActivity();
        appContext = TradeDataManager.getInstance(context);

        commodityNames = appContext.getTradeCallback().getStuffData().getStuffNames();

        commodityView = (TextView) rootView.findViewById(R.id.tv_commodity);
        commodityLayout = (LinearLayout) rootView.findViewById(R.id.ll_commodity);

        UiHelper.showOptionsPicker(context, "选择商品", commodityLayout, commodityNames, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                String selected = commodityNames.get(options1);
                commodityView.setText(selected);
                // The name-to-code map turns the chosen label back into the code that every panel
                // call and the style lookup need.
                stuffCode = appContext.getTradeCallback().getStuffData().getNameCodeMap().get(selected);

                switch (appContext.getTradeCallback().getStuffData().getStuffStyle(stuffCode)) {
                case 2:
                case 5:
                    // Stop the appoint panel's ticks first so it no longer writes into the shared
                    // views.
                    if (appointPanel != null) {
                        appointPanel.stopTimers();
                    }

                	// An existing panel is reused across repeated selections. When switching in, a
                	// fresh panel is built and the other reference is dropped, so switching back
                	// builds that one anew.
                	if (marketPanel == null) {
                        marketPanel = new StopOrderPanel(context, rootView, getArguments());
                        appointPanel = null;
                    }

                	marketPanel.showExtraPriceRows();
                	marketPanel.loadStuff(stuffCode);
                	marketPanel.refreshQuote();
                	marketPanel.bindStuff();
                	marketPanel.startRefreshTimer();

                    // Clearing the shared appoint code records that no appoint-price commodity is
                    // active; case 4 sets it to the selected code instead.
                    appContext.getTradeCallback().getStuffData().setAppointStuffCode("");

                	break;

                case 4:
                    if (marketPanel != null) {
                        marketPanel.stopRefreshTimer();
                    }

                    if (appointPanel == null) {
                        appointPanel = new AppointPricePanel(context, rootView, getArguments());
                        marketPanel = null;
                    }

                    appointPanel.setupVisibility();
                    appointPanel.initWithStuff(stuffCode, rootView);
                    appointPanel.setupListeners();
                    appointPanel.startTimers();

                    appContext.getTradeCallback().getStuffData().setAppointStuffCode(stuffCode);
                    break;

                // Any other style value leaves the current panel and its timers as they were.
                default:
                    break;
                }
            }
        });

        // Runs after the picker is wired, so a code passed in arguments sets the label to that
        // commodity's name.
        applyArguments(getArguments());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stop both panels' repeating timers before the view is torn down, so no tick posts into
        // dead views.
        if (marketPanel != null) {
            marketPanel.stopRefreshTimer();
        }
        if (appointPanel != null) {
            appointPanel.stopTimers();
        }
        super.onDestroyView();
    }

    private void applyArguments(Bundle args) {
        if (getArguments() != null) {
            // With arguments present, a StopOrderPanel is built immediately, so the passed
            // commodity has a panel before the user picks anything.
            if (marketPanel == null) {
                marketPanel = new StopOrderPanel(context, rootView, getArguments());
                appointPanel = null;
            }

            stuffCode = getArguments().getString("stuffcode");

            commodityView.setText(appContext.getTradeCallback().getStuffData().getCodeNameMap().get(stuffCode));
            // The marker is hidden on the commodity row once the commodity is fixed by arguments.
            UiHelper.hideRightBlueMark(rootView, commodityLayout);
        }
    }
}
