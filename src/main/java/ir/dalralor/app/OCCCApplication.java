/*
 * Process-wide application object that publishes itself through a static instance and holds shared
 * services and state for the rest of the app. onCreate runs first: it records the instance, chains
 * a crash handler in front of the platform default, and caches system services. Static accessors
 * such as getAppContext depend on that order, so a call made before onCreate finds instance still
 * null. Other code also uses this object to hold the last signs response, lazily loaded fonts and
 * a simple counter.
 */
package ir.dalralor.app;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import ir.dalralor.app.model.GetSignsResponseBean;
import ir.dalralor.app.network.AppUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OCCCApplication extends Application {

	private static OCCCApplication instance = null;
	/**
	 * Read once at class load, lowercased, and logged in onCreate.
	 */
	private static final String deviceModel = Build.MODEL.toLowerCase();
	private static final String appTag = OCCCApplication.class
			.getCanonicalName();
	private NotificationManager notificationManager;
	private PackageManager packageManager;
	private String packageName;
	private InputMethodManager inputMethodManager;
	private WindowManager windowManager;
	private ExecutorService executorService;
	private Handler handler;
	private GetSignsResponseBean signsResponse;
	private Typeface normalTypeface = null;
	private Typeface boldTypeface = null;
	public boolean enabled = true;
	private Thread.UncaughtExceptionHandler defaultExceptionHandler;

	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	public static OCCCApplication getInstance() {
		return instance;
	}

	/**
	 * Reads versionName for this package from the package manager; if the lookup throws
	 * NameNotFoundException, the trace is printed and "0.0" is returned instead.
	 */
	public String getAppVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "0.0";
		}
	}

	public void setSignsResponse(GetSignsResponseBean signsResponse) {
		this.signsResponse = signsResponse;
	}

	public GetSignsResponseBean getSignsResponse() {
		return signsResponse;
	}

	public InputMethodManager getInputMethodManager() {
		return inputMethodManager;
	}

	/**
	 * The Typeface is built from the asset on the first call and cached, so later calls return the
	 * same object; the bold variant below works the same way.
	 */
	public Typeface getNormalTypeface() {
		if (normalTypeface == null)
			normalTypeface = Typeface.createFromAsset(getAppContext().getAssets(), "normal.ttf");
		return normalTypeface;
	}

	public Typeface getBoldTypeface() {
		if (boldTypeface == null)
			boldTypeface = Typeface.createFromAsset(getAppContext().getAssets(), "bold.ttf");
		return boldTypeface;
	}

	/**
	 * Installed as the default handler in onCreate. After formatting the trace, it always passes
	 * the throwable on to the handler that was the default before, so the platform's own crash
	 * handling still runs.
	 */
	private Thread.UncaughtExceptionHandler uncaughtHandler = new Thread.UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(Thread thread, Throwable e1) {
			try {
				StringWriter stringWriter = new StringWriter();
				PrintWriter printWriter = new PrintWriter(stringWriter);
				e1.printStackTrace(printWriter);
				stringWriter.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

			defaultExceptionHandler.uncaughtException(thread, e1);
		}
	};

	private int counter = 0;

	public void resetCounter() {
		counter = 0;
	}

	public void incrementCounter() {
		++counter;
	}

	public int getCounter() {
		return counter;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		// The previous default must be read before this handler is installed; swapping the two
		// lines would make the handler delegate to itself.
		defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);

		// The no-argument constructor binds the Handler to the current thread's looper, which here
		// is the main thread.
		handler = new Handler();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		executorService = Executors.newFixedThreadPool(5);
		// These calls go through getInstance, so they rely on instance having been set at the top
		// of this method.
		packageManager = getInstance().getPackageManager();
		packageName = getInstance().getPackageName();

		AppUtils.logLong("Build.MODEL = " + deviceModel);
		AppUtils.logLong("Build.VERSION.SDK = " + Build.VERSION.SDK_INT);
	}
}
