// Stand-in for the Umeng share SDK's frame timer task of view/a/c: moves to the next frame, wrapping round.
package com.umeng.socialize.view.a;

import java.util.TimerTask;

final class e extends TimerTask {
    private final c dialog;

    e(c dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.g = (dialog.g + 1) % dialog.h;
        dialog.e.a(dialog.g);
    }
}
