/*
 * Shows a course's comments one at a time and lets the user page through them or go write a
 * comment. The first comment comes from the "commentList" JSON array in the fragment arguments.
 * The arrow buttons change pageNo and call submit(), which fetches that page's single comment from
 * the commentList endpoint. Tapping the comment area calls isLogin(): logged-out users get a login
 * dialog, and logged-in users go to the comment screen, whose return triggers getData() to reload
 * page 1. pageNo and the arrows' enabled state are shared by the click handler and the request
 * callbacks, so a tapped arrow stays disabled until its response arrives.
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

public class FragmentCourseComment extends Fragment implements View.OnClickListener{
	private ImageView four_one;
	private ImageView four_two;
	/**
	 * Page of the comment now shown, starting at 1. The server returns one comment object per
	 * page, so the page number is also the comment's position.
	 */
	private int pageNo =1;
	private LinearLayout linear_course_comment_fail;
	private LinearLayout linear_course_no_comment;
	
	/******************课程评论View********************/
	private CircleImageView teacher_imagehead7;
	private LinearLayout teacher_seven_linear;
	private LinearLayout teacher_seven_linear2;
	private TextView detail_seven_text_name;
	private TextView detail_seven_text_time;
	private TextView detail_seven_text_content;
	private ImageView detail_seven_image;
	/**
	 * Course id from the arguments. It is sent as objectID in every comment request and passed to
	 * the comment-writing screen.
	 */
	private String id;
	/**
	 * Raw JSON array text of the initial comments. It is read once in initView and never
	 * refreshed; later pages come from the server.
	 */
	private String commentList;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_course_detail_comment, container,false);
		initView(view);
		return view;
	}

	public void initView(View view){
		// The arguments must be set before the view is created. Missing keys give null, which the
		// emptiness check below treats as no comments.
		Bundle bundle = getArguments();
		id = bundle.getString("id");
		commentList = bundle.getString("commentList");
		
		four_one = (ImageView)view.findViewById(R.id.four_one);
		four_two = (ImageView)view.findViewById(R.id.four_two);
		linear_course_comment_fail = (LinearLayout)view.findViewById(R.id.linear_course_comment_fail);
		linear_course_no_comment = (LinearLayout)view.findViewById(R.id.linear_course_no_comment);
		
		// Alpha 100 out of 255 makes the panel background about 40% opaque so the page behind
		// shows through.
		linear_course_no_comment.getBackground().setAlpha(100);
		
		four_one.setOnClickListener(this);
		four_two.setOnClickListener(this);
		
		
		
		/*****************课程评论*****************/
		teacher_imagehead7 = (CircleImageView)view.findViewById(R.id.course_imagehead7);
		teacher_seven_linear = (LinearLayout)view.findViewById(R.id.course_seven_linear);
		teacher_seven_linear.getBackground().setAlpha(100);
		teacher_seven_linear2 = (LinearLayout)view.findViewById(R.id.course_seven_linear2);
		teacher_seven_linear2.getBackground().setAlpha(100);
		teacher_seven_linear2.setOnClickListener(this);
		
		detail_seven_text_name= (TextView)view.findViewById(R.id.course_detail_seven_text_name);
		detail_seven_text_time= (TextView)view.findViewById(R.id.course_detail_seven_text_time);
		detail_seven_text_content= (TextView)view.findViewById(R.id.course_detail_seven_text_content);
		detail_seven_image= (ImageView)view.findViewById(R.id.course_detail_seven_image);
		
		
		// Empty text or a literal "[]" counts as no comments. The empty-state panel is shown and
		// the comment card hidden, without parsing anything.
		if(StringUtils.isEmpty(commentList)|| commentList.equals("[]")){
			linear_course_comment_fail.setVisibility(View.VISIBLE);
			teacher_seven_linear.setVisibility(View.GONE);
		}else{
			try {
				JSONArray array = new JSONArray(commentList);
				if(array.length()!=0){
					// With two or more comments the next arrow is shown. With exactly one, both
					// arrows are hidden, so no paging is offered.
					if(array.length()>1){
						four_two.setVisibility(View.VISIBLE);
					}
					if(array.length()==1){
						four_two.setVisibility(View.GONE);
						four_one.setVisibility(View.GONE);
					}
					// The loop runs only for index 0. Only the first comment in the array is
					// displayed, which matches the one-comment-per-page view used when paging.
					for(int i=0;i<1;i++){
						JSONObject comment = array.optJSONObject(i);
						String avatar = comment.optString("avatar");
						String name = comment.optString("name");
						String content = comment.optString("content");
						// The initial list carries the rating under "level", while paged responses
						// use "scoreAll" for the same display.
						String level = comment.optString("level");
						String time = comment.optString("createTime");
						
						if(!StringUtils.isEmpty(avatar)){
							// The avatar is a relative path appended to the gateway base address.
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
						
						/*****************各种评论等级**********************/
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
				// A malformed array is only logged; the card keeps whatever the layout shows.
				e.printStackTrace();
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// The tapped arrow is disabled before pageNo changes, so repeated taps cannot start
		// overlapping requests. submit's callbacks re-enable both arrows. onFail uses which arrow
		// is disabled to undo the page change.
		switch(v.getId()){
		case R.id.four_one:
			four_one.setEnabled(false);
			pageNo--;
			submit();
			break;
		case R.id.four_two:
			four_two.setEnabled(false);
			pageNo++;
			submit();
			break;
		case R.id.course_seven_linear2:
			isLogin();
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/******************发表观点******************/
	private void isLogin(){
		// The server's "data" object reports whether the current session is logged in. Only then
		// is the comment screen opened.
		RequestParams params = new RequestParams();
		HttpUtil.startHttp(getActivity(), "http://203.0.113.10:8700/shop_gateway/action/user/isLogin", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				if(getActivity()==null){//已离开本页
					return;
				}
				String code=obj.optString("code");
				String msg=obj.optString("msg");
				// Code "0" means the check succeeded. Any other code, or a "data" text that fails
				// to parse, does nothing.
				if(code.equals("0")){
					String data=obj.optString("data");
					
					try {
						JSONObject json=new JSONObject(data);
						String isLogin=json.optString("isLogin");
						// isLogin "0" means not logged in. A non-cancelable login dialog is shown
						// instead of the comment screen.
						if(isLogin.equals("0")){
							LoginDialog.OnSureClickListener lis = new LoginDialog.OnSureClickListener() {
								
								@Override
								public void getText(String text, int requestCode) {
									// The dialog reports "1" when the user chooses to log in.
									// HomeActivity is then opened with code "5".
									if(text.equals("1")){
										Intent intent = new Intent(getActivity(),HomeActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("code", "5");
										intent.putExtras(bundle);
										startActivity(intent);
										getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
									}
								}
							};
							LoginDialog dialog = new LoginDialog(getActivity(),lis,R.style.auth_dialog);
							dialog.setCancelable(false);//用户不能点击返回取消对话框
							dialog.show();
						}else{
							Intent intent = new Intent(getActivity(),YongHuDianPingClassActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("id", id);//将课程id传进去
							bundle.putString("type", "course");//传该评论的类型 课程为：course
							intent.putExtras(bundle);
							// Request code 1. onActivityResult reloads page 1 whatever result
							// comes back, so a new comment shows up.
							startActivityForResult(intent,1);
							getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFail() {
				
			}
		});
	}
	/*****************下一页 上一页**************************/
	
	private void submit(){
		// Requests the page held in pageNo, so the click handler must update pageNo before calling
		// this.
		RequestParams params = new RequestParams();
		params.put("objectID", id);
		params.put("objectType", "course");
		params.put("pageNo", pageNo);
		HttpUtil.startHttp(getActivity(), "http://203.0.113.10:8700/shop_gateway/action/public/commentList", params, new HttpUtil.HttpCallBack() {
			
			@Override
			public void onOk(JSONObject obj) {
				String code=obj.optString("code");
				String msg=obj.optString("msg");
				if(code.equals("0")){
					String data=obj.optString("data");
					try {
						JSONObject json = new JSONObject(data);
						String comment = json.optString("comment");
						// This local pageNo shadows the field. It is the server's page number as
						// text, and only string comparisons use it.
						String pageNo = json.optString("pageNo");
						String allCount= json.optString("allCount");
						// Both arrows are shown first, then trimmed at the ends. Page "1" hides
						// the previous arrow. A page equal to allCount (used as the page count)
						// hides the next arrow. For example, with allCount "3": page "2" keeps
						// both arrows, and page "3" shows only the previous one.
						four_one.setVisibility(View.VISIBLE);//中间页两个箭头都显示
						four_two.setVisibility(View.VISIBLE);
						if(pageNo.equals("1")){
							four_one.setVisibility(View.GONE);
							four_two.setVisibility(View.VISIBLE);
						}
						if(pageNo.equals(allCount)){
							four_one.setVisibility(View.VISIBLE);
							four_two.setVisibility(View.GONE);
						}
						// "comment" arrives as the JSON text of a single object and is parsed a
						// second time to read its fields.
						JSONObject j = new JSONObject(comment);
						String avatar = j.optString("avatar");
						String name = j.optString("name");
						String content = j.optString("content");
						String level= j.optString("scoreAll");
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
						/*****************各种评论等级**********************/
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
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					// On an error code the server's message is shown as a toast, and the comment
					// on screen stays as it was.
					Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}
				// Both arrows are re-enabled after any response, successful or not, so the user
				// can tap again.
				four_one.setEnabled(true);
				four_two.setEnabled(true);
				
			}
			
			@Override
			public void onFail() {
				// If four_two is still enabled, four_one was the tapped arrow and pageNo was
				// decremented, so 1 is added back; otherwise 1 is subtracted. For example, tapping
				// next on page 2 makes pageNo 3, and a failure sets it back to 2.
				pageNo+=four_two.isEnabled()?1:-1;//没翻成：页码退回，点过的箭头可再点
				four_one.setEnabled(true);
				four_two.setEnabled(true);
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Called after any launched activity returns, including request code 1 from the comment
		// screen.
		getData();
	}
	/**********************刷新当页数据********************************/
	private void getData(){
		// pageNo is reset so that later arrow taps count from the page being reloaded.
		pageNo = 1;
		RequestParams params = new RequestParams();
		params.put("objectID", id);
		params.put("objectType", "course");
		params.put("pageNo", "1");
		HttpUtil.startHttp(getActivity(), "http://203.0.113.10:8700/shop_gateway/action/public/commentList", params, new HttpUtil.HttpCallBack() {
			
			@Override
			public void onOk(JSONObject obj) {
				String code=obj.optString("code");
				String msg=obj.optString("msg");
				if(code.equals("0")){
					String data=obj.optString("data");
					try {
						JSONObject json = new JSONObject(data);
						String comment = json.optString("comment");
						// An empty "comment" means the course has no comments. The card is hidden
						// and the empty-state panel shown.
						if(StringUtils.isEmpty(comment)){
							teacher_seven_linear.setVisibility(View.GONE);
							linear_course_comment_fail.setVisibility(View.VISIBLE);
						}else{
							String pageNo = json.optString("pageNo");
							String allCount= json.optString("allCount");
							// allCount is parsed as the page count. Above 1, only the next arrow
							// is shown, because page 1 has no previous page. Otherwise both arrows
							// are hidden.
							int count = Integer.parseInt(allCount);
							if(count>1){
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
							String level= j.optString("scoreAll");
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
							/*****************各种评论等级**********************/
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
							// The card is made visible again in case an earlier empty state hid
							// it.
							teacher_seven_linear.setVisibility(View.VISIBLE);
							linear_course_comment_fail.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}
				// Both arrows are re-enabled here too, since a reload can finish while an arrow is
				// still disabled from a page tap.
				four_one.setEnabled(true);
				four_two.setEnabled(true);
				
			}
			
			@Override
			public void onFail() {
				
			}
		});
	}
	
	
}
