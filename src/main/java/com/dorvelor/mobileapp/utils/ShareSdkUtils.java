package com.dorvelor.mobileapp.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorvelor.mobileapp.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Share board (share_dialog: WeChat moments, WeChat, QQ, QZone, SMS) for a page's title, text and
 * link. One board is open at a time, whichever instance opened it.
 */
public class ShareSdkUtils {
    private static final int[] IDS = {R.id.share_dialog_layout1, R.id.share_dialog_layout2,
            R.id.share_dialog_layout3, R.id.share_dialog_layout4, R.id.share_dialog_layout5};
    private static final SHARE_MEDIA[] MEDIA = {SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS};
    private static PopupWindow popupWindow;
    private final Activity activity;

    public ShareSdkUtils(Activity activity) {
        this.activity = activity;
    }

    public void share(final String description, final String title, final String url) {
        closePopupWindow();
        View view = LayoutInflater.from(activity).inflate(R.layout.share_dialog, null);
        for (int i = 0; i < IDS.length; i++) {
            final SHARE_MEDIA media = MEDIA[i];
            view.findViewById(IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopupWindow();
                    ShareAction action = new ShareAction(activity).setPlatform(media).setCallback(new UMShareListener() {
                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            ToastUtils.show("分享失败啦");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            ToastUtils.show("分享取消啦");
                        }
                    });
                    if (media == SHARE_MEDIA.SMS) {
                        action.withText(title + url).share();
                    } else {
                        action.withText(description).withTitle(title).withTargetUrl(url).share();
                    }
                }
            });
        }
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupWindow == window) {
                    popupWindow = null;
                }
            }
        });
        popupWindow = window;
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
