package com.bralevo.student;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

import gateway.Gateway;

/** Base of the job tests: the gateway stand-in on a free port (or the one -Dgateway names), the main looper idled on demand. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static final String GIVEN = System.getProperty("gateway");
	protected Gateway gateway;

	@Before
	public void startGateway() throws Exception {
		if (GIVEN == null) {
			gateway = Gateway.start(0);
			System.setProperty("gateway", "http://127.0.0.1:" + gateway.port());
		}
	}

	@After
	public void stopGateway() {
		if (gateway != null) {
			gateway.stop();
		}
	}

	/** Restarts the gateway stand-in with n more organizations and teachers, or rows of the kinds named (copies of the first, ids 90, 91, ...). */
	protected void moreData(int n, String... kinds) throws Exception {
		JSONObject d = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/gateway/data.json")), "UTF-8"));
		for (String kind : kinds.length > 0 ? kinds : new String[] { "organization", "teacher" }) {
			JSONArray a = d.getJSONArray(kind);
			for (int i = 0; i < n; i++) {
				a.put(new JSONObject(a.get(0).toString()).put("id", "9" + i));
			}
		}
		restartWith(d);
	}

	/** Restarts the gateway stand-in on the data given. */
	protected void restartWith(JSONObject d) throws Exception {
		File f = File.createTempFile("gateway", ".json");
		f.deleteOnExit();
		Files.write(f.toPath(), d.toString().getBytes("UTF-8"));
		System.setProperty("gateway.data", f.getPath());
		stopGateway();
		startGateway();
		System.clearProperty("gateway.data");
	}

	/** Runs the main looper until the condition holds (the gateway's replies arrive on it), at most 10 s. */
	public static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Lets outstanding requests finish and their callbacks run. */
	public static void settle() throws Exception {
		final long end = System.currentTimeMillis() + 500;
		await(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	/** Posts key/value pairs to a gateway action through the app's HttpUtil (whose cookie is the session); the reply. */
	public static JSONObject post(String action, String... kv) throws Exception {
		RequestParams params = new RequestParams();
		for (int i = 0; i < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		final JSONObject[] reply = new JSONObject[1];
		HttpUtil.startHttp(RuntimeEnvironment.getApplication(), "/shop_gateway/action/" + action, params, new HttpUtil.HttpCallBack() {
			public void onOk(JSONObject obj) {
				reply[0] = obj;
			}

			public void onFail() {
				reply[0] = new JSONObject();
			}
		});
		await(() -> reply[0] != null);
		return reply[0];
	}

	/** Logs the seeded account in, as FragmentMe's form does (user/login). */
	public static void login() throws Exception {
		assertTrue(post("user/login", "phone", "13800138000", "pwd", "123456").optString("code").equals("0"));
	}

	/** The rows of an XListView, without its header and footer. */
	public static ListAdapter rows(Activity a, int id) {
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(id)).getAdapter()).getWrappedAdapter();
	}

	/** Row pos of an XListView as it is drawn. */
	public static View row(Activity a, int id, int pos) {
		return rows(a, id).getView(pos, null, (ListView) a.findViewById(id));
	}

	/** Taps an XListView's "查看更多" footer. */
	public static void loadMore(Activity a, int id) {
		ListView l = (ListView) a.findViewById(id);
		l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l).findViewById(R.id.xlistview_footer_content).performClick();
	}
}
