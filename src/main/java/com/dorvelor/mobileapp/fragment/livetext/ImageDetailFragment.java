package com.dorvelor.mobileapp.fragment.livetext;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvelor.mobileapp.R;
import com.meiqia.meiqiasdk.third.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 单张大图：点击图片关闭页面
 */
public class ImageDetailFragment extends Fragment {
    private String mImageUrl;
    PhotoViewAttacher mAttacher;

    public static ImageDetailFragment newInstance(String imageUrl) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString("url", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mImageUrl = getArguments().getString("url");
        View view = inflater.inflate(R.layout.fragment_image_detail, container, false);
        ImageView mImageView = (ImageView) view.findViewById(R.id.image);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap releases the PhotoViewAttacher and then finishes the host activity.
                mAttacher.cleanup();
                getActivity().finish();
            }
        });
        mAttacher = new PhotoViewAttacher(mImageView);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onOutsidePhotoTap() {
            }

            @Override
            public void onPhotoTap(View view, float x, float y) {
                mAttacher.cleanup();
                getActivity().finish();
            }
        });
        ImageLoader.getInstance().displayImage(mImageUrl, mImageView);
        return view;
    }
}
