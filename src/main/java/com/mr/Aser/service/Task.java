package com.mr.Aser.service;

import android.content.Context;

import java.util.HashMap;

/**
 * One job for MainService: a type (4 = fetch the user image named by "img") and its parameters, queued
 * by the given screen.
 */
public class Task {
	private int taskID;
	private HashMap<String, Object> taskParams;

	public Task(int taskID, HashMap<String, Object> taskParams, Context context) {
		this.taskID = taskID;
		this.taskParams = taskParams;
	}

	public int getTaskID() {
		return taskID;
	}

	public HashMap<String, Object> getTaskParams() {
		return taskParams;
	}
}
