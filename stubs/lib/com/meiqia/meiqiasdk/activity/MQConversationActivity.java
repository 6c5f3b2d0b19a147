// Stand-in for the Meiqia chat SDK's conversation screen: a plain Activity with a title bar (id title_rl) whose
// service answers at once with an agent.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meiqia.meiqiasdk.model.Agent;

public class MQConversationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout title = new RelativeLayout(this);
        title.setId(getResources().getIdentifier("title_rl", "id", getPackageName()));
        TextView text = new TextView(this);
        text.setText("客服");
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.addView(text, lp);
        root.addView(title, -1, (int) (48 * getResources().getDisplayMetrics().density));
        setContentView(root);
        onLoadDataComplete(this, new Agent());
    }

    protected void onLoadDataComplete(MQConversationActivity activity, Agent agent) {
    }
}
