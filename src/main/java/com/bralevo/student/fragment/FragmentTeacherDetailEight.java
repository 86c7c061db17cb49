/*
 * Runs a course sign-up form for one teacher. The arguments carry a JSON array of courses, which
 * getCourse parses into MyCourseList items. Those items fill both an inline list and a popup
 * picker, and each picker writes the chosen course's name into the course field and its id into
 * myCoId. Tapping the sign-up area checks the name, the phone and the chosen course, then posts
 * them to the server. The adapter must exist before getCourse runs, and initPop must run after
 * getCourse, because it builds its rows from the parsed list.
 */
package com.bralevo.student.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.activity.HomeActivity;
import com.bralevo.student.adapter.ListItemAdapter;
import com.bralevo.student.ui.dialog.LoginDialog;
import com.bralevo.student.utils.CommonUtils;
import com.bralevo.student.utils.DialogUtil;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.StringUtils;
import com.bralevo.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ClickableViewAccessibility")
public class FragmentTeacherDetailEight extends Fragment implements View.OnClickListener{
	private ImageView eight_image_choose_course;
	private EditText eight_edit_name,eight_edit_mobile,eight_edit_teacher_course;
	/**
	 * baoMingCourseList is the raw JSON array of {id, name} course objects; a null or empty
	 * string, or exactly "[]", means there are no courses, and both getCourse and the
	 * choose-course button test for that.
	 */
	private String id,baoMingCourseList;
	private LinearLayout eight_linear_baoming;
	private ListView listview_teacher_course;
    /**
     * Stays null unless the course JSON parses; the inline adapter, the popup rows and the popup
     * click handler all read it, and the popup maps a row position straight to an index here.
     */
    private List<MyCourseList> list = null;
    /**
     * Created only by initPop, which runs only when list holds at least one course.
     */
    private PopupWindow popupWindow;
    private ListView poplistView;
    /**
     * Id of the currently chosen course, set by either picker; it stays empty until a pick is
     * made, which blocks submission, and it is sent as contentID.
     */
    private String myCoId;
    private CoAdapter adapter;
    /**
     * These three panels get translucent backgrounds, and bm3 is also the anchor the course popup
     * drops down from.
     */
    private LinearLayout teacher_detail_linear_bm1,teacher_detail_linear_bm2;
    private RelativeLayout teacher_detail_linear_bm3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_detail_eight, container, false);
        initView(view);
		return view;
	}
	
	/**
	 * Reads the arguments first, because getCourse and the course button both depend on
	 * baoMingCourseList.
	 */
	public void initView(View view){
        Bundle bundle=getArguments();
        id=bundle.getString("id");
        baoMingCourseList=bundle.getString("baoMingCourseList");
        eight_edit_name=(EditText)view.findViewById(R.id.eight_edit_name);
        eight_edit_mobile=(EditText)view.findViewById(R.id.eight_edit_mobile);
    	listview_teacher_course=(ListView)view.findViewById(R.id.listview_teacher_course);
    	// The adapter must exist before getCourse, which hands the parsed list to it through
    	// setList.
    	adapter=new CoAdapter(getActivity());
        listview_teacher_course.setAdapter(adapter);
        // Returning false leaves every touch unconsumed, so the list still scrolls and delivers
        // item clicks normally.
        listview_teacher_course.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
        // An inline pick copies the course name into the course field, stores its id and hides the
        // list, so the list is gone after the first choice.
        listview_teacher_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				MyCourseList myCo=(MyCourseList) parent.getAdapter().getItem(position);
				eight_edit_teacher_course.setText(myCo.getName());
				myCoId=myCo.getId();
				listview_teacher_course.setVisibility(View.GONE);
			}
		});
        // getCourse touches only list and the adapter, so it can run before the course field is
        // looked up; the item click that writes to that field can only fire after initView has
        // returned.
        getCourse();
        eight_edit_teacher_course=(EditText)view.findViewById(R.id.eight_edit_teacher_course);
        eight_image_choose_course=(ImageView)view.findViewById(R.id.eight_image_choose_course);
        eight_linear_baoming=(LinearLayout)view.findViewById(R.id.eight_linear_baoming);
        eight_linear_baoming.setOnClickListener(this);
        eight_image_choose_course.setOnClickListener(this);
		
		teacher_detail_linear_bm1=(LinearLayout)view.findViewById(R.id.teacher_detail_linear_bm1);
		teacher_detail_linear_bm2=(LinearLayout)view.findViewById(R.id.teacher_detail_linear_bm2);
		teacher_detail_linear_bm3=(RelativeLayout)view.findViewById(R.id.teacher_detail_linear_bm3);
		// An alpha of 150 out of 255 leaves each panel about 59% opaque.
		teacher_detail_linear_bm1.getBackground().setAlpha(150);
		teacher_detail_linear_bm2.getBackground().setAlpha(150);
		teacher_detail_linear_bm3.getBackground().setAlpha(150);
		
		// The popup is built only when parsing produced at least one course; an empty or
		// unparsable list leaves popupWindow null.
		if(list != null && list.size()>0){
		     initPop();
		}
	}
	
	/**
	 * Builds the popup from getData, whose rows keep the order of list, so a clicked position also
	 * indexes list when the name and id are copied out.
	 */
	private void initPop(){
		 View contentView;
		 LayoutInflater inflater = LayoutInflater.from(getActivity());
	     contentView = inflater.inflate(R.layout.micro_popview, null);  
	     // SimpleAdapter binds each row map's "text" value to the poview_text view.
	     SimpleAdapter adapter = new SimpleAdapter(getActivity(), getData(),  R.layout.micro_popview_item,
	    		  new String[] { "text" },  new int[] { R.id.poview_text });
	     poplistView = (ListView) contentView.findViewById(R.id.micro_poview_listview);
	     poplistView.setAdapter(adapter);
	     poplistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long itemId) {
				eight_edit_teacher_course.setText(list.get(position).getName());
				myCoId=list.get(position).getId();
				popupWindow.dismiss();
			}
		});
	     // The window sizes itself to its content; making it focusable and touchable lets its list
	     // take the taps.
	     popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	     popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_listview_bg));
	     popupWindow.setOutsideTouchable(false);
	     popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);//设置popwindow的動畫
	     popupWindow.update();//刷新状态
	     popupWindow.setTouchable(true);//设置popwindow可点击
	     popupWindow.setFocusable(true);//设置popwindow获取焦点
	}
	
    /**
     * Makes one map per course, holding that course's name under "text", in list order; an empty
     * list gives an empty result.
     */
    private List<Map<String, String>> getData() {
		List<Map<String, String>> list_text=new ArrayList<Map<String,String>>();
		for (int i = 0; i <list.size(); i++) {
			Map<String, String> map=new HashMap<String, String>();
			map.put("text", list.get(i).getName());
			list_text.add(map);
		}
		return list_text;
	}
	
	/**
	 * Runs only when the JSON is non-empty and not "[]". For example, [{"id":"7","name":"Math"}]
	 * becomes one item with id "7" and name "Math". optString yields "" for a missing key, and a
	 * parse error in the JSONArray constructor leaves list null.
	 */
	private void getCourse() {
		  if(!StringUtils.isEmpty(baoMingCourseList) && !baoMingCourseList.equals("[]")){
			  try {
				JSONArray array=new JSONArray(baoMingCourseList);
				list=new ArrayList<MyCourseList>();
				for (int i = 0; i < array.length(); i++) {
					MyCourseList bean=new MyCourseList();
					JSONObject json=array.optJSONObject(i);
					bean.setId(json.optString("id"));
					bean.setName(json.optString("name"));
					list.add(bean);
				}
				adapter.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		  }
    }
	
    /**
     * Renders the inline course rows with the view-holder pattern, reading items from the
     * inherited myList.
     */
    class CoAdapter extends ListItemAdapter<MyCourseList> {

		public CoAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
    		// A new row is inflated and tagged with its holder only when there is no recycled
    		// view; a recycled view reuses its stored holder.
    		if (convertView == null) {
    			holder = new Holder();
    			convertView = View.inflate(context, R.layout.adapter_teacher_course, null);
    			holder.teacher_course_text = (TextView) convertView.findViewById(R.id.teacher_course_text);
    			convertView.setTag(holder);
    		} else {
    			holder = (Holder) convertView.getTag();
    		}
    		
    		MyCourseList course = myList.get(position);
    		// A course name is written to the row only when it is non-empty.
    		if(!StringUtils.isEmpty(course.getName())){
    			holder.teacher_course_text.setText(course.getName());
    		}
    		
    		return convertView;
		}
		
		class Holder {
			TextView teacher_course_text;
		}
	}
	
	@Override
	public void onClick(View v) {
     switch (v.getId()) {
	case R.id.eight_image_choose_course:
		// Uses the same emptiness test as getCourse, so the popup toggle runs only when courses
		// were supplied; otherwise a no-course toast is shown.
		if(!StringUtils.isEmpty(baoMingCourseList) && !baoMingCourseList.equals("[]")){
			 if (popupWindow.isShowing()) {
				 popupWindow.dismiss();
			 } else {
				 // Opens the popup directly under the bm3 panel; a second tap while it is showing
				 // closes it.
				 popupWindow.showAsDropDown(teacher_detail_linear_bm3);
			 }
		}else{
			ToastUtil.showMsg(getActivity(), R.string.no_course);
		}
		break;
	case R.id.eight_linear_baoming:
		   // Trims both inputs, then checks them in order: empty name, empty phone, bad phone
		   // format, no course chosen. The first failure shows its toast and stops before any
		   // request.
		   String name=eight_edit_name.getText().toString().trim();
		   String phone=eight_edit_mobile.getText().toString().trim();
			if(StringUtils.isEmpty(name)){
				ToastUtil.showMsg(getActivity(), R.string.teacher_detail_name);
			}else if(StringUtils.isEmpty(phone)){
				ToastUtil.showMsg(getActivity(), R.string.teacher_detail_phone);
			}else if(!StringUtils.isPhone(phone)){
				ToastUtil.showMsg(getActivity(), R.string.teacher_detail_is_not_phone);
			}else if(StringUtils.isEmpty(myCoId)){
				ToastUtil.showMsg(getActivity(), R.string.teacher_detail_is_not_course);
			}else{
				baoming(name,phone);
			}
		break;

	default:
		break;
	}	
	}
	
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	  return false;
	}
	
    /**
     * Plain holder for one course's id and name as parsed from the JSON.
     */
    class MyCourseList{
    	String name,id;
    	public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
	}
    
    /**
     * Stops with a toast when there is no network; otherwise shows the progress dialog, posts the
     * sign-up and dismisses the dialog in both callbacks.
     */
    private void baoming(String name,String phone) {   
		if (!CommonUtils.isNetWorkConnected(getActivity())) {
			Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
			return;
		}
		DialogUtil.showProgressDialog(getActivity());
		RequestParams params = new RequestParams();
		// The request sends the chosen course id as contentID, a fixed type "0", and the trimmed
		// name and phone as name and tel.
		params.put("contentID", myCoId);
		params.put("type", "0");
		params.put("name", name);
		params.put("tel", phone);
		HttpUtil.startHttp(getActivity(), "http://203.0.113.10:8700/shop_gateway/action/course/addStudent", params, new HttpUtil.HttpCallBack() {
			@Override
			public void onOk(JSONObject obj) {
				String code=obj.optString("code");
				String msg=obj.optString("msg");
				// Code "0" and every code other than "-2" show the server's msg; "-2" opens the
				// login dialog.
				if(code.equals("0")){
					Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}
				else if(code.equals("-2")){
					LoginDialog.OnSureClickListener lis=new LoginDialog.OnSureClickListener() {
						@Override
						public void getText(String text, int requestCode) {
							// Only the answer "1" navigates, opening HomeActivity with code "4"
							// and a slide-in animation.
							if(text.equals("1")){
								Intent intent = new Intent(getActivity(), HomeActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("code", "4");
								intent.putExtras(bundle);
								startActivity(intent);
								getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
							}
						}
					};
					LoginDialog dialog=new LoginDialog(getActivity(), lis, R.style.auth_dialog);
					// The dialog cannot be cancelled, so the user has to answer it.
					dialog.setCancelable(false);
					dialog.show();
				}else{
					Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}
				// Runs after every branch, so the progress dialog always closes once a response
				// arrives.
				DialogUtil.dismissDialog();
			}
			@Override
			public void onFail() {
				DialogUtil.dismissDialog();
			}
		});
		
	}

}
