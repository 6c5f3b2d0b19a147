// Stand-in for the animation-compat library behind com/cynoza/view/ViewTranslationCompat: a wrapper handing the
// translation straight on to the view; the wrapper path is taken only where the platform lacks View translation.
package com.cynoza.view.animation;

import android.os.Build;
import android.view.View;

public final class AnimatorCompat {
    public static boolean useAnimator = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    private final View view;

    private AnimatorCompat(View view) {
        this.view = view;
    }

    public static AnimatorCompat animate(View view) {
        return new AnimatorCompat(view);
    }

    public void setTranslationX(float x) {
        view.setTranslationX(x);
    }

    public float getTranslationX() {
        return view.getTranslationX();
    }
}
