/*
 * Shows the detail page of one organization picked by the "id" intent extra, spread over eight
 * scrolling pages, with a follow button and a coupon banner. On start, initView reads the id and
 * calls getData. getData fetches the detail, fills the shared fields de and imageList, sets the
 * title and follow icon, and then calls setupView, which builds one fragment page per section from
 * those fields. The follow button and the banner each first ask the server whether the user is
 * logged in. A logged-out user gets a login dialog; otherwise the follow state is toggled through
 * addAttention or deleteAttention, or the coupon screen opens. setupView, isLogin and isLoginTS
 * all read de, so they depend on getData having finished first.
 */
package com.bralevo.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.fragment.FragmentClassDetailCourse;
import com.bralevo.student.fragment.FragmentClassDetailFive;
import com.bralevo.student.fragment.FragmentClassDetailFour;
import com.bralevo.student.fragment.FragmentClassDetailOne;
import com.bralevo.student.fragment.FragmentClassDetailTeacher;
import com.bralevo.student.fragment.FragmentClassDetailThree;
import com.bralevo.student.fragment.FragmentClassDetailTwo;
import com.bralevo.student.fragment.FragmentTeacherDetailSix;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.model.ClassDetailBean;
import com.bralevo.student.model.SixItem;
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
 * 学培优班详情
 */
