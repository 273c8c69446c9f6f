/*
 * Public entry point. activate validates the app ID, stores it and the context in static fields,
 * snapshots package, display and memory data into SystemVariables, and installs
 * TorvovanExceptionHandler as the default uncaught-exception handler. sendEvent later reads that
 * same static state to build a JSON device report and hands it to ServiceDispatchHelper with event
 * mode "2", while crashes go through the handler with mode "1". Nothing checks that activate ran
 * first. sendEvent before activation fails while reading package info and only prints the stack
 * trace.
 */
package com.torvovan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import org.json.JSONObject;

/**
 * Primary Torvovan functionality provided via static methods.
 * 
 */
public class Torvovan {

	/**
	 * Both are set only by a successful activate. sendEvent reads them, and they are passed to the
	 * crash handler when it is first installed.
	 */
	private static String ACCESS_KEY = "";
	private static Context parentContext = null;

	/**
	 * Torvovan Activation method.
	 * 
	 * @param context
	 *            An ancestor context to use.
	 * @param appID
	 *            The eight character AppID for your App.
	 * 
	 */
	public static void activate(Context context, String appID) {
		// Accepts exactly eight chars: "ABCD1234" passes. Null, "ABC" or a nine-char ID only log
		// an error and leave any earlier key, context and handler untouched.
		if (appID != null && appID.toCharArray().length == 8) {
			ACCESS_KEY = appID;
			parentContext = context;

			// System variables are filled before the handler is installed, so a crash right after
			// installation already finds package info set.
			configureSystemVariables();
			setupExceptionHandler();
		} else {
			Log.e("TorvoVan", "invalid app id");
		}
	}

	/**
	 * Installs the Torvovan crash handler in front of the current default
	 * handler, unless it is already installed.
	 */
	private static void setupExceptionHandler() {

		Thread.UncaughtExceptionHandler currentHandler = Thread
				.getDefaultUncaughtExceptionHandler();
		// The instanceof check stops repeated activate calls from wrapping the handler around
		// itself. As a result, a later activate with a new ID updates ACCESS_KEY for sendEvent,
		// but the installed handler keeps the key and context it was built with.
		if (currentHandler instanceof TorvovanExceptionHandler) {
			// Do nothing - we are already attached
		} else {
			// The replaced handler, possibly null, is kept so the crash is still passed on after
			// reporting.
			Thread.setDefaultUncaughtExceptionHandler(new TorvovanExceptionHandler(currentHandler,
					parentContext,
					ACCESS_KEY));
		}
	}

