/*
 * Holds one process-wide set of package, display and memory values that
 * Torvovan.configureSystemVariables fills once at activation and both report builders read back,
 * so these fields are a snapshot from activation time. The static helpers instead probe live state
 * each time a report is built: whether a named network type is connected, whether an su binary
 * exists in a fixed list of directories, and whether the GPS provider is on. Those permission
 * checks look up the package name through the stored PackageInfo, so it must be set before any
 * report is assembled.
 */
package com.torvovan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

/**
 * Singleton holding package and device data that is sent with each report.
 * 
 */
public class SystemVariables {

	/**
	 * Created on the first getInstance call; all callers share this one object.
	 */
	private static SystemVariables systemVariables = null;

	/**
	 * Null until setPackageInfo runs; getStatus, getStatusLocation and both report builders read
	 * packageName from it.
	 */
	private PackageInfo packageInfo;
	/**
	 * Sent as lib_client and lib_version in every report.
	 */
	private final String CLIENT = "TorvoVan";
	private final String CLIENT_VERSION = "1.0";

	/**
	 * Display values stay 0 if the display lookup in configureSystemVariables fails.
	 */
	private float density = 0.0f;
	private float x_dpi = 0;
	private float y_dpi = 0;
	private int density_dpi = 0;
	private int height_pixel = 0;
	private int width_pixel = 0;
	private int orientation = 0;

	/**
	 * avail_mem, thres_memory and is_low_mem come from ActivityManager's system-wide memory info,
	 * while free, max and total come from this process's Java Runtime heap.
	 */
	private long avail_mem = 0;
	private long thres_memory = 0;
	private long free_memory = 0;
	private long max_memory = 0;
	private long total_memory = 0;
	private boolean is_low_mem = false;

	public String getCLIENT() {
		return CLIENT;
	}


	public String getCLIENT_VERSION() {
		return CLIENT_VERSION;
	}


	private SystemVariables() {
	}

	public static SystemVariables getInstance() {
		if (systemVariables == null) {
			systemVariables = new SystemVariables();
		}
		return systemVariables;
	}

	public PackageInfo getPackageInfo() {
		return packageInfo;
	}

	public void setPackageInfo(PackageInfo packageInfo) {
		this.packageInfo = packageInfo;
	}

	public float getDensity() {
		return density;
	}

	public void setDensity(float density) {
		this.density = density;
	}

	public float getX_dpi() {
		return x_dpi;
	}

	public void setX_dpi(float x_dpi) {
		this.x_dpi = x_dpi;
	}

	public float getY_dpi() {
		return y_dpi;
	}

	public void setY_dpi(float y_dpi) {
		this.y_dpi = y_dpi;
	}

	public int getDensity_dpi() {
		return density_dpi;
	}

	public void setDensity_dpi(int density_dpi) {
		this.density_dpi = density_dpi;
	}

	public int getHeight_pixel() {
		return height_pixel;
	}

	public void setHeight_pixel(int height_pixel) {
		this.height_pixel = height_pixel;
	}

	public int getWidth_pixel() {
		return width_pixel;
	}

	public void setWidth_pixel(int width_pixel) {
		this.width_pixel = width_pixel;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public long getAvail_mem() {
		return avail_mem;
	}

	public void setAvail_mem(long avail_mem) {
		this.avail_mem = avail_mem;
	}

	public long getThres_memory() {
		return thres_memory;
	}

	public void setThres_memory(long thres_memory) {
		this.thres_memory = thres_memory;
	}

	public long getTotal_memory() {
		return total_memory;
	}

	public void setTotal_memory(long total_memory) {
		this.total_memory = total_memory;
	}

	public boolean isIs_low_mem() {
		return is_low_mem;
	}

	public void setIs_low_mem(boolean is_low_mem) {
		this.is_low_mem = is_low_mem;
	}

	public long getFree_memory() {
		return free_memory;
	}

	public void setFree_memory(long free_memory) {
		this.free_memory = free_memory;
	}

	public long getMax_memory() {
		return max_memory;
	}

	public void setMax_memory(long max_memory) {
		this.max_memory = max_memory;
	}

	/**
	 * Returns 1 if any network whose type name equals service, ignoring case, is connected, and 0
	 * otherwise. For example, service "WIFI" with a connected network named "WIFI" gives 1.
	 * Without ACCESS_NETWORK_STATE it returns 0 without querying, so 0 does not tell "not
	 * connected" apart from "not allowed to check".
	 */
	public static int getStatus(Context context, String service) {
		int status = 0;
		PackageManager pm = context.getPackageManager();
		if (PackageManager.PERMISSION_GRANTED == pm.checkPermission(
				android.Manifest.permission.ACCESS_NETWORK_STATE,
				SystemVariables.getInstance().getPackageInfo().packageName)) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// test for data connection
			for (NetworkInfo ni : cm.getAllNetworkInfo()) {
				if (ni.getTypeName().equalsIgnoreCase(service)) {
					if (ni.isConnected()) {
						status = 1;
					}
				}
			}
		}
		return status;
	}

	public static boolean isRooted() {
		return findBinary("su");
	}

	/**
	 * Returns true as soon as binaryName exists as a file in one of the listed directories.
	 * Existence alone counts; the file is neither run nor checked for permissions.
	 */
	private static boolean findBinary(final String binaryName) {
		boolean found = false;
		if (!found) {
			final String[] places = { "/sbin/", "/system/bin/",
					"/system/xbin/", "/data/local/xbin/", "/data/local/bin/",
					"/system/sd/xbin/", "/system/bin/failsafe/",
					"/data/local/" };
			for (String where : places)
				if (new File(where + binaryName).exists()) {
					found = true;
					break;
				}
		}

		return found;
	}

	/**
	 * Three-way result: -1 when ACCESS_FINE_LOCATION is not granted, 0 when the GPS provider is
	 * disabled, and 1 when it is enabled.
	 */
	public static int getStatusLocation(Context context) {
		int status = -1;
		PackageManager pm = context.getPackageManager();
		if (PackageManager.PERMISSION_GRANTED == pm.checkPermission(
				android.Manifest.permission.ACCESS_FINE_LOCATION,
				SystemVariables.getInstance().getPackageInfo().packageName)) {
			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			if (!locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				status = 0;
			} else {
				status = 1;
			}

		}
		return status;
	}

}
