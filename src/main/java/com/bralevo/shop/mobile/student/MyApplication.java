/*
 * Holds the signed-in session for the whole process. onCreate stores the Application in a static,
 * so any code can reach it through getInstance, and the login user, credentials, contact map and
 * chat helper all live on that one object. logout clears the session fields first and then hands
 * the callback to the chat SDK's logout. getInstance returns null until Android has run onCreate.
 */
package com.bralevo.shop.mobile.student;

import android.app.Application;

import com.bralevo.student.domain.User;
import com.bralevo.student.model.Address;
import com.bralevo.student.model.Avatar;
import com.bralevo.student.model.LoginUser;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.util.Map;

/**
 * 应用入口：保存登录用户、通讯录和聊天设置
 */
public class MyApplication extends Application {
	/**
	 * Set in onCreate; the process has one Application object.
	 */
	private static MyApplication instance;
	/** 聊天昵称 */
	public static String currentUserNick = "";
	private LoginUser loginUser;
	private Avatar avatar;
	private Address address;
	private String userName;
	private String password;
	private Map<String, User> contactList;
	/**
	 * Final and created with the application, so every caller of getHxSDKHelper shares the same
	 * helper and HxModel.
	 */
	private final HxSDKHelper hxSDKHelper = new HxSDKHelper();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public LoginUser getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(LoginUser loginUser) {
		this.loginUser = loginUser;
	}

	public void setAvatar(Avatar avatar) {
		this.avatar = avatar;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Map<String, User> getContactList() {
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public HxSDKHelper getHxSDKHelper() {
		return hxSDKHelper;
	}

	/** 退出聊天并清除登录信息 */
	public void logout(EMCallBack callback) {
		// The fields are nulled before the SDK call, so getLoginUser and getContactList return
		// null at once, whatever the chat logout later reports to the callback.
		loginUser = null;
		avatar = null;
		address = null;
		userName = null;
		password = null;
		contactList = null;
		EMChatManager.getInstance().logout(callback);
	}

	public static class HxSDKHelper {
		private final HxModel model = new HxModel();

		public HxModel getModel() {
			return model;
		}
	}

	/** 新消息通知设置 */
	public static class HxModel {
		/**
		 * Both notification flags start enabled until a setter turns them off.
		 */
		private boolean settingMsgNotification = true;
		private boolean notificationEnable = true;

		public void setSettingMsgNotification(boolean settingMsgNotification) {
			this.settingMsgNotification = settingMsgNotification;
		}

		public void setNotificationEnable(boolean notificationEnable) {
			this.notificationEnable = notificationEnable;
		}
	}
}
