/*
 * Stand-in for Google Analytics' v2 GAServiceManager: it holds the queued hits, and dispatch()
 * hands them on to the log and empties the queue. The dispatch period is kept; nothing is sent
 * over the network.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GAServiceManager {

	static final String TAG = "GAV2";
	private static GAServiceManager instance;
	private final List<String> queue = new ArrayList<String>();
	private int dispatchPeriod;

	private GAServiceManager() {
	}

	public static synchronized GAServiceManager getInstance() {
		if (instance == null) {
			instance = new GAServiceManager();
		}
		return instance;
	}

	public synchronized void setDispatchPeriod(int seconds) {
		dispatchPeriod = seconds;
		Log.i(TAG, "dispatch period " + dispatchPeriod + " s");
	}

	synchronized void queueHit(String hit) {
		Log.i(TAG, "queued " + hit);
		queue.add(hit);
	}

	public synchronized void dispatch() {
		for (String hit : queue) {
			Log.i(TAG, "dispatched " + hit);
		}
		queue.clear();
	}
}
