package ir.dalralor.app.network;

import com.a.a.a.i;
import com.a.a.l;

import ir.dalralor.app.OCCCApplication;

/**
 * Single shared instance, built lazily under a lock. The queue is created once from the
 * application context, not an activity's.
 */
public class RequestManager {

    private l requestQueue;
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

    private l getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = i.a(OCCCApplication.getInstance().getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(JsonRequest<T> req) {
        req.a((Object) "MyTag");
        getRequestQueue().a(req);
    }
}
