package com.dorvelor.mobileapp.fragment.livetext;

import android.view.View;

class ImageDetailFragment$1
        implements View.OnClickListener {
    final ImageDetailFragment fragment;

    ImageDetailFragment$1(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A tap releases the PhotoViewAttacher and then finishes the host activity.
        this.fragment.mAttacher.cleanup();
        this.fragment.getActivity().finish();
    }
}
