package ir.dalralor.app.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;

/**
 * Request whose response is decoded and converted to an instance of responseClass, then passed to
 * the listener. The body is sent as UTF-8 JSON.
 */
public class JsonRequest<T> extends Request<T> {

    private String body;
    private Class<T> responseClass;
    private Response.Listener<T> listener;
    private boolean shouldCache;
    private Gson gson = new GsonBuilder().setLenient().create();

    public JsonRequest(int method, String url, Class<T> responseClass, Response.Listener<T> response, Response.ErrorListener errorListener, boolean shouldCache) {
        super(method, url, errorListener);
        this.responseClass = responseClass;
        this.listener = response;
        this.shouldCache = shouldCache;
        setShouldCache(shouldCache);
        setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    // Parses the raw network response into an instance of the response class.
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            AppUtils.logLong("Response code = " + response.statusCode);
            // The bytes are decoded with the charset from
            // HttpHeaderParser.parseCharset(response.headers), not always as UTF-8.
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            AppUtils.logLong("Response json = " + json);
            T result = gson.fromJson(json, responseClass);
            return Response.success(result,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            AppUtils.logException(e);
            return Response.error(new VolleyError(e));
        }
    }

    // Passes the network error on unchanged.
    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return volleyError;
    }

    // Hands the parsed response to the listener, if any.
    @Override
    protected void deliverResponse(T response) {
        // The listener may be null. The parsed result is then dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    // The JSON that a POST or PUT request sends as its body.
    public void setBody(String body) {
        this.body = body;
    }

    // Content type of the request body.
    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    // Request body as UTF-8 bytes.
    @Override
    public byte[] getBody() {
        try {
            // A null body gives null, not an empty array.
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            AppUtils.logException(uee);
            return null;
        }
    }
}
