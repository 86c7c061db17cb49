/*
 * Drives the "Me" tab: it shows either a phone-and-password login form or the signed-in profile
 * panel, and routes taps to the profile sub-screens. Each time the fragment resumes, isLogin asks
 * the server whether a session exists, picks a panel, and then getData refreshes the name and
 * avatar. A login tap is validated in onClick and passed to Login, which posts the credentials,
 * stores the returned user in MyApplication and preferences, and then calls HuanXinLogin.
 * HuanXinLogin signs in to the chat SDK, syncs contacts through processContactsAndGroups, and
 * finally either shows the profile panel or acts on a pending "type" saved under INTENT_TYPE.
 */
package com.bralevo.student.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;
import com.bralevo.shop.mobile.student.MyApplication;
import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.activity.DaiJinJuanActivity;
import com.bralevo.student.activity.ForgetPwd1Activity;
import com.bralevo.student.activity.HomeActivity;
import com.bralevo.student.activity.MeAttentionActivity;
import com.bralevo.student.activity.MeClassActivity;
import com.bralevo.student.activity.MeCourseActivity;
import com.bralevo.student.activity.MeSettingActivity;
import com.bralevo.student.activity.MeTeacherActivity;
import com.bralevo.student.activity.MeUserinfoActivity;
import com.bralevo.student.activity.RegisterActivity;
import com.bralevo.student.db.UserDao;
import com.bralevo.student.domain.User;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.model.Avatar;
import com.bralevo.student.model.LoginUser;
import com.bralevo.student.ui.CircleImageView;
import com.bralevo.student.utils.DialogUtil;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.ImageTools;
import com.bralevo.student.utils.StringUtils;
import com.bralevo.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * home页面-我
 */
@SuppressLint("DefaultLocale")
public class FragmentMe extends Fragment implements View.OnClickListener {
    /** 顶部标题 */
    private TextView title_text;
    /** 左侧按钮 */
    private Button left_button;
    /** 头像 */
    private CircleImageView my_info_image_head;

    /** 我的课程 */
    private RelativeLayout me_relative_course;
    /** 我的信息 */
    private RelativeLayout me_relative_userinfo;
    /** 我的课堂 */
    private RelativeLayout me_relative_classroom;
    /** 我的老师 */
    private RelativeLayout me_relative_teacher;
    /** 我的关注*/
    private RelativeLayout me_relative_guanzhu;
    /** 系统设置 */
    private RelativeLayout me_relative_setting;
    /** 我的代金券 */
    private RelativeLayout me_relative_daijinjuan;
    /** 登陆之前背景 */
    private LinearLayout me_linear_login;
    /** 登陆以后整体信息 */
    private LinearLayout me_linear_login_success;
    /** 用户名称 */
    private TextView me_name;
    /** 账号 */
    private TextView me_userName;

    /** 用户名 */
    private EditText login_edit_mobile;
    /** 密码 */
    private EditText login_edit_pwd;
    /** 登陆按钮 */
    private LinearLayout login_btn_login;
    /** 忘记密码 */
    private TextView login_text_forgetPwd;
    /** 注册账号 */
    private TextView login_text_register;

    /**
     * The last phone number typed at login, trimmed. HuanXinLogin's success callback reads it
     * later and copies it into MyApplication.
     */
    private String userNames = "";
    /**
     * The last password typed at login, trimmed. Like userNames, it is read in HuanXinLogin's
     * success callback rather than passed to it.
     */
    private String pwd = "";

    /**
     * Assigned in initView. Login and isLogin read and write the current LoginUser and avatar
     * through it.
     */
    private MyApplication application = null;

    /**
     * Filled by a successful login response and used at once to fill the profile views and the
     * preferences.
     */
    private String avatar;
    private String name;
    private String phone;

