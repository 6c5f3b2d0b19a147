// Stand-in for the obfuscated animation library's property animator used by SwipeDeleteListener: hands on to
// android.animation.ObjectAnimator.
package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

public final class g extends a_2 {
    private final ObjectAnimator animator;

    private g(ObjectAnimator animator) {
        this.animator = animator;
    }

    /** Animates the float property of target (e.g. "x" of a View) to the given values. */
    public static g a(Object target, String property, float... values) {
        return new g(ObjectAnimator.ofFloat(target, property, values));
    }

    public g a(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void a(final a_3 listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.a(g.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.b(g.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.c(g.this);
            }
        });
    }

    public void a() {
        animator.start();
    }
}
