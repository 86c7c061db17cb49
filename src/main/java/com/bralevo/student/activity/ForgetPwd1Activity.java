/*
 * Runs the first step of password recovery: it validates a phone number, requests an SMS code for
 * it, and runs a 60-second resend countdown. It then checks the entered code with the server.
 * `getCode` starts the countdown only after the server answers `code` "0". From then on, a `Timer`
 * posts one message per second to `han`, which updates the label on the main thread until
 * `clearTimer` stops it. `onDestroy` stores the remaining time and a timestamp in the shared
 * `TimeUtils.map`, and the next `initView` reads them back so the countdown survives leaving and
 * reopening the screen. When `CheckCode` succeeds, it opens `ForgetPwd2Activity` with the phone
 * number and closes this screen.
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
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.StringUtils;
import com.bralevo.student.utils.TimeUtils;
import com.bralevo.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ForgetPwd1Activity extends UIFragmentActivity implements View.OnClickListener {
	private EditText forgetPwd_edit_mobile,forgetPwd_edit_code;
	private LinearLayout forgetPwd_linear_code,forgetPwd_linear_next;
	private TextView forgetPwd_text_code;
	/**
	 * `t` and `tt` are created together in `initTimer` and both nulled in `clearTimer`, so a
	 * non-null `t` means a countdown is running.
	 */
	private Timer t;
	private TimerTask tt;
	/**
	 * Milliseconds left in the countdown; `han` lowers it by 1000 per tick.
	 */
	private long time;// 总时长
	/**
	 * Stays true until a code request succeeds, and while true the next step is refused with a
	 * "get code first" message.
	 */
	private boolean getcode = true;
	/**
	 * Full countdown length in milliseconds, 60000 ms, shown as 60 seconds.
	 */
	private long lenght = 60000;
	private Button left_button;
	private TextView title_textView;
	private String textafter = "秒后重新获取";
	private String textbefore = "点击获取验证码";
	
	/**
	 * Keys into `TimeUtils.map`: `TIME` holds the milliseconds left at destroy, `CTIME` the
	 * wall-clock time at destroy.
	 */
	private final String TIME = "time", CTIME = "ctime";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this); // 加入Activity栈
		setContentView(R.layout.activity_forget_pwd1);
		initView();
	}

	public void initView() {
		title_textView = (TextView)findViewById(R.id.title_textView);
		title_textView.setText("找回密码");
		left_button = (Button) findViewById(R.id.left_button);
		forgetPwd_edit_mobile = (EditText) findViewById(R.id.forgetPwd_edit_mobile);
		forgetPwd_edit_code = (EditText) findViewById(R.id.forgetPwd_edit_code);
		forgetPwd_text_code = (TextView) findViewById(R.id.forgetPwd_text_code);
		forgetPwd_linear_code = (LinearLayout) findViewById(R.id.forgetPwd_linear_code);
		forgetPwd_linear_next = (LinearLayout) findViewById(R.id.forgetPwd_linear_next);
		forgetPwd_linear_next.setOnClickListener(this);
		forgetPwd_linear_code.setOnClickListener(this);
		left_button.setOnClickListener(this);
		// Resumes a countdown left by an earlier instance. Example: 40000 ms were left when the
		// screen closed 15000 ms ago, so 15000 − 40000 = −25000, which is ≤ 0, and the countdown
		// restarts with 25000 ms.
		if(TimeUtils.map != null && TimeUtils.map.size() > 0){
			long time = System.currentTimeMillis() - TimeUtils.map.get(CTIME) - TimeUtils.map.get(TIME);
			// Clearing the map makes the saved countdown apply to one reopening only, and lets
			// `onDestroy` save again because it only writes while the map is null.
			TimeUtils.map.clear();
			if(time <= 0){
				// `initTimer` resets `time` to the full length, so the remaining time must be
				// assigned after it, not before.
				initTimer();
				this.time = Math.abs(time);
				t.schedule(tt, 0, 1000);
				forgetPwd_text_code.setText(time + textafter);
				forgetPwd_linear_code.setEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.forgetPwd_linear_code:
				// The network check comes first, so no phone validation message is shown while
				// offline.
				if (HttpUtil.netState(ForgetPwd1Activity.this)) {
					String phone = forgetPwd_edit_mobile.getText().toString().trim();
					if (StringUtils.isEmpty(phone)) {
						ToastUtil.MyToast(ForgetPwd1Activity.this, getString(R.string.input_phone));
					} else if (!StringUtils.isPhone(phone)) {
						ToastUtil.MyToast(ForgetPwd1Activity.this, getString(R.string.input_phone));
					} else {
						hideSoftInput();
						/**
						 * 获取验证码
						 */
						getCode(phone);
					}
				} else {
					ToastUtil.MyToast(ForgetPwd1Activity.this,
							R.string.internet_fail);
				}
				break;
			case R.id.forgetPwd_linear_next:
				hideSoftInput();
				String phone = forgetPwd_edit_mobile.getText().toString().trim();
				String code = forgetPwd_edit_code.getText().toString().trim();
				if (StringUtils.isEmpty(phone)) {
					ToastUtil.MyToast(ForgetPwd1Activity.this,
							getString(R.string.input_phone));
				} else if (!StringUtils.isPhone(phone)) {
					ToastUtil.MyToast(ForgetPwd1Activity.this, getString(R.string.input_phone));
				} else if (getcode) {
					ToastUtil.MyToast(ForgetPwd1Activity.this, getString(R.string.toget_code));
				} else if (StringUtils.isEmpty(code)) {
					ToastUtil.MyToast(ForgetPwd1Activity.this,
							getString(R.string.input_code));
				} else {
					CheckCode(phone, code);
				}
				break;
			case R.id.left_button:
				AppManager.getAppManager().finishActivity();
				break;
			default:
				break;
		}

	}

	/**
	 * Sends the phone number as `tel` to the code endpoint. Only a reply with `code` "0" starts
	 * the countdown and clears `getcode`; any other code shows the server's `msg`.
	 */
	public void getCode(final String phone) {
		RequestParams rp = new RequestParams();
		rp.put("tel", phone);
		String url = "http://203.0.113.10:8700/shop_gateway/action/register/getCodeforBackPWD";
		HttpUtil.startHttp(ForgetPwd1Activity.this, url, rp, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject jobj) {
				if (jobj.optString("code").equals("0")) {
					initTimer();
					forgetPwd_text_code.setText(time/1000 + textafter);
					// Disabling the tap area blocks a second request until `han` re-enables it
					// when the countdown ends.
					forgetPwd_linear_code.setEnabled(false);
					// First tick fires at once, then every 1000 ms.
					t.schedule(tt, 0, 1000);
					getcode = false;
					Toast.makeText(ForgetPwd1Activity.this, "验证码已发送至"+phone, Toast.LENGTH_SHORT).show();
				}else{
					String msg = jobj.optString("msg");
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFail() {
			}
		});
	}

	/**
	 * Shows a cancelable loading dialog, posts `tel` and `code` to the captcha check, and
	 * dismisses the dialog on both success and failure.
	 */
	private void CheckCode(final String phone, String code) {
		final Dialog progressDialog=new Dialog(ForgetPwd1Activity.this,R.style.progress_dialog);
		progressDialog.setContentView(R.layout.mydialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		final TextView id_tv_loadingmsg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		id_tv_loadingmsg.setText("请稍等...");
		progressDialog.show();
		
		RequestParams rp = new RequestParams();
		rp.put("tel", phone);
		rp.put("code", code);
		String url = "http://203.0.113.10:8700/shop_gateway/action/register/checkCaptcha";
		HttpUtil.startHttp(ForgetPwd1Activity.this, url, rp, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject jobj) {
				progressDialog.dismiss();
				if (jobj.optString("code").equals("0")) {
					// Passes the phone under the key "phone", which `ForgetPwd2Activity` reads to
					// know which account to reset.
					Intent intent = new Intent(ForgetPwd1Activity.this,ForgetPwd2Activity.class);
					Bundle bundle = new Bundle();
					bundle.putString("phone", phone);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
					// Closes this screen so that going back from the reset screen skips it.
					AppManager.getAppManager().finishActivity();
				}else{
					String msg = jobj.optString("msg");
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFail() {
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * Builds a fresh `Timer`/`TimerTask` pair each time, because a cancelled `Timer` cannot
	 * schedule again.
	 */
	private void initTimer() {
		time = lenght;
		t = new Timer();
		tt = new TimerTask() {

			@Override
			public void run() {
				// Runs on the timer's background thread, so it only posts a message and leaves all
				// view updates to `han`.
				han.sendEmptyMessage(1);
			}
		};
	}

	@SuppressLint("HandlerLeak")
	Handler han = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			forgetPwd_text_code.setText(time / 1000 + textafter);
			time -= 1000;
			if (time < 0) {
				forgetPwd_linear_code.setEnabled(true);
				forgetPwd_text_code.setText(textbefore);
				clearTimer();
			}
		};
	};

	/**
	 * Cancels the task and the timer and nulls both references, so a second call does nothing.
	 */
	private void clearTimer() {
		if (tt != null) {
			tt.cancel();
			tt = null;
		}
		if (t != null) {
			t.cancel();
		}
		t = null;
	}

	/**
	 * 默认是 秒后重新获取
	 */
	public void setTextAfter(String text1) {
		this.textafter = text1;
	}

	/**
	 * 默认是 点击获取验证码
	 */
	public ForgetPwd1Activity setTextBefore(String text0) {
		this.textbefore = text0;
		forgetPwd_text_code.setText(textbefore);
		return this;
	}

	@Override
	public void onDestroy() {
		// Saves the remaining time and current time only when no saved state is already waiting in
		// `TimeUtils.map`.
		if(TimeUtils.map == null){
			TimeUtils.map = new HashMap<String, Long>();
			TimeUtils.map.put(TIME, time);
			TimeUtils.map.put(CTIME, System.currentTimeMillis());
			clearTimer();
		}
		super.onDestroy();
	}
}
