package com.mr.Aser.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.util.Log;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.http.Urls;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Background worker of the module: keeps the open screens and runs queued tasks one after another
 * on its own thread while it runs.
 */
public class MainService extends Service implements Runnable {
	public static boolean isRun = false;
	public static List<Activity> allActivity = new ArrayList<Activity>();
	/** Downloaded user images by the name they were asked for. */
	public static Map<String, Bitmap> allicon = new HashMap<String, Bitmap>();
	private static LinkedBlockingQueue<Task> tasks = new LinkedBlockingQueue<Task>();

	public static void addActivity(Activity activity) {
		allActivity.add(activity);
	}

	public static void newTask(Task task) {
		tasks.add(task);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		isRun = true;
		new Thread(this).start();
	}

	@Override
	public void onDestroy() {
		isRun = false;
		tasks.add(new Task(0, null, null));
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void run() {
		while (isRun) {
			try {
				doTask(tasks.take());
			} catch (Exception e) {
				Log.i("MainService", "task failed: " + e);
			}
		}
	}

	private void doTask(Task task) throws Exception {
		switch (task.getTaskID()) {
		case 4:
			String img = (String) task.getTaskParams().get("img");
			InputStream is = new URL(AserApp.getInstance(this).getUrl() + Urls.GET_USER_IMG_URL + img).openStream();
			try {
				allicon.put(img, BitmapFactory.decodeStream(is));
			} finally {
				is.close();
			}
			break;
		}
	}
}
