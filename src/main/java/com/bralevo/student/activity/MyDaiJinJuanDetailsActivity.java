/*
 * Shows one voucher's details. initView binds the views and, when the launching Intent carries an
 * "id" extra, calls getData to fetch the record and fill the text views, the picture and a QR
 * code. The response callback stores url, money, orgName and vouchers_id in fields. The
 * title_shape click later packs those fields into the Intent for ShapeActivity, so tapping it
 * before a successful response sends nulls. createQRImage turns the share link into a 200 by 200
 * bitmap shown in djj_details_image.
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

public class MyDaiJinJuanDetailsActivity extends UIFragmentActivity implements
		View.OnClickListener {

	/**
	 * Voucher id taken from the launching Intent; without that extra getData is never called and
	 * the screen keeps its layout defaults.
	 */
	private String id;
	private ImageView djj_details_image;
	private ImageView my_djj_detail_image;
	private TextView my_djj_detail_name;
	private TextView my_djj_detail_content;
	private TextView my_djj_detail_price;
	private TextView my_djj_detail_time;
	private TextView my_djj_detail_code;

	private ImageButton title_shape;

	/**
	 * Filled only by a successful detail response and forwarded to ShapeActivity; url holds the
	 * relative image path from vouchers_image, not a full link.
	 */
	private String url;
	private String orgName;
	private String money;
	private String vouchers_id;

	// 二维码图片宽度
	private int QR_WIDTH = 200;
	// 二维码图片高度
	private int QR_HEIGHT = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_my_daijinjuan_details);
		initView();
	}

	private TextView title_text;
	private Button left_button;

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		title_text.setText("代金劵详情");
		left_button.setOnClickListener(this);
		my_djj_detail_image = (ImageView) findViewById(R.id.my_djj_detail_image);
		my_djj_detail_name = (TextView) findViewById(R.id.my_djj_detail_name);
		my_djj_detail_content = (TextView) findViewById(R.id.my_djj_detail_content);
		my_djj_detail_time = (TextView) findViewById(R.id.my_djj_detail_time);
		my_djj_detail_price = (TextView) findViewById(R.id.my_djj_detail_price);
		my_djj_detail_code = (TextView) findViewById(R.id.my_djj_detail_code);
		djj_details_image = (ImageView) findViewById(R.id.djj_details_image);

		title_shape = (ImageButton) findViewById(R.id.title_shape);
		title_shape.setVisibility(View.VISIBLE);
		title_shape.setOnClickListener(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("id")) {
				id = bundle.getString("id");
				// The progress dialog that getData opens is closed in either callback, so this
				// call never leaves it showing.
				getData(id);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		// Forwards the four fields set in onOk; each is still null if no response with code "0"
		// has been parsed yet.
		case R.id.title_shape:
			Intent intent = new Intent(this, ShapeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			bundle.putString("money", money);
			bundle.putString("orgName", orgName);
			bundle.putString("vouchers_id", vouchers_id);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	// 获取代金劵详情
	private void getData(String id) {
		// Both onOk and onFail dismiss this dialog, so every response path closes it.
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("id", id);
		HttpUtil.startHttp(app, "http://203.0.113.10:8700/shop_gateway/action/parent/couponsdetail", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						// Any code other than "0" only shows the server's msg and leaves the views
						// unchanged.
						if (code.equals("0")) {
							// The data field is parsed again as a JSON object; a JSONException
							// skips the rest of the filling but still reaches the dismiss below.
							String data = obj.optString("data");
							try {
								JSONObject json = new JSONObject(data);
								money = json.optString("money");
								vouchers_id = json.optString("vouchers_id");
								orgName = json.optString("orgName");
								String endtime = json.optString("endtime");
								url = json.optString("vouchers_image");
								String starttime = json.optString("starttime");
								String name = json.optString("theme_name");
								String explain = json.optString("use_explain");
								String vouchersCode = json.optString("vouchers_code");
								// Each view is updated only when its value is non-empty; optString
								// yields "" for a missing key, so absent fields keep the layout
								// text.
								if (!StringUtils.isEmpty(url)) {
									// vouchers_image is a path, so it is appended to the gateway
									// base before loading.
									ImageTools.getImageLoader().displayImage(
											"http://203.0.113.10:8700/shop_gateway" + url,
											my_djj_detail_image);
								}
								if (!StringUtils.isEmpty(money)) {
									my_djj_detail_price.setText("¥" + money);
								}
								if (!StringUtils.isEmpty(name)) {
									my_djj_detail_name.setText(name);
								}
								if (!StringUtils.isEmpty(explain)) {
									my_djj_detail_content.setText(explain);
								}
								// The validity line needs both ends; if either is empty the time
								// view is left as it was.
								if (!StringUtils.isEmpty(starttime)
										&& !StringUtils.isEmpty(endtime)) {
									my_djj_detail_time.setText("有效期："
											+ starttime + "至" + endtime);
								}
								if (!StringUtils.isEmpty(vouchersCode)) {
									my_djj_detail_code.setText("优惠码：" + vouchersCode);
								}
								// The link is built even when vouchersCode is empty, so a parsed
								// response always produces a QR code.
								String h5url = "http://203.0.113.10:8700/shop_gateway/action/parent/couponsShareH5?id="
										+ vouchersCode;
								createQRImage(h5url);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							showToast(msg);
						}
						// Runs after both branches, including after a caught JSONException.
						DialogUtil.dismissDialog();
					}

					@Override
					public void onFail() {
						DialogUtil.dismissDialog();
					}
				});
	}

	/*** 根据内容生成二维码 ***/
	public void createQRImage(String url) {
		try {
			// 判断URL合法性
			if (url == null || "".equals(url) || url.length() < 1) {
				return;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// The UTF-8 hint makes non-ASCII characters in the content encode as UTF-8 bytes.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 图像数据转换，使用了矩阵转换
			BitMatrix bitMatrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			// Row-major buffer: module (x, y) goes to index y * QR_WIDTH + x, so with width 200
			// the point x=5, y=2 lands at 405.
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						// Set modules become opaque black and all others opaque white.
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}
			// 生成二维码图片的格式，使用ARGB_8888
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
					Bitmap.Config.ARGB_8888);
			// The stride equals QR_WIDTH, which matches the row layout used to fill pixels.
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			// 显示到一个ImageView上面
			djj_details_image.setImageBitmap(bitmap);
		} catch (WriterException e) {
			// An encoding failure is only logged, and the image view keeps whatever it showed
			// before.
			e.printStackTrace();
		}
	}

}
