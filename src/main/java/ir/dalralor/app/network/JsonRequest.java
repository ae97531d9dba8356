package ir.dalralor.app.network;

import com.a.a.i;
import com.a.a.k;
import com.a.a.m;
import com.a.a.r;
import com.b.a.f;
import com.b.a.g;

import java.io.UnsupportedEncodingException;

/**
 * Request whose response is decoded and converted to an instance of responseClass, then passed to
 * the listener. The body is sent as UTF-8 JSON.
 */
public class JsonRequest<T> extends k<T> {

    private String body;
    private Class<T> responseClass;
    private m.b<T> listener;
    private boolean shouldCache;
    private f gson = new g().a().b();

    public JsonRequest(int method, String url, Class<T> responseClass, m.b<T> response, m.a errorListener, boolean shouldCache) {
        super(method, url, errorListener);
        this.responseClass = responseClass;
        this.listener = response;
        this.shouldCache = shouldCache;
        a(new com.a.a.d(60000, 1, 1.0f));
    }

    // Parses the raw network response into an instance of the response class.
    @Override
    protected m<T> a(i response) {
        try {
            AppUtils.logLong("Response code = " + response.a);
            // The bytes are decoded with the charset from com.a.a.a.e.a(response.c), not always as
            // UTF-8.
            String json = new String(
                    response.b,
                    com.a.a.a.e.a(response.c));
            AppUtils.logLong("Response json = " + json);
            T result = gson.a(json, responseClass);
            return m.a(result,
                    com.a.a.a.e.a(response));
        } catch (Exception e) {
            AppUtils.logException(e);
            return m.a(new r(e));
        }
    }

    // Passes the network error on unchanged.
    @Override
    protected r a(r volleyError) {
        return volleyError;
    }

    // Hands the parsed response to the listener, if any.
    @Override
    protected void b(T response) {
        // The listener may be null. The parsed result is then dropped.
        if (listener != null) {
            listener.a(response);
        }
    }

    // Content type of the request body.
    @Override
    public String n() {
        return "application/json; charset=utf-8";
    }

    // Request body as UTF-8 bytes.
    @Override
    public byte[] o() {
        try {
            // A null body gives null, not an empty array.
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            AppUtils.logException(uee);
            return null;
        }
    }
}
