/*
 * Lazily created, process-wide holder of one Volley RequestQueue, built from the application
 * context rather than from an activity. getInstance is synchronized, so concurrent first calls
 * still create a single instance. Requests added through addToRequestQueue all receive the same
 * tag before they are queued.
 */
package ir.dalralor.app.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import ir.dalralor.app.OCCCApplication;

public class RequestManager {

    private RequestQueue requestQueue;
    private static RequestManager instance;

    private RequestManager() {
        requestQueue = getRequestQueue();
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(OCCCApplication.getInstance().getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(JsonRequest<T> req) {
        req.setTag("MyTag");
        getRequestQueue().add(req);
    }
}
