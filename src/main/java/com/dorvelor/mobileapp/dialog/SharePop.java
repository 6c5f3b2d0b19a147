/*
 * Builds a bottom-animated popup of share buttons whose five click handlers each dismiss the popup
 * and then hand a share request to the Umeng ShareAction builder, four of them for social
 * platforms and one for SMS. The four platform shares reuse the same text, title, link and the
 * image decoded once in the constructor. The SMS branch checks the SIM state first and sends only
 * text with the link appended. The window is full height and content width, takes focus, sits on a
 * semi-transparent backdrop, and closes when a touch is released left of the panel.
 */
package com.dorvelor.mobileapp.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class SharePop extends PopupWindow {
    private View mMenuView;
    private Activity activity;
    /**
     * Built once in the constructor and attached by all four platform handlers; the SMS share does
     * not use it.
     */
    private UMImage image;

    public SharePop(Activity context) {
        super(context);
        this.activity = context;
        // Decoding here means each click reuses one bitmap instead of decoding the share_icon
        // resource on every share.
        image = new UMImage(activity, BitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.mipmap.share_icon));
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout's own root size is not applied; the setWidth
        // and setHeight calls below decide the window size.
        mMenuView = inflater.inflate(R.layout.share_dialog, null);
        // Each of these ids must exist in share_dialog, otherwise findViewById returns null and
        // the setOnClickListener call below throws a NullPointerException while the popup is being
        // built.
        LinearLayout dialog_pengyouquan = (LinearLayout) mMenuView
                .findViewById(R.id.share_dialog_layout1);
        LinearLayout dialog_weixinhaoyou = (LinearLayout) mMenuView
                .findViewById(R.id.share_dialog_layout2);
        LinearLayout dialog_qqhaoyou = (LinearLayout) mMenuView
                .findViewById(R.id.share_dialog_layout3);
        LinearLayout dialog_qqkongjian = (LinearLayout) mMenuView
                .findViewById(R.id.share_dialog_layout4);
        LinearLayout dialog_duanxin = (LinearLayout) mMenuView
                .findViewById(R.id.share_dialog_layout5);
        dialog_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first keeps the popup from staying over the share screen that share()
                // opens.
                SharePop.this.dismiss();
                // The builder collects platform, callback, text, title, target link and image, and
                // nothing is sent until share() runs at the end of the chain.
                new ShareAction(SharePop.this.activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(new UMShareListener() {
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
                        }).
                        withText("一键即应的投资体验，快速入门，深度进阶，实时行情分析，精准做单！")
                        .withTitle("一个能真正帮你赚钱的客户端，投资专家私家秘器，赶紧收藏!")
                        .withTargetUrl("http://h5.share.example/views/others/share.html?MobileType=1")
                        .withMedia(image)
                        .share();
            }
        });
        // Same request as the handler above, sent to the WEIXIN platform instead of WEIXIN_CIRCLE.
        dialog_weixinhaoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePop.this.dismiss();
                new ShareAction(SharePop.this.activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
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
                }).withText("一键即应的投资体验，快速入门，深度进阶，实时行情分析，精准做单！")
                        .withTitle("一个能真正帮你赚钱的客户端，投资专家私家秘器，赶紧收藏!")
                        .withTargetUrl("http://h5.share.example/views/others/share.html?MobileType=1")
                        .withMedia(image)
                        .share();
            }
        });
        // Same request again, sent to the QQ platform.
        dialog_qqhaoyou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharePop.this.dismiss();
                new ShareAction(SharePop.this.activity).setPlatform(SHARE_MEDIA.QQ).setCallback(new UMShareListener() {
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
                }).withText("一键即应的投资体验，快速入门，深度进阶，实时行情分析，精准做单！")
                        .withTitle("一个能真正帮你赚钱的客户端，投资专家私家秘器，赶紧收藏!")
                        .withTargetUrl("http://h5.share.example/views/others/share.html?MobileType=1")
                        .withMedia(image)
                        .share();
            }
        });
        // Same request again, sent to the QZONE platform.
        dialog_qqkongjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePop.this.dismiss();
                new ShareAction(SharePop.this.activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(new UMShareListener() {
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
                }).withText("一键即应的投资体验，快速入门，深度进阶，实时行情分析，精准做单！")
                        .withTitle("一个能真正帮你赚钱的客户端，投资专家私家秘器，赶紧收藏!")
                        .withTargetUrl("http://h5.share.example/views/others/share.html?MobileType=1")
                        .withMedia(image)
                        .share();
            }
        });
        dialog_duanxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePop.this.dismiss();
                // The SIM state is read on each click, not once at construction, so a card
                // inserted after the popup was built is seen.
                TelephonyManager tm = (TelephonyManager) activity
                        .getSystemService(Activity.TELEPHONY_SERVICE);
                // Only SIM_STATE_ABSENT stops the share; every other state, such as unknown or
                // locked, falls to the default branch and goes on to SMS.
                switch (tm.getSimState()) {
                    case TelephonyManager.SIM_STATE_ABSENT:
                        ToastUtils.show("请确认sim卡是否插入或者sim卡暂时不可用！");
                        break;
                    default:
                        // The SMS share carries text only: the title string and the link are
                        // joined into one text, and no title, target link or image is set.
                        new ShareAction(SharePop.this.activity).setPlatform(SHARE_MEDIA.SMS).setCallback(new UMShareListener() {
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
                        }).withText("一个能真正帮你赚钱的客户端，投资专家私家秘器，赶紧收藏!" + "http://h5.share.example/views/others/share.html?MobileType=1")
                                .share();
                        break;
                }
            }
        });
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom_myx);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The left edge of pop_layout, taken relative to its parent, is the limit; the
                // touch x is relative to mMenuView, so the two match when pop_layout sits directly
                // inside it.
                int height = mMenuView.findViewById(R.id.pop_layout).getLeft();

                int x = (int) event.getX();
                // Only the release is checked, so the popup closes when the finger lifts, not when
                // it presses. For example, with the panel's left edge at 300, a release at x=120
                // gives 120 < 300 and dismisses, while a release at x=400 does not.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (x < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every event, ACTION_DOWN included, so this view keeps
                // getting the rest of the gesture through to ACTION_UP.
                return true;
            }
        });
    }
}
