/*
 * First step of sign-up: the user enters a mobile number, requests an SMS code over HTTP, and then
 * submits the code for checking; on success Register2Activity opens with the phone number and this
 * screen is finished. A java.util.Timer ticks once a second and posts to a Handler, which updates
 * the countdown label and the remaining time in `time`. The request button stays disabled until
 * that countdown runs out. onDestroy saves the remaining time and the close moment in the static
 * TimeUtils.map, and initView reads it back so a reopened screen continues the countdown.
 */
package com.bralevo.student.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.ui.UIFragmentActivity;
import com.bralevo.student.utils.DialogUtil;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.StringUtils;
import com.bralevo.student.utils.TimeUtils;
import com.bralevo.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RegisterActivity extends UIFragmentActivity implements
		View.OnClickListener {

	private TextView title_textView;
	private Button left_button;

	private LinearLayout register_linear_code;// 获取验证码
	private LinearLayout register_linear_next;// 下一步
	private EditText register_edit_mobile;
	private EditText register_edit_code;

	private TextView register_text_code;// 获取验证码文本显示

	// 获取验证码布尔变量
	private boolean getcode = true;

	// 延迟
	private long lenght = 60 * 1000;// 创建一个Timer延迟
	private Timer t;
	private TimerTask tt;
	/**
	 * Remaining countdown in milliseconds, written by initTimer or the restore in initView and
	 * decremented only by the handler.
	 */
	private long time;// 时间变量
	private String textafter = "秒后重新获取";
	private String textbefore = "点击获取验证码";
	private final String TIME = "time";
	private final String CTIME = "ctime";// 上一次关闭时间

	/**
	 * The no-arg Handler binds to the looper of the thread constructing the activity, so
	 * handleMessage runs on the UI thread and can touch views, while the Timer thread only sends
	 * messages. With time = 60000 it shows 60, 59, … 0, and after showing 0 time becomes -1000, so
	 * the 61st tick resets the button.
	 */
	@SuppressLint("HandlerLeak")
	Handler han = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			register_text_code.setText(time / 1000 + textafter);

			time -= 1000;

			// Re-enables the request button, restores the idle text and stops the timer so no
			// further ticks arrive.
			if (time < 0) {

				register_linear_code.setEnabled(true);
				register_text_code.setText(textbefore);

				clearTimer();// 销毁Timer
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppManager.getAppManager().addActivity(this); // 将Activity添加到ActivityStack里
														// 管理
		setContentView(R.layout.register);

		initView();
	}

	/**
	 * 初始化
	 */
	public void initView() {
		title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("注册");

		left_button = (Button) findViewById(R.id.left_button);

		register_edit_mobile = (EditText) findViewById(R.id.register_edit_mobile);
		register_edit_code = (EditText) findViewById(R.id.register_edit_code);
		register_text_code = (TextView) findViewById(R.id.register_text_code);
		register_linear_code = (LinearLayout) findViewById(R.id.register_linear_code);
		register_linear_next = (LinearLayout) findViewById(R.id.register_linear_next);

		register_linear_next.setOnClickListener(this);
		register_linear_code.setOnClickListener(this);
		left_button.setOnClickListener(this);

		// 恢复上次关闭时未结束的倒计时
		if (TimeUtils.map != null && TimeUtils.map.size() > 0) {
			// Remaining time is the saved remaining time minus the time elapsed since close; e.g.
			// saved 40000 ms, reopened 15000 ms later gives 15000 - 40000 = -25000, so 25000 ms
			// remain. A non-negative result means the countdown already ran out while closed, and
			// nothing is restored.
			long timess = System.currentTimeMillis() - TimeUtils.map.get(CTIME)
					- TimeUtils.map.get(TIME);
			TimeUtils.map.clear();// 释放
			if (timess <= 0) {
				initTimer();
				time = Math.abs(timess);
				// Delay 0 makes the first tick run at once, so the handler immediately writes the
				// correct seconds into the label.
				t.schedule(tt, 0, 1000);
				register_text_code.setText(timess + textafter);
				register_linear_code.setEnabled(false);
				getcode = false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:// 返回
			AppManager.getAppManager().finishActivity();
			break;

		case R.id.register_linear_code:// 获取验证码
			// Network availability is checked before validating the number; with no connection
			// only the failure toast is shown.
			if (HttpUtil.netState(this)) {
				String mobile = register_edit_mobile.getText().toString()
						.trim();

				if (StringUtils.isEmpty(mobile)) {
					ToastUtil.MyToast(RegisterActivity.this,
							getString(R.string.input_phone));
					return;
				}
				if (!StringUtils.isPhone(mobile)) {
					ToastUtil.MyToast(RegisterActivity.this,
							getString(R.string.input_phone));
					return;
				}
				hideSoftInput();
				getCode(mobile);
			} else {
				ToastUtil.MyToast(RegisterActivity.this, R.string.internet_fail);
			}
			break;

		case R.id.register_linear_next:// 下一步
			hideSoftInput();

			String mobile = register_edit_mobile.getText().toString().trim();
			String code = register_edit_code.getText().toString().trim();

			if (StringUtils.isEmpty(mobile)) {
				ToastUtil.MyToast(RegisterActivity.this,
						getString(R.string.input_phone));
				return;
			}

			if (!StringUtils.isPhone(mobile)) {
				ToastUtil.MyToast(RegisterActivity.this,
						getString(R.string.input_phone));
				return;
			}

			// getcode is true until a code request succeeds or a running countdown is restored, so
			// "next" is refused if no code has been sent from this screen.
			if (getcode) {
				ToastUtil.MyToast(RegisterActivity.this,
						getString(R.string.toget_code));
				return;
			}

			if (StringUtils.isEmpty(code)) {
				ToastUtil.MyToast(RegisterActivity.this,
						getString(R.string.input_code));
				return;
			}

			CheckCode(mobile, code);

			break;
		default:
			break;
		}

	}

	/**
	 * 获取验证码
	 */
	public void getCode(final String mobile) {

		DialogUtil.showProgressDialog(this);

		RequestParams params = new RequestParams();
		params.put("tel", mobile);
		String url = "http://203.0.113.10:8700/shop_gateway/action/register/getCodeforRegister";
		HttpUtil.startHttp(this, url, params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				// A response code of "0" means the SMS was sent; only then does the countdown
				// start and the button lock, otherwise the server's msg is shown and the button
				// stays usable.
				if (code.equals("0")) {
					initTimer();
					register_text_code.setText(time / 1000 + textafter);
					register_linear_code.setEnabled(false);
					t.schedule(tt, 0, 1000);
					getcode = false;
					Toast.makeText(RegisterActivity.this, "验证码已发送至" + mobile,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), msg,
							Toast.LENGTH_SHORT).show();
				}
				DialogUtil.dismissDialog();
			}

			@Override
			public void onFail() {
				DialogUtil.dismissDialog();
			}
		});
	}

	/**
	 * 验证验证码
	 */
	private void CheckCode(final String phone, final String code) {

		// A dialog built per call and dismissed in both callbacks; being cancelable, the user can
		// close it while the request is still running.
		final Dialog progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.mydialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("请稍等...");
		progressDialog.show();

		RequestParams params = new RequestParams();
		params.put("tel", phone);
		params.put("code", code);
		String url = "http://203.0.113.10:8700/shop_gateway/action/register/checkCaptcha";
		HttpUtil.startHttp(this, url, params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				progressDialog.dismiss();
				String code = obj.optString("code");
				// On success the phone number is passed as the "phone" extra, and AppManager's
				// finishActivity() is called after the next screen starts.
				if (code.equals("0")) {
					Intent intent = new Intent(RegisterActivity.this,
							Register2Activity.class);
					Bundle bundle = new Bundle();
					bundle.putString("phone", phone);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.base_slide_right_in,
							R.anim.base_slide_remain);
					AppManager.getAppManager().finishActivity();
				} else {
					String msg = obj.optString("msg");
					Toast.makeText(getApplicationContext(), msg,
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail() {
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * Builds a fresh Timer and TimerTask for every countdown because a cancelled Timer or
	 * TimerTask cannot be scheduled again; time is reset to the full 60000 ms here.
	 */
	private void initTimer() {
		time = lenght;
		t = new Timer();
		tt = new TimerTask() {

			@Override
			public void run() {
				han.sendEmptyMessage(1);
			}
		};
	}

	/**
	 * 取消倒计时
	 */
	private void clearTimer() {
		// Both references are nulled after cancelling so a later initTimer starts from new objects
		// and repeated calls do nothing harmful.
		if (tt != null) {
			tt.cancel();
			tt = null;
		}
		if (t != null)
			t.cancel();
		t = null;
	}

	/**
	 * 秒数的后缀
	 * 
	 * @param text1
	 */
	public void setTextAfter(String text1) {
		this.textafter = text1;
	}

	/**
	 * 倒计时前显示的文字
	 * 
	 * @param text0
	 */
	public RegisterActivity setTextBefore(String text0) {
		// register_text_code is assigned in initView, so this must run after onCreate.
		this.textbefore = text0;
		register_text_code.setText(textbefore);
		return this;
	}

	@Override
	public void onDestroy() {
		// Saves state only while TimeUtils.map is null; the two entries are the remaining
		// milliseconds and the current wall-clock time, which initView combines on the next open.
		if (TimeUtils.map == null) {
			TimeUtils.map = new HashMap<String, Long>();
			TimeUtils.map.put(TIME, time);
			TimeUtils.map.put(CTIME, System.currentTimeMillis());
			clearTimer();
		}

		super.onDestroy();
	}
}
