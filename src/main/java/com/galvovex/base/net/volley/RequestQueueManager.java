package com.galvovex.base.net.volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.galvovex.base.config.ConfigManager;

/**
 * One Volley queue for the app, made on first use with the context ConfigManager holds.
 */
public class RequestQueueManager {

	private static RequestQueueManager instance;

	private final RequestQueue requestQueue;

	private RequestQueueManager() {
		requestQueue = Volley.newRequestQueue(ConfigManager.getContext());
	}

	public static synchronized RequestQueueManager getInstance() {
		if (instance == null) {
			instance = new RequestQueueManager();
		}
		return instance;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		requestQueue.add(request);
	}
}
