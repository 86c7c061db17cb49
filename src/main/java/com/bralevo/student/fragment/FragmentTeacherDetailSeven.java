/*
 * Shows one teacher comment at a time, with back and forward arrows to page through the rest and
 * an entry for writing a comment. initView fills the card from the first element of a JSON array
 * passed in the arguments. The arrows call submit, which asks the commentList endpoint for the
 * page in pageNo and redraws the same card views from the reply. Tapping teacher_seven_linear2
 * goes through isLogin, which opens either a login dialog or the comment screen. Coming back from
 * that screen reaches onActivityResult, which reloads page 1 through getData.
 */
package com.bralevo.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.activity.HomeActivity;
import com.bralevo.student.activity.YongHuDianPingClassActivity;
import com.bralevo.student.ui.CircleImageView;
import com.bralevo.student.ui.dialog.LoginDialog;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.ImageTools;
import com.bralevo.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTeacherDetailSeven extends Fragment implements
		OnClickListener {
	/**
	 * four_one moves back a page and four_two forward. Their visibility tracks where the page
	 * sits, and a disabled arrow marks its request as still in flight.
	 */
	private ImageView four_one, four_two;
	private LinearLayout linear_teacher_no_comment, linear_teacher_comment_fail;
	private LinearLayout teacher_seven_linear;
	private LinearLayout teacher_seven_linear2;
	private CircleImageView teacher_imagehead7;
	private TextView detail_seven_text_name, detail_seven_text_time,
			detail_seven_text_content;
	private ImageView detail_seven_image;
	/**
	 * id is sent as objectID in every comment request and passed on to the comment screen.
	 * commentList holds the raw JSON array text from the arguments.
	 */
	private String id, commentList;
	/**
	 * Page number of the comment now shown, counted from 1. The arrows move it before each
	 * request, onFail moves it back, and getData resets it to 1.
	 */
	private int pageNo = 1;

	public FragmentTeacherDetailSeven() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_teacher_detail_seven,container, false);
		initView(rootView);
		return rootView;
	}

	public void initView(View view) {
		Bundle bundle = getArguments();
		id = bundle.getString("id");
		commentList = bundle.getString("commentList");
		four_one = (ImageView) view.findViewById(R.id.four_one);
		four_two = (ImageView) view.findViewById(R.id.four_two);
		linear_teacher_no_comment = (LinearLayout) view
				.findViewById(R.id.linear_teacher_no_comment);
		linear_teacher_comment_fail = (LinearLayout) view
				.findViewById(R.id.linear_teacher_comment_fail);
		// Drawable alpha runs from 0 to 255, so 100 draws these backgrounds at about 39% opacity.
		linear_teacher_no_comment.getBackground().setAlpha(100);
		four_one.setOnClickListener(this);
		four_two.setOnClickListener(this);
		teacher_imagehead7 = (CircleImageView) view
				.findViewById(R.id.teacher_imagehead7);
		teacher_seven_linear = (LinearLayout) view
				.findViewById(R.id.teacher_seven_linear);
		teacher_seven_linear.getBackground().setAlpha(100);
		teacher_seven_linear2 = (LinearLayout) view
				.findViewById(R.id.teacher_seven_linear2);
		teacher_seven_linear2.getBackground().setAlpha(100);
		teacher_seven_linear2.setOnClickListener(this);
		detail_seven_text_name = (TextView) view
				.findViewById(R.id.detail_seven_text_name);
		detail_seven_text_time = (TextView) view
				.findViewById(R.id.detail_seven_text_time);
		detail_seven_text_content = (TextView) view
				.findViewById(R.id.detail_seven_text_content);
		detail_seven_image = (ImageView) view
				.findViewById(R.id.detail_seven_image);
		// A missing, empty or "[]" argument shows the no-comment layout and hides the card.
		// Anything else must parse as a JSON array; otherwise the JSONException is only logged and
		// the layout keeps its defaults.
		if(StringUtils.isEmpty(commentList)||commentList.equals("[]")){
			linear_teacher_comment_fail.setVisibility(View.VISIBLE);
			teacher_seven_linear.setVisibility(View.GONE);
		}else {
			try {
				JSONArray array = new JSONArray(commentList);
				// An array that is empty but not written exactly as "[]", such as "[ ]", reaches
				// here and changes nothing.
				if(array.length()==0){
					
				}else{
					// With more than one comment only the forward arrow is forced visible. With
					// exactly one, both arrows go away because there is no other page.
					if(array.length()>1){
						four_two.setVisibility(View.VISIBLE);
					}
					if(array.length()==1){
						four_two.setVisibility(View.GONE);
						four_one.setVisibility(View.GONE);
					}
					// The loop runs once, for index 0, so only the first comment fills the card.
					// optJSONObject returns null for a non-object element, and the optString calls
					// would then throw NullPointerException.
					for (int i = 0; i < 1; i++) {
						JSONObject json = array.optJSONObject(i);
						String avatar = json.optString("avatar");
						String name = json.optString("name");
						String content = json.optString("content");
						String level = json.optString("level");
						String time = json.optString("createTime");
						if(!StringUtils.isEmpty(avatar)){
							ImageTools.getImageLoader().displayImage("http://203.0.113.10:8700/shop_gateway"+avatar, teacher_imagehead7);
						}
						if(!StringUtils.isEmpty(name)){
							detail_seven_text_name.setText(name);
						}
						if(!StringUtils.isEmpty(content)){
							detail_seven_text_content.setText(content);
						}
						if(!StringUtils.isEmpty(time)){
							detail_seven_text_time.setText(time);
						}
						// Only levels "1" to "5" set a rating image, eight_1 to eight_5; any other
						// value leaves the image's background as it was.
						if(!StringUtils.isEmpty(level)&&level.equals("1")){
							detail_seven_image.setBackgroundResource(R.drawable.eight_1);
						}
						if(!StringUtils.isEmpty(level)&&level.equals("2")){
							detail_seven_image.setBackgroundResource(R.drawable.eight_2);
						}
						if(!StringUtils.isEmpty(level)&&level.equals("3")){
							detail_seven_image.setBackgroundResource(R.drawable.eight_3);
						}
						if(!StringUtils.isEmpty(level)&&level.equals("4")){
							detail_seven_image.setBackgroundResource(R.drawable.eight_4);
						}
						if(!StringUtils.isEmpty(level)&&level.equals("5")){
							detail_seven_image.setBackgroundResource(R.drawable.eight_5);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.four_one:
			// Disabled until the reply arrives. Both arrows are re-enabled in onOk or onFail, so a
			// click waits for a server answer before the next one.
			four_one.setEnabled(false);
			pageNo--;
			submit();
			break;
		case R.id.four_two:
			four_two.setEnabled(false);
			pageNo++;
			submit();
			break;
		// The write-comment entry does not open the screen directly; isLogin picks the login
		// dialog or the comment screen once the server replies.
		case R.id.teacher_seven_linear2:
			isLogin();
			break;

		default:
			break;
		}

	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Calls the isLogin endpoint with no parameters. The reply's data field is itself a JSON
	 * string holding isLogin, so it is parsed a second time below.
	 */
	private void isLogin() {
		RequestParams params = new RequestParams();
		HttpUtil.startHttp(this.getActivity(),
				"http://203.0.113.10:8700/shop_gateway/action/user/isLogin", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						if (code.equals("0") && getActivity() != null) {   // 页面已关闭则不再弹窗或跳转
							String data = obj.optString("data");
							try {
								JSONObject json = new JSONObject(data);
								String isLogin = json.optString("isLogin");
								// "0" means not logged in; any other isLogin value, including an
								// empty one, goes to the comment screen.
								if (isLogin.equals("0")) {
									LoginDialog.OnSureClickListener lis = new LoginDialog.OnSureClickListener() {

										@Override
										public void getText(String type, int requestCode) {
											// Only a type of "1" from the dialog acts, opening
											// HomeActivity with code "4"; other types do nothing
											// here.
											if (type.equals("1")) {
												Intent intent = new Intent(getActivity(),HomeActivity.class);
												Bundle bundle = new Bundle();
												bundle.putString("code", "4");
												intent.putExtras(bundle);
												startActivity(intent);
												getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
											}
										}
									};
									LoginDialog dialog = new LoginDialog(getActivity(), lis, R.style.auth_dialog);
									// Not cancelable, so the back key or an outside tap does not
									// dismiss it.
									dialog.setCancelable(false);
									dialog.show();
								} else {
									Intent intent = new Intent(getActivity(),YongHuDianPingClassActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("id", id);
									bundle.putString("type", "teacher");
									intent.putExtras(bundle);
									// Started for a result with request code 1, so returning from
									// the comment screen reaches onActivityResult.
									startActivityForResult(intent, 1);
									getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					// A failed login check is ignored, so the tap has no visible effect.
					@Override
					public void onFail() {

					}
				});
	}
	
	/**
	 * Fetches the single comment at pageNo for this teacher. The caller has already moved pageNo
	 * and disabled the clicked arrow, and the reply re-enables both arrows.
	 */
	private void submit(){
		RequestParams params = new RequestParams();
		params.put("objectID", id);
		params.put("objectType", "teacher");
		params.put("pageNo", pageNo);
		HttpUtil.startHttp(getActivity(),
				"http://203.0.113.10:8700/shop_gateway/action/public/commentList", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						if (code.equals("0")) {
							String data = obj.optString("data");
							try {
								JSONObject json = new JSONObject(data);
								String comment = json.optString("comment");
								// This local pageNo is the server's page as text and hides the
								// field, so the field keeps the value the click set.
								String pageNo = json.optString("pageNo");
								String allCount = json.optString("allCount");
								// Page and count are compared as strings. A page in between shows
								// both arrows. With allCount "1", both checks pass and the second
								// wins, so back is shown and forward is hidden.
								four_one.setVisibility(View.VISIBLE);
								four_two.setVisibility(View.VISIBLE);
								if(pageNo.equals("1")){
									four_one.setVisibility(View.GONE);
									four_two.setVisibility(View.VISIBLE);
								}
								if(pageNo.equals(allCount)){
									four_one.setVisibility(View.VISIBLE);
									four_two.setVisibility(View.GONE);
								}
								// Here comment is a single JSON object, not the array the
								// arguments carry, and the rating is read from scoreAll rather
								// than level.
								JSONObject j = new JSONObject(comment);
								String avatar = j.optString("avatar");
								String name = j.optString("name");
								String content = j.optString("content");
								String level = j.optString("scoreAll");
								String time = j.optString("createTime");
								if (!StringUtils.isEmpty(avatar)) {
									ImageTools.getImageLoader().displayImage(
											"http://203.0.113.10:8700/shop_gateway"
													+ avatar, teacher_imagehead7);
								}
								if (!StringUtils.isEmpty(name)) {
									detail_seven_text_name.setText(name);
								}
								if (!StringUtils.isEmpty(content)) {
									detail_seven_text_content
											.setText(content);
								}
								if (!StringUtils.isEmpty(time)) {
									detail_seven_text_time.setText(time);
								}
								if (!StringUtils.isEmpty(level)
										&& level.equals("1")) {
									detail_seven_image
											.setBackgroundResource(R.drawable.eight_1);
								}
								if (!StringUtils.isEmpty(level)
										&& level.equals("2")) {
									detail_seven_image
											.setBackgroundResource(R.drawable.eight_2);
								}
								if (!StringUtils.isEmpty(level)
										&& level.equals("3")) {
									detail_seven_image
											.setBackgroundResource(R.drawable.eight_3);
								}
								if (!StringUtils.isEmpty(level)
										&& level.equals("4")) {
									detail_seven_image
											.setBackgroundResource(R.drawable.eight_4);
								}
								if (!StringUtils.isEmpty(level)
										&& level.equals("5")) {
									detail_seven_image
											.setBackgroundResource(R.drawable.eight_5);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else if (getActivity() != null) {
							// A non-zero code shows the server's msg, unless the screen was
							// left before the reply arrived.
							Toast.makeText(getActivity().getApplicationContext(),
									msg, Toast.LENGTH_SHORT).show();
						}
						// Both arrows are re-enabled after every reply: success, error code, or
						// JSON that failed to parse.
						four_one.setEnabled(true);
						four_two.setEnabled(true);
					}

					// The clicked arrow is still disabled here, which tells which way to undo.
					// From page 2, back sets pageNo to 1 and disables four_one; isEnabled is
					// false, so 1 is added and pageNo returns to 2. Forward from 2 sets 3 with
					// four_one enabled, so 1 is subtracted.
					@Override
					public void onFail() {
						// No page came: pageNo steps back to the page shown.
						pageNo += four_one.isEnabled() ? -1 : 1;
						four_one.setEnabled(true);
						four_two.setEnabled(true);
					}
				});
	}
	/**
	 * Runs for any requestCode and resultCode, including a cancelled comment screen, and always
	 * reloads page 1.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getData();
	}
	
	/**
	 * Reloads page 1 after returning from the comment screen. The arrows count on from there.
	 */
	private void getData(){
		pageNo = 1;
		RequestParams params = new RequestParams();
		params.put("objectID", id);
		params.put("objectType", "teacher");
		params.put("pageNo", "1");
		HttpUtil.startHttp(getActivity(),
				"http://203.0.113.10:8700/shop_gateway/action/public/commentList", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						if (code.equals("0")) {
							String data = obj.optString("data");
							try {
								JSONObject json = new JSONObject(data);
								String comment = json.optString("comment");
								// An empty comment means there are no comments: the card is hidden
								// and the no-comment layout is shown.
								if(StringUtils.isEmpty(comment)){
									teacher_seven_linear.setVisibility(View.GONE);
									linear_teacher_comment_fail.setVisibility(View.VISIBLE);
								}else {
									String allCount = json.optString("allCount");
									// allCount must be an integer string, or parseInt throws
									// NumberFormatException, which the JSONException handler does
									// not catch. On page 1 back is always hidden, and forward
									// shows only when allCount is above 1, for example 2.
									if(Integer.parseInt(allCount)>1){
										four_one.setVisibility(View.GONE);
										four_two.setVisibility(View.VISIBLE);
									}else {
										four_one.setVisibility(View.GONE);
										four_two.setVisibility(View.GONE);
									}
									JSONObject j = new JSONObject(comment);
									String avatar = j.optString("avatar");
									String name = j.optString("name");
									String content = j.optString("content");
									String level = j.optString("scoreAll");
									String time = j.optString("createTime");
									if (!StringUtils.isEmpty(avatar)) {
										ImageTools.getImageLoader().displayImage(
												"http://203.0.113.10:8700/shop_gateway"
														+ avatar, teacher_imagehead7);
									}
									if (!StringUtils.isEmpty(name)) {
										detail_seven_text_name.setText(name);
									}
									if (!StringUtils.isEmpty(content)) {
										detail_seven_text_content
												.setText(content);
									}
									if (!StringUtils.isEmpty(time)) {
										detail_seven_text_time.setText(time);
									}
									if (!StringUtils.isEmpty(level)
											&& level.equals("1")) {
										detail_seven_image
												.setBackgroundResource(R.drawable.eight_1);
									}
									if (!StringUtils.isEmpty(level)
											&& level.equals("2")) {
										detail_seven_image
												.setBackgroundResource(R.drawable.eight_2);
									}
									if (!StringUtils.isEmpty(level)
											&& level.equals("3")) {
										detail_seven_image
												.setBackgroundResource(R.drawable.eight_3);
									}
									if (!StringUtils.isEmpty(level)
											&& level.equals("4")) {
										detail_seven_image
												.setBackgroundResource(R.drawable.eight_4);
									}
									if (!StringUtils.isEmpty(level)
											&& level.equals("5")) {
										detail_seven_image
												.setBackgroundResource(R.drawable.eight_5);
									}
									// The card is shown again here because an earlier empty reply
									// or the initial argument may have hidden it.
									teacher_seven_linear.setVisibility(View.VISIBLE);
									linear_teacher_comment_fail.setVisibility(View.GONE);
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else if (getActivity() != null) {
							Toast.makeText(getActivity().getApplicationContext(),
									msg, Toast.LENGTH_SHORT).show();
						}
						// This also re-enables an arrow left disabled by a submit whose reply has
						// not yet arrived.
						four_one.setEnabled(true);
						four_two.setEnabled(true);
					}

					// A failed reload leaves the card and arrows as they were, while pageNo has
					// already been reset to 1.
					@Override
					public void onFail() {

					}
				});
	}
}