public class DiscipClassDetailActivity extends UIFragmentActivity implements OnClickListener {
	/**
	 * Layout params for each page's wrapper, rebuilt on every loop pass in setupView with
	 * MATCH_PARENT for both width and height.
	 */
	private LinearLayout.LayoutParams param;
	private LayoutInflater inflater;
	/**
	 * Number of pages setupView builds; it stays 0 until setupView sets it to 8.
	 */
	private int pageCount = 0;
	private DefinedScrollView scrollView;
	private LinearLayout mLinearLayout;
	/**
	 * Static, so it is shared by all instances of this activity; setupView reassigns it each time
	 * it runs.
	 */
	private static FragmentManager fMgr;
	/**
	 * Organization id from the intent extra; it is the request id in getData, the contentID in the
	 * follow calls, and the "id" or "classId" argument of several pages.
	 */
	private String id;
	private Button left_button;
	private TextView title_text;
	private ImageView title_right_guanzhu;
	/**
	 * Parsed detail, filled only in getData's success callback and null before that; later follow
	 * actions change its isAttention value.
	 */
	private ClassDetailBean de = null;
	private List<ClassDetailBean> list = null;
	/**
	 * Photo URLs read from orgPhotoList, handed to page 3 as one Serializable argument.
	 */
	private List<SixItem> imageList = null;
	/**
	 * Coupon banner: a tap runs the login check and opens the coupon screen; the close button
	 * hides it; getData decides whether it first appears.
	 */
	private LinearLayout class_detail_ll_ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with AppManager so that the back button and the back key can close this screen
		// through AppManager.finishActivity().
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_discip_class_detail);
		initView();
	}

	/**
	 * Binds the title bar and sets this activity as the click listener for four views. Loading
	 * starts only when the intent carries an "id" extra; without one no request is sent and no
	 * pages are built.
	 */
	public void initView() {
		title_text = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		title_right_guanzhu = (ImageView) findViewById(R.id.title_right_guanzhu);
		title_right_guanzhu.setOnClickListener(this);
		left_button.setOnClickListener(this);
		class_detail_ll_ad = (LinearLayout) findViewById(R.id.class_detail_ll_ad);
		class_detail_ll_ad.setOnClickListener(this);
		findViewById(R.id.class_dt_delete_ll).setOnClickListener(this);
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				if (bundle.containsKey("id")) {
					id = bundle.getString("id");
					getData(id);
				}
			}
		
	}

	/**
	 * Must run after getData has filled de and imageList, because every page reads them. Each page
	 * inflates a layout holding its container id, schedules a fragment with its arguments, then
	 * wraps the layout in a new LinearLayout inside the scroll view. In scroll order the layouts
	 * are one, three, teacher, teacher_detail_six, four, course, two, five, so the scroll order
	 * does not follow the numbers in the names.
	 */
	private void setupView() {
		fMgr = getSupportFragmentManager();
		scrollView = (DefinedScrollView) findViewById(R.id.class_definedview);
		pageCount = 8;
		for (int i = 0; i < pageCount; i++) {
			// A fresh inflater and params are fetched for each page; they are identical on every
			// pass.
			param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			inflater = getLayoutInflater();
			if (i == 0) {
				View addview = inflater.inflate(R.layout.class_detail_one, null);
				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentClassDetailOne fragmentClassDetailOne = new FragmentClassDetailOne();
				Bundle data = new Bundle();
				// Page 0 receives the header data: avatar URL, name, state, the course and teacher
				// counts, and praise.
				data.putString("url", de.getClassUrl());
				data.putString("name", de.getName());
				data.putString("state", de.getState());
				data.putString("courseCount", de.getCourseCount());
				data.putString("teacherCount", de.getTeacherCount());
				data.putString("praise", de.getPraise());
				fragmentClassDetailOne.setArguments(data);
				ft.add(R.id.class_detail_one, fragmentClassDetailOne, "fragmentClassDetailOne");
				ft.addToBackStack("fragmentClassDetailOne");
				// commitAllowingStateLoss() only schedules the transaction. The fragment is attached after this
				// loop iteration has added its inflated layout, which holds the container id, to
				// the scroll view, so the container can be found by then.
				ft.commitAllowingStateLoss();
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
			if (i == 1) {
				View addview = inflater.inflate(R.layout.class_detail_three, null);
				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentClassDetailThree fragmentClassDetailThree = new FragmentClassDetailThree();
				Bundle data = new Bundle();
				// Page 1 receives the descriptive fields, with the address passed as separate
				// province, city and district strings.
				data.putString("name", de.getName());
				data.putString("time", de.getTime());
				data.putString("subject", de.getSubject());
				data.putString("ch", de.getCh());
				data.putString("co", de.getCo());
				data.putString("info", de.getInfo());
				data.putString("phone", de.getPhone());
				data.putString("address", de.getTeachingAddress());
				data.putString("province", de.getProvince());
				data.putString("city", de.getCity());
				data.putString("district", de.getDistrict());
				fragmentClassDetailThree.setArguments(data);
				ft.add(R.id.class_detail_three, fragmentClassDetailThree, "fragmentClassDetailThree");
				ft.addToBackStack("fragmentClassDetailThree");
				ft.commitAllowingStateLoss();
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
			if (i == 2) {
				View addview = inflater.inflate(R.layout.class_detail_teacher, null);
				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentClassDetailTeacher fragmentClassDetailTeacher = new FragmentClassDetailTeacher();
				Bundle data = new Bundle();
				// The teacher list is passed as the raw JSON text from teaList; the fragment does
				// its own parsing.
				data.putString("teacherList", de.getTeacherList());
				fragmentClassDetailTeacher.setArguments(data);
				ft.add(R.id.class_detail_teacher, fragmentClassDetailTeacher, "fragmentClassDetailTeacher");
				ft.addToBackStack("fragmentClassDetailTeacher");
				ft.commitAllowingStateLoss();
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
			if (i == 3) {
				View addview = inflater.inflate(R.layout.teacher_detail_six, null);
				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentTeacherDetailSix fragmentTeacherDetailSix = new FragmentTeacherDetailSix();
				Bundle data = new Bundle();
				// The cast holds because getData always builds imageList as an ArrayList, which is
				// Serializable.
				data.putSerializable("list", (Serializable) imageList);
				fragmentTeacherDetailSix.setArguments(data);
				ft.add(R.id.teacher_detail_six, fragmentTeacherDetailSix, "fragmentTeacherDetailSix");
				ft.addToBackStack("fragmentTeacherDetailSix");
				ft.commitAllowingStateLoss();
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
			if (i == 4) {
				View addview = inflater.inflate(R.layout.class_detail_four, null);
				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentClassDetailFour fragmentClassDetailFour = new FragmentClassDetailFour();
				Bundle data = new Bundle();
				// commentList is only set on de when the server's comment was non-empty, so this
				// page may receive the bean's default value.
				data.putString("id", id);
				data.putString("commentList", de.getCommentList());
				fragmentClassDetailFour.setArguments(data);
				ft.add(R.id.class_detail_four, fragmentClassDetailFour, "fragmentClassDetailFour");
				ft.addToBackStack("fragmentClassDetailFour");
				ft.commitAllowingStateLoss();
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
			if (i == 5) {
				View addview = inflater.inflate(R.layout.class_detail_course, null);
				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentClassDetailCourse fragmentClassDetailCourse = new FragmentClassDetailCourse();
				Bundle data = new Bundle();
				data.putString("courseList", de.getCourseList());
				fragmentClassDetailCourse.setArguments(data);
				ft.add(R.id.class_detail_course, fragmentClassDetailCourse, "fragmentClassDetailCourse");
				ft.addToBackStack("fragmentClassDetailCourse");
				ft.commitAllowingStateLoss();
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
			if (i == 6) {
				View addview = inflater.inflate(R.layout.class_detail_two, null);
				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentClassDetailTwo fragmentClassDetailTwo = new FragmentClassDetailTwo();
				Bundle data = new Bundle();
				data.putString("id", id);
				// Passes the raw baoMingCourseList JSON, marked as recommended courses where it is
				// parsed in getData.
				data.putString("baoMingCourseList", de.getBaoMingCourseList());
				fragmentClassDetailTwo.setArguments(data);
				ft.add(R.id.class_detail_two, fragmentClassDetailTwo, "fragmentClassDetailTwo");
				ft.addToBackStack("fragmentClassDetailTwo");
				ft.commitAllowingStateLoss();
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
			if (i == 7) {
				View addview = inflater.inflate(R.layout.class_detail_five, null);
				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentClassDetailFive fragmentClassDetailFive = new FragmentClassDetailFive();
				Bundle data = new Bundle();
				data.putString("url", de.getClassUrl());
				data.putString("classId", id);
				// Under "id" this page gets the ruankuID value, while the organization id goes
				// under "classId".
				data.putString("id", de.getRuankoId());
				data.putString("name", de.getName());
				data.putString("phone", de.getPhone());
				fragmentClassDetailFive.setArguments(data);
				ft.add(R.id.class_detail_five, fragmentClassDetailFive, "fragmentClassDetailFive");
				ft.addToBackStack("fragmentClassDetailFive");
				ft.commitAllowingStateLoss();
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
		}
		// Forwards each page index reported by the scroll view to setCurPage.
		scrollView.setPageListener(new DefinedScrollView.PageListener() {
			@Override
			public void page(int page) {
				setCurPage(page);
			}
		});
	}

	private void setCurPage(int page) {

	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; views not listed here do nothing.
		switch (v.getId()) {
		case R.id.left_button:// 返回
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.title_right_guanzhu:// 关注
			// The follow action needs the network; offline it shows a toast and sends no request.
			if (!CommonUtils.isNetWorkConnected(this)) {
				Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
			} else {
				title_right_guanzhu.setEnabled(true);
				// isLogin decides between the login dialog and toggling the follow state.
				isLogin();
			}
			break;
		case R.id.class_detail_ll_ad:// 跳转到领取优惠页面
			// Unlike follow, this path has no network check and goes straight to the login
			// request.
			isLoginTS();
			break;
		case R.id.class_dt_delete_ll:// 对广告的关闭
			// The banner is set to GONE first and the exit animation is then started on it.
			Animation animation_exit2 = AnimationUtils.loadAnimation(DiscipClassDetailActivity.this, R.anim.ad_out);
			class_detail_ll_ad.setVisibility(View.GONE);
			class_detail_ll_ad.startAnimation(animation_exit2);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Consumes only the back key's ACTION_DOWN, closing the screen through AppManager; every
		// other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			flag = true;
			AppManager.getAppManager().finishActivity();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 获取教学点详情信息
	 * 
	 * @param id
	 */
	private void getData(String id) {
		// The progress dialog shown here is dismissed at the end of onOk and in onFail.
		DialogUtil.showProgressDialog(DiscipClassDetailActivity.this);
		RequestParams params = new RequestParams();
		params.put("id", id);
		HttpUtil.startHttp(DiscipClassDetailActivity.this, "http://203.0.113.10:8700/shop_gateway/action/organization/detail", params, new HttpUtil.HttpCallBack() {
			// Holds hasCoupons from the response so the banner decision after setupView can read
			// it.
			private String hasCoupons;

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				// Code "0" marks success; any other code shows the server's msg as a toast and
				// builds nothing.
				if (code.equals("0")) {
					// data is itself JSON text, so it is parsed again into its own object.
					String data = obj.optString("data");
					try {
						list = new ArrayList<ClassDetailBean>();
						JSONObject json = new JSONObject(data);
						de = new ClassDetailBean();
						// Teacher, course and recommended-course lists are kept as raw JSON
						// strings; only the photo list is parsed here.
						de.setTeacherList(json.optString("teaList"));
						de.setCourseList(json.optString("courselist"));// 主修课程
						de.setBaoMingCourseList(json.optString("baoMingCourseList"));// 推荐课程
						de.setRuankoId(json.optString("ruankuID"));
						// The nested organization object provides avatar, name, school time,
						// address parts, subject, phone and the text fields; counts, state and
						// flags come from the outer data object.
						JSONObject j = new JSONObject(json.optString("organization"));// 教学点基础信息
						de.setClassUrl(j.optString("avatar"));
						hasCoupons = json.optString("hasCoupons");// 是否有广告
						de.setHasCoupons(json.optString("hasCoupons"));
						de.setIsAttention(json.optString("isAttention"));
						de.setName(j.optString("name"));
						de.setCourseCount(json.optString("courseCount"));
						de.setTeacherCount(json.optString("teacherCount"));
						de.setPraise(json.optString("praise"));
						de.setState(json.optString("state"));
						de.setTime(j.optString("schoolTime"));
						de.setTeachingAddress(j.optString("address"));
						de.setProvince(j.optString("provinceStr"));
						de.setCity(j.optString("cityStr"));
						de.setDistrict(j.optString("districtStr"));
						de.setSubject(j.optString("subject"));
						de.setPhone(j.optString("phone"));
						de.setCo(j.optString("teachingConcept"));
						de.setCh(j.optString("teachingCharacter"));
						de.setInfo(j.optString("introduction"));
						String comment = json.optString("comment");
						de.setHaveAd(json.optString("hasCoupons"));
						// 滑动图片的数据
						imageList = new ArrayList<SixItem>();
						// If orgPhotoList is absent, optString gives an empty string and this
						// constructor throws JSONException. The rest of the try block is then
						// skipped, including setCommentList and list.add.
						JSONArray photoArray = new JSONArray(json.optString("orgPhotoList"));
						for (int i = 0; i < photoArray.length(); i++) {
							SixItem s = new SixItem();
							s.setUrl(photoArray.optJSONObject(i).optString("photoUrl"));
							imageList.add(s);
						}
						// An empty comment leaves commentList unset on the bean.
						if (!StringUtils.isEmpty(comment)) {
							de.setCommentList(comment);
						}
						list.add(de);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// isAttention "0" shows the not-followed icon; any other value shows the
					// followed icon; the icon is made visible in both cases.
					title_text.setText(de.getName());
					if (de.getIsAttention().equals("0")) {
						title_right_guanzhu.setBackgroundResource(R.drawable.guanzhu_no);
						title_right_guanzhu.setVisibility(View.VISIBLE);
					} else {
						title_right_guanzhu.setBackgroundResource(R.drawable.guanzhu_yes);
						title_right_guanzhu.setVisibility(View.VISIBLE);
					}
					// Pages are built only here, after the bean is filled, so they never see a
					// null de on this path.
					setupView();
					// 完成广告的加载
					if (CommonUtils.isNetWorkConnected(DiscipClassDetailActivity.this)) {
						Animation animation_enter2 = AnimationUtils.loadAnimation(DiscipClassDetailActivity.this, R.anim.ad_in);
						SharedPreferences sharedPreferences = DiscipClassDetailActivity.this.getSharedPreferences("switchButton2", MODE_PRIVATE);
						String adType = sharedPreferences.getString("type", "");
						if (!StringUtils.isEmpty(hasCoupons) && "1".equals(hasCoupons)) {
							if (!StringUtils.isEmpty(adType) && adType.equals("1")) {
								class_detail_ll_ad.setVisibility(View.VISIBLE);
								class_detail_ll_ad.startAnimation(animation_enter2);
							}
							if (!StringUtils.isEmpty(adType) && adType.equals("0")) {
								class_detail_ll_ad.setVisibility(View.GONE);
							}
							if (StringUtils.isEmpty(adType)) {
								class_detail_ll_ad.setVisibility(View.VISIBLE);
								class_detail_ll_ad.startAnimation(animation_enter2);
							}
						} else {
							class_detail_ll_ad.setVisibility(View.GONE);
						}
					}
				} else {
					showToast(msg);
				}
				// Reached on both the success and the error-code paths, so the dialog never stays
				// up after a reply.
				DialogUtil.dismissDialog();
			}

			@Override
			public void onFail() {
				DialogUtil.dismissDialog();
			}
		});
	}

	/**
	 * 判断用户是否登录
	 */
	private void isLogin() {
		// The login check sends no parameters and relies on whatever session HttpUtil carries.
		RequestParams params = new RequestParams();
		HttpUtil.startHttp(this, "http://203.0.113.10:8700/shop_gateway/action/user/isLogin", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				if (code.equals("0")) {
					String data = obj.optString("data");
					try {
						JSONObject json = new JSONObject(data);
						String isLogin = json.optString("isLogin");
						// isLogin "0" means logged out; the dialog cannot be cancelled, and only a
						// confirm with type "1" opens HomeActivity with code "3".
						if (isLogin.equals("0")) {
							LoginDialog.OnSureClickListener lis = new LoginDialog.OnSureClickListener() {
								@Override
								public void getText(String type, int param) {
									if (type.equals("1")) {
										title_right_guanzhu.setEnabled(true);
										Intent intent = new Intent(DiscipClassDetailActivity.this, HomeActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("code", "3");
										intent.putExtras(bundle);
										startActivity(intent);
										overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
									}
								}
							};
							LoginDialog dialog = new LoginDialog(DiscipClassDetailActivity.this, lis, R.style.auth_dialog);
							dialog.setCancelable(false);
							dialog.show();
						} else {
							// Logged in: a value of "0" adds the follow and "1" removes it; any
							// other value sends no request.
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
				}
			}

			// A failed login check is ignored with no message.
			@Override
			public void onFail() {
			}
		});
	}

	/**
	 * 添加關注
	 */
	private void addAttention() {
		RequestParams params = new RequestParams();
		// Follow request: type "1" with the organization id as contentID.
		params.put("type", "1");
		params.put("contentID", id);
		HttpUtil.startHttp(DiscipClassDetailActivity.this, "http://203.0.113.10:8700/shop_gateway/action/public/addAttention", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				// On success the icon and de switch to followed, so the next tap removes the
				// follow; the server msg is shown whatever the code.
				if (code.equals("0")) {
					title_right_guanzhu.setBackgroundResource(R.drawable.guanzhu_yes);
					de.setIsAttention("1");
					Toast.makeText(DiscipClassDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(DiscipClassDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
				title_right_guanzhu.setEnabled(true);
			}

			@Override
			public void onFail() {
				// A request failure only shows a toast; de and the icon keep their state.
				Toast.makeText(DiscipClassDetailActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 取消關注
	 */
	private void deleteAttention() {
		RequestParams params = new RequestParams();
		// Unfollow sends the same plain id, but under the key contentIDJSON instead of contentID.
		params.put("contentIDJSON", id);
		params.put("type", "1");
		HttpUtil.startHttp(DiscipClassDetailActivity.this, "http://203.0.113.10:8700/shop_gateway/action/public/deleteAttention", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				// On success the icon and de switch back to not followed, so the next tap adds the
				// follow again.
				if (code.equals("0")) {
					title_right_guanzhu.setBackgroundResource(R.drawable.guanzhu_no);
					de.setIsAttention("0");
					Toast.makeText(DiscipClassDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(DiscipClassDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
				title_right_guanzhu.setEnabled(true);
			}

			@Override
			public void onFail() {
				Toast.makeText(DiscipClassDetailActivity.this, "取消关注失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 判断用户是否登录
	 */
	private void isLoginTS() {
		RequestParams params = new RequestParams();
		// Same login check as isLogin; a logged-in user goes to the coupon screen instead of
		// toggling the follow.
		HttpUtil.startHttp(this, "http://203.0.113.10:8700/shop_gateway/action/user/isLogin", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				if (code.equals("0")) {
					String data = obj.optString("data");
					try {
						JSONObject json = new JSONObject(data);
						String isLogin = json.optString("isLogin");
						if (isLogin.equals("0")) {
							LoginDialog.OnSureClickListener lis = new LoginDialog.OnSureClickListener() {
								@Override
								public void getText(String type, int param) {
									if (type.equals("1")) {
										title_right_guanzhu.setEnabled(true);
										Intent intent = new Intent(DiscipClassDetailActivity.this, HomeActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("code", "3");
										intent.putExtras(bundle);
										startActivity(intent);
										overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
									}
								}
							};
							LoginDialog dialog = new LoginDialog(DiscipClassDetailActivity.this, lis, R.style.auth_dialog);
							dialog.setCancelable(false);
							dialog.show();
						} else {
							// The coupon screen receives the organization name, its avatar URL and
							// the organization id.
							Intent intent = new Intent(DiscipClassDetailActivity.this, TuiSongYouHuiJuanActivity.class);
							Bundle data1 = new Bundle();
							data1.putString("name", de.getName());
							data1.putString("url", de.getClassUrl());
							data1.putString("id", id);
							intent.putExtras(data1);
							startActivity(intent);
							overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// As in isLogin, a failed request gives the user no feedback.
			@Override
			public void onFail() {
			}
		});
	}
}
