package com.nineoldandroids.view;

import android.view.View;

import com.nineoldandroids.view.animation.AnimatorProxy;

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
		// Where the platform needs the proxy, the value goes through AnimatorProxy's wrapper;
		// otherwise it is set directly on the view.
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(view).setTranslationX(translationX);
		} else {
			LegacyTranslation.setTranslationX(view, translationX);
		}
	}

	public static float getTranslationX(View view) {
		if (AnimatorProxy.NEEDS_PROXY) {
			return AnimatorProxy.wrap(view).getTranslationX();
		} else {
			return LegacyTranslation.getPositionX(view);
		}
	}

}
