package com.dorvelor.mobileapp.fragment.livetext;

import android.view.View;

import com.meiqia.meiqiasdk.third.photoview.PhotoViewAttacher;

/**
 * A tap on the photo cleans up the attacher and closes the activity. Taps outside the photo are
 * ignored.
 */
class ImageDetailFragment$2
        implements PhotoViewAttacher.OnPhotoTapListener {
    final ImageDetailFragment fragment;

    ImageDetailFragment$2(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOutsidePhotoTap() {
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        this.fragment.mAttacher.cleanup();
        this.fragment.getActivity().finish();
    }
}
