/*
 * Lets the user pick what to search for (one of three type labels), type a term, and then opens
 * CourseActivity, NearTeacherActivity or NearClassActivity. Each target gets the term plus the
 * city and coordinates that came in this screen's own launch extras. Past terms are kept as one
 * comma-joined string under the key "history" in the "search_history" preferences. Save appends to
 * that string, getList rebuilds the visible list from it, and the clear row wipes the file. The
 * chosen category lives in the shared field type, which the popup list sets and every navigation
 * path reads. getList runs again in onRestart, so terms saved before leaving show up on return.
 */
package com.bralevo.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.adapter.ListItemAdapter;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.ui.UIFragmentActivity;
import com.bralevo.student.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description: 搜索课程、教师、机构
 *
 */
public class SearchActivity extends UIFragmentActivity implements View.OnClickListener,TextView.OnEditorActionListener{
	private EditText search_edit;
	private Spinner spinner;
	/**
	 * cityId, latitude and longitude are copied from the launch extras in initView and passed on
	 * unchanged in every outgoing bundle; each stays null when its key is absent.
	 */
	private String cityId;
	private String latitude;
	private String longitude;
	private ListView listView;
	/**
	 * Rebuilt from preferences only when getList finds stored text; otherwise it keeps its
	 * previous value.
	 */
	private List<History> historyList = null;
	private Button search_finish;//取消
	private ImageView img_search;
	private LinearLayout search_linear_clear;
	private LinearLayout linear_clear;
	private RelativeLayout rl_search_what;
	private TextView tv_search_what;
	/**
	 * Used by the spinner path; these are the same three strings that type is compared against.
	 */
	private  static final String[] spinner_text = {"课程", "教师", "机构"};
	private ArrayAdapter<String> adapter;
	private PopupWindow popupWindow;
	/**
	 * Starts as the first label and must equal one of the three labels exactly; otherwise no
	 * navigation branch matches, and searching only saves the term and hides the keyboard.
	 */
	private String type = "课程";
	private ListView poplistView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_search);
		initView();
	}
	
	private void initView(){
		// Extras are read before any view setup; a missing bundle or key leaves the location
		// fields null, and those nulls are then put into the outgoing bundles.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("latitude")) {
			latitude = bundle.getString("latitude");
		}
		if (bundle != null && bundle.containsKey("city")) {
			cityId = bundle.getString("city");
		}
		if (bundle != null && bundle.containsKey("longitude")) {
			longitude = bundle.getString("longitude");
		}
		linear_clear = (LinearLayout) this.findViewById(R.id.linear_clear);
		img_search = (ImageView) this.findViewById(R.id.img_search);
		tv_search_what = (TextView) this.findViewById(R.id.tv_search_what);
		img_search.setOnClickListener(this);
		search_edit = (EditText) this.findViewById(R.id.search_edit);
		spinner = (Spinner) this.findViewById(R.id.search_spinner);
		rl_search_what = (RelativeLayout) this.findViewById(R.id.rl_search_what);
		search_finish = (Button) this.findViewById(R.id.search_finish);
		search_finish.setOnClickListener(this);
		rl_search_what.setOnClickListener(this);
		search_edit.setOnEditorActionListener(this);
		search_linear_clear = (LinearLayout) this.findViewById(R.id.search_linear_clear);
		listView = (ListView)this.findViewById(R.id.search_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Tapping a history row puts its text in the edit box and navigates at once,
				// without the character check or the Save call that search() applies, since the
				// term is already stored.
				History discip = (History) parent.getAdapter().getItem(position);
				search_edit.setText(discip.getName());
				String content = search_edit.getText().toString().trim();
				if(type.equals("课程")){
					Intent intent_course = new Intent(SearchActivity.this,CourseActivity.class);
					Bundle bundle_course = new Bundle();
					bundle_course.putString("city", cityId);
					bundle_course.putString("content", content);
					bundle_course.putString("latitude", latitude);
					bundle_course.putString("longitude", longitude);
					intent_course.putExtras(bundle_course);
					startActivity(intent_course);
					overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
				}
				if(type.equals("教师")){
					Intent intent_teacher = new Intent(SearchActivity.this,NearTeacherActivity.class);
					Bundle bundle_teacher = new Bundle();
					bundle_teacher.putString("city", cityId);
					bundle_teacher.putString("content", content);
					bundle_teacher.putString("latitude", latitude);
					bundle_teacher.putString("longitude", longitude);
					intent_teacher.putExtras(bundle_teacher);
					startActivity(intent_teacher);
					overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
				}
				if(type.equals("机构")){
					Intent intent_class = new Intent(SearchActivity.this,NearClassActivity.class);
					Bundle bundle_class = new Bundle();
					bundle_class.putString("city", cityId);
					bundle_class.putString("content", content);
					bundle_class.putString("latitude", latitude);
					bundle_class.putString("longitude", longitude);
					intent_class.putExtras(bundle_class);
					startActivity(intent_class);
					overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
				}
			}

		});
		// getList needs listView and the clear views found above, so it must run after them.
		// initPop builds the popup that onClick later toggles, so popupWindow is null until it has
		// run.
		getList();
		initPop();
	}
	private void initPop(){
		// Inflated with a null parent, so the root's XML layout params are not applied; the window
		// size comes from the WRAP_CONTENT values given below.
		View view = LayoutInflater.from(this).inflate(R.layout.micro_popview_listview, null);
	    SimpleAdapter adapter = new SimpleAdapter(this, getData(),
				R.layout.micro_popview_item, new String[] { "text" },
				new int[] {R.id.poview_text});
		poplistView = (ListView) view.findViewById(R.id.micro_popview_listview);
		poplistView.setAdapter(adapter);
		poplistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions follow the row order built by getData: 0, 1 and 2 give the three
				// labels, and the header text and type are set together so they stay in step.
				if(position == 0){
					tv_search_what.setText("课程");
					type = "课程";
				}
				if(position == 1){
					tv_search_what.setText("教师");
					type = "教师";
				}
				if(position == 2){
					tv_search_what.setText("机构");
					type = "机构";
				}
				popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popu_bg));
		popupWindow.setOutsideTouchable(false);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
	}
	/**
	 * Each row is a one-entry map keyed "text", the key SimpleAdapter binds to poview_text; the
	 * order of rows fixes the position mapping in the popup listener.
	 */
	private List<Map<String, String>> getData() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("text", "课程");
		list.add(map);
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("text", "教师");
		list.add(map1);
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("text", "机构");
		list.add(map2);
		return list;
	}
	
	private void getList(){
		// Uses the same file name and key as Save and the clear handler; all three must agree for
		// history to round-trip.
		SharedPreferences sp = getSharedPreferences("search_history",MODE_PRIVATE);
		
		String save_Str = sp.getString("history", "");
		
		if(!StringUtils.isEmpty(save_Str)){
			// split drops trailing empty strings, so the stored form "java,piano," gives two
			// entries, not three.
			String[] hisArrays = save_Str.split(",");
			if(hisArrays.length > 0 && hisArrays != null){
				historyList = new ArrayList<History>();
				for ( int i = 0 ; i < hisArrays.length ; i++){
					History ht = new History();
					ht.setName(hisArrays[i]);
					historyList.add(ht);
				}
				// A new adapter is created on every refresh, so rows from an earlier call are
				// replaced rather than added to.
				historyAdapter = new MyAdapter(this);
				listView.setAdapter(historyAdapter);
				historyAdapter.setList(historyList);
				linear_clear.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
				// The clear handler is attached only once history exists; with no history the row
				// is hidden anyway.
				search_linear_clear.setOnClickListener(this);
			}else{
				linear_clear.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
			}
		}else{
			// Empty or missing history hides both the clear row and the list, which is also the
			// state right after the clear button wipes the file.
			linear_clear.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}
		
		
	}
	
	/**
	 * Renders History rows from myList, the list passed in through setList in getList.
	 */
	class MyAdapter extends ListItemAdapter<History> {

		public MyAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Rows are recycled. A new row inflates its layout and stores its Holder as the tag,
			// while a reused row reads the Holder back, avoiding repeated findViewById calls.
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context,R.layout.adapter_search_history, null);
				holder.history_text = (TextView) convertView.findViewById(R.id.history_text);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final History dis = myList.get(position);
			holder.history_text.setText(dis.getName());
			return convertView;
		}

		class Holder {
			TextView history_text;
		}
	}
	
	/**
	 * Holds one stored search term; name comes straight from one split segment of the saved
	 * string.
	 */
	class History{
		String name;
		
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
	MyAdapter historyAdapter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_search_what:
			// The type row toggles the popup, anchoring it just below rl_search_what.
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}else{
				popupWindow.showAsDropDown(rl_search_what);
			}
			break;
		case R.id.search_finish:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.img_search:
			search();
			break;
		case R.id.search_linear_clear:
			// Clearing removes every key in the search_history file; getList then sees an empty
			// string and hides the list.
			SharedPreferences sp = getSharedPreferences("search_history",MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.clear();
			editor.commit();
			getList();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Binds the three labels to the spinner and writes the selected label into type, the same
	 * field the popup sets.
	 */
	public void spinnerData(){
		adapter = new ArrayAdapter<String>(this,R.layout.spinner_search_text,spinner_text);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
					type = parent.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	public void search(){
		String content = search_edit.getText().toString().trim();
		// Accepts only ASCII letters, digits, underscore and CJK ideographs from U+4E00 to U+9FA5;
		// the * quantifier lets an empty string match too. For example, "java" passes, while "c++"
		// fails on the plus signs and shows the toast.
		String pattern = "[a-zA-Z0-9_\u4E00-\u9FA5]*";

		if(!StringUtils.containsEmoji(content) &&  content.matches(pattern)) {
			// The term is saved before navigating, so the list is current when onRestart calls
			// getList on return.
			Save(content);
			hideSoftInput();
			if(type.equals("课程")){
				Intent intent_course = new Intent(SearchActivity.this,CourseActivity.class);
				Bundle bundle_course = new Bundle();
				bundle_course.putString("city", cityId);
				bundle_course.putString("content", content);
				bundle_course.putString("latitude", latitude);
				bundle_course.putString("longitude", longitude);
				intent_course.putExtras(bundle_course);
				startActivity(intent_course);
				overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
			}
			if(type.equals("教师")){
				Intent intent_teacher = new Intent(SearchActivity.this,NearTeacherActivity.class);
				Bundle bundle_teacher = new Bundle();
				bundle_teacher.putString("city", cityId);
				bundle_teacher.putString("content", content);
				bundle_teacher.putString("latitude", latitude);
				bundle_teacher.putString("longitude", longitude);
				intent_teacher.putExtras(bundle_teacher);
				startActivity(intent_teacher);
				overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
			}
			if(type.equals("机构")){
				Intent intent_class = new Intent(SearchActivity.this,NearClassActivity.class);
				Bundle bundle_class = new Bundle();
				bundle_class.putString("city", cityId);
				bundle_class.putString("content", content);
				bundle_class.putString("latitude", latitude);
				bundle_class.putString("longitude", longitude);
				intent_class.putExtras(bundle_class);
				startActivity(intent_class);
				overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
			}
		} else {
			showToast("请不要输入特殊字符");
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action runs the same check, save and navigation as search();
		// other actions do nothing, and true is returned for every action.
		switch(actionId){
		case EditorInfo.IME_ACTION_SEARCH:
			String content = search_edit.getText().toString().trim();
			String pattern = "[a-zA-Z0-9_\u4E00-\u9FA5]*";
			
			if(!StringUtils.containsEmoji(content) &&  content.matches(pattern)) {
				Save(content);
				
				hideSoftInput();
				if(type.equals("课程")){
					Intent intent_course = new Intent(SearchActivity.this,CourseActivity.class);
					Bundle bundle_course = new Bundle();
					bundle_course.putString("city", cityId);
					bundle_course.putString("content", content);
					bundle_course.putString("latitude", latitude);
					bundle_course.putString("longitude", longitude);
					intent_course.putExtras(bundle_course);
					startActivity(intent_course);
					overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
				}
				if(type.equals("教师")){
					Intent intent_teacher = new Intent(SearchActivity.this,NearTeacherActivity.class);
					Bundle bundle_teacher = new Bundle();
					bundle_teacher.putString("city", cityId);
					bundle_teacher.putString("content", content);
					bundle_teacher.putString("latitude", latitude);
					bundle_teacher.putString("longitude", longitude);
					intent_teacher.putExtras(bundle_teacher);
					startActivity(intent_teacher);
					overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
				}
				if(type.equals("机构")){
					Intent intent_class = new Intent(SearchActivity.this,NearClassActivity.class);
					Bundle bundle_class = new Bundle();
					bundle_class.putString("city", cityId);
					bundle_class.putString("content", content);
					bundle_class.putString("latitude", latitude);
					bundle_class.putString("longitude", longitude);
					intent_class.putExtras(bundle_class);
					startActivity(intent_class);
					overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
				}
			} else {
				showToast("请不要输入特殊字符");
			}

			break;
		default:
			break;
		}
		return true;
	}
	
	/**
	 * Skips a term already present as an exact match; otherwise it appends the term followed by a
	 * comma. Example: stored "java,piano," with text "math" splits into two entries, neither
	 * equal, so the value becomes "java,piano,math,". commit writes synchronously, before
	 * navigation starts.
	 */
	private void Save(final String text) {
		SharedPreferences sp = getSharedPreferences("search_history",MODE_PRIVATE);
		
		String save_Str = sp.getString("history", "");
		String[] hisArrays = save_Str.split(",");
		for (int i = 0; i < hisArrays.length; i++) {
			if(hisArrays[i].equals(text)){
				return ;
			}
		}
		StringBuilder sb = new StringBuilder(save_Str);
		sb.append(text+",");
		sp.edit().putString("history", sb.toString()).commit();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		getList();
	}
}
