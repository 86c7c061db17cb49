/*
 * Serves a screen of four buttons: three open other activities with a slide animation, and the
 * fourth shares typed text through the WeChat SDK. onCreateView inflates the layout and hands it
 * to initView, which binds the widgets and makes this fragment their click listener, so every
 * click goes through the id switch in onClick. The WeChat client in api is created on the first
 * share click and kept for later ones. The timeline checkbox is read only when the share dialog's
 * listener runs.
 */
package com.bralevo.student.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.activity.MainActivity;
import com.bralevo.student.activity.OverlayMapActivity;
import com.bralevo.student.ui.MMAlert;
import com.bralevo.student.utils.ToastUtil;
import com.bralevo.student.weibo.activity.WeiboLoginActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

public class FragmentMessageCustomService extends Fragment implements
		View.OnClickListener {
	/**
	 * Checked sends the shared text to the WeChat timeline scene; unchecked, which initView sets
	 * as the start state, sends it to a chat session.
	 */
	private CheckBox isTimelineCb;
	private Button btn_message, btn_map, btn_wb_login, btn_wb_weixin;
	/**
	 * Created lazily in onClick and reused on later clicks; the dialog callback reaches it through
	 * the enclosing fragment.
	 */
	private IWXAPI api;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_custom_service, container,
				false);
		initView(view);
		
		return view;
	}

	/**
	 * 初始化加载各个控件，并设置按钮点击监听。
	 * 参数：View类型，程序当前显示的Fragment的View值。
	 */
	public void initView(View view) {
		isTimelineCb = (CheckBox) view.findViewById(R.id.is_timeline_cb);
		isTimelineCb.setChecked(false);
		btn_message = (Button) view.findViewById(R.id.btn_message);
		btn_message.setOnClickListener(this);
		btn_map = (Button) view.findViewById(R.id.btn_map);
		btn_map.setOnClickListener(this);
		btn_wb_login = (Button) view.findViewById(R.id.btn_wb_login);
		btn_wb_login.setOnClickListener(this);
		btn_wb_weixin = (Button) view.findViewById(R.id.btn_wb_weixin);
		btn_wb_weixin.setOnClickListener(this);
	}

	/**
	 * 处理各个按钮的点击事件。
	 * 参数：View
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_message:
			Intent intent = new Intent(getActivity(), MainActivity.class);
			startActivity(intent);
			// Called straight after startActivity so the two named animations replace the default
			// transition; the map and login cases below repeat the same pair.
			getActivity().overridePendingTransition(
					R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
			
		case R.id.btn_map:
			Intent intent_map = new Intent(getActivity(),
					OverlayMapActivity.class);
			startActivity(intent_map);
			getActivity().overridePendingTransition(
					R.anim.base_slide_right_in, R.anim.base_slide_remain);
			
			break;
			
		case R.id.btn_wb_login:
			Intent intent_wb_login = new Intent(getActivity(),
					WeiboLoginActivity.class);
			startActivity(intent_wb_login);
			getActivity().overridePendingTransition(
					R.anim.base_slide_right_in, R.anim.base_slide_remain);
			
			break;
			
		case R.id.btn_wb_weixin:
			// The client is built once per fragment instance; the null check keeps later share
			// clicks from creating another.
			if (api == null) {
				api = WXAPIFactory.createWXAPI(getActivity(),
						"YOUR_WX_APP_ID");
			}
			// A missing WeChat app only raises a toast; the code still goes on to register the app
			// and show the dialog.
			if (!api.isWXAppInstalled()) {
				ToastUtil.MyToast(getActivity(),
						getString(R.string.app_no_weixin));
			}
			api.registerApp("YOUR_WX_APP_ID");

			// Final so the anonymous listener below can read the typed text when it runs.
			final EditText editor = new EditText(getActivity());
			editor.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			MMAlert.showAlert(getActivity(), "send text", editor,
					getString(R.string.app_share),
					getString(R.string.app_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String text = editor.getText().toString();
							// Empty input sends nothing and the listener returns without a
							// request.
							if (text == null || text.length() == 0) {
								return;
							}

							WXTextObject textObj = new WXTextObject();
							textObj.text = text;

							WXMediaMessage msg = new WXMediaMessage();
							msg.mediaObject = textObj;
							msg.description = text;

							SendMessageToWX.Req req = new SendMessageToWX.Req();
							req.transaction = buildTransaction("text");
							req.message = msg;
							// The scene is read when the listener runs, not when the share button
							// was clicked.
							req.scene = isTimelineCb.isChecked() ? SendMessageToWX.Req.WXSceneTimeline
									: SendMessageToWX.Req.WXSceneSession;
							api.sendReq(req);
						}
					}, null);
			break;
			
		default:
			break;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Builds a per-request id by appending the current time in milliseconds to type, or by using
	 * the time alone when type is null. With type "text" and a clock of 12345 ms the result is
	 * "text12345". Two requests in the same millisecond get the same id.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

}
