// Stand-in for the Meiqia chat SDK's bundled PhotoView attacher: reports taps on the image (as fractions of the
// shown picture) or outside it. No zoom.
package com.meiqia.meiqiasdk.third.photoview;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {
    private ImageView view;
    private OnPhotoTapListener listener;

    public PhotoViewAttacher(ImageView view) {
        this.view = view;
        view.setOnTouchListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.listener = listener;
    }

    public void cleanup() {
        if (view != null) view.setOnTouchListener(null);
        view = null;
        listener = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || listener == null) return true;
        RectF shown = null;
        if (view.getDrawable() != null) {
            shown = new RectF(view.getDrawable().getBounds());
            view.getImageMatrix().mapRect(shown);
            shown.offset(view.getPaddingLeft(), view.getPaddingTop());
        }
        float x = event.getX(), y = event.getY();
        if (shown != null && shown.contains(x, y)) {
            listener.onPhotoTap(view, (x - shown.left) / shown.width(), (y - shown.top) / shown.height());
        } else {
            listener.onOutsidePhotoTap();
        }
        return true;
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }
}
