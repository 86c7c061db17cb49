/*
 * Shows one organization comment at a time on the class home screen, with previous and next arrows
 * for paging. initView fills the card from the "commentList" argument, a JSON array of which only
 * the first element is drawn. The arrows call submit(), which asks the commentList endpoint for
 * the page in pageNo and redraws the same card in place. Tapping the write panel runs isLogin(): a
 * logged-out user gets a LoginDialog, and a logged-in one opens YongHuDianPingClassActivity for a
 * result. Returning from that screen calls getData(), which reloads page 1. All three requests
 * share the fields id and pageNo, and the tapped arrow stays disabled until its callback runs.
 */
package com.bralevo.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * use:班级主页评价
 */
public class FragmentClassDetailFour extends Fragment implements View.OnClickListener {
	/**
	 * Page number of the last page request. It starts at 1, is stepped by the arrows before
	 * submit(), is stepped back by submit's onFail, and is reset to 1 by getData().
	 */
	private int pageNo = 1;
	/**
	 * Organization id from the arguments. It is sent as objectID in every comment request and
	 * handed to the comment-writing screen.
	 */
	private String id;
	/**
	 * Raw JSON array text of the first comments, read once in initView.
	 */
	private String commentList;
	private TextView detail_seven_text_name,detail_seven_text_time,detail_seven_text_content;
	private ImageView detail_seven_image,four_one,four_two;
	private CircleImageView teacher_imagehead7;
	private LinearLayout teacher_seven_linear,teacher_seven_linear2,linear_no_comment,linear_comment_fail;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_class_detail_four, container, false);
		initView(view);
		return view;
	}

	/**
	 * Needs the fragment arguments to be set, because getString is called on the Bundle with no
	 * null check. Finds the views, fades the panel backgrounds and then draws the initial comment
	 * card.
	 */
	public void initView(View view){
		Bundle b = this.getArguments();
		id = b.getString("id");
		commentList = b.getString("commentList");
		linear_comment_fail = (LinearLayout) view.findViewById(R.id.class_linear_comment_fail);
		four_one = (ImageView) view.findViewById(R.id.class_four_one);
		four_two = (ImageView) view.findViewById(R.id.class_four_two);
		linear_no_comment = (LinearLayout) view.findViewById(R.id.class_linear_no_comment);
		// An alpha of 100 out of 255 leaves the background at about 39% opacity. The same value is
		// used for both card panels below.
		linear_no_comment.getBackground().setAlpha(100);
		four_one.setOnClickListener(this);
		four_two.setOnClickListener(this);
		teacher_imagehead7 = (CircleImageView) view.findViewById(R.id.class_imagehead7);
		teacher_seven_linear = (LinearLayout) view.findViewById(R.id.class_seven_linear);
		teacher_seven_linear.getBackground().setAlpha(100);
		teacher_seven_linear2 = (LinearLayout) view.findViewById(R.id.class_seven_linear2);
		teacher_seven_linear2.getBackground().setAlpha(100);
		teacher_seven_linear2.setOnClickListener(this);
		detail_seven_text_name = (TextView) view.findViewById(R.id.class_detail_seven_text_name);
		detail_seven_text_time = (TextView) view.findViewById(R.id.class_detail_seven_text_time);
		detail_seven_text_content = (TextView) view.findViewById(R.id.class_detail_seven_text_content);
		detail_seven_image = (ImageView) view.findViewById(R.id.detail_seven_image);
		// Null, empty or the literal "[]" shows the failure panel and hides the card without
		// parsing. Any other text is parsed as an array.
		if (StringUtils.isEmpty(commentList)||commentList.equals("[]")) {
			linear_comment_fail.setVisibility(View.VISIBLE);
			teacher_seven_linear.setVisibility(View.GONE);
		} else {
			try {
				JSONArray json = new JSONArray(commentList);
				if (json.length() != 0) {
					// With two or more comments the next arrow is shown, and four_one keeps the
					// visibility set by the layout. With exactly one comment both arrows are
					// hidden.
					if(json.length() > 1){
						four_two.setVisibility(View.VISIBLE);
					}
					if(json.length() == 1){
						four_two.setVisibility(View.GONE);
						four_one.setVisibility(View.GONE);
					}
					// The loop runs only for i = 0, so only the first comment is shown. Its score
					// is read from "level", while the paged responses use "scoreAll".
					for (int i = 0; i < 1; i++) {
						JSONObject j = json.optJSONObject(i);
						String avatar = j.optString("avatar");
						String name = j.optString("name");
						String content = j.optString("content");
						String level = j.optString("level");
						String time = j.optString("createTime");

						// avatar holds a path, which is appended to the gateway base URL.
						if (!StringUtils.isEmpty(avatar)) {
							ImageTools.getImageLoader().displayImage("http://203.0.113.10:8700/shop_gateway" + avatar, teacher_imagehead7);
						}
						if (!StringUtils.isEmpty(name)) {
							detail_seven_text_name.setText(name);
						}
						if (!StringUtils.isEmpty(content)) {
							detail_seven_text_content.setText(content);
						}
						if (!StringUtils.isEmpty(time)) {
							detail_seven_text_time.setText(time);
						}
						// Level "1" to "5" picks the drawables eight_1 to eight_5. Any other value
						// leaves the image background as it was.
						if (!StringUtils.isEmpty(level) && level.equals("1")) {
							detail_seven_image.setBackgroundResource(R.drawable.eight_1);
						}
						if (!StringUtils.isEmpty(level) && level.equals("2")) {
							detail_seven_image.setBackgroundResource(R.drawable.eight_2);
						}
						if (!StringUtils.isEmpty(level) && level.equals("3")) {
							detail_seven_image.setBackgroundResource(R.drawable.eight_3);
						}
						if (!StringUtils.isEmpty(level) && level.equals("4")) {
							detail_seven_image.setBackgroundResource(R.drawable.eight_4);
						}
						if (!StringUtils.isEmpty(level) && level.equals("5")) {
							detail_seven_image.setBackgroundResource(R.drawable.eight_5);
						}
					}
				}
			} catch (JSONException e1) {
				// A malformed array is only logged, and the views keep whatever the layout gave
				// them.
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Each arrow disables itself before its request, so repeated taps cannot move pageNo again
	 * before a response. onOk re-enables both; onFail also puts pageNo back. pageNo is changed
	 * before submit() because submit() sends the field's current value.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.class_four_one:
				four_one.setEnabled(false);
				pageNo--;
				submit();
				break;
			case R.id.class_four_two:
				four_two.setEnabled(false);
				pageNo++;
				submit();
				break;
			// The write panel does not open the comment screen directly, because the login state
			// has to be checked on the server first.
			case R.id.class_seven_linear2:
				isLogin();
				break;
			default:
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Posts with no parameters. It acts only when the code is "0" and the fragment is still
	 * attached. A response with any other code, or a failed request, is ignored.
	 */
	private void isLogin(){
		RequestParams params = new RequestParams();
		HttpUtil.startHttp(FragmentClassDetailFour.this.getActivity(), "http://203.0.113.10:8700/shop_gateway/action/user/isLogin", params,new HttpUtil.HttpCallBack(){
			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				if(code.equals("0") && getActivity() != null){   // 页面已关闭则不再弹窗或跳转
					String data = obj.optString("data");
					try {
						JSONObject json = new JSONObject(data);
						String isLogin = json.optString("isLogin");
						// Only "0" shows the login dialog. Any other value of isLogin, including
						// an empty one, opens the comment-writing screen.
						if(isLogin.equals("0")){
							LoginDialog.OnSureClickListener lis = new LoginDialog.OnSureClickListener() {
								@Override
								public void getText(String text, int requestCode) {
									// The dialog returns "1" when the user confirms. HomeActivity
									// then opens with code "3". Any other text leaves the user on
									// this screen.
									if(text.equals("1")){
										Intent intent = new Intent(FragmentClassDetailFour.this.getActivity(), HomeActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("code", "3");
										intent.putExtras(bundle);
										FragmentClassDetailFour.this.startActivity(intent);
										FragmentClassDetailFour.this.getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
									}
								}
							};
							LoginDialog dialog = new LoginDialog(FragmentClassDetailFour.this.getActivity(),lis, R.style.auth_dialog);
							// Not cancelable, so the back key cannot dismiss it. Only the dialog's
							// own buttons close it.
							dialog.setCancelable(false);
							dialog.show();
						}else{
							Intent intent = new Intent(FragmentClassDetailFour.this.getActivity(), YongHuDianPingClassActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("id",id);
							bundle.putString("type","organization");
							intent.putExtras(bundle);
							// Started for a result so that onActivityResult reloads page 1 when
							// the user comes back.
							FragmentClassDetailFour.this.startActivityForResult(intent, 1);
							FragmentClassDetailFour.this.getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
			@Override
			public void onFail() {}
		});
	}

	/**
	 * Sends objectID, objectType "organization" and the current pageNo. The response's data holds
	 * "comment" as one object, together with "pageNo" and "allCount".
	 */
	private void submit() {
		RequestParams params = new RequestParams();
		params.put("objectID", id);
		params.put("objectType", "organization");
		params.put("pageNo", pageNo);
		HttpUtil.startHttp(getActivity(), "http://203.0.113.10:8700/shop_gateway/action/public/commentList", params, new HttpUtil.HttpCallBack() {
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				if (code.equals("0")) {
					String data = obj.optString("data");
					try {
						JSONObject json = new JSONObject(data);
						String comment = json.optString("comment");
						// This local pageNo hides the field of the same name. The arrows follow
						// the page number the server echoes, and the field itself is not changed
						// here.
						String pageNo = json.optString("pageNo");
						String allCount = json.optString("allCount");
						// Page "1" shows only the next arrow. A page equal to allCount shows only
						// the previous arrow. For example, page "3" of allCount "3" hides next.
						// Pages in between show both arrows.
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
						// "comment" is parsed as a single object. If it is empty, the JSONObject
						// constructor throws and the catch below leaves the card unchanged, but
						// the arrows have already been updated.
						JSONObject j = new JSONObject(comment);
						String avatar = j.optString("avatar");
						String name = j.optString("name");
						String content = j.optString("content");
						String level = j.optString("scoreAll");
						String time = j.optString("createTime");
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
						if(!StringUtils.isEmpty(level) && level.equals("1")){
							detail_seven_image.setBackgroundResource(R.drawable.eight_1);
						}
						if(!StringUtils.isEmpty(level) && level.equals("2")){
							detail_seven_image.setBackgroundResource(R.drawable.eight_2);
						}
						if(!StringUtils.isEmpty(level) && level.equals("3")){
							detail_seven_image.setBackgroundResource(R.drawable.eight_3);
						}
						if(!StringUtils.isEmpty(level) && level.equals("4")){
							detail_seven_image.setBackgroundResource(R.drawable.eight_4);
						}
						if(!StringUtils.isEmpty(level) && level.equals("5")){
							detail_seven_image.setBackgroundResource(R.drawable.eight_5);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				} else if (getActivity() != null) {
					// A non-zero code shows the server's msg as a toast and leaves the card
					// unchanged. No toast once the screen has been left.
					Toast.makeText(FragmentClassDetailFour.this.getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}
				// Both arrows are re-enabled after every onOk outcome: success, a server error
				// code or a parse failure.
				four_one.setEnabled(true);
				four_two.setEnabled(true);
			}
			// The arrow that is still enabled tells which way the step went. For example, at
			// pageNo 2 a tap on next makes it 3 and disables four_two. On failure four_one is
			// still enabled, so 3 - 1 gives 2 again.
			public void onFail() {
				// No page came: pageNo steps back to the page shown.
				pageNo += four_one.isEnabled() ? -1 : 1;
				four_one.setEnabled(true);
				four_two.setEnabled(true);
			}
		});
	}

	/**
	 * Runs for any request code and any result code, so both a posted comment and a cancelled one
	 * reload the first page.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getData();
	}

	/*
	 * getData 机构点评
	 */
	private void getData() {
		// Resetting the field keeps later arrow steps counting from page 1, because the request
		// itself always sends "1".
		pageNo = 1;
		RequestParams params = new RequestParams();
		params.put("objectID", id);
		params.put("objectType", "organization");
		params.put("pageNo", "1");
		HttpUtil.startHttp(getActivity(), "http://203.0.113.10:8700/shop_gateway/action/public/commentList", params, new HttpUtil.HttpCallBack() {
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				if (code.equals("0")) {
					String data = obj.optString("data");
					try {
						JSONObject json = new JSONObject(data);
						String comment = json.optString("comment");
						// An empty "comment" means the organization has no comments, so the card
						// is hidden and the failure panel is shown.
						if (StringUtils.isEmpty(comment)) {
							teacher_seven_linear.setVisibility(View.GONE);
							linear_comment_fail.setVisibility(View.VISIBLE);
						} else {
							String allCount = json.optString("allCount");
							// allCount is parsed as an integer. For example, "3" shows only the
							// next arrow, while "1" or "0" hides both arrows, because page 1 has
							// no previous page.
							if(Integer.parseInt(allCount) > 1){
								four_one.setVisibility(View.GONE);
								four_two.setVisibility(View.VISIBLE);
							}else{
								four_one.setVisibility(View.GONE);
								four_two.setVisibility(View.GONE);
							}
							JSONObject j = new JSONObject(comment);
							String avatar = j.optString("avatar");
							String name = j.optString("name");
							String content = j.optString("content");
							String level = j.optString("scoreAll");
							String time = j.optString("createTime");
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
							if(!StringUtils.isEmpty(level) && level.equals("1")){
								detail_seven_image.setBackgroundResource(R.drawable.eight_1);
							}
							if(!StringUtils.isEmpty(level) && level.equals("2")){
								detail_seven_image.setBackgroundResource(R.drawable.eight_2);
							}
							if(!StringUtils.isEmpty(level) && level.equals("3")){
								detail_seven_image.setBackgroundResource(R.drawable.eight_3);
							}
							if(!StringUtils.isEmpty(level) && level.equals("4")){
								detail_seven_image.setBackgroundResource(R.drawable.eight_4);
							}
							if(!StringUtils.isEmpty(level) && level.equals("5")){
								detail_seven_image.setBackgroundResource(R.drawable.eight_5);
							}
							// After a successful load the card is shown and the failure panel
							// hidden, which undoes the empty state set by initView.
							teacher_seven_linear.setVisibility(View.VISIBLE);
							linear_comment_fail.setVisibility(View.GONE);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				} else if (getActivity() != null) {
					Toast.makeText(FragmentClassDetailFour.this.getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}
				four_one.setEnabled(true);
				four_two.setEnabled(true);
			}
			// A failed reload changes nothing. pageNo stays at 1 and the old card stays on screen.
			public void onFail() {}
		});
	}
}
