package com.evnetra.htjy.android.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.model.LoginAccount;
import com.evnetra.htjy.android.ui.helper.ProfitCalculator;

import java.util.HashMap;

/**
 * Summary row showing three of the four strings from computeSummary: total funds, floating profit
 * and risk.
 */
public class ProfitSummaryRow implements ItemFactory {
    private Context context;
    HashMap<String, String> hashmap;
    LoginAccount account;
    public ProfitSummaryRow(Context context, LoginAccount account,HashMap<String, String> hashmap) {
        this.account = account;
        this.context = context;
        this.hashmap = hashmap;
    }

    public int getLayoutId() {
        return R.layout.tradeactivity_three_ny;
    }

    @Override
    public View getView(int position, View convertView, LayoutInflater inflater) {
        View view = inflater.inflate(getLayoutId(), null);
        TextView tv1 = (TextView) view.findViewById(R.id.tv_1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv_2);
        TextView tv3 = (TextView) view.findViewById(R.id.tv_3);
        WindowManager wm = (WindowManager) (context.getSystemService(context.WINDOW_SERVICE));

        //取值

        ProfitCalculator pc = new ProfitCalculator();
        // str has four entries. Index 1, dynamic funds, is not shown in this row.
        String[] str = pc.computeSummary(context,hashmap);
        tv1.setText(str[0]);
        tv2.setText(str[2]);
        tv3.setText(str[3]);
        // The neutral color is set first, so a zero or unparseable value such as "--" stays
        // neutral. Positive values are red and negative values are green.
        tv2.setTextColor(context.getResources().getColor(R.color.c333333));
        try{
            double number = Double.valueOf(tv2.getText().toString());
            if(number>0){
                tv2.setTextColor(context.getResources().getColor(R.color.red_sx));
            }else if(number<0){
                tv2.setTextColor(context.getResources().getColor(R.color.green2_ny));
            }
        }catch(NumberFormatException e){
        }

        tv3.setTextColor(context.getResources().getColor(R.color.c333333));
        try{
            String c3temp = tv3.getText().toString();
            // This drops the trailing "%" before parsing. "--" becomes "-" and fails to parse. An
            // empty string makes substring throw, which is why the catch takes any Exception.
            double number3 = Double.valueOf(c3temp.substring(0, c3temp.length()-1));
            if(number3>0){
                tv3.setTextColor(context.getResources().getColor(R.color.red_sx));
            }else if(number3<0){
                tv3.setTextColor(context.getResources().getColor(R.color.green2_ny));
            }
        }catch(Exception e){
        }
        return view;
    }
}
