// Stand-in for the Meiqia chat SDK's intent builder: an intent for the conversation activity carrying the client's details.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.HashMap;

public class MQIntentBuilder {
    private final Intent intent;

    public MQIntentBuilder(Context context, Class<? extends MQConversationActivity> activity) {
        intent = new Intent(context, activity);
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        intent.putExtra("clientInfo", clientInfo);
        return this;
    }

    public MQIntentBuilder setCustomizedId(String id) {
        intent.putExtra("customizedId", id);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
