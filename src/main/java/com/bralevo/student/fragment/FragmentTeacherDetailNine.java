/*
 * Provides a teacher's contact panel. initView reads the phone, ids, name and avatar path from the
 * arguments and registers the WeChat API, and each click then uses those values. The phone row
 * places a call, and the two share rows send a webpage link about the teacher to WeChat, one to
 * the timeline and one to a chat session. The chat row first asks the server whether the user is
 * logged in, then opens either the home screen or a chat with this teacher.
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

public class FragmentTeacherDetailNine extends Fragment implements View.OnClickListener{
	private LinearLayout teacher_nine_linear,teacher_nine_liaotian,detail_nine_phone;
	private String phone,id,name,teacherId;
	private TextView nine_name;
	private CircleImageView nine_imageHead;
	private RelativeLayout share_to_weixin,share_to_friend;
    private IWXAPI api;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_detail_nine, container, false);
        initView(view);
		return view;
	}
	
	public void initView(View view){
	   // The API is created and registered with the same app id string, and this must happen
	   // before any share click calls sendReq.
	   api=WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID",true);
	   api.registerApp("YOUR_WECHAT_APP_ID");
	   Bundle bundle=getArguments();
	   phone=bundle.getString("phone");
	   id=bundle.getString("id");
	   teacherId=bundle.getString("teacherId");
	   teacher_nine_liaotian=(LinearLayout)view.findViewById(R.id.teacher_nine_liaotian);
	   teacher_nine_linear=(LinearLayout)view.findViewById(R.id.teacher_nine_linear);
	   // An alpha of 35 out of 255 leaves this panel about 14% opaque.
	   teacher_nine_linear.getBackground().setAlpha(35);
	   nine_name=(TextView)view.findViewById(R.id.nine_name);
	   name=bundle.getString("name");
	   nine_name.setText(name);
	   nine_imageHead=(CircleImageView)view.findViewById(R.id.nine_imageHead);
	   // The avatar argument is a relative path appended to the server base; an empty path leaves
	   // the default image.
	   if(!StringUtils.isEmpty(bundle.getString("url"))){
		   ImageTools.getImageLoader().displayImage("http://203.0.113.10:8700/shop_gateway"+bundle.getString("url"), nine_imageHead);
	   }
	   detail_nine_phone=(LinearLayout)view.findViewById(R.id.detail_nine_phone);
	   share_to_weixin=(RelativeLayout)view.findViewById(R.id.share_to_weixin);
	   share_to_weixin.setOnClickListener(this);
	   share_to_friend=(RelativeLayout)view.findViewById(R.id.share_to_friend);
	   share_to_friend.setOnClickListener(this);
	   detail_nine_phone.setOnClickListener(this);
	   teacher_nine_liaotian.setOnClickListener(this);
	}
	
   //拨号、微信分享、聊天
	@Override
	public void onClick(View v) {
		// Looked up on every click, though only the two share branches use it.
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		switch (v.getId()) {
		case R.id.detail_nine_phone:
			// ACTION_CALL places the call directly without stopping at the dialer, which needs the
			// CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone)); 
			startActivity(intent);
			break;
		case R.id.share_to_friend:
			// With a valid WeChat client the cached ShareSDK account is removed; without one a
			// toast asks the user to install WeChat. In both cases the share request below is
			// still built and sent.
			if (wechat.isClientValid()) {
			   wechat.removeAccount();
		    } else {
			  ToolLinlUtils.showToast(getActivity(), "请安装微信");
		    }
			WXWebpageObject webpages = new WXWebpageObject();
			webpages.webpageUrl = "http://203.0.113.10:8700/shop_gateway/action/teacher/detailHTML5?id="+teacherId;
			WXMediaMessage msg = new WXMediaMessage(webpages);
			msg.title = name+"老师，终于找到你";
			msg.description = "嗨，小伙伴们，我在@考拉微店找到了一位非常不错的"+name+"老师，快来看看吧~@考拉微店，下载客户端：(下载官方链接地址：download.example)";
			Bitmap thumbs = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
			msg.thumbData = Util.bmpToByteArray(thumbs, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// WXSceneTimeline posts to the WeChat timeline, while the other share branch uses
			// WXSceneSession for a chat.
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		break;
		case R.id.share_to_weixin:
			if (wechat.isClientValid()) {
			   wechat.removeAccount();
		    } else {
			   ToolLinlUtils.showToast(getActivity(), "请安装微信");
		    }
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://203.0.113.10:8700/shop_gateway/action/teacher/detailHTML5?id="+teacherId;
			WXMediaMessage msgs = new WXMediaMessage(webpage);
			msgs.title = name+"老师，终于找到你";
			msgs.description = "嗨，小伙伴们，我在@考拉微店找到了一位非常不错的"+name+"老师，快来看看吧~@考拉微店，下载客户端：(下载官方链接地址：download.example)";
			Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
			msgs.thumbData = Util.bmpToByteArray(thumb, true);
			SendMessageToWX.Req reqs = new SendMessageToWX.Req();
			reqs.transaction = buildTransaction("webpage");
			reqs.message = msgs;
			reqs.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(reqs);
			break;
		case R.id.teacher_nine_liaotian:
			isLogin();
		    break;	
		default:
			break;
		}
	}

	/**
	 * Appends the current millisecond count to the type, so "webpage" at 1234 ms gives
	 * "webpage1234"; a null type gives only the number.
	 */
	private String buildTransaction(final String type) { 
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type+ System.currentTimeMillis(); 
	}
	
	/**
	 * Sends a request with no parameters. On code "0" it parses the nested "data" string, and
	 * isLogin "0" opens HomeActivity with code "4". Any other value opens ChatActivity with
	 * chatType 1, this teacher's id as userId and the name as TeacherName.
	 */
	private void isLogin() {
		RequestParams params = new RequestParams();
		HttpUtil.startHttp(getActivity(), "http://203.0.113.10:8700/shop_gateway/action/user/isLogin", params, new HttpUtil.HttpCallBack() {
			@Override
			public void onOk(JSONObject obj) {
				if(obj.optString("code").equals("0") && getActivity() != null){   // 页面已关闭则不再跳转
					String data=obj.optString("data");
					JSONObject json;
					try {
						json = new JSONObject(data);
						if(json.optString("isLogin").equals("0")){
							Intent intent=new Intent(getActivity(), HomeActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("code", "4");
							intent.putExtras(bundle);
							startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.base_slide_right_in,
									R.anim.base_slide_remain);
						}else{
							Intent intent=new Intent(getActivity(),ChatActivity.class);
							intent.putExtra("chatType", 1);
							intent.putExtra("userId",id);
							intent.putExtra("TeacherName",name);
							startActivity(intent);
						}
					} catch (JSONException e) {
						// A malformed data string is only logged, and no screen opens.
						e.printStackTrace();
					}						
				}
			}
			@Override
			public void onFail() {					
			}
		});
	}
}