    /**
     * Inflates fragment_me without attaching it and hands the tree to initView. All view fields
     * are bound there before any click or resume can touch them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        initView(view);
        return view;
    }

    /**
     * 界面初始化
     */
    public void initView(View view) {
        // Taken before any listener is set, so every callback can rely on application being
        // non-null.
        application = MyApplication.getInstance();
        // 顶部标题
        title_text = (TextView) view.findViewById(R.id.title_textView);
        // 左侧按钮
        left_button = (Button) view.findViewById(R.id.left_button);
        // The left title-bar button is not used on this page, so it is hidden.
        left_button.setVisibility(View.GONE);
        // 用户名字
        me_name = (TextView) view.findViewById(R.id.me_name);
        // 账号
        me_userName = (TextView) view.findViewById(R.id.me_userName);

        // These two panels are mutually exclusive. isLogin and the success path of HuanXinLogin
        // always set one to VISIBLE and the other to GONE.
        me_linear_login_success = (LinearLayout) view.findViewById(R.id.me_linear_login_success);
        me_linear_login = (LinearLayout) view.findViewById(R.id.me_linear_login);

        my_info_image_head = (CircleImageView) view.findViewById(R.id.my_info_image_head);

        login_text_forgetPwd = (TextView) view.findViewById(R.id.login_text_forgetPwd);
        login_edit_mobile = (EditText) view.findViewById(R.id.login_edit_mobile);
        login_edit_pwd = (EditText) view.findViewById(R.id.login_edit_pwd);
        login_btn_login = (LinearLayout) view.findViewById(R.id.login_btn_login);

        me_relative_course = (RelativeLayout) view.findViewById(R.id.me_relative_course);
        me_relative_userinfo = (RelativeLayout) view.findViewById(R.id.me_relative_userinfo);
        me_relative_classroom = (RelativeLayout) view.findViewById(R.id.me_relative_classroom);
        me_relative_teacher = (RelativeLayout) view.findViewById(R.id.me_relative_teacher);
        me_relative_guanzhu = (RelativeLayout) view.findViewById(R.id.me_relative_guanzhu);
        me_relative_setting = (RelativeLayout) view.findViewById(R.id.me_relative_setting);
        me_relative_daijinjuan = (RelativeLayout) view.findViewById(R.id.me_relative_daijinjuan);
        login_text_register = (TextView) view.findViewById(R.id.login_text_register);

        // 单击监听
        login_text_forgetPwd.setOnClickListener(this);
        // Every clickable row and the login button share this fragment as listener, and onClick
        // tells them apart by view id.
        login_text_register.setOnClickListener(this);
        me_relative_course.setOnClickListener(this);
        me_relative_userinfo.setOnClickListener(this);
        me_relative_classroom.setOnClickListener(this);
        me_relative_teacher.setOnClickListener(this);
        me_relative_guanzhu.setOnClickListener(this);
        me_relative_setting.setOnClickListener(this);
        login_btn_login.setOnClickListener(this);
        me_relative_daijinjuan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Shared by most branches. The forget-password and course branches declare their own
        // intents instead.
        Intent  intent;
        // An id with no case, such as the title text, falls through the switch and does nothing.
        switch (v.getId()) {
            // 注册
            case R.id.login_text_register:
                intent = new Intent(getActivity(), RegisterActivity.class);
                startActivity(intent);
                // Each navigation slides the new screen in from the right while the current one
                // stays still.
                getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            // 忘记密码
            case R.id.login_text_forgetPwd:
                Intent intent_forget = new Intent(getActivity(), ForgetPwd1Activity.class);
                startActivity(intent_forget);
                getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            //登陆按钮
            case R.id.login_btn_login:
                // 隐藏输入法
                hideSoftInput();
                // Both values are trimmed and stored in fields, so a password with surrounding
                // spaces is sent without them.
                userNames = login_edit_mobile.getText().toString().trim();
                pwd = login_edit_pwd.getText().toString().trim();
                // The phone check comes first and runs alone. An empty or non-phone value shows
                // input_phone and skips every password check.
                if (StringUtils.isEmpty(userNames) || !StringUtils.isPhone(userNames)) {
                    ToastUtil.showMsg(this.getActivity(), R.string.input_phone);
                } else {
                    if (StringUtils.isEmpty(pwd)) {
                        ToastUtil.showMsg(this.getActivity(), R.string.input_pwd);
                    } else if (pwd.length() < 6) {
                        ToastUtil.showMsg(this.getActivity(), R.string.input_pwd);
                    } else if (StringUtils.containsEmoji(userNames)) {
                        ToastUtil.showMsg(this.getActivity(), R.string.content_fail);
                    } else if (StringUtils.containsEmoji(pwd)) {
                        ToastUtil.showMsg(this.getActivity(), R.string.content_fail);
                    } else {
                        // Reached only when the phone is valid and the password has at least six
                        // characters with no emoji.
                        Login(userNames, pwd);
                    }
                }
                break;
            // 我的课程
            case R.id.me_relative_course:
                Intent intent_course = new Intent(getActivity(), MeCourseActivity.class);
                startActivity(intent_course);
                getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            // 我的信息
            case R.id.me_relative_userinfo:
                intent = new Intent(getActivity(), MeUserinfoActivity.class);
                // Started for a result with request code 1. When the user comes back, onResume
                // runs isLogin again, so getData refreshes the name and avatar either way.
                startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            // 我的课堂
            case R.id.me_relative_classroom:
                intent = new Intent(getActivity(), MeClassActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            // 我的老师
            case R.id.me_relative_teacher:
                intent = new Intent(getActivity(), MeTeacherActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            // 我的代金券
            case R.id.me_relative_daijinjuan:
                intent = new Intent(getActivity(), DaiJinJuanActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            // 我的关注
            case R.id.me_relative_guanzhu:
                intent = new Intent(getActivity(), MeAttentionActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            // 系统设置
            case R.id.me_relative_setting:
                intent = new Intent(getActivity(), MeSettingActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        // Uses the window token of whichever view in the activity has focus. If nothing is
        // focused, the keyboard is left alone.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = this.getActivity().getCurrentFocus();
            if (view != null) {
                IBinder binder = view.getWindowToken();
                // HIDE_NOT_ALWAYS does not close a keyboard the user opened explicitly.
                imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The session check runs on every resume, so returning from login, settings or profile
        // screens re-picks the panel and re-fetches the profile.
        isLogin();
        super.onResume();
    }

    /**
     * The progress dialog opened here stays up on success until HuanXinLogin dismisses it. The
     * failure branches below dismiss it themselves.
     */
    private void Login(final String userName, final String pwd) {
        DialogUtil.showProgressDialog(this.getActivity());
        RequestParams params = new RequestParams();
        params.put("phone", userName);
        params.put("pwd", pwd);
        // The phone goes to the gateway's login action under "phone" and the password under "pwd".
        // The reply is handled through HttpUtil's callback.
        HttpUtil.startHttp(this.getActivity(), "http://203.0.113.10:8700/shop_gateway/action/user/login", params, new HttpUtil.HttpCallBack() {
            public void onOk(JSONObject obj) {
                // Success is the string "0" in "code". A missing code gives "" from optString, so
                // it counts as failure.
                if (obj.optString("code").equals("0")) {
                    String data = obj.optString("data");
                    try {
                        // The "data" field is itself parsed as a JSON object. Missing keys inside
                        // it become empty strings, not nulls.
                        JSONObject j = new JSONObject(data);
                        avatar = j.optString("avatar");
                        name = j.optString("name");
                        phone = j.optString("phone");
                        String id = j.optString("id");
                        String ruankoID = j.optString("huanxinID");
                        String registerPhone = j.optString("registerPhone");
                        // The avatar and the full LoginUser are published application-wide before
                        // the chat login. This lets isLogin refill the profile later without a new
                        // login.
                        application.setAvatar(new Avatar(avatar));
                        application.setLoginUser(new LoginUser(id, avatar, name, phone, registerPhone));
                        // The "UserInfo" preferences keep the phone and avatar path. Any saved
                        // "pwd" entry is removed, and commit writes synchronously.
                        SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                        editor.putString("username", userName);
                        editor.remove("pwd");
                        editor.putString("url", avatar);
                        editor.commit();
                        me_name.setText(name);
                        // The label shows registerPhone from the response, not the phone the user
                        // typed.
                        me_userName.setText("账号：" + registerPhone);
                        if (!StringUtils.isEmpty(avatar)) {
                            // The avatar is a path appended to the gateway base address. An empty
                            // path loads nothing and keeps the current image.
                            ImageTools.getImageLoader().displayImage("http://203.0.113.10:8700/shop_gateway" + avatar, my_info_image_head);
                        }
                        // The "huanxinID" from the login response is the chat account id. The chat
                        // login continues the same flow.
                        HuanXinLogin(ruankoID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The server's "msg" text is shown as it is, and the login form stays visible.
                    DialogUtil.dismissDialog();
                    String msg = obj.optString("msg");
                    Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }

            // A transport failure only closes the dialog, with no message to the user.
            public void onFail() {
                DialogUtil.dismissDialog();
            }
        });
    }

    /**
     * 环信登录
     */
    public void HuanXinLogin(final String ruankoID) {
        // Signs in to the chat SDK with the server-issued id. UI work from these callbacks is
        // posted with runOnUiThread so that it runs on the main thread whatever thread the SDK
        // uses.
        EMChatManager.getInstance().login(ruankoID, "CHAT_PASSWORD", new EMCallBack() {
            @Override
            public void onSuccess() {
                // The credentials typed in onClick are stored in MyApplication only after the chat
                // login succeeds.
                MyApplication.getInstance().setUserName(userNames);
                MyApplication.getInstance().setPassword(pwd);
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
                // Groups and conversations are loaded from local storage before the contact sync.
                // Any exception in these steps rolls the chat session back.
                try {
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                    processContactsAndGroups();
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.dismissDialog();
                            // Logs out of the chat SDK with no callback, so a failed sync leaves
                            // no half-open chat session. The return then skips the nick update and
                            // the navigation below.
                            MyApplication.getInstance().logout(null);
                            Toast.makeText(getActivity(), R.string.login_failure_failed, Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
                // A failed nickname update is only logged and does not stop the login.
                boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(MyApplication.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        DialogUtil.dismissDialog();
                        // A non-empty "type" in INTENT_TYPE means another screen sent the user
                        // here to log in and is waiting for the result. An empty value means the
                        // login started on this tab.
                        SharedPreferences sharedPreferencesTap = getActivity().getSharedPreferences("INTENT_TYPE", Activity.MODE_PRIVATE);
                        String type = sharedPreferencesTap.getString("type", "");

                        if (!StringUtils.isEmpty(type)) {
                            // Types "1" and "2" reopen HomeActivity with the same value in the
                            // "code" extra. Unlike types "3" to "5", they leave the stored type in
                            // place.
                            if (type.equals("1")) {
                                Intent intent = new Intent(getActivity(), HomeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("code", "1");
                                intent.putExtras(bundle);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                            }
                            if (type.equals("2")) {
                                Intent intent = new Intent(getActivity(), HomeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("code", "2");
                                intent.putExtras(bundle);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                            }
                            if (type.equals("3")) {
                                // Types "3", "4" and "5" behave the same. They clear every
                                // INTENT_TYPE entry, so the next login takes the plain path, and
                                // then call AppManager's finishActivity.
                                SharedPreferences sharedPre = getActivity().getSharedPreferences("INTENT_TYPE", Activity.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPre.edit();
                                editor.clear();
                                editor.commit();
                                AppManager.getAppManager().finishActivity();
                            }
                            if (type.equals("4")) {
                                SharedPreferences sharedPre = getActivity().getSharedPreferences("INTENT_TYPE", Activity.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPre.edit();
                                editor.clear();
                                editor.commit();
                                AppManager.getAppManager().finishActivity();
                            }
                            if (type.equals("5")) {
                                SharedPreferences sharedPre = getActivity().getSharedPreferences("INTENT_TYPE", Activity.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPre.edit();
                                editor.clear();
                                editor.commit();
                                AppManager.getAppManager().finishActivity();
                            }
                        } else {
                            // Plain login from this tab: swap to the profile panel, which Login
                            // already filled, and retitle the page.
                            me_linear_login.setVisibility(View.GONE);
                            me_linear_login_success.setVisibility(View.VISIBLE);
                            title_text.setText("我");
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(final int code, final String message) {
                // Dismisses the dialog and shows the Login_failed text with the SDK's message
                // appended. The code is not shown to the user.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        DialogUtil.dismissDialog();
                        Toast.makeText(getActivity(), getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 获取联系人
     *
     * @throws EaseMobException
     */
    @SuppressLint("DefaultLocale")
    private void processContactsAndGroups() throws EaseMobException {
        // 每次登陆都去获取好友username
        List<String> usernames = EMContactManager.getInstance().getContactUserNames();
        // Fetches the contact usernames from the chat server. This throws EaseMobException on
        // failure, which HuanXinLogin catches.
        EMLog.d("roster", "contacts size: " + usernames.size());
        // Keyed by username, so a repeated name from the server keeps only its last User.
        Map<String, User> userlist = new HashMap<String, User>();
        for (String username : usernames) {
            User user = new User();
            user.setUsername(username);
            // Contacts get no nick before this call, so their header comes from the username.
            setUserHearder(username, user);
            userlist.put(username, user);
        }
        // 添加user"申请与通知"
        User newFriends = new User();
        // Three fixed entries, new friends, groups and chat room, are added next to real contacts
        // under reserved usernames. If a contact had the same username, it would be overwritten.
        newFriends.setUsername("item_new_friends");
        String strChat = getString(R.string.Application_and_notify);
        newFriends.setNick(strChat);
        userlist.put("item_new_friends", newFriends);
        // 添加"群聊"
        User groupUser = new User();
        String strGroup = getString(R.string.group_chat);
        groupUser.setUsername("item_groups");
        groupUser.setNick(strGroup);
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);

        // 添加"聊天室"
        User chatRoomItem = new User();
        String strChatRoom = getString(R.string.chat_room);
        chatRoomItem.setUsername("item_chatroom");
        chatRoomItem.setNick(strChatRoom);
        chatRoomItem.setHeader("");
        userlist.put("item_chatroom", chatRoomItem);

        // 存入内存
        MyApplication.getInstance().setContactList(userlist);
        // 存入db
        UserDao dao = new UserDao(getActivity());
        List<User> users = new ArrayList<User>(userlist.values());
        // Saved from a copy of the map's values, including the three fixed entries.
        dao.saveContactList(users);

        // 获取黑名单列表
        List<String> blackList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
        // The blacklist is fetched from the server and saved through the SDK.
        EMContactManager.getInstance().saveBlackList(blackList);

        // 获取群聊列表
        EMGroupManager.getInstance().getGroupsFromServer();

    }

    /**
     * 设置hearder属性，方便通讯中对联系人按header分类显示，以及通过右侧ABCD...字母栏快速定位联系人
     *
     * @param username
     * @param user
     */
    protected void setUserHearder(String username, User user) {
        // Uses the nick when it is non-empty, otherwise the username. The chosen name must be
        // non-empty, because its first character is read below.
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = user.getUsername();
        }
        // The new-friends entry gets an empty header, which groups it apart from the lettered
        // sections.
        if (username.equals("item_new_friends")) {
            user.setHeader("");
        } else if (Character.isDigit(headerName.charAt(0))) {
            // A name starting with a digit, such as "138…", is filed under "#".
            user.setHeader("#");
        } else {
            // The first character is converted with HanziToPinyin, and the first letter of the
            // first result is upper-cased to form the section letter.
            user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
            char header = user.getHeader().toLowerCase().charAt(0);
            // If the letter's lower-case form falls outside a to z, for example an underscore, the
            // header falls back to "#". This keeps the side index limited to A to Z plus "#".
            if (header < 'a' || header > 'z') {
                user.setHeader("#");
            }
        }
    }

    /**
     * 获取登陆状态
     */
    private void isLogin() {
        // Sends no parameters. The gateway answers from the request alone whether a session
        // exists.
        RequestParams params = new RequestParams();
        HttpUtil.startHttp(this.getActivity(), "http://203.0.113.10:8700/shop_gateway/action/user/isLogin", params, new HttpUtil.HttpCallBack() {
            public void onOk(JSONObject obj) {
                // Any code other than "0" leaves both panels exactly as they were.
                if (obj.optString("code").equals("0")) {
                    final String data = obj.optString("data");
                    JSONObject j = null;
                    try {
                        j = new JSONObject(data);
                        String isLogin = j.optString("isLogin");
                        // "0" means not logged in and shows the form. Any other value, including
                        // an empty one, is treated as logged in.
                        if (isLogin.equals("0")) {
                            me_linear_login.setVisibility(View.VISIBLE);
                            me_linear_login_success.setVisibility(View.GONE);
                            title_text.setText("登录");
                        } else {
                            me_linear_login.setVisibility(View.GONE);
                            me_linear_login_success.setVisibility(View.VISIBLE);
                            title_text.setText("我");
                            // 会话还在而应用已重启时没有 LoginUser，名字和头像由 parent/detail 补上
                            if (application.getLoginUser() != null) {
                                me_name.setText(application.getLoginUser().getName());
                                me_userName.setText("账号：" + application.getLoginUser().getRegisterPhone());
                                ImageTools.getImageLoader().displayImage("http://203.0.113.10:8700/shop_gateway" + application.getLoginUser().getAvatar(), my_info_image_head);
                            }
                            // 资料在登录状态之后取，改过的名字不会被登录时的名字盖掉
                            getData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A failed check changes nothing on screen.
            public void onFail() {
            }
        });
    }

    /**
     * Fetches the profile detail, and is called by isLogin only when a session exists. It returns
     * after the cached LoginUser values have been applied, so server values win.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        HttpUtil.startHttp(this.getActivity(), "http://203.0.113.10:8700/shop_gateway/action/parent/detail", params, new HttpUtil.HttpCallBack() {
            public void onOk(JSONObject obj) {
                if (obj.optString("code").equals("0")) {
                    String data = obj.optString("data");
                    try {
                        JSONObject j = new JSONObject(data);
                        String avatar = j.optString("avatar");
                        String name = j.optString("name");
                        // Only non-empty values replace the name or avatar. A blank field keeps
                        // what Login or the cached LoginUser put there.
                        if (!StringUtils.isEmpty(name)) {
                            me_name.setText(name);
                        }
                        if (!StringUtils.isEmpty(avatar)) {
                            ImageTools.getImageLoader().displayImage("http://203.0.113.10:8700/shop_gateway" + avatar, my_info_image_head);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A failed fetch keeps the current name and avatar.
            public void onFail() {
            }
        });
    }
}
