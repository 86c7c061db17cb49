/*
 * Provides static regex checks on input strings. Each method compiles its pattern anew and returns
 * Matcher.matches(), so the whole string must fit, not just a substring. Every method except
 * matchesUsername, which uses locals, and matchesDrivingLicense, which delegates, stores its
 * pattern, matcher and result in the shared static fields, and each later call overwrites them.
 */
package com.bralevo.student.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description 匹配规则工具类
 */
public class MatcherUtil {
	private static Pattern pattern = null;
	private static Matcher matcher = null;
	private static boolean isMatch = false;
	/**
	 * Matches two runs of 1 to 10 CJK ideographs with at most one dot between them, so a single
	 * character fails and at least two are needed.
	 */
	private static final String USER_NAME = "^[\u4e00-\u9fa5]{1,10}[.]{0,1}[\u4e00-\u9fa5]{1,10}$";
	private static final String IDENTITY_CARD_NO_15 = "\\d{15}";
	/**
	 * Matches either 18 digits, or 17 digits followed by x or X.
	 */
	private static final String IDENTITY_CARD_NO_18 = "\\d{18}|(\\d{17}+[xX])";
	private static final String OFFICER_CERTIFICATE = "\\d{6,8}";
	private static final String BUSINESS_LICENSE = "^[0-9]+$";
	private static final String STAGING = "\\d{1,2}";
	private static final String POS_ID = "^[0-9a-zA-Z\\-]+$";
	/**
	 * Matches at least two digits with no leading zero: "50" matches, but "5" and "05" do not.
	 */
	private static final String ADJUST_MONEY = "[1-9][0-9]+";
	/**
	 * Matches 4 to 6 digits, so "1234" matches and "123" fails.
	 */
	private static final String SHORT_NUM = "\\d{4,6}";
	private static final String NUM = "^[0-9]+$";

	/** 是否为中文名字 */
	public static boolean matchesUsername(String inputStr) {
		Pattern pattern = Pattern.compile(USER_NAME);
		Matcher matcher = pattern.matcher(inputStr);
		return matcher.matches();
	}

	/** 15位身份证 */
	public static boolean matchesIDCardF(String inputStr) {
		pattern = Pattern.compile(IDENTITY_CARD_NO_15);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch;
	}

	/** 18位身份证 */
	public static boolean matchesIDCardE(String inputStr) {
		pattern = Pattern.compile(IDENTITY_CARD_NO_18);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch;
	}

	/** 身份证号 */
	public static boolean matchesDrivingLicense(String inputStr) {
		// Returns true if the input is 15 digits or fits the 18-character form, and the
		// 18-character check runs only when the 15-digit one fails.
		return matchesIDCardF(inputStr) || matchesIDCardE(inputStr);
	}

	/**
	 * 匹配Officer证件号
	 **/
	public static boolean matchesOfficerCertifi(String inputStr) {
		pattern = Pattern.compile(OFFICER_CERTIFICATE);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch;
	}

	/** 匹配营业执照 */
	public static boolean matchesBusinessLicense(String inputStr) {
		pattern = Pattern.compile(BUSINESS_LICENSE);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch;
	}

	/** 匹配1-2位分期数 */
	public static boolean matchesStaging(String inputStr) {
		pattern = Pattern.compile(STAGING);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch;
	}

	/** 匹配POS终端号 */
	public static boolean matchesPOS(String inputStr) {
		pattern = Pattern.compile(POS_ID);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch;
	}

	/** 匹配手动调整金额 */
	public static boolean matchesAdjust(String inputStr) {
		pattern = Pattern.compile(ADJUST_MONEY);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch;
	}

	/** 匹配4-6位短信验证码 */
	public static boolean matchesShortNum(String inputStr) {
		pattern = Pattern.compile(SHORT_NUM);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch;
	}

	/** 匹配纯数字 */
	public static boolean matchesNum(String inputStr) {
		pattern = Pattern.compile(NUM);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch;
	}
}
