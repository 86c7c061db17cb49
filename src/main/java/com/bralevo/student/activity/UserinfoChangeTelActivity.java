/*
 * Reuses the name editor for the phone number, with its own key, extra, title and hint, a phone
 * keyboard and a phone-number check.
 */
package com.bralevo.student.activity;

import android.os.Bundle;
import android.text.InputType;

import com.bralevo.student.utils.StringUtils;

/**
 * 修改手机号: saves the phone (parent/update, key phone) and returns it as extra "tel".
 */
public class UserinfoChangeTelActivity extends UserinfoChangeNameActivity {

	/**
	 * Runs after the parent's field initializers and before onCreate, so the parent's onCreate and
	 * update see these values.
	 */
	public UserinfoChangeTelActivity() {
		key = "phone";
		extra = "tel";
		title = "修改手机号";
		hint = "请输入手机号";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// change_edit is set only by the parent's onCreate, so this line must follow
		// super.onCreate.
		change_edit.setInputType(InputType.TYPE_CLASS_PHONE);
	}

	@Override
	protected String check(String tel) {
		if (StringUtils.isEmpty(tel)) {
			return hint;
		}
		return StringUtils.isPhone(tel) ? null : "请输入正确的手机号";
	}
}
