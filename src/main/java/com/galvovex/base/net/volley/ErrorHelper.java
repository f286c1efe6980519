/*
 * Maps a Volley error object to one of four integer codes: timeout 201, server 202, network 203 or
 * generic 200. The checks run in the order timeout, server, network, so the first matching type
 * wins, and anything else, including null, gets 200.
 */
package com.galvovex.base.net.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class ErrorHelper {

    public static final int NETWORK_ERROR_TIMEOUT = 201;
    public static final int NETWORK_ERROR_SERVER = 202;
    public static final int NETWORK_ERROR_NETWORK = 203;
    public static final int NETWORK_ERROR_GENERIC = 200;

    public static int getMessage(Object error) {
        if (error instanceof TimeoutError) {
            return (NETWORK_ERROR_TIMEOUT);
        } else if (isServerProblem(error)) {
            return(handleServerError(error));
        } else if (isNetworkProblem(error)) {
            return (NETWORK_ERROR_NETWORK);
        }
        return(NETWORK_ERROR_GENERIC);
    }

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * Any server or auth failure that carries a response yields 202 whatever its status code.
     * Without a response it falls back to 200.
     */
    private static int handleServerError(Object err) {
        // The cast holds because this is only reached after isServerProblem matched a Volley error
        // type.
        VolleyError error = (VolleyError) err;

        NetworkResponse response = error.networkResponse;

        if (response != null) {
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
            }
            return(NETWORK_ERROR_SERVER);
        }
        return(NETWORK_ERROR_GENERIC);
    }
}
