/*
 * Builds catalog API request URLs and queues typed JSON GET requests on the shared RequestManager.
 * Each load method appends a path to the base address and logs the URL. It then queues a
 * JsonRequest bound to the matching response bean class and the caller's listeners. Results arrive
 * only through those listeners, and one lazily created instance is shared.
 */
package ir.dalralor.app;

import com.android.volley.Request;
import com.android.volley.Response;

import ir.dalralor.app.model.GetCompaniesResponseBean;
import ir.dalralor.app.model.GetSignsResponseBean;
import ir.dalralor.app.model.GetSubcatsResponsBean;
import ir.dalralor.app.network.AppUtils;
import ir.dalralor.app.network.JsonRequest;
import ir.dalralor.app.network.RequestManager;

import java.net.URLEncoder;

public class WebService {

	private static WebService instance;

	private WebService() {
	}

	/**
	 * The API's base address: the system property catalog.api, else the catalog's own address.
	 */
	private static String api() {
		// The property is read on every call, so setting it affects the next request that is
		// built.
		return System.getProperty("catalog.api", "http://app.catalog.example/api/");
	}

	/**
	 * Synchronized so that two threads calling at once cannot each create an instance.
	 */
	public static synchronized WebService getInstance() {
		if (instance == null)
			instance = new WebService();
		return instance;
	}

	public void loadSubcategories(int id, Response.Listener listener, Response.ErrorListener errorListener) {
		// For id 7 the path ends in term/7, and the reply is parsed as GetSubcatsResponsBean.
		String ws = api() + "term/" + id;
		AppUtils.logLong("ws = " + ws);
		JsonRequest<GetSubcatsResponsBean> jsonRequest = new JsonRequest<>(Request.Method.GET, ws, GetSubcatsResponsBean.class, listener, errorListener, false);
		RequestManager.getInstance().addToRequestQueue(jsonRequest);
	}

	public void loadSigns(Response.Listener listener, Response.ErrorListener errorListener) {
		String ws = api() + "signs";
		AppUtils.logLong("ws = " + ws);
		JsonRequest<GetSignsResponseBean> jsonRequest = new JsonRequest<>(Request.Method.GET, ws, GetSignsResponseBean.class, listener, errorListener, false);
		RequestManager.getInstance().addToRequestQueue(jsonRequest);
	}

	public void loadCompanies(String id, Response.Listener listener, Response.ErrorListener errorListener) {
		String ws = api() + "companies" + "/" + id;
		AppUtils.logLong("ws = " + ws);
		JsonRequest<GetCompaniesResponseBean> jsonRequest = new JsonRequest<>(Request.Method.GET, ws, GetCompaniesResponseBean.class, listener, errorListener, false);
		RequestManager.getInstance().addToRequestQueue(jsonRequest);
	}

	public void searchCompanies(String query, Response.Listener listener, Response.ErrorListener errorListener) {
		// The query is URL-encoded so that spaces and reserved characters stay inside one path
		// segment; for example, "cloud host" becomes "cloud+host".
		String ws = api() + "search-companies" + "/" + URLEncoder.encode(query);
		AppUtils.logLong("ws = " + ws);
		JsonRequest<GetCompaniesResponseBean> jsonRequest = new JsonRequest<>(Request.Method.GET, ws, GetCompaniesResponseBean.class, listener, errorListener, false);
		RequestManager.getInstance().addToRequestQueue(jsonRequest);
	}
}
