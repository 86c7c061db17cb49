/*
 * Shows a comment form with three preset grades, three per-aspect star bars and an overall bar
 * that the code recomputes, then posts the comment to a remote endpoint. initView reads the target
 * id and object type from the intent and wires the clickable rows and the three aspect bars. Each
 * aspect listener stores its bar's value and recomputes the overall score as the rounded-up mean
 * of the three, so HUDONG, TAIDU, HUANJING and ALLSCORE are shared state that submit reads later.
 * The preset rows set only level, independently of the star bars. Submission validates the text,
 * sends everything behind a progress dialog, and finishes the screen when the server returns code
 * "0".
 */
package com.bralevo.student.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.ui.UIFragmentActivity;
import com.bralevo.student.utils.CommonUtils;
import com.bralevo.student.utils.DialogUtil;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class YongHuDianPingClassActivity extends UIFragmentActivity implements
		View.OnClickListener {

	private EditText dianping_edit;
	private LinearLayout dianping_linear, dianping_linear1, dianping_linear2,
			dianping_linear3;
	/**
	 * level defaults to "5", the first preset; type stays null unless the intent supplies it.
	 */
	private String id, level = "5", type;

	private ImageView dianping_image1, dianping_image2, dianping_image3;
	
   
    private RatingBar zongti_ratingbar, hudong_ratingbar, taidu_ratingbar,huanjing_ratingbar;
	
	/**
	 * Aspect scores start at 5.0 and are replaced by each bar's listener; they are boxed Double
	 * values, so the arithmetic below unboxes them.
	 */
	private Double HUDONG = 5.0,TAIDU=5.0, HUANJING=5.0;
	
	/**
	 * Kept as the string form of a double, such as "5.0", because submit takes its first character
	 * and the overall bar parses it back to a float.
	 */
	private String ALLSCORE = "5.0";

	/**
	 * 标题
	 */
	private TextView title_text;
	/**
	 * 返回按钮
	 */
	private Button left_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_yonghu_dianping_class);
		initView();
	}

	private void initView() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("id")) {
				id = bundle.getString("id");
			}
			if (bundle.containsKey("type")) {
				type = bundle.getString("type");
			}
		}
		title_text = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		title_text.setText("用户点评");
		dianping_edit = (EditText) findViewById(R.id.dianping_edit);

		dianping_linear = (LinearLayout) findViewById(R.id.dianping_linear);
		dianping_linear1 = (LinearLayout) findViewById(R.id.dianping_linear1);
		dianping_linear2 = (LinearLayout) findViewById(R.id.dianping_linear2);
		dianping_linear3 = (LinearLayout) findViewById(R.id.dianping_linear3);

		dianping_image1 = (ImageView) findViewById(R.id.dianping_image1);
		dianping_image2 = (ImageView) findViewById(R.id.dianping_image2);
		dianping_image3 = (ImageView) findViewById(R.id.dianping_image3);

		left_button.setOnClickListener(this);
		dianping_linear.setOnClickListener(this);
		dianping_linear1.setOnClickListener(this);
		dianping_linear2.setOnClickListener(this);
		dianping_linear3.setOnClickListener(this);
		
		zongti_ratingbar = (RatingBar) this.findViewById(R.id.zongti_ratingbar);
        hudong_ratingbar = (RatingBar) this.findViewById(R.id.hudong_ratingbar);
        taidu_ratingbar = (RatingBar) this.findViewById(R.id.taidu_ratingbar);
        huanjing_ratingbar = (RatingBar) this.findViewById(R.id.huanjing_ratingbar);
        
        
        // No listener is set on zongti_ratingbar; its value comes only from the three aspect
        // listeners below.
        hudong_ratingbar.setOnRatingBarChangeListener(new HuDongRatingBarListener());
        taidu_ratingbar.setOnRatingBarChangeListener(new TaiDuRatingBarListener());
        huanjing_ratingbar.setOnRatingBarChangeListener(new HuanJingRatingBarListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			// The keyboard is hidden before finishing here, unlike the hardware back path in
			// onKeyDown.
			hideSoftInput();
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.dianping_linear1:
			// 好评
			level = "5";
			dianping_image1.setBackgroundResource(R.drawable.radio1);
			dianping_image2.setBackgroundResource(R.drawable.radio2);
			dianping_image3.setBackgroundResource(R.drawable.radio2);
			break;
		case R.id.dianping_linear2:
			// 中评
			level = "3";
			dianping_image1.setBackgroundResource(R.drawable.radio2);
			dianping_image2.setBackgroundResource(R.drawable.radio1);
			dianping_image3.setBackgroundResource(R.drawable.radio2);
			break;
		case R.id.dianping_linear3:
			// 差评
			level = "1";
			dianping_image1.setBackgroundResource(R.drawable.radio2);
			dianping_image2.setBackgroundResource(R.drawable.radio2);
			dianping_image3.setBackgroundResource(R.drawable.radio1);
			break;

		case R.id.dianping_linear:
			if (CommonUtils.isNetWorkConnected(this)) {
				String content = dianping_edit.getText().toString().trim();
				if (StringUtils.isEmpty(content)) {
					Toast.makeText(YongHuDianPingClassActivity.this, "请输入评论内容",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Emoji are refused only after the empty check, so blank input gets the
				// empty-input message first.
				if (StringUtils.containsEmoji(content)) {
					showToast("请不要输入特殊字符");
					return;
				}
				submit(content);
			} else {
				Toast.makeText(YongHuDianPingClassActivity.this, "网络不可用",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			AppManager.getAppManager().finishActivity();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 提交评论
	 */
	private void submit(String content) {
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("objectID", id);
		params.put("content", content);
		params.put("objectType", type);
		params.put("level", level);
		// Each score is sent as the first character of its double's string form: 5.0 gives "5",
		// 4.5 gives "4" and 0.0 gives "0", so half stars are dropped rather than rounded.
		params.put("interaction", String.valueOf(HUDONG).subSequence(0, 1));
		params.put("attitude", String.valueOf(TAIDU).subSequence(0, 1));
		params.put("environment", String.valueOf(HUANJING).subSequence(0, 1));
		// ALLSCORE was already rounded up by the listeners, so its first character is the whole
		// overall score; for example "4.0" gives "4".
		params.put("allscore", ALLSCORE.subSequence(0, 1));
		HttpUtil.startHttp(this,"http://203.0.113.10:8700/shop_gateway/action/public/addComment", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						DialogUtil.dismissDialog();
						// Code "0" means success: show the server message and close; otherwise
						// show it and keep the form.
						if (code.equals("0")) {
							showToast(msg);
							AppManager.getAppManager().finishActivity();
						} else {
							showToast(msg);
						}
					}

					@Override
					public void onFail() {
						// Failure only closes the dialog; the typed text and ratings stay for a
						// retry.
						DialogUtil.dismissDialog();
					}
				});

	}
    /**
     * 互动评分监听器
     */
    class HuDongRatingBarListener implements RatingBar.OnRatingBarChangeListener{

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating,
                boolean fromUser) {
            // Example: HUDONG 3.5 with TAIDU and HUANJING at 5.0 gives 13.5 / 3 = 4.5, which
            // Math.ceil turns into 5.0, so ALLSCORE becomes "5.0" and the overall bar shows five
            // stars.
            HUDONG = (double)rating;
            ALLSCORE = String.valueOf(Math.ceil((HUDONG+TAIDU+HUANJING)/3));
            zongti_ratingbar.setRating(Float.valueOf(ALLSCORE));
        }
    }
    
    /**
     * 态度评分监听器
     */
    class TaiDuRatingBarListener implements RatingBar.OnRatingBarChangeListener{

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating,
                boolean fromUser) {
            // Same recomputation as the interaction listener; for example TAIDU 2.0 with the
            // others at 5.0 gives 12 / 3 = 4.0, so ALLSCORE is "4.0".
            TAIDU = (double)rating;
            ALLSCORE = String.valueOf(Math.ceil((HUDONG+TAIDU+HUANJING)/3));
            zongti_ratingbar.setRating(Float.valueOf(ALLSCORE));
        }
    }
    
    /**
     * 环境评分监听器
     */
    class HuanJingRatingBarListener implements RatingBar.OnRatingBarChangeListener{

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating,
                boolean fromUser) {
            // Same recomputation again; with HUANJING 1.0 and the others at 4.0, 9 / 3 = 3.0 gives
            // "3.0".
            HUANJING = (double)rating;
            ALLSCORE = String.valueOf(Math.ceil((HUDONG+TAIDU+HUANJING)/3));
            zongti_ratingbar.setRating(Float.valueOf(ALLSCORE));
        }
    }

}
