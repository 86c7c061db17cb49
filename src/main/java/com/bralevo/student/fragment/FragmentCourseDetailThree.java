/*
 * Shows a teacher's name and avatar from the fragment arguments and offers four actions: call the
 * teacher, open a chat, or share the course page over WeChat either to a single chat or to the
 * timeline. initView must run first, because it copies the arguments into the fields that onClick
 * and isLogin later read and it registers the WeChat API used by both share cases. Chat is gated
 * by an asynchronous HTTP login check. Its callback sends a logged-out user to HomeActivity with
 * code "5" and anyone else to ChatActivity with the teacher's id and displayed name.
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

//名师推荐的fragment
public class FragmentCourseDetailThree extends Fragment implements View.OnClickListener {
    /**
     * Its displayed text is read back in isLogin and sent to the chat screen as TeacherName, so
     * the text set in initView is shared state.
     */
    private TextView nine_name;//老师姓名
    private CircleImageView nine_imageHead;//老师头像
    private LinearLayout detail_nine_phone;//拨打电话
    private LinearLayout teacher_nine_linear;//老师信息背景
    private String phone;//老师电话
    /**
     * Sent to ChatActivity as userId when the user is logged in.
     */
    private String id;//老师id
    /**
     * Appended as the id query parameter of the shared course page URL.
     */
    private String courseId; //课程id
    /**
     * Created and registered once in initView; both share cases send through it.
     */
    private IWXAPI api;
    private RelativeLayout share_to_weixin;
    private RelativeLayout share_to_friend;
    private String courseName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_detail_three, container,false);
        initView(view);
        return view;
    }

    public void initView(View view)
    {
        // The API is created and registered with the same app id before any sendReq, so both share
        // buttons depend on this running first.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID",true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Expects a Bundle holding phone, id, courseId, courseName, name and url; a missing key
        // leaves the matching value null.
        Bundle bundle = getArguments();
        phone = bundle.getString("phone");
        id = bundle.getString("id");
        courseId=bundle.getString("courseId");
        courseName = bundle.getString("courseName");
        view.findViewById(R.id.linear_liaotian).setOnClickListener(this);
        teacher_nine_linear = (LinearLayout) view.findViewById(R.id.teacher_nine_linear);
        // Alpha runs from 0 to 255, so 100 makes the background about 39% opaque.
        teacher_nine_linear.getBackground().setAlpha(100);
        nine_name = (TextView) view.findViewById(R.id.nine_name);
        nine_name.setText(bundle.getString("name"));
        detail_nine_phone = (LinearLayout) view.findViewById(R.id.detail_nine_phone);
        share_to_weixin = (RelativeLayout) view.findViewById(R.id.share_to_weixin);

        nine_imageHead = (CircleImageView) view.findViewById(R.id.nine_imageHead);
        share_to_weixin.setOnClickListener(this);
        share_to_friend = (RelativeLayout) view.findViewById(R.id.share_to_friend);
        share_to_friend.setOnClickListener(this);
        detail_nine_phone.setOnClickListener(this);
        // The argument url is a path appended to the gateway base; when it is empty, the avatar
        // keeps its layout default.
        if (!(StringUtils.isEmpty(bundle.getString("url")))) {
            ImageTools.getImageLoader().displayImage(
                    "http://203.0.113.1:8700/shop_gateway" + bundle.getString("url"),
                    nine_imageHead);
        }
    }

    @Override
    public void onClick(View v) {
       // Looked up on every click but used only by the two share cases.
       Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        switch (v.getId()) {
            case R.id.detail_nine_phone://拨打电话
                // ACTION_CALL places the call directly instead of opening the dialer, which
                // Android allows only with the CALL_PHONE permission.
                Intent intent = new Intent(
                        Intent.ACTION_CALL,Uri.parse("tel:"+phone));
                startActivity(intent);
                break;
            case R.id.linear_liaotian://聊天
                isLogin();
                break;
            case R.id.share_to_weixin://分享到微信
                // Both branches continue to the message building below, so the toast does not stop
                // the send.
                if (wechat.isClientValid()) {
                    // 移除授权
                    wechat.removeAccount();
                } else {
                    ToolLinlUtils.showToast(getActivity(), "请安装微信");
                }

                // The shared page is the course detail page, for example with id equal to whatever
                // courseId the arguments held.
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = "http://203.0.113.1:8700/shop_gateway/action/course/detailHTML5?id="+courseId;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = "我推荐的名师精品课程："+courseName;
                msg.description = "我的宝贝在这里补习，效果不错，名师上课，值得推荐~快来看看吧@考拉微店  下载客户端：(下载官方链接地址：app.example)";
                // The launcher icon is decoded fresh on each tap and turned into bytes for the
                // message thumbnail.
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                msg.thumbData = Util.bmpToByteArray(thumb, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The prefix plus the current time in milliseconds lets the share response be
                // matched to this request.
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // Session scene targets a single chat; the friend case below differs only in using
                // the timeline scene.
                req.scene = SendMessageToWX.Req.WXSceneSession;
               api.sendReq(req);
                break;
            case R.id.share_to_friend://分享到朋友圈
                if (wechat.isClientValid()) {
                    // 移除授权
                    wechat.removeAccount();
                } else {
                    ToolLinlUtils.showToast(getActivity(), "请安装微信");
                }
                WXWebpageObject webpage1 = new WXWebpageObject();
                webpage1.webpageUrl = "http://203.0.113.1:8700/shop_gateway/action/course/detailHTML5?id="+courseId;
                WXMediaMessage msg1 = new WXMediaMessage(webpage1);
                msg1.title = "我推荐的名师精品课程："+courseName;
                msg1.description = "我的宝贝在这里补习，效果不错，名师上课，值得推荐~快来看看吧@考拉微店   下载客户端：(下载官方链接地址：app.example)";
                Bitmap thumb1 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                msg1.thumbData = Util.bmpToByteArray(thumb1, true);

                SendMessageToWX.Req req1 = new SendMessageToWX.Req();
                req1.transaction = buildTransaction("webpage");
                req1.message = msg1;
                // Timeline scene posts to the user's moments instead of a chat.
                req1.scene = SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req1);
                break;
        }
    }
    /**
     * A null type gives a bare millisecond timestamp, and any other type is prefixed to it. Two
     * calls in the same millisecond return the same string.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //判断用户是否登录
    private void isLogin() {
        // No parameters are sent; the request only asks the server for the current login state.
        final RequestParams params = new RequestParams();
        HttpUtil.startHttp(getActivity(), "http://203.0.113.1:8700/shop_gateway/action/user/isLogin", params,
                new HttpUtil.HttpCallBack() {
                    @Override
                    public void onOk(JSONObject obj) {
                        // The response can arrive after the fragment has left its activity, and
                        // everything below needs that activity.
                        if (getActivity() == null) {// 已离开本页
                            return;
                        }
                        String code = obj.optString("code");
                        // Only code "0" is handled; any other code, like onFail, leaves the tap
                        // with no visible effect.
                        if (code.equals("0")) {

                            String data = obj.optString("data");

                            JSONObject object;
                            try {
                                // data is a JSON string nested inside the response and must be
                                // parsed a second time.
                                object = new JSONObject(data);
                                String isLogin = object.optString("isLogin");
                                // Only "0" counts as logged out; any other value, including an
                                // empty one from a missing key, opens the chat.
                                if(isLogin.equals("0"))
                                {
                                    Intent intent = new Intent(
                                            getActivity(),
                                            HomeActivity.class);
                                    Bundle bundle=new Bundle();
                                    // Same code "5" the enrollment fragment sends when login is
                                    // needed.
                                    bundle.putString("code", "5");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                                }else {
                                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                                    // chatType 1 with the teacher's id and trimmed display name
                                    // identifies the chat partner.
                                    intent.putExtra("chatType", 1);
                                    intent.putExtra("userId", id);
                                    intent.putExtra("TeacherName",nine_name.getText().toString().trim());
                                    startActivity(intent);
                                }
                            } catch (JSONException e) {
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
