/*
 * Shows the discussion list for the live hall and reports how long the user views it through a
 * static DataSatistic_Discussion callback. When the fragment becomes visible, it stamps startTime
 * in epoch seconds and, 1.5 s later, sends an entry report with the duration and end fields left
 * empty. When it is hidden or paused after a session has started, it sends start, duration and
 * end, but only if at least 2 whole seconds passed. onResume opens a new session once the last
 * startTime is old enough, and every report is skipped while the callback is null.
 */
package com.dorvelor.mobileapp.fragment.live;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.LiveHallActivity;
import com.dorvelor.mobileapp.adapter.DiscussionAdapter;
import com.dorvelor.mobileapp.base.BaseFragment;

import java.util.Timer;
import java.util.TimerTask;

public class DiscussionFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public LinearLayout send_layout;
    public ListView listView;
    View inflate;
    public DiscussionAdapter discussionAdapter;
    long startTime;
    long endTime;
    /**
     * Static, so one callback serves every instance of this fragment; it is assigned only through
     * setDataSatistic_Discussion.
     */
    static DataSatistic_Discussion datas;
    /**
     * True from a visible hint until the next hidden hint; it keeps a fragment that was never
     * shown from reporting in onPause or onResume.
     */
    boolean hasStarted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_discussion, null);
        listView = (ListView) inflate.findViewById(R.id.home_vpager_listview);
        discussionAdapter = new DiscussionAdapter(LiveHallActivity.list_news, getActivity(), LiveHallActivity.Time);
        listView.setAdapter(discussionAdapter);
        listView.setOnItemClickListener(this);
        return inflate;
    }

    @Override
    public void onClick(View v) {

    }




    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            startTime = System.currentTimeMillis();
            if (datas != null) {
                datas.dataSatistic_discussion("视频直播间", "VedioRoom", LiveHallActivity.LiveRoomRelationName, "讨论圈", startTime + "", "", "", "");
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        new Timer();
        if (isVisibleToUser) {
            // Whole seconds since the epoch, so each duration computed below is an integer count
            // of seconds.
            startTime = System.currentTimeMillis() / 1000;
            hasStarted = true;
            // The entry report reads startTime when it fires, 1.5 s later, so a startTime reset in
            // between is the value sent.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (datas != null) {
                        datas.dataSatistic_discussion("视频直播间", "VedioRoom", LiveHallActivity.LiveRoomRelationName, "讨论圈", startTime + "", "", "", "");
                    }
                }
            }, 1500);
        } else {
            if (hasStarted) {
                // Cleared before reporting so a second hidden hint in a row sends nothing.
                hasStarted = false;
                endTime = System.currentTimeMillis() / 1000;
                if (datas != null && startTime != 0) {
                    // Both sides are whole seconds, so this needs a gap of at least 2: start 100
                    // and end 101 sends nothing, while end 102 sends duration "2".
                    if (endTime - startTime > 1.5) {
                        datas.dataSatistic_discussion("视频直播间", "VedioRoom", LiveHallActivity.LiveRoomRelationName, "讨论圈", startTime + "", (endTime - startTime) + "", endTime + "", "");
                    }
                }
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasStarted) {
            // onPause leaves hasStarted set, so returning after 2 or more seconds restarts the
            // session with a fresh startTime and a new entry report.
            if (System.currentTimeMillis()/1000 - startTime > 1.5) {
                startTime = System.currentTimeMillis()/1000;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (datas != null) {
                            datas.dataSatistic_discussion("视频直播间", "VedioRoom", LiveHallActivity.LiveRoomRelationName, "讨论圈", startTime + "", "", "", "");
                        }
                    }
                }, 1500);
            }
        }
    }


    public interface DataSatistic_Discussion {
        /**
         * The arguments are page name, page type, room name, page area, start, duration, end and
         * retention, all as strings; retention is always empty here.
         */
        public void dataSatistic_discussion(String pageName, String pageType, String livingName, String pageArea, String startTime, String readTimeduration, String endTime, String retention);
    }

    public static void setDataSatistic_Discussion(DataSatistic_Discussion datas1) {
        datas = datas1;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends an exit report without clearing hasStarted, so a later hidden hint can report
        // again, measured from whatever startTime onResume set.
        if (hasStarted) {
            endTime = System.currentTimeMillis()/1000;
            if (datas != null && startTime != 0) {
                if (endTime - startTime > 1.5) {
                    datas.dataSatistic_discussion("视频直播间", "VedioRoom", LiveHallActivity.LiveRoomRelationName, "讨论圈", startTime + "", (endTime - startTime) + "", endTime + "", "");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
