package com.galvovex.ezlbs.service;

import com.galvovex.location.entity.FounderLocation;

public interface FLocationListener {
	/**
	 * Called for every fix, including null ones that FLocationMonitor passes straight through.
	 */
	public void onRecieveLocation(FounderLocation location);
}
