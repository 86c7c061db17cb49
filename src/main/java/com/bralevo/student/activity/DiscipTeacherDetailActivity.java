/*
 * Loads one teacher's profile from the shop gateway, using the "id" intent extra, and shows it as
 * ten stacked pages inside a DefinedScrollView. getData sends the request and parses the JSON
 * reply into the fields de, list, lists and imageList. It then calls setupView, which inflates one
 * layout per page and adds a fragment into that layout's container, handing each fragment its data
 * as Bundle arguments. The title-bar follow icon runs a chain of requests: isLogin first, then
 * addAttention or deleteAttention, picked by the isAttention flag stored in de. Each of those
 * callbacks re-enables the icon and keeps the flag and the icon image matched. setupView depends
 * on the parsed fields, so it runs only from the success branch of getData.
 */
package com.bralevo.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.fragment.FragmentTeacherDetailCourse;
import com.bralevo.student.fragment.FragmentTeacherDetailEight;
import com.bralevo.student.fragment.FragmentTeacherDetailFive;
import com.bralevo.student.fragment.FragmentTeacherDetailFour;
import com.bralevo.student.fragment.FragmentTeacherDetailNine;
import com.bralevo.student.fragment.FragmentTeacherDetailOne;
import com.bralevo.student.fragment.FragmentTeacherDetailSeven;
import com.bralevo.student.fragment.FragmentTeacherDetailSix;
import com.bralevo.student.fragment.FragmentTeacherDetailThree;
import com.bralevo.student.fragment.FragmentTeacherDetailTwo;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.model.SixItem;
import com.bralevo.student.model.TeacherDetailBean;
import com.bralevo.student.model.TeacherDetailFiveBean;
import com.bralevo.student.ui.DefinedScrollView;
import com.bralevo.student.ui.UIFragmentActivity;
import com.bralevo.student.ui.dialog.LoginDialog;
import com.bralevo.student.utils.CommonUtils;
import com.bralevo.student.utils.DialogUtil;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Teacher home page activity; the fields below are filled by the detail response and then read by
 * setupView and by the follow-button chain.
 */
