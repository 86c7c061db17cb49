/*
 * Shows a paged, pull-to-refresh list of the teachers the user follows and lets the user pick some
 * and remove them. getData requests one page of type "2" attention records, builds MyTeacher rows,
 * and either replaces or appends them in the adapter depending on isLoadMore. After that, list
 * mirrors the adapter's contents, and the selection and delete code read it. The title's right
 * button toggles each row's state between "0" and "1"; the adapter uses this to hide or show a
 * per-row selector whose taps set chooseState. delete() joins the ids of rows with chooseState "1"
 * and, once the server confirms, reloads from page one, as onResume also does.
 */
package com.bralevo.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.adapter.ListItemAdapter;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.model.MyTeacher;
import com.bralevo.student.mylistview.OnRefreshListener;
import com.bralevo.student.mylistview.XListView;
import com.bralevo.student.ui.UIFragmentActivity;
import com.bralevo.student.utils.CommonUtils;
import com.bralevo.student.utils.DialogUtil;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.ImageTools;
import com.bralevo.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的-教师
 * 
 */
public class MeTeacherActivity extends UIFragmentActivity implements
		View.OnClickListener, OnRefreshListener {
	private Button left_button;
	private Button right_btn;
	private TextView title_text;
	private XListView listView; // 自定义listview
	private MeTeacherAdapter adapter;
	/**
	 * Null until the first non-empty page arrives, and null again after a successful delete.
	 * Otherwise it holds the adapter's list. The select button does nothing while it is null.
	 */
	private List<MyTeacher> list = null;
	/**
	 * True until the first response arrives. Only that first load shows and dismisses the blocking
	 * progress dialog.
	 */
	boolean isFirst = true;
	/**
	 * Tells the callbacks whether the page in flight is appended or replaces the list, and which
	 * list indicator to stop.
	 */
	private boolean isLoadMore = false;
	/**
	 * 1-based page number. It is incremented before a load-more request and decremented again if
	 * that request fails.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private Button me_teacher_btn;
	private LinearLayout attent_teacher_linear_fail;
	private LinearLayout attent_teacher_linear_internetfail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_me_teacher);

		initView();
	}

	public void initView() {
		title_text = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		title_text.setText("教师");
		right_btn = (Button) findViewById(R.id.title_right_btn);
		right_btn.setText("选择");
		right_btn.setOnClickListener(this);
		left_button.setOnClickListener(this);
		me_teacher_btn = (Button) findViewById(R.id.me_teacher_btn);
		me_teacher_btn.setOnClickListener(this);

		// 动态数据List
		listView = (XListView) findViewById(R.id.me_teacher_listview);
		attent_teacher_linear_fail = (LinearLayout) findViewById(R.id.me_teacher_linear_fail);
		attent_teacher_linear_internetfail = (LinearLayout) findViewById(R.id.me_teacher_linear_internetfail);

		// 启用加载更多
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(mIXListViewListener);// 添加滑动监听

		adapter = new MeTeacherAdapter(this);
		listView.setAdapter(adapter);

		getData();
	}

	/**
	 * Pulling down resets to page one in replace mode; pulling up advances the page in append
	 * mode. For example, with pages 1 and 2 shown, a pull up requests pageNo 3 and appends its
	 * rows.
	 */
	private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			isLoadMore = false;
			pageNo = 1;
			getData();
		}

		@Override
		public void onLoadMore() {
			isLoadMore = true;
			pageNo++;
			getData();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_teacher_btn:
			delete();
			break;
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.title_right_btn:
			if (list == null) break;
			// The button's own text is the mode flag, and "选择" means selection is off. Entering
			// selection marks every row's state "1" so each row shows its selector. Leaving
			// selection sets them back to "0" and hides the delete button.
			if (right_btn.getText().toString().trim().equals("选择")) {
				right_btn.setText("取消");
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setState("1");
				}
				adapter.setList(list);

			} else {
				right_btn.setText("选择");
				me_teacher_btn.setVisibility(View.GONE);
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setState("0");
				}
				adapter.setList(list);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onLoadingMore() {
	}

	// ******************* network op **********************
	/**
	 * 获取数据列表
	 */
	private void getData() {
		// Without a connection the list and the empty view are hidden and a toast is shown; no
		// request is sent.
		if (!CommonUtils.isNetWorkConnected(MeTeacherActivity.this)) {
			// 无网络时
			listView.setVisibility(View.GONE);
			attent_teacher_linear_fail.setVisibility(View.GONE);
			Toast.makeText(MeTeacherActivity.this, "网络不可用",
					Toast.LENGTH_SHORT).show();
		} else {

			// Only the first load blocks the screen with a progress dialog; later loads rely on
			// the list's own header or footer.
			if (isFirst)
				DialogUtil.showProgressDialog(MeTeacherActivity.this);

			RequestParams params = new RequestParams();
			params.put("type", "2");
			params.put("pageNo", pageNo);
			params.put("pageSize", pageSize);

			HttpUtil.startHttpList(MeTeacherActivity.this,
					"http://203.0.113.10:8700/shop_gateway/action/public/attention", params,
					new HttpUtil.HttpListCallBack() {

						@Override
						public void onOk(JSONArray array) {

							// A page shorter than 10 rows is taken as the last one, so pull-up
							// loading is turned off; a full page turns it back on.
							if (array.length() < 10) {
								// 停止加载更多
								listView.setPullLoadEnable(false);
							} else {
								listView.setPullLoadEnable(true);
							}

							// An empty response to the first request shows the empty-state layout
							// instead of the list.
							if (array.length() == 0 && isFirst == true) {
								listView.setVisibility(View.GONE);
								attent_teacher_linear_internetfail
										.setVisibility(View.GONE);
								attent_teacher_linear_fail
										.setVisibility(View.VISIBLE);
							}

							if (array.length() == 0 && isFirst == false && !isLoadMore) {
								listView.setVisibility(View.GONE);
								attent_teacher_linear_internetfail
										.setVisibility(View.GONE);
								attent_teacher_linear_fail
										.setVisibility(View.VISIBLE);

								if (isLoadMore) {
									adapter.addList(list);
								} else {
									adapter.setList(list);
								}
							}

							// Each JSON object becomes a MyTeacher with both state and chooseState
							// set to "0". "id" goes to ids, which is used for opening details and
							// deleting, while "attentionID" goes to id. Missing keys become empty
							// strings through optString, and the adapter skips empty fields when
							// filling text.
							if (array.length() > 0) {

								list = new ArrayList<MyTeacher>();

								for (int i = 0; i < array.length(); i++) {
									MyTeacher hotBean = new MyTeacher();
									JSONObject json = array.optJSONObject(i);

									hotBean.setState("0");
									hotBean.setChooseState("0");
									hotBean.setIds(json.optString("id"));
									hotBean.setUrl(json.optString("avatar"));
									hotBean.setId(json.optString("attentionID"));
									hotBean.setName(json.optString("name"));
									hotBean.setYear(json
											.optString("teaching_year"));
									hotBean.setSubject(json.optString("subject"));
									hotBean.setTestifyCount(json
											.optString("testifyCount"));
									hotBean.setCommentCount(json
											.optString("commentCount"));
									hotBean.setDistrict(json.optString("city"));

									list.add(hotBean);
								}
								right_btn.setVisibility(View.VISIBLE);
								listView.setVisibility(View.VISIBLE);
								attent_teacher_linear_fail
										.setVisibility(View.GONE);
								attent_teacher_linear_internetfail
										.setVisibility(View.GONE);

								if (isLoadMore) {
									adapter.addList(list);
								} else {
									adapter.setList(list);
								}
								// After replacing or appending, list is re-read from the adapter
								// so it covers every loaded page, not just this one.
								list = adapter.getList();
								stopListRefresh();
							}
							if (isFirst)
								DialogUtil.dismissDialog();
							// isFirst is cleared whether or not any rows came back.
							isFirst = false;
						}

						@Override
						public void onFail() {
							DialogUtil.dismissDialog();
							if (isLoadMore) {
								// Undoes the increment from onLoadMore so the next pull up asks
								// for the same page again.
								pageNo--;
							}
							stopListRefresh();
						}

						// Stops whichever indicator the request started: the footer for load-more,
						// otherwise the pull-down header, whose time label is set to "刚刚".
						void stopListRefresh() {
							if (isLoadMore) {
								listView.stopLoadMore();
							} else {
								listView.stopRefresh();
								listView.setRefreshTime("刚刚");
							}
						}
					});
		}
	}

	/**
	 * 删除
	 */
	private void delete() {
		if (CommonUtils.isNetWorkConnected(MeTeacherActivity.this)) {
			// 有网络时
			String checkedId = "";
			// Builds a comma-separated id list from rows with chooseState "1". For example, ids
			// "12" and "30" give "12,30," and then "12,30". The trim runs only on a non-empty
			// string, because substring(0, length - 1) would throw on an empty one.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getChooseState().equals("1")) {
					checkedId += list.get(i).getIds() + ",";
				}
			}
			if (!StringUtils.isEmpty(checkedId)) {
				checkedId = checkedId.substring(0, checkedId.length() - 1);
			}
			DialogUtil.showProgressDialog(MeTeacherActivity.this);
			RequestParams params = new RequestParams();
			params.put("contentIDJSON", checkedId);
			params.put("type", "2");
			HttpUtil.startHttp(
					MeTeacherActivity.this,
					"http://203.0.113.10:8700/shop_gateway/action/public/deleteAttention", params,
					new HttpUtil.HttpCallBack() {

						@Override
						public void onOk(JSONObject obj) {
							String code = obj.optString("code");
							String msg = obj.optString("msg");

							DialogUtil.dismissDialog();

							// On success, selection mode is left, list is dropped and the first
							// page is fetched in replace mode, so deleted teachers disappear.
							if (code.equals("0")) {
								right_btn.setText("选择");
								me_teacher_btn.setVisibility(View.GONE);
								list = null;
								showToast("删除成功");
								pageNo = 1;
								isLoadMore = false;
								getData();
							} else {
								showToast(msg);
							}
						}

						@Override
						public void onFail() {
							DialogUtil.dismissDialog();
						}
					});
		} else {
			// 无网络时
			Toast.makeText(MeTeacherActivity.this, "网络不可用",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the detail screen with the row's ids value under the extra key "id".
	 */
	private void intent(String discipTeacherId) {
		Intent intent = new Intent(MeTeacherActivity.this,
				DiscipTeacherDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("id", discipTeacherId);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}

	/**
	 * 我的教师适配器
	 * 
	 */
	class MeTeacherAdapter extends ListItemAdapter<MyTeacher> {

		public MeTeacherAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Holder reuse: views are looked up once per inflated row and kept in its tag.
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context, R.layout.my_teacher_item,
						null);

				holder.my_teacher_image = (ImageView) convertView
						.findViewById(R.id.my_teacher_image);// 图片
				holder.hotTeacher_title = (TextView) convertView
						.findViewById(R.id.me_teacher_name);// 标题
				holder.hotTeacher_time = (TextView) convertView
						.findViewById(R.id.me_teacher_time);// 教龄
				holder.teacher_item_delete = (ImageView) convertView
						.findViewById(R.id.teacher_item_delete);// 删除选择
				holder.hotTeacher_info = (TextView) convertView
						.findViewById(R.id.me_teacher_object);// 任教学科
				holder.hotTeacher_num = (TextView) convertView
						.findViewById(R.id.me_teacher_num);// 认证项目
				holder.hotTeacher_assess_num = (TextView) convertView
						.findViewById(R.id.me_teacher_assess_num);// 评论条目
				holder.hotTeacher_distance = (TextView) convertView
						.findViewById(R.id.me_teacher_distance);// 城市
				holder.me_teacher_delete = (LinearLayout) convertView
						.findViewById(R.id.me_teacher_delete);// 删除布局
				holder.my_teacher_item_linear = (LinearLayout) convertView
						.findViewById(R.id.my_teacher_item_linear);// 整块布局
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final MyTeacher bean = myList.get(position);
			// Final reference used by the anonymous click listener below to update this row's
			// selector image.
			final Holder holder1 = holder;

			// The selector image is set from chooseState on every bind, because a recycled view
			// may still show another row's image.
			holder.teacher_item_delete
					.setBackgroundResource(bean.getChooseState().equals("1") ? R.drawable.course_radio_button_check : R.drawable.course_radio_button);

			// Only "0" and "1" change the selector's visibility; any other value keeps whatever
			// the recycled view had.
			if (bean.getState().equals("0")) {
				holder.me_teacher_delete.setVisibility(View.GONE);
			}
			if (bean.getState().equals("1")) {
				holder.me_teacher_delete.setVisibility(View.VISIBLE);
			}
			
			holder.my_teacher_item_linear.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					intent(bean.getIds());
				}
			});

			// Toggles this row's chooseState. Selecting a row always shows the delete button;
			// deselecting hides it only when no row in list still has chooseState "1".
			holder.me_teacher_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (bean.getChooseState().equals("0")) {
						bean.setChooseState("1");
						holder1.teacher_item_delete
								.setBackgroundResource(R.drawable.course_radio_button_check);
						me_teacher_btn.setVisibility(View.VISIBLE);
					} else {
						bean.setChooseState("0");
						holder1.teacher_item_delete
								.setBackgroundResource(R.drawable.course_radio_button);

						// The concatenation is only tested for emptiness here, so no separator is
						// needed.
						String checkedId = "";
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getChooseState().equals("1")) {
								checkedId += list.get(i).getIds();
							}
						}
						if (StringUtils.isEmpty(checkedId)) {
							me_teacher_btn.setVisibility(View.GONE);
						}
					}
				}
			});

			// Avatar paths are relative and are prefixed with the gateway base address before
			// loading.
			if (!StringUtils.isEmpty(bean.getUrl())) {
				ImageTools.getImageLoader().displayImage("http://203.0.113.10:8700/shop_gateway"
						+ bean.getUrl(), holder.my_teacher_image);
			}

			// Each text is set only when its field is non-empty, so a recycled row keeps its
			// previous text for a missing field.
			if (!StringUtils.isEmpty(bean.getName())) {
				holder.hotTeacher_title.setText(bean.getName());
			}

			if (!StringUtils.isEmpty(bean.getSubject())) {
				holder.hotTeacher_info.setText(bean.getSubject());
			}

			if (!StringUtils.isEmpty(bean.getYear())) {
				// For example, a teaching_year of "5" shows as "5年教龄".
				holder.hotTeacher_time.setText(bean.getYear() + "年教龄");
			}

			if (!StringUtils.isEmpty(bean.getTestifyCount())) {
				holder.hotTeacher_num
						.setText(bean.getTestifyCount() + "项认证");
			}

			if (!StringUtils.isEmpty(bean.getCommentCount())) {
				holder.hotTeacher_assess_num.setText(bean.getCommentCount()
						+ "条评价");
			}
			if (!StringUtils.isEmpty(bean.getDistrict())) {
				holder.hotTeacher_distance.setText(bean.getDistrict());
			}

			return convertView;
		}

		class Holder {
			TextView hotTeacher_title;
			ImageView my_teacher_image;
			TextView hotTeacher_info;
			TextView hotTeacher_time;
			ImageView teacher_item_delete;
			TextView hotTeacher_num;
			TextView hotTeacher_assess_num;
			TextView hotTeacher_distance;
			LinearLayout me_teacher_delete;
			LinearLayout my_teacher_item_linear;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs the pull-down refresh path on every resume: pageNo goes back to 1, replace mode is
		// set and a new request is sent.
		mIXListViewListener.onRefresh();
	}
}
