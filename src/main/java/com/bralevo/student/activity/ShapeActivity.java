/*
 * Shares a voucher as a WeChat web-page link, either to Moments or to a single chat. onCreate
 * registers the WeChat API, shrinks the window to a fraction of the display, and reads the
 * orgName, url, money and vouchers_id extras that the voucher detail screen passes in. onClick
 * then builds a web-page object whose link ends in vouchers_id. It wraps that in a message with a
 * title, a description and a launcher-icon thumbnail, and sends it through the same api. The two
 * click branches differ only in the target scene.
 */
package com.bralevo.student.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.ui.UIFragmentActivity;
import com.bralevo.student.utils.ToolLinlUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

public class ShapeActivity extends UIFragmentActivity implements View.OnClickListener {

	/**
	 * Created and registered in onCreate; onClick depends on it already being set when a share
	 * button is tapped.
	 */
	private IWXAPI api;
	
	/**
	 * These four stay null when the matching extra is missing, and string concatenation in onClick
	 * then inserts the text "null" into the link and message.
	 */
	private String orgName;
	private String url;
	private String money;
	private String vouchers_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_shape);
		//注册到微信
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		WindowManager m = getWindowManager(); 
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = this.getWindow().getAttributes();
		// On a 1080x1920 display this gives height (int)(1920*0.2)=384 and width
		// (int)(1080*0.4)=432; the int cast truncates any fraction.
		p.height = (int) (d.getHeight() * 0.2);  // 高度设置为屏幕的0.2 
		p.width = (int) (d.getWidth() * 0.4);    // 宽度设置为屏幕的0.4 
		this.getWindow().setAttributes(p);
		findViewById(R.id.shape_relative_pengyouquan).setOnClickListener(this);
		findViewById(R.id.shape_relative_weixin).setOnClickListener(this);
		Bundle extras = getIntent().getExtras();
		// Each extra is read only when its key is present, so a missing key leaves the field at
		// its previous value.
		if (extras != null && extras.containsKey("orgName")) {
			orgName = extras.getString("orgName");
		}
		if (extras != null && extras.containsKey("url")) {
			url = extras.getString("url");
		}
		if (extras != null && extras.containsKey("money")) {
			money = extras.getString("money");
		}
		if (extras != null && extras.containsKey("vouchers_id")) {
			vouchers_id = extras.getString("vouchers_id");
		}

		
		
	}
	@Override
	public void onClick(View v) {
		// The ShareSDK platform handle is used only to check for the WeChat client and clear its
		// stored account; the message itself is sent through api.
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		switch (v.getId()) {
		case R.id.shape_relative_pengyouquan:
			if (wechat.isClientValid()) {
				wechat.removeAccount();
			}else {
				ToolLinlUtils.showToast(ShapeActivity.this, "请安装微信");
			}
			WXWebpageObject webpage = new WXWebpageObject();
			// The shared link passes vouchers_id as its id query parameter.
			webpage.webpageUrl = "http://203.0.113.37:8700/shop_gateway/action/parent/couponsShareH5?id="+vouchers_id;
			WXMediaMessage wxmsgs = new WXMediaMessage(webpage);
			wxmsgs.title = money+"元代金券，拿走不谢";
			wxmsgs.description = "哈哈~我在@考拉微店"+ orgName +"机构领到了一张"+money+"元代金券，超值划算，补习巨划算~";
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			wxmsgs.thumbData = Util.bmpToByteArray(thumb, true);
			
			SendMessageToWX.Req reqs = new SendMessageToWX.Req();
			// Gives a unique request tag such as "webpage" followed by the current milliseconds.
			reqs.transaction = buildTransaction("webpage");
			reqs.message = wxmsgs;
			// The timeline scene posts the link to Moments.
			reqs.scene = SendMessageToWX.Req.WXSceneTimeline;// WXSceneTimeline;微信朋友圈
			
			//调用api接口发送数据到微信
			api.sendReq(reqs);
			break;
		case R.id.shape_relative_weixin:
			if (wechat.isClientValid()) {
				wechat.removeAccount();
			}else {
				ToolLinlUtils.showToast(ShapeActivity.this, "请安装微信");
			}
			WXWebpageObject webpages = new WXWebpageObject();
			webpages.webpageUrl = "http://203.0.113.37:8700/shop_gateway/action/parent/couponsShareH5?id="+vouchers_id;
			WXMediaMessage msgs = new WXMediaMessage(webpages);
			msgs.title = money+"元代金券，拿走不谢";
			msgs.description = "哈哈~我在@考拉微店"+ orgName +"机构领到了一张"+money+"元代金券，超值划算，补习巨划算~";
			Bitmap thumbs = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			msgs.thumbData = Util.bmpToByteArray(thumbs, true);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msgs;
			// The session scene sends the same message to a chat instead of Moments.
			req.scene = SendMessageToWX.Req.WXSceneSession;// WXSceneTimeline朋友圈;   WXSceneSession微信
			
			//调用api接口发送数据到微信
			api.sendReq(req);
			
			break;

		default:
			break;
		}
	}
	/**
	 * Because of operator precedence the concatenation belongs only to the else branch: a null
	 * type yields just the millisecond count, and any other type yields the type followed by that
	 * count.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}
	
}