public class DiscipTeacherDetailActivity extends UIFragmentActivity implements
		View.OnClickListener {
	private TextView title_text;
	private Button left_button;
	private ImageView title_right_guanzhu;
	private DefinedScrollView scrollView;
	private String activity;
	/**
	 * Set to 10 in setupView, one per if (i == n) branch for n from 0 to 9.
	 */
	private int pageCount = 0;
	/**
	 * Teacher id from the intent. It is sent as "id" to the detail endpoint, as "contentID" to
	 * addAttention and as "contentIDJSON" to deleteAttention, and it is also passed to pages two,
	 * seven, eight and nine.
	 */
	private String id;
	private LinearLayout mLinearLayout;
	private LinearLayout.LayoutParams param;
	private LayoutInflater inflater;
	/**
	 * Support fragment manager, assigned in setupView and used to begin one transaction per page.
	 */
	private static FragmentManager fMgr;
	/**
	 * Experience entries from the "experience" array; each TeacherDetailBean carries only a start
	 * time, an end time and text, and the list goes to page four.
	 */
	private List<TeacherDetailBean> list = null;
	/**
	 * Honor entries from the "teacherHonor" array, passed to page five.
	 */
	private List<TeacherDetailFiveBean> lists = null;
	/**
	 * Photo items from the "teacherPhoto" array, each holding one photoUrl, passed to page six.
	 */
	private List<SixItem> imageList = null;
	/**
	 * Main profile, built in getData's success callback; it is null until then, and setupView and
	 * isLogin both dereference it.
	 */
	private TeacherDetailBean de = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with AppManager, which the back button and the back key also go through to
		// finish the page.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_discip_detail);
		initView();
	}

	/**
	 * Binds the title bar and its listeners, then requests data only when the extras contain "id".
	 * Without that extra no request is made, setupView never runs, and the scroll view stays
	 * empty.
	 */
	public void initView() {
		title_text = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		title_text.setText("教师主页");
		title_right_guanzhu = (ImageView) findViewById(R.id.title_right_guanzhu);
		title_right_guanzhu.setOnClickListener(this);
		left_button.setOnClickListener(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("id")) {
			id = bundle.getString("id");
			getData(id);
		}
	}

	/**
	 * Builds the ten pages in index order, so the loop index decides each page's position in the
	 * scroll view. Each iteration inflates a layout that contains a container view, starts its own
	 * transaction that adds a fragment into that container by id, and appends the inflated view to
	 * the scroll view. Commits run asynchronously, so the container is already attached by the
	 * time the fragment is placed.
	 */
	private void setupView() {
		fMgr = getSupportFragmentManager();
		scrollView = (DefinedScrollView) findViewById(R.id.definedview);
		pageCount = 10;
		for (int i = 0; i < pageCount; i++) {
			// New params for every page; MATCH_PARENT in both directions makes each page fill its
			// wrapping LinearLayout.
			param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			inflater = getLayoutInflater();
			// Page 0 gets the header values: avatar url, name, state, honor flag, course count,
			// praise and time.
			if (i == 0) {
				View addview = inflater
						.inflate(R.layout.teacher_detail_one, null);
				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentTeacherDetailOne fragmentTeacherDetailOne = new FragmentTeacherDetailOne();
				Bundle data = new Bundle();
				// Values come from de's getters; getData fills them with optString, so a missing
				// key arrives as an empty string rather than null.
				data.putString("url", de.getTeacherUrl());
				data.putString("name", de.getName());
				data.putString("teacherstate", de.getTeacherstate());
				data.putString("honor", de.getHasHonor());
				data.putString("courseCount", de.getCourseCount());
				data.putString("praise", de.getPraise());
				data.putString("time", de.getTime());
				fragmentTeacherDetailOne.setArguments(data);
				ft.add(R.id.teacher_detail_one, fragmentTeacherDetailOne,
						"fragmentTeacherDetailOne");
				// Each of the ten transactions pushes its own back stack entry. The back key is
				// consumed in onKeyDown, though, so these entries are not popped one by one.
				ft.addToBackStack("fragmentTeacherDetailOne");
				// The commit can happen after the network response arrives, possibly after the
				// activity state was saved; commitAllowingStateLoss does not throw in that case.
				ft.commitAllowingStateLoss();
				// A new wrapper is created for each page. The layout was inflated with a null
				// parent, so it takes param rather than its own root layout params.
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
			if (i == 1) {
				View addview = inflater
						.inflate(R.layout.teacher_detail_two, null);
				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentTeacherDetailTwo fragmentTeacherDetailTwo = new FragmentTeacherDetailTwo();
				Bundle data = new Bundle();
				data.putString("classTime", de.getClassTime());
				// Page two receives the teacher id alongside the profile, location, phone and
				// subject fields.
				data.putString("id", id);
				data.putString("url", de.getTeacherUrl());
				data.putString("name", de.getName());
				data.putString("education", de.getEducation());
				data.putString("graduateSchool", de.getGraduateSchool());
				data.putString("major", de.getMajor());
				data.putString("teachingYear", de.getTeachingYear());
				data.putString("teachingAddress", de.getTeachingAddress());
				data.putString("province", de.getProvince());
				data.putString("city", de.getCity());
				data.putString("district", de.getDistrict());
				data.putString("phone", de.getPhone());
				data.putString("subject", de.getSubject());
				fragmentTeacherDetailTwo.setArguments(data);
				ft.add(R.id.teacher_detail_two, fragmentTeacherDetailTwo,
						"fragmentTeacherDetailTwo");
				ft.addToBackStack("fragmentTeacherDetailTwo");
				ft.commitAllowingStateLoss();
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
			if (i == 2) {
				View addview = inflater.inflate(R.layout.teacher_detail_three,
						null);
				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentTeacherDetailThree fragmentTeacherDetailThree = new FragmentTeacherDetailThree();
				Bundle data = new Bundle();
				data.putString("introduction", de.getIntroduction());
				data.putString("character", de.getTeachingCharacter());
				data.putString("concept", de.getTeachingConcept());
				fragmentTeacherDetailThree.setArguments(data);
				ft.add(R.id.teacher_detail_three, fragmentTeacherDetailThree,
						"fragmentTeacherDetailThree");
				ft.addToBackStack("fragmentTeacherDetailThree");
				ft.commitAllowingStateLoss();
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
			if (i == 3) {
				View addview = inflater
						.inflate(R.layout.teacher_detail_four, null);
				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentTeacherDetailFour fragmentTeacherDetailFour = new FragmentTeacherDetailFour();
				Bundle data = new Bundle();
				// list was built as an ArrayList in getData, which is Serializable. If parsing
				// stopped before list was assigned, null is stored under "list".
				data.putSerializable("list", (Serializable) list);
				fragmentTeacherDetailFour.setArguments(data);
				ft.add(R.id.teacher_detail_four, fragmentTeacherDetailFour,
						"fragmentTeacherDetailFour");
				ft.addToBackStack("fragmentTeacherDetailFour");
				ft.commitAllowingStateLoss();
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
			if (i == 4) {
				View addview = inflater
						.inflate(R.layout.teacher_detail_five, null);
				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentTeacherDetailFive fragmentTeacherDetailFive = new FragmentTeacherDetailFive();
				Bundle data = new Bundle();
				// Same cast as page four, applied to the honor entries.
				data.putSerializable("list", (Serializable) lists);
				fragmentTeacherDetailFive.setArguments(data);
				ft.add(R.id.teacher_detail_five, fragmentTeacherDetailFive,
						"fragmentTeacherDetailFive");
				ft.addToBackStack("fragmentTeacherDetailFive");
				ft.commitAllowingStateLoss();
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
			if (i == 5) {
				View addview = inflater.inflate(R.layout.teacher_detail_six,
						null);
				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentTeacherDetailSix fragmentTeacherDetailSix = new FragmentTeacherDetailSix();
				Bundle data = new Bundle();
				// Same cast, applied to the photo items.
				data.putSerializable("list", (Serializable) imageList);
				fragmentTeacherDetailSix.setArguments(data);
				ft.add(R.id.teacher_detail_six, fragmentTeacherDetailSix,
						"fragmentTeacherDetailSix");
				ft.addToBackStack("fragmentTeacherDetailSix");
				ft.commitAllowingStateLoss();
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
			if (i == 6) {
				View addview = inflater.inflate(R.layout.teacher_detail_seven,
						null);
				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentTeacherDetailSeven fragmentTeacherDetailSeven = new FragmentTeacherDetailSeven();
				Bundle data = new Bundle();
				data.putString("id", id);
				// Raw JSON text of the comments; getData sets it only when the response's
				// "comment" value is non-empty.
				data.putString("commentList", de.getCommentList());
				fragmentTeacherDetailSeven.setArguments(data);
				ft.add(R.id.teacher_detail_seven, fragmentTeacherDetailSeven,
						"fragmentTeacherDetailSeven");
				ft.addToBackStack("fragmentTeacherDetailSeven");
				ft.commitAllowingStateLoss();
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
			if (i == 7) {
				View addview = inflater.inflate(R.layout.teacher_detail_course,
						null);
				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentTeacherDetailCourse fragmentTeacherDetailCourse = new FragmentTeacherDetailCourse();
				Bundle data = new Bundle();
				// Course list passed as the raw "courselist" string; page eight below does the
				// same with "baoMingCourseList".
				data.putString("courseList", de.getCourselist());
				fragmentTeacherDetailCourse.setArguments(data);
				ft.add(R.id.teacher_detail_course,
						fragmentTeacherDetailCourse,
						"fragmentTeacherDetailCourse");
				ft.addToBackStack("fragmentTeacherDetailCourse");
				ft.commitAllowingStateLoss();
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
			if (i == 8) {
				View addview = inflater
						.inflate(R.layout.teacher_detail_eight, null);
				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentTeacherDetailEight fragmentTeacherDetailEight = new FragmentTeacherDetailEight();
				Bundle data = new Bundle();
				data.putString("id", id);
				data.putString("baoMingCourseList", de.getBaoMingCourseList());
				fragmentTeacherDetailEight.setArguments(data);
				ft.add(R.id.teacher_detail_eight,
						fragmentTeacherDetailEight,
						"fragmentTeacherDetailEight");
				ft.addToBackStack("fragmentTeacherDetailEight");
				ft.commitAllowingStateLoss();
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
			if (i == 9) {
				View addview = inflater
						.inflate(R.layout.teacher_detail_nine, null);
				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentTeacherDetailNine fragmentTeacherDetailNine = new FragmentTeacherDetailNine();
				Bundle data = new Bundle();
				data.putString("url", de.getTeacherUrl());
				// Two different ids go to page nine: "id" holds the response's ruankuID value, and
				// "teacherId" holds the intent id used for the request.
				data.putString("id", de.getRuankoId());
				data.putString("teacherId", id);
				data.putString("name", de.getName());
				data.putString("phone", de.getPhone());
				fragmentTeacherDetailNine.setArguments(data);
				ft.add(R.id.teacher_detail_nine,
						fragmentTeacherDetailNine,
						"fragmentTeacherDetailNine");
				ft.addToBackStack("fragmentTeacherDetailNine");
				ft.commitAllowingStateLoss();
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
		}
		// Forwards page-change notifications from DefinedScrollView to setCurPage.
		scrollView.setPageListener(new DefinedScrollView.PageListener() {
			public void page(int page) {
				setCurPage(page);
			}
		});
	}

	private void setCurPage(int page) {

	}

	/**
	 * The left button finishes through AppManager. The follow icon first checks connectivity: when
	 * offline it shows a toast and stays enabled; otherwise it is disabled and the login check
	 * starts.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.title_right_guanzhu:
			if (!CommonUtils.isNetWorkConnected(this)) {
				Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
			} else {
				// Disabling prevents repeated taps from stacking requests; the isLogin,
				// addAttention and deleteAttention callbacks turn it back on.
				title_right_guanzhu.setEnabled(false);
				isLogin();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A back key press is consumed here and finished through AppManager, so the superclass never
	 * handles it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			ret = true;
			AppManager.getAppManager().finishActivity();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Shows a progress dialog and posts the teacher id. On code "0" it parses the reply, sets the
	 * follow icon and builds the pages. On any other code it toasts the server's msg. The dialog
	 * is dismissed on both branches and on network failure.
	 */
	private void getData(String id) {
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("id", id);
		HttpUtil.startHttp(this,
				"http://203.0.113.10:8700/shop_gateway/action/teacher/detail",
				params, new HttpUtil.HttpCallBack() {
					public void onOk(JSONObject obj) {
						// optString returns an empty string for a missing key, so the equals
						// checks below cannot hit null.
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						if (code.equals("0")) {
							String data = obj.optString("data");
							try {
								// "data" arrives as a string and is parsed again; "teacher",
								// "teacherPhoto", "experience" and "teacherHonor" are likewise
								// re-parsed from strings.
								JSONObject json = new JSONObject(data);
								// A new bean replaces any earlier one, so flags set by earlier
								// follow actions are overwritten by the server's values.
								de = new TeacherDetailBean();
								de.setRuankoId(json.optString("ruankuID"));
								de.setCourseCount(json.optString("courseCount"));
								de.setPraise(json.optString("praise"));
								de.setHasHonor(json.optString("hasHonor"));
								de.setIsAttention(json.optString("isAttention"));
								de.setTeachingTime(json.optString("teachingTime"));
								de.setTeacherstate(json.optString("teacherstate"));
								de.setTime(json.optString("time"));
								de.setCourselist(json.optString("courselist"));
								de.setBaoMingCourseList(json.optString("baoMingCourseList"));
								// When "teacherPhoto" is missing, optString yields an empty string
								// and new JSONArray throws JSONException. That skips every
								// assignment below, leaving the profile fields unset and list and
								// lists as they were.
								imageList = new ArrayList<SixItem>();
								JSONArray photoArray = new JSONArray(json
										.optString("teacherPhoto"));
								for (int i = 0; i < photoArray.length(); i++) {
									SixItem s = new SixItem();
									JSONObject js = photoArray.optJSONObject(i);
									s.setUrl(js.optString("photoUrl"));
									imageList.add(s);
								}
								// The nested "teacher" object holds the profile; its keys
								// provinceStr, cityStr and districtStr map to province, city and
								// district.
								String teacher = json.optString("teacher");
								JSONObject j = new JSONObject(teacher);
								de.setClassTime(j.optString("classTime"));
								de.setTeacherUrl(j.optString("avatar"));
								de.setName(j.optString("name"));
								de.setEducation(j.optString("education"));
								de.setGraduateSchool(j
										.optString("graduateSchool"));
								de.setMajor(j.optString("major"));
								de.setTeachingYear(j.optString("teachingYear"));
								de.setTeachingAddress(j
										.optString("teachingAddress"));
								de.setProvince(j.optString("provinceStr"));
								de.setCity(j.optString("cityStr"));
								de.setDistrict(j.optString("districtStr"));
								// Coordinates are stored on the bean but passed to no page in this
								// activity.
								de.setX(j.optString("x"));
								de.setY(j.optString("y"));
								de.setPhone(j.optString("phone"));
								de.setSubject(j.optString("subject"));
								de.setIntroduction(j.optString("introduction"));
								de.setTeachingConcept(j
										.optString("teachingConcept"));
								de.setTeachingCharacter(j
										.optString("teachingCharacter"));
								// The comment text is stored only when StringUtils.isEmpty reports
								// it non-empty; otherwise commentList keeps the bean's default.
								String comment = json.optString("comment");
								if (!StringUtils.isEmpty(comment)) {
									de.setCommentList(comment);
								}
								list = new ArrayList<TeacherDetailBean>();
								JSONArray array = new JSONArray(json
										.optString("experience"));
								for (int i = 0; i < array.length(); i++) {
									TeacherDetailBean t = new TeacherDetailBean();
									JSONObject js = array.optJSONObject(i);
									t.setStartTime(js.optString("startTime"));
									t.setEndTime(js.optString("endTime"));
									t.setExperience(js.optString("experience"));
									list.add(t);
								}
								// For honor entries, "date" goes into setStartTime. For example,
								// {"date":"a","endTime":"b","experience":"c"} becomes start a, end
								// b, honor text c.
								lists = new ArrayList<TeacherDetailFiveBean>();
								JSONArray arrays = new JSONArray(json
										.optString("teacherHonor"));
								for (int i = 0; i < arrays.length(); i++) {
									TeacherDetailFiveBean t = new TeacherDetailFiveBean();
									JSONObject js = arrays.optJSONObject(i);
									t.setStartTime(js.optString("date"));
									t.setEndTime(js.optString("endTime"));
									t.setHonorExperience(js
											.optString("experience"));
									lists.add(t);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// "0" means not followed and shows guanzhu_no; any other value shows
							// guanzhu_yes. The icon is made visible in both cases.
							if (de.getIsAttention().equals("0")) {
								title_right_guanzhu
										.setBackgroundResource(R.drawable.guanzhu_no);
								title_right_guanzhu
										.setVisibility(View.VISIBLE);
							} else {
								title_right_guanzhu
										.setBackgroundResource(R.drawable.guanzhu_yes);
								title_right_guanzhu
										.setVisibility(View.VISIBLE);
							}
							// Pages are built only here, after parsing, because setupView reads de
							// and the three lists.
							setupView();
						} else {
							Toast.makeText(DiscipTeacherDetailActivity.this,
									msg, Toast.LENGTH_SHORT).show();
						}
						// Dismissed after the pages are queued, on both the success-code and
						// error-code branches.
						DialogUtil.dismissDialog();
					}

					public void onFail() {
						DialogUtil.dismissDialog();
					}
				});
	}

	/**
	 * Follows the teacher, sending type "2" with the id as contentID. On code "0" it switches the
	 * icon and sets isAttention to "1", so the next tap goes to deleteAttention. The server msg is
	 * toasted on both branches, and the icon is re-enabled on every callback.
	 */
	private void addAttention() {
		RequestParams params = new RequestParams();
		params.put("type", "2");
		params.put("contentID", id);
		HttpUtil.startHttp(
				this,
				"http://203.0.113.10:8700/shop_gateway/action/public/addAttention",
				params, new HttpUtil.HttpCallBack() {
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						if (code.equals("0")) {
							title_right_guanzhu
									.setBackgroundResource(R.drawable.guanzhu_yes);
							de.setIsAttention("1");
							Toast.makeText(DiscipTeacherDetailActivity.this,
									msg, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(DiscipTeacherDetailActivity.this,
									msg, Toast.LENGTH_SHORT).show();
						}
						title_right_guanzhu.setEnabled(true);
					}

					public void onFail() {
						Toast.makeText(DiscipTeacherDetailActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
						title_right_guanzhu.setEnabled(true);
					}
				});

	}

	/**
	 * Unfollows with type "2", sending the id under "contentIDJSON" rather than "contentID". On
	 * success it sets isAttention back to "0" and shows guanzhu_no.
	 */
	private void deleteAttention() {
		RequestParams params = new RequestParams();
		params.put("contentIDJSON", id);
		params.put("type", "2");
		HttpUtil.startHttp(
				this,
				"http://203.0.113.10:8700/shop_gateway/action/public/deleteAttention",
				params, new HttpUtil.HttpCallBack() {
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						if (code.equals("0")) {
							title_right_guanzhu
									.setBackgroundResource(R.drawable.guanzhu_no);
							de.setIsAttention("0");
							Toast.makeText(DiscipTeacherDetailActivity.this,
									msg, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(DiscipTeacherDetailActivity.this,
									msg, Toast.LENGTH_SHORT).show();
						}
						title_right_guanzhu.setEnabled(true);
					}

					public void onFail() {
						Toast.makeText(DiscipTeacherDetailActivity.this, "取消关注失败", Toast.LENGTH_SHORT).show();
						title_right_guanzhu.setEnabled(true);
					}
				});
	}

	/**
	 * Asks the server whether the user is logged in; the request has no parameters. isLogin "0"
	 * re-enables the icon and opens a login dialog. Any other value toggles the follow state
	 * according to de's flag.
	 */
	private void isLogin() {
		RequestParams params = new RequestParams();
		HttpUtil.startHttp(this,
				"http://203.0.113.10:8700/shop_gateway/action/user/isLogin",
				params, new HttpUtil.HttpCallBack() {
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						if (code.equals("0")) {
							String data = obj.optString("data");
							try {
								JSONObject json = new JSONObject(data);
								String isLogin = json.optString("isLogin");
								if (isLogin.equals("0")) {
									title_right_guanzhu.setEnabled(true);
									LoginDialog.OnSureClickListener lis = new LoginDialog.OnSureClickListener() {
										public void getText(String str, int pos) {
											// Only the value "1" from the dialog opens
											// HomeActivity with code "4" and a slide-in
											// transition; any other value does nothing.
											if (str.equals("1")) {
												Intent intent = new Intent(
														DiscipTeacherDetailActivity.this,
														HomeActivity.class);
												Bundle bundle = new Bundle();
												bundle.putString("code", "4");
												intent.putExtras(bundle);
												startActivity(intent);
												overridePendingTransition(
														R.anim.base_slide_right_in,
														R.anim.base_slide_remain);
											}
										}
									};
									LoginDialog dialog = new LoginDialog(
											DiscipTeacherDetailActivity.this,
											lis, R.style.auth_dialog);
									// Not cancelable, so the user must answer through the dialog's
									// own controls.
									dialog.setCancelable(false);
									dialog.show();
								} else {
									// The flag changes only inside the async callbacks, so both
									// checks see the same value and at most one request starts. A
									// value other than "0" or "1" starts neither.
									if (de.getIsAttention().equals("0")) {
										addAttention();
									}
									if (de.getIsAttention().equals("1")) {
										deleteAttention();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// A non-zero code re-enables the icon without showing a message.
							title_right_guanzhu.setEnabled(true);
						}
					}

					public void onFail() {
						title_right_guanzhu.setEnabled(true);
					}
				});
	}

	/**
	 * Opens MeTeacherActivity with the same slide-in transition used for the login redirect.
	 */
	@SuppressWarnings("unused")
	private void intent() {
		Intent intent = new Intent(this, MeTeacherActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}

}
