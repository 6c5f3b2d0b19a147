/*
 * Connects JiancangActivity to PService. When binding completes, it stores the binder in
 * JiancangActivity's static field. If metalMap has entries, it sends their keys to the service
 * with AUTOTYPE 6 and copies the map and type into SimulateTraderSimpleActivity's static fields.
 * Disconnection does nothing.
 */
package com.mr.Aser.activity.rank;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.mr.Aser.service.PService;

class JiancangServiceConnection implements ServiceConnection {

    final JiancangActivity activity;

    JiancangServiceConnection(JiancangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
    }

    @Override
    public void onServiceConnected(ComponentName arg0, IBinder arg1) {

        Log.d("jiancang", "connect????");
        JiancangActivity.binder = (PService.mBinder) arg1;
        if (JiancangActivity.metalMap != null && JiancangActivity.metalMap.size() > 0) {
            Log.d("jiancang", "metalMap!=null ??");
            // The array is sized to the map so that toArray fills it in place rather than
            // allocating another.
            String[] array = new String[JiancangActivity.metalMap.size()];
            array = JiancangActivity.metalMap.keySet().toArray(array);
            JiancangActivity.AUTOTYPE = 6;
            JiancangActivity.binder.sendCode(array, JiancangActivity.AUTOTYPE);
            // The same map reference is assigned, not a copy, so later changes to it are seen by
            // both activities.
            SimulateTraderSimpleActivity.metalMap = JiancangActivity.metalMap;
            SimulateTraderSimpleActivity.AUTOTYPE = JiancangActivity.AUTOTYPE;
        }

    }

}
