package com.torvovan;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Private helper class to help facilitate asynchronous log submissions to
 * Torvovan servers.
 * 
 */
public class ServiceDispatchHelper extends AsyncTask<Void, Void, Void> {

	Context parent = null;
	String payload = "";
	Thread thread = null;
	Throwable throwable = null;
	String appIdentifier = "";
	String eventMode = "";
	Thread.UncaughtExceptionHandler defaultExceptionHandler = null;

	/**
	 * Constructor for dispatcher helper.
	 * 
	 * @param data
	 *            JSON encoded error data to POST to server.
	 */
	public ServiceDispatchHelper(String data, Thread t, Throwable throwable,
			Context context, String appIdentifier,
			Thread.UncaughtExceptionHandler defaultExceptionHandler, String eventMode) {
		payload = data;
		this.thread = t;
		this.throwable = throwable;
		this.appIdentifier = appIdentifier;
		this.eventMode = eventMode;
		this.defaultExceptionHandler = defaultExceptionHandler;
	}

	/**
	 * Dispatches blob of error data to Torvovan backend.
	 * 
	 * @param params
	 *            Unused parameters.
	 */

	protected Void doInBackground(Void... params) {
		// Runs on the task's worker thread. The report is sent before the previous handler is
		// called, because that handler may end the process and drop an unsent report.
		Dispatcher dispatcher = new Dispatcher(parent);
		dispatcher.dispatchError(payload, appIdentifier, eventMode);
		// This is null for custom events, since sendEvent passes null thread, throwable and
		// handler. Only crash reports are chained on.
		if (defaultExceptionHandler != null) {
			defaultExceptionHandler.uncaughtException(thread, throwable);
		}

		return null;
	}

	/**
	 * Callback to execute after data POST here. Presently a no-op.
	 */
	protected void onPostExecute(Void result) {

	}
}
