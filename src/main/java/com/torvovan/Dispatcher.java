package com.torvovan;

import android.content.Context;

import java.net.ProxySelector;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.util.EntityUtils;

/**
 * Object responsible for dispatching error log data
 * to Torvovan servers.
 *
 */
public class Dispatcher {

	/**
	 * Dispatcher constructor.
	 * 
	 */
	public Dispatcher(Context context) {
		
	}

	/**
	 * Dispatch crash log data to Torvovan servers.
	 * 
	 * @param data JSON encoded log data.
	 * @param appID Unique app ID.
	 * @param eventMode Event mode: "1" for crashes, "2" for custom events.
	 */
	public void dispatchError(String data, String appID, String eventMode) {
		
		// A new client is built for every call, and the finally block shuts its connection manager
		// down whether the send succeeds or fails.
		HttpClient httpClient = new DefaultHttpClient();
		try {
			
			// the system's proxy setting, as HttpURLConnection honors it
			((DefaultHttpClient) httpClient).setRoutePlanner(new ProxySelectorRoutePlanner(
					httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
			HttpPost httpPost = new HttpPost(
					"https://api.crashcollector.example/dispatch.php");

			// The data is spliced in unquoted as the "log" value, so it must already be JSON. The
			// whole envelope is then URL-encoded as UTF-8 into the single form field "request".
			String body = "request=" + URLEncoder.encode("{\"method\":\"sendDispatch\",\"appid\":\""+appID+"\",\"eventmode\":\""+eventMode+"\",\"log\":"
					+ data
					+ "}", "UTF-8");
			
			// The body is ASCII after URL-encoding, so the entity's default charset leaves it
			// unchanged.
			StringEntity entity = new StringEntity(body);
			httpPost.setEntity(entity);
			httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
						
			// This is blocking network I/O. It is only reached from
			// ServiceDispatchHelper.doInBackground, off the main thread.
			HttpResponse response = httpClient.execute(httpPost);
			String reply = EntityUtils.toString(response.getEntity());
			reply.charAt(0);
		} catch (Exception e) {
			// Every failure is printed and swallowed. The caller gets no signal either way.
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
