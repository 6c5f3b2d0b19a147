package com.cynoza.view;

import android.view.View;

import com.cynoza.view.animation.AnimatorCompat;

public final class ViewTranslationCompat
{
	private static final class LegacyTranslation
	{
		static void setTranslationX(View view, float translationX) {
			view.setTranslationX(translationX);
		}

		static float getPositionX(View view) {
			return view.getTranslationX();
		}
	}

	public static void setTranslationX(View view, float translationX)
	{
		// With the animator enabled, the value goes through AnimatorCompat's wrapper; otherwise it
		// is set directly on the view.
		if (AnimatorCompat.useAnimator) {
			AnimatorCompat.animate(view).setTranslationX(translationX);
		} else {
			LegacyTranslation.setTranslationX(view, translationX);
		}
	}

	public static float getTranslationX(View view) {
		if (AnimatorCompat.useAnimator) {
			return AnimatorCompat.animate(view).getTranslationX();
		} else {
			return LegacyTranslation.getPositionX(view);
		}
	}

}
