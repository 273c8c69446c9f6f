/*
 * Reports uncaught exceptions. uncaughtException turns the throwable into the same JSON key set
 * that sendEvent uses, adds the cause and full stack trace, and starts a ServiceDispatchHelper
 * with event mode "1". The earlier default handler travels with that task, which calls it once the
 * upload returns, so normal crash behaviour still follows the report. If building the report
 * throws, that handler is called right away instead.
 */
package com.torvovan;

import android.content.Context;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulates default uncaught exception handling.
 * 
 */
public class TorvovanExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Context context;
	private String appIdentifier = "";
	/**
	 * The handler that was default before this one was installed. It may be null, in which case
	 * nothing runs after the report.
	 */
	private Thread.UncaughtExceptionHandler defaultExceptionHandler;

	public TorvovanExceptionHandler(
			Thread.UncaughtExceptionHandler defaultHandler, Context context,
			String accessKey) {
		defaultExceptionHandler = defaultHandler;
		this.context = context;
		appIdentifier = accessKey;
	}

	public void uncaughtException(Thread t, Throwable e) {
		try {
			// A report-building exception lands in the catch below. A failure inside the upload
			// itself is caught by Dispatcher and does not reach here.
			String outBoudPayload = processDispatchPacket(e);
			outBoudPayload.toCharArray();
			// The previous default handler is invoked after the report is sent
			ServiceDispatchHelper dispatchTaskHelper = new ServiceDispatchHelper(
					outBoudPayload, t, e, context, appIdentifier,
					defaultExceptionHandler, "1");
			dispatchTaskHelper.execute();
		} catch (Exception ex) {
			ex.printStackTrace();
			// no report could be built: the previous default handler still gets the crash
			if (defaultExceptionHandler != null) {
				defaultExceptionHandler.uncaughtException(t, e);
			}
		}
	}

	/**
	 * Writes the full stack trace, including nested causes, into errorDump through a PrintWriter
	 * over a StringWriter.
	 */
	private String processDispatchPacket(Throwable throwable)
			throws JSONException {
		final StringWriter sw = new StringWriter();
		final PrintWriter pw = new PrintWriter(sw);
		throwable.printStackTrace(pw);

		final String errorDump = sw.toString();
		// Stays the literal string "null" when the throwable has no cause. Otherwise it is the
		// cause's toString, for example "java.io.IOException: closed".
		String causedBy = "null";
		// Never filled, so error_location is always sent empty.
		String errorLocation = "";

		if (throwable.getCause() != null) {
			causedBy = throwable.getCause().toString();
		}

		JSONObject obj = new JSONObject();

		obj.put("lib_client", SystemVariables.getInstance().getCLIENT());
		obj.put("lib_version", SystemVariables.getInstance()
				.getCLIENT_VERSION());
		obj.put("apptoken", appIdentifier);
		obj.put("caused_by", causedBy);
		obj.put("error_location", errorLocation);
		obj.put("app_package", SystemVariables.getInstance().getPackageInfo().packageName);
		obj.put("app_version", SystemVariables.getInstance().getPackageInfo().versionCode);
		obj.put("app_name", SystemVariables.getInstance().getPackageInfo().applicationInfo.loadLabel(context.getPackageManager()).toString());
		obj.put("device_os_ver", Build.VERSION.SDK_INT);
		obj.put("device_manufacturer", Build.MANUFACTURER);
		obj.put("device_brand", Build.BRAND);
		obj.put("device_locale", context.getResources().getConfiguration().locale.getDisplayName());
		obj.put("system_time", java.lang.Long.toString(System.currentTimeMillis()));
		obj.put("device_orientation", context.getResources().getConfiguration().orientation);
		obj.put("device_root_access",SystemVariables.isRooted());
		obj.put("error_dmp",errorDump);
		obj.put("device_density",SystemVariables.getInstance().getDensity());
		obj.put("device_width",SystemVariables.getInstance().getWidth_pixel());
		obj.put("device_height",SystemVariables.getInstance().getHeight_pixel());
		obj.put("device_xdpi",SystemVariables.getInstance().getX_dpi());
		obj.put("device_ydpi",SystemVariables.getInstance().getY_dpi());
		// Overwrites the configuration orientation put above with the stored display rotation,
		// since JSONObject.put replaces existing keys.
		obj.put("device_orientation",SystemVariables.getInstance().getOrientation());
		obj.put("device_total_memory",SystemVariables.getInstance().getTotal_memory());
		obj.put("device_max_memory",SystemVariables.getInstance().getMax_memory());
		obj.put("device_is_low_memory",SystemVariables.getInstance().isIs_low_mem());
		obj.put("device_free_memory",SystemVariables.getInstance().getFree_memory());
		// Network and GPS status are read live at crash time, unlike the snapshot fields above.
		obj.put("device_data",SystemVariables.getStatus(context,"MOBILE"));
		obj.put("device_wifi",SystemVariables.getStatus(context,"WIFI"));
		obj.put("device_gps",SystemVariables.getStatusLocation(context));

		return obj.toString();
	}

}
