/*
 * Full-screen image viewer that pages through a list of image URLs from the launching Intent, with
 * one ImageDetailFragment per page. onCreate hides the toolbar and finds the pager and counter in
 * initView. initIntent then builds the adapter, keeps the counter text in step with the selected
 * page, and jumps to the starting page. The current page is saved in the state bundle under
 * STATE_POSITION and read back in initIntent after a restore.
 */
package com.dorvelor.mobileapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.fragment.livetext.ImageDetailFragment;
import com.dorvelor.mobileapp.view.livetextimage.ReboundViewPager;

import java.util.ArrayList;

public class LiveTextImageActivity extends BaseFragmentActivity {
    private ReboundViewPager viewPager;
    private RelativeLayout layout;
    private TextView tips;
    private int pagerPosition;
    String imageUrl;

    private static final String STATE_POSITION = "STATE_POSITION";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_livetextimage));
        initView();
        initIntent(savedInstanceState);
    }
    private void initIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        //图片url
        ArrayList<String> list = intent.getStringArrayListExtra("url");
        // The list comes from the "url" extra; if it is absent, getCount returns 0 and the pager
        // has no pages.
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(mAdapter);
        // The counter starts at page 1, and the listener set below rewrites it on each page
        // selection.
        tips.setText("1" + "/" + viewPager.getAdapter().getCount());
        //监听viewPager
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based over the page count, so position 2 with 5 images reads
                // "3/5".
                tips.setText((position + 1) + "/" + viewPager.getAdapter().getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // pagerPosition is the tapped image the caller passes, or the saved one after a restore.
        pagerPosition = intent.getIntExtra("position", 0);
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        viewPager.setCurrentItem(pagerPosition);
    }
    private void initView() {
        layout = (RelativeLayout) findViewById(R.id.toolbar);
        layout.setVisibility(View.GONE);
        viewPager = (ReboundViewPager) findViewById(R.id.viewpager);
        tips = (TextView) findViewById(R.id.text);
    }
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current page after the base state is saved, so initIntent can restore it when
        // the activity is recreated.
        outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
            super(fm);
            this.fileList = fileList;

        }
        @Override
        public int getCount() {
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url;
            // An entry containing "http" anywhere is used as it is, and any other entry is treated
            // as a path and prefixed with the fixed media host string.
            if(fileList.get(position).toString().contains("http")){
                url = fileList.get(position).toString();
            }else{
                url = "http://media.example" + fileList.get(position).toString();
            }
            Log.d("大图地址", "initIntent: "+url);


            // Each page gets a new fragment for its URL, because FragmentStatePagerAdapter may
            // destroy off-screen pages and call getItem again as the user swipes.
            return ImageDetailFragment.newInstance(url);
        }


    }
}
