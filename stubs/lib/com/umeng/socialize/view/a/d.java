// Stand-in for the Umeng share SDK's dismiss listener of view/a/c: stops the frame timer.
package com.umeng.socialize.view.a;

import android.content.DialogInterface;

final class d implements DialogInterface.OnDismissListener {
    private final c dialog;

    d(c dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface di) {
        if (dialog.f != null) dialog.f.cancel();
    }
}
