/*
 * Shows a single voucher's details and lets the user claim it. initView wires the views and, when
 * an id extra is present, calls getData. getData posts the id to the detail endpoint and, on code
 * "0", fills the fields, sets the claim button from state, and renders a QR code through
 * createQRImage. Tapping the button while it reads 立即领取 calls submit, which posts to the claim
 * endpoint and greys the button out on success. The money, orgName, vouchers_id and url values
 * that getData saves are the ones the share button forwards to ShapeActivity.
 */
package com.bralevo.student.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.ui.UIFragmentActivity;
import com.bralevo.student.utils.DialogUtil;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.ImageTools;
import com.bralevo.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class TSDJJDetailActivity extends UIFragmentActivity implements View.OnClickListener {

	private TextView title_text;
	private Button ts_btn;
	private ImageView my_djj_detail_image;
	private TextView my_djj_detail_name;
	private TextView my_djj_detail_content;
	private TextView my_djj_detail_time;
	private TextView my_djj_detail_price;
	private TextView my_djj_detail_code;

	/**
	 * The voucher id from the extra; getData and submit both send it as the id parameter.
	 */
	private String id;

	private ImageView djj_details_image;
	/**
	 * This field and the next three are set only by a successful getData and are null before that.
	 */
	private String url;
	private String money;
	private String orgName;
	private String vouchers_id;

	private ImageButton title_shape;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_ts_djj_detail);
		initView();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_textView);
		title_text.setText("代金券详情");
		findViewById(R.id.left_button).setOnClickListener(this);
		ts_btn = (Button) findViewById(R.id.ts_btn);
		ts_btn.setOnClickListener(this);
		my_djj_detail_image = (ImageView) findViewById(R.id.my_djj_detail_image);
		my_djj_detail_name = (TextView) findViewById(R.id.my_djj_detail_name);
		my_djj_detail_content = (TextView) findViewById(R.id.my_djj_detail_content);
		my_djj_detail_time = (TextView) findViewById(R.id.my_djj_detail_time);
		my_djj_detail_price = (TextView) findViewById(R.id.my_djj_detail_price);
		my_djj_detail_code = (TextView) findViewById(R.id.my_djj_detail_code);
		djj_details_image = (ImageView) findViewById(R.id.djj_details_image);
		title_shape = (ImageButton)findViewById(R.id.title_shape);
		// The share button and the QR image start hidden; createQRImage shows the QR image once
		// encoding succeeds.
		title_shape.setVisibility(View.GONE);
		djj_details_image.setVisibility(View.GONE);
		title_shape.setOnClickListener(this);
		Bundle extras = getIntent().getExtras();
		// Without an id extra nothing is fetched, and the views keep their layout defaults.
		if (extras != null && extras.containsKey("id")) {
			id = extras.getString("id");
			getData(id);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.ts_btn:
			// The label acts as the gate: getData sets 立即领取 only for state "0", and both state "1"
			// and a successful claim replace it, so further taps do nothing.
			if (ts_btn.getText().equals("立即领取")) {
				submit();
			}
			break;
		case R.id.title_shape:
			// Forwards the values saved by getData; tapped before the data loads, all four are
			// null.
			Intent intent = new Intent(this, ShapeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			bundle.putString("money", money);
			bundle.putString("orgName", orgName);
			bundle.putString("vouchers_id", vouchers_id);
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void getData(final String id) {
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("id", id);
		HttpUtil.startHttp(app, "http://203.0.113.37:8700/shop_gateway/action/organization/couponsdetail", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				// Only code "0" counts as success; any other code shows the server's msg instead.
				if (code.equals("0")) {
					// data arrives as a JSON string and is parsed a second time; a parse error
					// skips the remaining view updates, but the dialog is still dismissed below.
					String data = obj.optString("data");
					try {
						JSONObject jsonobj = new JSONObject(data);
						money = jsonobj.optString("money");
						orgName = jsonobj.optString("orgName");
						vouchers_id = jsonobj.optString("vouchers_id");
						String endtime = jsonobj.optString("endtime");
						url = jsonobj.optString("vouchers_image");
						String starttime = jsonobj.optString("starttime");
						String name = jsonobj.optString("theme_name");
						String content = jsonobj.optString("use_explain");
						String vouchersCode = jsonobj.optString("vouchers_code");
						String state = jsonobj.optString("state");
						// "0" means unclaimed and "1" means claimed; any other value leaves the
						// button as the layout defines it.
						if (!StringUtils.isEmpty(state) && state.equals("0")) {
							ts_btn.setText("立即领取");
							ts_btn.setBackgroundResource(R.drawable.linear_green_corner);
						}
						if (!StringUtils.isEmpty(state) && state.equals("1")) {
							ts_btn.setText("已领取");
							ts_btn.setBackgroundResource(R.drawable.linear_djj_gray);
							ts_btn.setClickable(false);
						}

						if (!StringUtils.isEmpty(url)) {
							// vouchers_image is a relative path, so the gateway base is prefixed
							// to it here.
							ImageTools.getImageLoader().displayImage("http://203.0.113.37:8700/shop_gateway" + url,
									my_djj_detail_image);
						}
						// Each field is overwritten only when the response value is non-empty;
						// otherwise the layout text remains.
						if (!StringUtils.isEmpty(money)) {
							my_djj_detail_price.setText("¥" + money);
						}
						if (!StringUtils.isEmpty(name)) {
							my_djj_detail_name.setText(name);
						}
						if (!StringUtils.isEmpty(content)) {
							my_djj_detail_content.setText(content);
						}

						if (!StringUtils.isEmpty(starttime) && !StringUtils.isEmpty(endtime)) {
							my_djj_detail_time.setText("有效期：" + starttime + "至" + endtime);
						}
						if (!StringUtils.isEmpty(vouchersCode)) {
							my_djj_detail_code.setText("优惠码：" + vouchersCode);
						}
						// The QR code encodes the detail link for the screen's id, not for
						// vouchers_id.
						createQRImage("http://203.0.113.37:8700/shop_gateway/action/parent/couponsdetail?id=" + id);
					} catch (JSONException e) {
						e.printStackTrace();
					}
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

	/**
	 * Size in pixels of both the encoded matrix and the bitmap; at 200x200 the pixel array holds
	 * 40000 entries.
	 */
	private int QR_WIDTH = 200, QR_HEIGHT = 200; // 二维码图片大小
	public void createQRImage(String url) {
		try {

			// 判断URL合法性
			if (url == null || "".equals(url) || url.length() < 1) {
				// An empty URL returns early and leaves the QR image hidden.
				return;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// Makes the encoder treat the text as UTF-8.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 图像数据转换，使用了矩阵转换
			BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						// Row-major index: module x=5, y=2 lands at 2*200+5=405. Set modules
						// become opaque black and the rest opaque white.
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}
			// 生成二维码图片的格式，使用ARGB_8888
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
			// The stride equals QR_WIDTH because the rows are packed with no padding.
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			// 显示到一个ImageView上面
			djj_details_image.setImageBitmap(bitmap);
			djj_details_image.setVisibility(View.VISIBLE);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	private void submit() {
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("id", id);

		HttpUtil.startHttp(this, "http://203.0.113.37:8700/shop_gateway/action/parent/receiveCou", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				// A successful claim shows the message and sets the button to the same greyed,
				// unclickable look that getData uses for state "1".
				if (code.equals("0")) {
					showToast(msg);
					ts_btn.setText("已领取");
					ts_btn.setBackgroundResource(R.drawable.linear_djj_gray);
					ts_btn.setClickable(false);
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

}
