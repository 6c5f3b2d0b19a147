/*
 * Click listener that closes a CapitalManager screen and replaces its default closing transition
 * with the tran_pre_enter and tran_pre_exit animations, which CPResourceUtil finds by name.
 */
package com.mr.Aser.activity.rank;

import android.view.View;

import com.mr.Aser.util.CPResourceUtil;

class CapitalManagerCloseListener implements View.OnClickListener {
    final CapitalManager manager;
    
    CapitalManagerCloseListener(CapitalManager capitalmanager) {
        manager = capitalmanager;
    }

    @Override
    public void onClick(View view) {
        manager.finish();
        // This call comes right after finish(), so it sets the animation for that closing
        // transition.
        manager.overridePendingTransition(
        		CPResourceUtil.getAnim(manager.getApplicationContext(), "tran_pre_enter"),
        		CPResourceUtil.getAnim(manager.getApplicationContext(), "tran_pre_exit")
        );
    }
}
