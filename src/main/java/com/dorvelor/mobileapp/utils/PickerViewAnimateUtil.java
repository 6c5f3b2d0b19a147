/*
 * Maps a gravity to a slide animation resource, choosing in or out by the flag; only
 * Gravity.BOTTOM has one, and any other gravity returns -1.
 */
package com.dorvelor.mobileapp.utils;

import android.view.Gravity;

import com.dorvelor.mobileapp.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        int animationRes = INVALID;
        switch (gravity) {
            case Gravity.BOTTOM:
                animationRes = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
            default:
                break;
        }

        return animationRes;
    }
}
