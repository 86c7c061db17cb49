package com.bralevo.student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.fragment.FragmentMe;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

/** What the account tests share: the 我 tab's login form, forms and toasts. */
public abstract class AccountSteps extends AppTest {
	protected static final String PHONE = "13800138000";

	protected static String logInCode(String pwd) throws Exception {
		return post("user/login", "phone", PHONE, "pwd", pwd).optString("code");
	}

	protected static JSONObject profile() throws Exception {
		return new JSONObject(post("parent/detail").optString("data"));
	}

	/** The view of the FragmentMe the activity shows, once its transaction has run. */
	protected static View me(FragmentActivity a) {
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof FragmentMe) return f.getView();
		return null;
	}

	/** Waits for the 我 tab's login form and for the first requests' replies (they set the session cookie). */
	protected static void formShown(FragmentActivity a) throws Exception {
		final View me = me(a);
		await(() -> "登录".equals(text(me, R.id.title_textView)) && me.findViewById(R.id.me_linear_login).isShown());
		settle();
	}

	/** Logs in on the form of the 我 tab the activity shows and waits for the user panel. */
	protected static void logIn(FragmentActivity a) throws Exception {
		formShown(a);
		final View me = me(a);
		fill(a, R.id.login_btn_login, new int[] { R.id.login_edit_mobile, R.id.login_edit_pwd }, PHONE, "123456");
		await(() -> me.findViewById(R.id.me_linear_login_success).isShown());
	}

	protected static void fill(Activity a, int button, int[] fields, String... values) {
		for (int i = 0; i < fields.length; i++) ((TextView) a.findViewById(fields[i])).setText(values[i]);
		a.findViewById(button).performClick();
	}

	/** Taps the button and waits for the toast. */
	protected static void tap(Activity a, int button, String toast) throws Exception {
		ShadowToast.reset();
		a.findViewById(button).performClick();
		awaitToast(toast);
	}

	/** For each row: types the values into the fields, taps the button, waits for the row's last cell as the toast. */
	protected static void rows(Activity a, int button, int[] fields, String[][] rows) throws Exception {
		for (String[] r : rows) {
			for (int i = 0; i < fields.length; i++) ((TextView) a.findViewById(fields[i])).setText(r[i]);
			tap(a, button, r[fields.length]);
		}
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void awaitToast(final String toast) throws Exception {
		await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}
}
