/*
 * Builds the grade-and-subject option lists as public static arrays. Each list comes from one call
 * to grades, which joins a slice of GRADES with a subject name. Suffix 1 takes the six primary
 * grades (indices 0–5), suffix 2 the three junior grades (6–8) and suffix 3 the three senior
 * grades (9–11).
 */
package com.bralevo.shop.mobile.student;

/**
 * 各学科的年级选项，年级在前、学科在后，如 "七年级数学"、"高二物理"
 */
public class Constant {
	/**
	 * Declared before the arrays because static fields initialize in text order; placed after
	 * them, grades would read a null GRADES.
	 */
	private static final String[] GRADES = { "一年级", "二年级", "三年级", "四年级", "五年级", "六年级",
			"七年级", "八年级", "九年级", "高一", "高二", "高三" };

	/** GRADES[from..to) 各接上学科名 */
	private static String[] grades(int from, int to, String subject) {
		// Sized to - from, so grades(6, 9, "数学") yields three entries: 七年级数学, 八年级数学, 九年级数学; from
		// greater than to, or to beyond 12, throws.
		String[] strs = new String[to - from];
		for (int i = from; i < to; i++) {
			// i - from shifts the source index down to 0, so with from 6 the value GRADES[6] lands
			// in strs[0].
			strs[i - from] = GRADES[i] + subject;
		}
		return strs;
	}

	public static String[] str_yuwen1 = grades(0, 6, "语文");
	public static String[] str_yuwen2 = grades(6, 9, "语文");
	public static String[] str_yuwen3 = grades(9, 12, "语文");
	public static String[] str_shuxue1 = grades(0, 6, "数学");
	public static String[] str_shuxue2 = grades(6, 9, "数学");
	public static String[] str_shuxue3 = grades(9, 12, "数学");
	public static String[] str_yingyu1 = grades(0, 6, "英语");
	public static String[] str_yingyu2 = grades(6, 9, "英语");
	public static String[] str_yingyu3 = grades(9, 12, "英语");
	public static String[] str_wuli2 = grades(6, 9, "物理");
	public static String[] str_wuli3 = grades(9, 12, "物理");
	public static String[] str_huaxue2 = grades(6, 9, "化学");
	public static String[] str_huaxue3 = grades(9, 12, "化学");
	// 课程和附近页面用 kexue 列 "生物"、yishu 列 "历史"，并把年级后面的学科名换成 subjectID
	public static String[] str_kexue2 = grades(6, 9, "生物");
	public static String[] str_kexue3 = grades(9, 12, "生物");
	public static String[] str_yishu2 = grades(6, 9, "历史");
	public static String[] str_yishu3 = grades(9, 12, "历史");
	public static String[] str_zhengzhi2 = grades(6, 9, "政治");
	public static String[] str_zhengzhi3 = grades(9, 12, "政治");
	public static String[] str_dili2 = grades(6, 9, "地理");
	public static String[] str_dili3 = grades(9, 12, "地理");
	public static String[] str_qita1 = grades(0, 6, "其他");
	public static String[] str_qita2 = grades(6, 9, "其他");
	public static String[] str_qita3 = grades(9, 12, "其他");
}
