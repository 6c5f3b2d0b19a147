/*
 * Runs a task in three steps: preTask on the calling thread, doInBack on a new worker thread, then
 * postTask on the handler's thread after the worker posts an empty message.
 */
package com.mr.Aser.util;

import android.os.Handler;
import android.os.Message;

public abstract class MyAsynckTask {
	/**
	 * 实现主线程和工作线程之间的任务分配
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 这个会在主线程中执行
			postTask();
		}
	};

	/**
	 * 执行方法，启动工作线程
	 */
	public void execute() {
		// 在主线程中执行
		preTask();
		// Every execute starts a separate thread, with no cancellation and no guard against
		// concurrent runs.
		new Thread() {
			@Override
			public void run() {
				// 在工作线程中执行
				doInBack();
				// 任务执行完成后发送空消息，通知主线程处理postTask
				handler.sendEmptyMessage(0);

			}
		}.start();
	}

	/**
	 * 执行之前在主线程中执行的操作
	 */
	public abstract void preTask();

	/**
	 * 线程中执行的任务应该在这里实现
	 */
	public abstract void doInBack();

	/**
	 * 任务执行完成后在主线程中执行的任务
	 */
	public abstract void postTask();

}
