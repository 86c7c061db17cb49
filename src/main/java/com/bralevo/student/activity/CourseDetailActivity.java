/*
 * Shows one course's details, fetched from the server by the "id" extra passed in the launching
 * intent. getData parses the response into the shared CourseDetail field de, sets the follow icon
 * from it, and only then calls setupView. setupView stacks five inflated pages into a
 * DefinedScrollView, each hosting a fragment built from de's values. Tapping the follow icon
 * disables it and checks the network, then isLogin, which routes to addAttention or
 * deleteAttention. The route depends on de's current isAttention value, and each of those two
 * updates de and the icon.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.student.MyApplication;
import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.fragment.FragmentCourseComment;
import com.bralevo.student.fragment.FragmentCourseDetailOne;
import com.bralevo.student.fragment.FragmentCourseDetailOnee;
import com.bralevo.student.fragment.FragmentCourseDetailThree;
import com.bralevo.student.fragment.FragmentCourseDetailTwo;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.model.CourseDetail;
import com.bralevo.student.ui.DefinedScrollView;
import com.bralevo.student.ui.UIFragmentActivity;
import com.bralevo.student.ui.dialog.LoginDialog;
import com.bralevo.student.utils.CommonUtils;
import com.bralevo.student.utils.DialogUtil;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailActivity extends UIFragmentActivity implements View.OnClickListener {
	/**
	 * Assigned in setupView and used to open one transaction per page.
	 */
	private static FragmentManager fMgr;

	private Button left_button;
	private TextView title_text;
	private LinearLayout mLinearLayout;
	private LinearLayout.LayoutParams param;
	private LayoutInflater inflater;
	private DefinedScrollView scrollView;
	/**
	 * Set to 5 in setupView; the page loop has a branch for each index 0 to 4.
	 */
	private int pageCount = 0;
	private ImageView title_right_guanzhu;
	private ImageButton title_right_shape_image;
	private String id;// 传递过来课程的id
	private String fragmentCourseGuanZhu;

	/**
	 * Null until getData's success callback fills it. setupView, isLogin and both follow callbacks
	 * read or update it, so they depend on that request having succeeded.
	 */
	private CourseDetail de = null;
	private List<CourseDetail> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_course_detail);
		initView();
	}

	private void initView() {
		app = MyApplication.getInstance();

		// The extras bundle may be null, so both lookups are guarded. Without an "id" extra no
		// request is sent and no pages are built.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("id")) {
				id = bundle.getString("id");
				getData(id);
			}
		}

		if (bundle != null) {
			if (bundle.containsKey("FragmentCourseGuanZhu")) {
				fragmentCourseGuanZhu = bundle.getString("FragmentCourseGuanZhu");
			}
		}

		title_right_shape_image = (ImageButton) findViewById(R.id.title_right_shape_image);
		// Hidden, and onClick has no case for its id, so a click on it would fall to the default
		// branch.
		title_right_shape_image.setVisibility(View.GONE);
		title_right_shape_image.setOnClickListener(this);

		title_right_guanzhu = (ImageView) findViewById(R.id.title_right_guanzhu);
		title_right_guanzhu.setOnClickListener(this);

		title_text = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		title_text.setText("课程详情");
		left_button.setOnClickListener(this);

	}

	/**
	 * Shows the progress dialog. Every shown outcome dismisses it: the parse-error return, the end
	 * of onOk and onFail.
	 */
	private void getData(String id) {
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("id", id);
		HttpUtil.startHttp(this, "http://203.0.113.10:8700/shop_gateway/action/course/detail", params,
				new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				// Any code other than "0" only toasts the server message, so no pages are built
				// and the follow icon keeps its layout state.
				if (code.equalsIgnoreCase("0")) {
					String data = obj.optString("data");
					try {
						list = new ArrayList<CourseDetail>();
						// The payload arrives as a nested JSON string. If "data" is missing,
						// optString yields "" and new JSONObject("") throws, which the catch
						// handles by dismissing the dialog and returning before de is used.
						JSONObject json = new JSONObject(data);
						de = new CourseDetail();

						de.setRuankuID(json.optString("ruankuID"));

						String organization = json.optString("organization");
						// The nested organization object supplies the class name, phone and
						// avatar. The course-level fields come from json.
						JSONObject j = new JSONObject(organization);
						de.setUrl(json.optString("coverUrl"));
						de.setIsAttention(json.optString("isAttention"));

						de.setName(json.optString("name"));

						// 课程机构bean
						de.setClassName(j.optString("name"));

						// 科目名称
						de.setSubject(json.optString("subjectNames"));
						de.setPhone(j.optString("phone"));
						de.setId(json.optString("id"));

						de.setClassUrl(j.optString("avatar"));

						de.setNums(json.optString("nums"));
						de.setEndTime(json.optString("endTime"));
						de.setSection(json.optString("section"));
						de.setPrice(json.optString("price"));
						de.setTotal(json.optString("total"));
						de.setDescription(json.optString("description"));
						de.setCourseTime(json.optString("courseTimes"));
						de.setDuration(json.optString("duration"));
						de.setStartTime(json.optString("startTime"));
						de.setAddress(json.optString("address"));
						de.setCity(json.optString("cityStr"));
						de.setProvince(json.optString("provinceStr"));
						de.setArea(json.optString("districtStr"));

						String comment = json.optString("comment");
						// The comment list is stored only when the server sent a non-empty value.
						if (!StringUtils.isEmpty(comment)) {
							de.setCommentList(comment);
						}

						list.add(de);
					} catch (JSONException e) {
						e.printStackTrace();
						DialogUtil.dismissDialog();
						return;
					}

					// Only the exact string "0" shows the not-followed drawable. Any other value,
					// including "" from a missing key, shows the followed one.
					if (de.getIsAttention().equals("0")) {// 未收藏
						title_right_guanzhu.setBackgroundResource(R.drawable.guanzhu_no);
						title_right_guanzhu.setVisibility(View.VISIBLE);
					} else {
						title_right_guanzhu.setBackgroundResource(R.drawable.guanzhu_yes);
						title_right_guanzhu.setVisibility(View.VISIBLE);
					}
					setupView();
				} else {
					showToast(msg);
				}
				DialogUtil.dismissDialog();
			}

			@Override
			public void onFail() {
				DialogUtil.dismissDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.title_right_guanzhu:
			// The icon is disabled before the login check so repeated taps cannot start
			// overlapping requests. The follow callbacks and the early isLogin branches enable it
			// again.
			if (CommonUtils.isNetWorkConnected(this)) {
				title_right_guanzhu.setEnabled(false);
				isLogin();
			} else {
				Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	private void setupView() {
		fMgr = getSupportFragmentManager();
		scrollView = (DefinedScrollView) findViewById(R.id.course_definedview);

		// Each iteration inflates one page layout, adds a fragment into a container inside that
		// layout, then appends the layout to the scroll view. The if-chain picks the page by
		// index.
		pageCount = 5;
		for (int i = 0; i < pageCount; i++) {

			// A fresh full-size LayoutParams is stored in the shared field each pass and used when
			// wrapping that pass's page.
			param = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			inflater = getLayoutInflater();
			if (i == 0) {// 显示第一页的布局
				View addview = inflater.inflate(R.layout.course_detail_one, null);
				FragmentTransaction ft = fMgr.beginTransaction();

				FragmentCourseDetailOne fragmentCourseDetailOne = new FragmentCourseDetailOne();

				// 将数据传递给FragmentCourseDetailOne
				Bundle data = new Bundle();
				data.putString("section", de.getSection());
				data.putString("price", de.getPrice());
				data.putString("subject", de.getSubject());
				data.putString("nums", de.getNums());
				data.putString("endTime", de.getEndTime());
				data.putString("name", de.getName());
				data.putString("url", de.getUrl());
				data.putString("address", de.getAddress());

				data.putString("total", de.getTotal());
				data.putString("courseTime", de.getCourseTime());
				data.putString("duration", de.getDuration());
				data.putString("startTime", de.getStartTime());

				data.putString("province", de.getProvince());
				data.putString("city", de.getCity());
				data.putString("area", de.getArea());

				fragmentCourseDetailOne.setArguments(data);
				ft.add(R.id.course_detail_one, fragmentCourseDetailOne, "fragmentCourseDetailOne");
				ft.addToBackStack("fragmentCourseDetailOne");
				// The transaction is committed before the inflated layout holding its container is
				// attached. The commit is carried out later on the main thread, after the layout
				// is in the scroll view. The state-loss variant avoids an exception if state was
				// already saved.
				ft.commitAllowingStateLoss();

				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
			if (i == 1) {
				View addview = inflater.inflate(R.layout.course_detail_onee, null);
				FragmentTransaction ft = fMgr.beginTransaction();

				FragmentCourseDetailOnee fragmentCourseDetailonee = new FragmentCourseDetailOnee();
				Bundle data = new Bundle();
				// The second page receives only the course description.
				data.putString("content", de.getDescription());
				fragmentCourseDetailonee.setArguments(data);

				ft.add(R.id.course_detail_onee, fragmentCourseDetailonee, "fragmentCourseDetailonee");
				ft.addToBackStack("fragmentCourseDetailonee");
				ft.commitAllowingStateLoss();

				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
			if (i == 2) {
				View addview = inflater.inflate(R.layout.course_detail_comment, null);
				FragmentTransaction ft = fMgr.beginTransaction();

				FragmentCourseComment fragmentCourseComment = new FragmentCourseComment();
				Bundle data = new Bundle();
				// The comment page gets the id from the intent extras, while the next page gets
				// the id returned in the response.
				data.putString("id", id);
				data.putString("commentList", de.getCommentList());
				fragmentCourseComment.setArguments(data);

				ft.add(R.id.course_detail_comment, fragmentCourseComment, "fragmentCourseComment");
				ft.addToBackStack("fragmentCourseComment");
				ft.commitAllowingStateLoss();

				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
			if (i == 3) {
				View addview = inflater.inflate(R.layout.course_detail_two, null);
				FragmentTransaction ft = fMgr.beginTransaction();

				FragmentCourseDetailTwo fragmentCourseDetailtwo = new FragmentCourseDetailTwo();
				Bundle data = new Bundle();
				data.putString("id", de.getId());
				fragmentCourseDetailtwo.setArguments(data);

				ft.add(R.id.course_detail_two, fragmentCourseDetailtwo, "fragmentCourseDetailtwo");
				ft.addToBackStack("fragmentCourseDetailtwo");
				ft.commitAllowingStateLoss();

				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
			if (i == 4) {
				View addview = inflater.inflate(R.layout.course_detail_three, null);
				FragmentTransaction ft = fMgr.beginTransaction();

				FragmentCourseDetailThree fragmentCourseDetailthree = new FragmentCourseDetailThree();
				Bundle data = new Bundle();
				// The last page combines course name, organization avatar, name and phone. It
				// receives ruankuID under "id" and the intent's course id under "courseId".
				data.putString("courseName", de.getName());
				data.putString("url", de.getClassUrl());
				data.putString("id", de.getRuankuID());

				data.putString("courseId", id);
				data.putString("name", de.getClassName());
				data.putString("phone", de.getPhone());

				fragmentCourseDetailthree.setArguments(data);

				ft.add(R.id.course_detail_three, fragmentCourseDetailthree, "fragmentCourseDetailthree");
				ft.addToBackStack("fragmentCourseDetailthree");
				ft.commitAllowingStateLoss();

				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
		}
		// Page changes reported by the scroll view are passed on to setCurPage.
		scrollView.setPageListener(new DefinedScrollView.PageListener() {
			@Override
			public void page(int page) {
				setCurPage(page);
			}
		});
	}

	private void setCurPage(int page) {

	}

	/**
	 * Back finishes the activity through AppManager instead of the default handling. The five
	 * fragment back-stack entries added in setupView are therefore not popped one at a time. Other
	 * keys use the default.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			AppManager.getAppManager().finishActivity();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Sends type "3" with the course id as contentID. On code "0" it sets de's flag to "1" so the
	 * next tap takes the delete path. Both outcomes toast the server message and enable the icon
	 * again.
	 */
	private void addAttention() {
		RequestParams params = new RequestParams();
		params.put("type", "3");
		params.put("contentID", id);
		HttpUtil.startHttp(this, "http://203.0.113.10:8700/shop_gateway/action/public/addAttention", params,
				new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				if (code.equals("0")) {
					de.setIsAttention("1");
					// 设置有关注
					title_right_guanzhu.setBackgroundResource(R.drawable.guanzhu_yes);
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}

				title_right_guanzhu.setEnabled(true);
			}

			@Override
			public void onFail() {
				Toast.makeText(getApplicationContext(), "关注失败", Toast.LENGTH_SHORT).show();
				title_right_guanzhu.setEnabled(true);
			}
		});
	}

	/**
	 * Mirrors addAttention but sends the id as contentIDJSON. On success it resets the flag to "0"
	 * and shows the not-followed drawable.
	 */
	private void deleteAttention() {
		RequestParams params = new RequestParams();
		params.put("contentIDJSON", id);
		params.put("type", "3");
		HttpUtil.startHttp(CourseDetailActivity.this,
				"http://203.0.113.10:8700/shop_gateway/action/public/deleteAttention", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						if (code.equals("0")) {
							de.setIsAttention("0");
							title_right_guanzhu.setBackgroundResource(R.drawable.guanzhu_no);
							Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						}

						title_right_guanzhu.setEnabled(true);
					}

					@Override
					public void onFail() {
						Toast.makeText(getApplicationContext(), "取消关注失败", Toast.LENGTH_SHORT).show();
						title_right_guanzhu.setEnabled(true);
					}
				});
	}

	/**
	 * Sends an empty request. When the data field's isLogin is "0", it enables the icon and shows
	 * a non-cancelable login dialog. Otherwise it toggles the follow state by calling the add or
	 * delete request.
	 */
	private void isLogin() {
		RequestParams params = new RequestParams();
		HttpUtil.startHttp(this, "http://203.0.113.10:8700/shop_gateway/action/user/isLogin", params,
				new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");

				if (code.equals("0")) {
					String data = obj.optString("data");
					try {
						JSONObject dataJson = new JSONObject(data);
						String isLoginStr = dataJson.optString("isLogin");
						if (isLoginStr.equals("0")) {
							LoginDialog.OnSureClickListener lis = new LoginDialog.OnSureClickListener() {
								@Override
								public void getText(String type, int param) {
									// Only the dialog's "1" choice acts: it opens HomeActivity
									// with code "5" and a slide-in animation.
									if (type.equals("1")) {
										Intent intent = new Intent(CourseDetailActivity.this, HomeActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("code", "5");
										intent.putExtras(bundle);
										startActivity(intent);
										overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
									}
								}
							};
							title_right_guanzhu.setEnabled(true);
							LoginDialog dialog = new LoginDialog(CourseDetailActivity.this, lis, R.style.auth_dialog);
							dialog.setCancelable(false);
							dialog.show();

						} else {// 处于登录状态
							if (de.getIsAttention().equals("0")) {// 未收藏
								addAttention();
							} else {
								deleteAttention();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else if (code.equals("-999")) {// 登录过期
					// This branch enables the icon again before opening the login screen. Other
					// codes and a parse failure leave it disabled.
					title_right_guanzhu.setEnabled(true);
					Intent login = new Intent(app, LoginActivity.class);
					startActivity(login);
				}

			}

			@Override
			public void onFail() {
				title_right_guanzhu.setEnabled(true);
			}
		});
	}
}
