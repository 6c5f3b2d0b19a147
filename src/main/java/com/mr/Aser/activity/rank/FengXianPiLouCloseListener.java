/*
 * Click listener that finishes the FengXianPiLouActivity it was built with, keeping the default
 * transition because none is overridden.
 */
package com.mr.Aser.activity.rank;

import android.view.View;

class FengXianPiLouCloseListener implements View.OnClickListener {
    final FengXianPiLouActivity activity;
    
    FengXianPiLouCloseListener(FengXianPiLouActivity fengxianpilouactivity) {
        activity = fengxianpilouactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
