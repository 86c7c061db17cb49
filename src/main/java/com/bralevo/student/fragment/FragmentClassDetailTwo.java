/*
 * Shows a course enrollment form inside a class detail screen. It parses a JSON course array from
 * the fragment arguments into MyCourse objects, which feed both an inline list and a dropdown
 * popup, and either list sets the chosen course id. It then checks the name, the phone and the
 * course choice before posting the enrollment. initView must run getCourse before the popup is
 * built, because initPop and getData read the list that getCourse fills. The selected id myCoId is
 * shared state written by both item listeners and read by baoming, and the server's reply code
 * chooses between a toast and a login dialog.
 */
package com.bralevo.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class FragmentClassDetailTwo extends Fragment implements View.OnClickListener {

	private LinearLayout class_detail_two_linear1;
	private LinearLayout class_detail_two_linear2;
	private EditText eight_edit_class_course;
	private ImageView eight_image_choose_course;
	private String id;
	/**
	 * Raw JSON array text from the arguments; an empty string or the literal "[]" both mean there
	 * are no courses to offer.
	 */
	private String baoMingCourseList;
	private ListView listview_class_course;
	private RelativeLayout class_detail_two_linear3;
	private LinearLayout course_linear_baoming;
	private EditText course_edit_name;
	private EditText course_edit_tel;
	// 报名课程Id
	private String myCoId;
	private CoAdapter adapter;

	private ListView poplistView;
	private PopupWindow popupWindow;
	/**
	 * Stays null until getCourse parses a non-empty array; initPop, getData and the popup click
	 * handler all index into it.
	 */
	private List<MyCourse> list = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View convertView = inflater.inflate(
				R.layout.fragment_class_detail_two, container, false);
		initView(convertView);
		return convertView;
	}

	public void initView(View convertView) {
		// The fragment must be created with an arguments bundle holding "id" and
		// "baoMingCourseList", since the bundle is read without a null check.
		Bundle bundle = getArguments();
		this.id = bundle.getString("id");
		this.baoMingCourseList = bundle.getString("baoMingCourseList");
		listview_class_course = (ListView) convertView
				.findViewById(R.id.listview_class_course);
		adapter = new CoAdapter(getActivity());
		listview_class_course.setAdapter(adapter);
		listview_class_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked item is a MyCourse from the adapter's list; picking one fills the
				// course field, records its id and hides the inline list.
				MyCourse myCo = (MyCourse) parent.getAdapter()
						.getItem(position);
				eight_edit_class_course.setText(myCo.getName());
				myCoId = myCo.getId();
				listview_class_course.setVisibility(View.GONE);
			}
		});
		// Runs after setAdapter because getCourse calls adapter.setList; the course EditText is
		// found only afterwards, which works because the click listener reads it later, on a user
		// tap.
		getCourse();
		eight_edit_class_course = (EditText) convertView
				.findViewById(R.id.eight_edit_class_course);
		eight_image_choose_course = (ImageView) convertView
				.findViewById(R.id.eight_image_choose_course);
		eight_image_choose_course.setOnClickListener(this);
		class_detail_two_linear3 = (RelativeLayout) convertView
				.findViewById(R.id.class_detail_two_linear3);
		course_edit_name = (EditText) convertView
				.findViewById(R.id.course_edit_name);
		course_edit_tel = (EditText) convertView
				.findViewById(R.id.course_edit_tel);
		course_linear_baoming = (LinearLayout) convertView
				.findViewById(R.id.course_linear_baoming);
		class_detail_two_linear1 = (LinearLayout) convertView
				.findViewById(R.id.class_detail_two_linear1);
		class_detail_two_linear2 = (LinearLayout) convertView
				.findViewById(R.id.class_detail_two_linear2);
		// An alpha of 150 out of 255 leaves these backgrounds about 59% opaque, so whatever lies
		// behind them shows through.
		class_detail_two_linear1.getBackground().setAlpha(150);
		class_detail_two_linear2.getBackground().setAlpha(150);
		class_detail_two_linear3.getBackground().setAlpha(150);
		course_linear_baoming.setOnClickListener(this);
		// The popup exists only when getCourse produced at least one course; otherwise popupWindow
		// stays null.
		if (list != null && list.size() > 0) {
			initPop();
		}
	}

	@SuppressWarnings("deprecation")
	private void initPop() {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.micro_popview, null);
		// Each row binds the map key "text" to the poview_text TextView.
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), getData(),
				R.layout.micro_popview_item, new String[] { "text" },
				new int[] { R.id.poview_text });
		poplistView = (ListView) view.findViewById(R.id.micro_poview_listview);
		poplistView.setAdapter(adapter);
		poplistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes list directly, which matches because getData builds the rows in
				// the same order as list.
				eight_edit_class_course.setText(list.get(position).getName());
				myCoId = list.get(position).getId();
				popupWindow.dismiss();
			}
		});

		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pop_bg));
		popupWindow.setOutsideTouchable(false);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
	}

	/**
	 * Wraps each course name in a one-entry map for SimpleAdapter, for example two courses A and B
	 * give [{text=A}, {text=B}].
	 */
	private List<Map<String, String>> getData() {
		List<Map<String, String>> list_text = new ArrayList<Map<String, String>>();
		for (int i = 0; i < list.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("text", list.get(i).getName());
			list_text.add(map);
		}
		return list_text;
	}

	private void getCourse() {
		// Treats both an empty string and "[]" as having no courses; if the text is malformed, the
		// JSONArray constructor throws before list is assigned, so list stays null and the adapter
		// is left unchanged.
		if (!StringUtils.isEmpty(baoMingCourseList)
				&& !baoMingCourseList.equals("[]")) {
			try {
				JSONArray array = new JSONArray(baoMingCourseList);
				list = new ArrayList<MyCourse>();
				for (int i = 0; i < array.length(); i++) {
					MyCourse bean = new MyCourse();
					JSONObject json = array.optJSONObject(i);
					// optString returns an empty string for a missing key rather than throwing, so
					// an incomplete entry still adds a course.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles the dropdown anchored below class_detail_two_linear3, using the same emptiness
		// test as getCourse to decide whether courses exist.
		case R.id.eight_image_choose_course:
			if (!StringUtils.isEmpty(baoMingCourseList)
					&& !baoMingCourseList.equals("[]")) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					popupWindow.showAsDropDown(class_detail_two_linear3);
				}
			} else {
				ToastUtil.showMsg(getActivity(), R.string.no_course);
			}
			break;
		case R.id.course_linear_baoming:
			// The checks run in a fixed order: name present, phone present, phone format, then
			// course chosen. The first one that fails shows its message and returns, so only one
			// toast appears.
			String name = course_edit_name.getText().toString().trim();
			String phone = course_edit_tel.getText().toString().trim();
			if (StringUtils.isEmpty(name)) {
				ToastUtil.showMsg(getActivity(), R.string.teacher_detail_name);
				return;
			}
			if (StringUtils.isEmpty(phone)) {
				ToastUtil.showMsg(getActivity(), R.string.teacher_detail_phone);
				return;
			}
			if (!StringUtils.isPhone(phone)) {
				ToastUtil.showMsg(getActivity(),
						R.string.teacher_detail_is_not_phone);
				return;
			}
			if (StringUtils.isEmpty(myCoId)) {
				ToastUtil.showMsg(getActivity(),
						R.string.teacher_detail_is_not_course);
				return;
			}
			baoming(name, phone);
			break;
		default:
			break;
		}
	}

	private void baoming(String name, String phone) {
		// When offline, only a toast is shown and no request is sent.
		if (!CommonUtils.isNetWorkConnected(getActivity())) {
			// 网络不可用的情况
			Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
		} else {
			// The progress dialog is dismissed in both onOk and onFail, so every reply closes it.
			DialogUtil.showProgressDialog(getActivity());
			RequestParams params = new RequestParams();
			// contentID carries the selected course id and type is fixed at "0"; name and tel are
			// the trimmed form values.
			params.put("contentID", myCoId);
			params.put("type", "0");
			params.put("name", name);
			params.put("tel", phone);
			String url = "http://203.0.113.37:8700/shop_gateway/action/course/addStudent";
			HttpUtil.startHttp(getActivity(), url, params,
					new HttpUtil.HttpCallBack() {
						@Override
						public void onOk(JSONObject obj) {
							String code = obj.optString("code");
							String msg = obj.optString("msg");
							// Code "0" and every code other than "-2" show the server's msg, so in
							// practice only "-2" replaces the toast with the login dialog.
							if (code.equals("0")) {
								Toast.makeText(getActivity()
										.getApplicationContext(), msg,
										Toast.LENGTH_SHORT).show();
							}
							if (code.equals("-2")) {
								LoginDialog.OnSureClickListener lis = new LoginDialog.OnSureClickListener() {
									@Override
									public void getText(String text, int requestCode) {
										// When the dialog reports "1", HomeActivity opens with
										// code "3" in its extras and a slide-in transition.
										if (text.equals("1")) {
											Intent intent = new Intent(
													getActivity(),
													HomeActivity.class);
											Bundle bundle = new Bundle();
											bundle.putString("code", "3");
											intent.putExtras(bundle);
											startActivity(intent);
											getActivity()
													.overridePendingTransition(
															R.anim.base_slide_right_in,
															R.anim.base_slide_remain);
										}
									}
								};
								LoginDialog dialog = new LoginDialog(getActivity(),
										lis, R.style.auth_dialog);
								// The dialog cannot be dismissed with back, so the user must
								// answer it.
								dialog.setCancelable(false);
								dialog.show();
							}
							if (!code.equals("0") && !code.equals("-2")) {
								Toast.makeText(getActivity()
										.getApplicationContext(), msg,
										Toast.LENGTH_SHORT).show();
							}
							DialogUtil.dismissDialog();
						}
						@Override
						public void onFail() {
							DialogUtil.dismissDialog();
						}
					});
		}
	}

	/**
	 * 适配器
	 */
	class CoAdapter extends ListItemAdapter<MyCourse> {
		public CoAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Uses the view holder pattern: a new row is inflated only when there is no view to
			// recycle, and the Holder stored in the tag avoids repeating findViewById.
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context,
						R.layout.adapter_teacher_course, null);
				holder.teacher_course_text = (TextView) convertView
						.findViewById(R.id.teacher_course_text);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			final MyCourse course = myList.get(position);
			// A course with an empty name leaves whatever text the recycled row already showed.
			if (!StringUtils.isEmpty(course.getName())) {
				holder.teacher_course_text.setText(course.getName());
			}
			return convertView;
		}

		class Holder {
			TextView teacher_course_text;
		}
	}

	/**
	 * A plain holder for one course's id and name as parsed from the JSON array.
	 */
	public class MyCourse {
		String id;
		String name;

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
}
