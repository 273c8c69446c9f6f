package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.NORLAVIA.tv.verification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import webservice.WebServiceStandIn;

/**
 * The start: runs the app in its host, Robolectric, as a device would. The web-service stand-in is
 * up, the permissions the manifest asks for are granted as at install, the network is up and the
 * JVM's proxy points at the stand-in (pom). It launches the launcher's activity, lets the background
 * work finish, follows each activity and service the app opens, and prints each screen's class and
 * the texts it shows (every page of a pager). At the phone check it types the number -Dnumber and
 * the code the stand-in's SMS brings, as the user would. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = install();
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (next != null) {
			Activity screen = open(next);
			print(screen);
			if (screen instanceof verification) {
				type(screen, "editTextMobile", System.getProperty("number", "255700000001"), "btnSendNumber");
				String device = app.getSharedPreferences("TigoApp_prefs", 0).getString("DeviceId", "");
				type(screen, "editTextOtp", WebServiceStandIn.sentCode(device), "btnVerifyOtp");
				print(screen);
			}
			next = shadowOf(app).getNextStartedActivity();
		}
	}

	/** The stand-in up and the manifest's permissions granted; returns the app. */
	public static Application install() throws Exception {
		WebServiceStandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		return app;
	}

	/** Starts the activity the intent names, as the system would, and lets its work finish. */
	public static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/**
	 * Runs the main looper until the app's background tasks are done and their results shown; runs
	 * each service the app starts meanwhile.
	 */
	public static void settle() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int quiet = 0;
		for (int i = 0; i < 600 && quiet < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (service != null) {
				Class<? extends IntentService> type = Class.forName(service.getComponent().getClassName())
						.asSubclass(IntentService.class);
				Robolectric.buildIntentService(type, service).create().handleIntent();
			}
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && service == null ? quiet + 1 : 0;
			Thread.sleep(20);
		}
	}

	private static void type(Activity screen, String field, String text, String button) throws Exception {
		((EditText) screen.findViewById(id(field))).setText(text);
		screen.findViewById(id(button)).performClick();
		settle();
	}

	private static int id(String name) {
		Application app = RuntimeEnvironment.getApplication();
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	private static void print(Activity screen) throws Exception {
		System.out.println("== " + screen.getClass().getSimpleName());
		ViewPager pager = null;
		for (View view : views(screen.getWindow().getDecorView()))
			if (view instanceof ViewPager)
				pager = (ViewPager) view;
		if (pager == null) {
			System.out.println("   " + texts(screen.getWindow().getDecorView()));
		} else {
			for (int page = 0; page < pager.getAdapter().getCount(); page++) {
				pager.setCurrentItem(page);
				settle();
				Fragment fragment = ((FragmentActivity) screen).getSupportFragmentManager()
						.findFragmentByTag("android:switcher:" + pager.getId() + ":" + page);
				System.out.println("-- " + pager.getAdapter().getPageTitle(page) + ": "
						+ texts(fragment.getView()));
			}
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
	}

	/** The texts a view shows, lists with the rows of their adapters. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		for (View view : views(root)) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0)
				texts.add(((TextView) view).getText().toString());
			if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
				Adapter adapter = ((AdapterView<?>) view).getAdapter();
				for (int row = 0; row < adapter.getCount(); row++)
					texts.addAll(texts(adapter.getView(row, null, (ViewGroup) view)));
			}
		}
		return texts;
	}

	private static List<View> views(View root) {
		List<View> views = new ArrayList<View>();
		if (root == null || root.getVisibility() != View.VISIBLE)
			return views;
		views.add(root);
		if (root instanceof ViewGroup && !(root instanceof AdapterView))
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				views.addAll(views(((ViewGroup) root).getChildAt(i)));
		return views;
	}
}