	/**
	 * Adds system variables to the lib
	 * 
	 */
	private static void configureSystemVariables() {
		// Each group sits in its own try, so a failure in one leaves the others filled. Fields of
		// a failed group keep their defaults: 0, false or null package info.
		try {

			PackageManager pm = parentContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(parentContext.getPackageName(),
					0);
			SystemVariables.getInstance().setPackageInfo(pi);

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			DisplayMetrics mDisplayMetrics = new DisplayMetrics();

			WindowManager mWindowManager = (WindowManager) parentContext
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = mWindowManager.getDefaultDisplay();
			
			display.getMetrics(mDisplayMetrics);
			SystemVariables.getInstance()
					.setDensity(mDisplayMetrics.density);
			SystemVariables.getInstance().setWidth_pixel(
					mDisplayMetrics.widthPixels);
			SystemVariables.getInstance().setHeight_pixel(
					mDisplayMetrics.heightPixels);
			SystemVariables.getInstance().setX_dpi(mDisplayMetrics.xdpi);
			SystemVariables.getInstance().setY_dpi(mDisplayMetrics.ydpi);
			// Stores the display rotation, a Surface constant from 0 to 3, not the configuration
			// orientation.
			SystemVariables.getInstance().setOrientation(display.getRotation());
		} catch (Exception e) {
		}

		try {

			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			((ActivityManager) parentContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
			SystemVariables.getInstance().setAvail_mem(mi.availMem);
			SystemVariables.getInstance().setThres_memory(mi.threshold);
			// Runtime figures describe this process's heap at activation, not at report time.
			SystemVariables.getInstance().setTotal_memory(
					Runtime.getRuntime().totalMemory());
			SystemVariables.getInstance().setIs_low_mem(mi.lowMemory);
			SystemVariables.getInstance().setMax_memory(
					Runtime.getRuntime().maxMemory());
			SystemVariables.getInstance().setFree_memory(
					Runtime.getRuntime().freeMemory());
		} catch (Exception e) {
		}

	}

	/**
	 * Torvovan Custom Event method. Pushes a device report to Torvovan
	 * with event mode "2".
	 * 
	 * @param key
	 *            Event key (currently not included in the report).
	 * @param value
	 *            Event value (currently not included in the report).
	 */

	public static void sendEvent(String key, String value) {
		try {

			JSONObject obj = new JSONObject();

			obj.put("lib_client", SystemVariables.getInstance().getCLIENT());
			obj.put("lib_version", SystemVariables.getInstance()
					.getCLIENT_VERSION());
			obj.put("apptoken", ACCESS_KEY);
			// Events carry no cause, location or stack dump, so these keys are sent empty.
			obj.put("caused_by", "");
			obj.put("error_location", "");
			obj.put("app_package", SystemVariables.getInstance()
					.getPackageInfo().packageName);
			obj.put("app_version", SystemVariables.getInstance()
					.getPackageInfo().versionCode);
			obj.put("app_name", SystemVariables.getInstance().getPackageInfo().applicationInfo.loadLabel(parentContext.getPackageManager()).toString());
			obj.put("device_os_ver", Build.VERSION.SDK_INT);
			obj.put("device_manufacturer", Build.MANUFACTURER);
			obj.put("device_brand", Build.BRAND);
			obj.put("device_locale", parentContext.getResources()
					.getConfiguration().locale.getDisplayName());
			obj.put("system_time",
					java.lang.Long.toString(System.currentTimeMillis()));
			obj.put("device_orientation", parentContext.getResources()
					.getConfiguration().orientation);
			obj.put("device_root_access", SystemVariables.isRooted());
			obj.put("error_dmp", "");
			obj.put("device_density", SystemVariables.getInstance()
					.getDensity());
			obj.put("device_width", SystemVariables.getInstance()
					.getWidth_pixel());
			obj.put("device_height", SystemVariables.getInstance()
					.getHeight_pixel());
			obj.put("device_xdpi", SystemVariables.getInstance().getX_dpi());
			obj.put("device_ydpi", SystemVariables.getInstance().getY_dpi());
			// JSONObject.put replaces the earlier device_orientation, so the report carries the
			// stored display rotation rather than the configuration orientation put above.
			obj.put("device_orientation", SystemVariables.getInstance()
					.getOrientation());
			obj.put("device_total_memory", SystemVariables.getInstance()
					.getTotal_memory());
			obj.put("device_max_memory", SystemVariables.getInstance()
					.getMax_memory());
			obj.put("device_is_low_memory", SystemVariables.getInstance()
					.isIs_low_mem());
			obj.put("device_free_memory", SystemVariables.getInstance()
					.getFree_memory());
			obj.put("device_data", SystemVariables.getStatus(parentContext,
					"MOBILE"));
			obj.put("device_wifi", SystemVariables.getStatus(parentContext,
					"WIFI"));
			obj.put("device_gps", SystemVariables.getStatusLocation(parentContext));
			
			String outBoudPayload = obj.toString();

			// Null thread, throwable and handler mean the helper only uploads; there is no handler
			// to forward to afterwards.
			ServiceDispatchHelper dispatchTaskHelper = new ServiceDispatchHelper(
					outBoudPayload, null, null, parentContext, ACCESS_KEY,
					null, "2");
			dispatchTaskHelper.execute();

		} catch (Exception e) {
			// Any failure while building or starting the task drops the event after printing the
			// trace.
			e.printStackTrace();
		}

	}

}
