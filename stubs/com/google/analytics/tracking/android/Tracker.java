/*
 * Stand-in for Google Analytics' v2 Tracker: each screen view or event becomes a hit that is
 * written to the log and queued in GAServiceManager until the next dispatch. No network.
 */
package com.google.analytics.tracking.android;

public class Tracker {

	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void sendView(String screenName) {
		GAServiceManager.getInstance().queueHit(trackingId + " view: " + screenName);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		GAServiceManager.getInstance().queueHit(trackingId + " event: " + category + " / "
				+ action + " / " + label + " / " + value);
	}
}
