/*
 * Shows a class detail page built from fragment arguments and lets the user call a phone number,
 * open a chat, or share the class page to WeChat. initView reads the arguments bundle, loads the
 * head image, fills in the name, registers the WeChat API and routes four clickable views to
 * onClick. onClick dispatches by view id: the phone view dials, the chat view runs isLogin, and
 * the two share views build the same web page message, differing only in target scene. isLogin
 * asks the server whether the user is signed in, then either shows a login dialog or opens the
 * chat screen with id and name. The api field is created and registered in initView, so any share
 * click relies on that having run first.
 */
package com.bralevo.student.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.activity.ChatActivity;
import com.bralevo.student.activity.HomeActivity;
import com.bralevo.student.ui.CircleImageView;
import com.bralevo.student.ui.dialog.LoginDialog;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.ImageTools;
import com.bralevo.student.utils.StringUtils;
import com.bralevo.student.utils.ToolLinlUtils;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentClassDetailFive extends Fragment implements View.OnClickListener{

	private LinearLayout detail_nine_phone,teacher_nine_linear;
	private TextView  nine_name;
	private RelativeLayout share_to_weixin,share_to_friend;
	/**
	 * Number placed after "tel:" when the phone view is tapped.
	 */
	private String phone;
	private CircleImageView nine_imageHead;
	/**
	 * id becomes the chat userId, classId goes into the shared page link, and name is used as the
	 * share title prefix and the chat TeacherName extra.
	 */
	private String id,classId,name;
	private LinearLayout linear_liaotian;
	
	
	 // 微信Api对象
	 private IWXAPI api;
	 /**
	  * Inflates without attaching to the container, since the fragment manager attaches the
	  * returned view, then wires everything through initView.
	  */
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_class_detail_five,
				container, false);
		initView(view);
		return view;
	}

	public void  initView(View view){
	     

		// 通过WXAPIFactory获取IWXAPI的实例
	     api = WXAPIFactory.createWXAPI(getActivity(),
	    		 "YOUR_WECHAT_APP_ID", true);
		
		 // Registration must happen before sendReq, otherwise share requests have no registered
		 // app to be sent under.
		 api.registerApp("YOUR_WECHAT_APP_ID");

		// The arguments bundle is expected to carry the keys phone, url, id, classId and name.
		Bundle bundle = getArguments();
		phone = bundle.getString("phone");
    	nine_imageHead=(CircleImageView) view.findViewById(R.id.nine_imageHead);
    	// The url value is a relative path appended to the gateway base, and an empty or missing
    	// value leaves the default head image in place.
    	if(!StringUtils.isEmpty(bundle.getString("url"))){
    		ImageTools.getImageLoader().displayImage("http://203.0.113.10:8700/shop_gateway"+bundle.getString("url"),nine_imageHead);
    	}
    	
    	id=bundle.getString("id");
    	classId=bundle.getString("classId");
		teacher_nine_linear = (LinearLayout) view
				.findViewById(R.id.teacher_nine_linear);
		linear_liaotian=(LinearLayout) view
				.findViewById(R.id.linear_liaotian);
		// Drawable alpha runs from 0 to 255, so 100 leaves the background about 39 percent opaque.
		teacher_nine_linear.getBackground().setAlpha(100);
		nine_name = (TextView) view.findViewById(R.id.nine_name);
		name =  bundle.getString("name");
		nine_name.setText(name);
		detail_nine_phone = (LinearLayout) view
				.findViewById(R.id.detail_nine_phone);
		share_to_weixin=(RelativeLayout)view.findViewById(R.id.share_to_weixin);
		share_to_weixin.setOnClickListener(this);
		
		share_to_friend=(RelativeLayout)view.findViewById(R.id.share_to_friend);
		share_to_friend.setOnClickListener(this);

		detail_nine_phone.setOnClickListener(this);
		linear_liaotian.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		
		Intent intent ;
		// Looked up on every click, though only the two share cases use it.
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		
		switch (v.getId()) {
		case R.id.detail_nine_phone:
	
			// ACTION_CALL places the call directly instead of opening the dialer, which on Android
			// requires the CALL_PHONE permission.
			intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phone));
			startActivity(intent);

			break;

		case R.id.linear_liaotian:
			
			isLogin();
			
			
			break;
		case R.id.share_to_weixin:
		
			// When the WeChat client is present, any account stored by ShareSDK for it is removed,
			// and otherwise a toast asks the user to install WeChat.
			if (wechat.isClientValid()) {
				wechat.removeAccount();
			} else {
				ToolLinlUtils.showToast(getActivity(), "请安装微信");
			}
			
			System.out.println("要分享了");
			WXWebpageObject webpage = new WXWebpageObject();
			// The page link ends with the classId, so classId "42" yields a link ending in
			// detailHTML5?id=42.
			webpage.webpageUrl = "http://203.0.113.10:8700/shop_gateway"+"/action/organization/detailHTML5?id="+classId;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title =name+ "----名师机构，强烈推荐！";
			msg.description ="嗨，我在@乐学商城找到了一个灰常不错的补习机构，快来看看吧~@乐学商城  下载客户端：(下载官方链接地址：shop.example)";
			Bitmap thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			// The launcher icon is converted to bytes as the thumbnail shown with the shared link.
			msg.thumbData = Util.bmpToByteArray(thumb, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// WXSceneSession sends the message to a WeChat chat chosen by the user.
			req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
			System.out.println("分享成功了");
			break;
		case R.id.share_to_friend:
			if (wechat.isClientValid()) {
				wechat.removeAccount();
			} else {
				ToolLinlUtils.showToast(getActivity(), "请安装微信");
			}
			WXWebpageObject webpages = new WXWebpageObject();
			
			webpages.webpageUrl = "http://203.0.113.10:8700/shop_gateway"+"/action/organization/detailHTML5?id="+classId;
			
			WXMediaMessage msgs = new WXMediaMessage(webpages);
			msgs.title = name+"----名师机构，强烈推荐！";
			msgs.description = "嗨，我在@乐学商城找到了一个灰常不错的补习机构，快来看看吧~@乐学商城  下载客户端：(下载官方链接地址：shop.example)";
			Bitmap thumbs = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			msgs.thumbData = Util.bmpToByteArray(thumbs, true);
			SendMessageToWX.Req reqs = new SendMessageToWX.Req();
			reqs.transaction = buildTransaction("webpage");
			reqs.message = msgs;
			// WXSceneTimeline posts to WeChat Moments; this is the only difference from the
			// share_to_weixin branch.
			reqs.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(reqs);

			break;
		}
		
		
	};
	
	/**
	 * Makes a unique transaction tag from the type plus the current time in milliseconds; at 1234
	 * ms "webpage" gives "webpage1234", and null gives just "1234".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	 /**
     * 用户在线状态
     */
    private void isLogin() {

        RequestParams params = new RequestParams();
        // Sends an empty parameter set, so the server answers from the current session alone.
        HttpUtil.startHttp(getActivity(), "http://203.0.113.10:8700/shop_gateway"+"/action/user/isLogin", params,
                new HttpUtil.HttpCallBack() {
                    @Override
                    public void onOk(JSONObject obj) {
                        String code = obj.optString("code");
                        // optString returns "" for a missing key, so these equals calls never see
                        // null. Once the screen is closed nothing opens.
                        if (code.equals("0") && getActivity() != null) {
                            String data = obj.optString("data");
                            JSONObject json;
                            try {
                                // The data field is itself a JSON string, so it is parsed again
                                // here; malformed data falls to the catch and nothing opens.
                                json = new JSONObject(data);
                                // An isLogin value of "0" means not signed in; any other value,
                                // including a missing key read as "", goes to the chat branch.
                                if(json.optString("isLogin").equals("0")){
                                    //打开登录页面
                                    LoginDialog.OnSureClickListener lis = new LoginDialog.OnSureClickListener() {
                                        @Override
                                        public void getText(String text, int requestCode) {
                                            // The dialog reports "1" on its confirm action, which
                                            // opens HomeActivity with code "3" and a slide-in
                                            // animation.
                                            if(text.equals("1")){
                                                Intent intent = new Intent(getActivity(), HomeActivity.class);
                                                Bundle bundle=new Bundle();
                                                bundle.putString("code", "3");
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                                getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                                                
                                            }
                                        }
                                    };
                                    LoginDialog dialog = new LoginDialog(getActivity(),lis,R.style.auth_dialog);
                                    // Non-cancelable, so the user must answer through the dialog
                                    // buttons.
                                    dialog.setCancelable(false);
                                    dialog.show();
                                    return ;
                                }else{
                                	//已登录，打开聊天页面
                                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                                    // chatType 1, the userId from the arguments and TeacherName
                                    // tell ChatActivity whom to open a conversation with.
                                    intent.putExtra("chatType", 1);
                                    intent.putExtra("userId", id);
                                    
                                    intent.putExtra("TeacherName", name);
                                    
                            		startActivity(intent);
                                }
							} catch (JSONException e) {
								e.printStackTrace();
							}
                        }else{
                        	// A response code other than "0", or a closed screen, only prints a
                        	// marker to standard output.
                        	System.out.print("000000000");
                            
                        }
                    }

                    // A failed request is silently ignored, so tapping chat gives no feedback.
                    @Override
                    public void onFail() {

                    }
                });
    }

	
}
