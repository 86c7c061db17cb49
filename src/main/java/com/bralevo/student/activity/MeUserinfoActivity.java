/*
 * Shows and edits the logged-in user's profile. On create it asks the server for the profile,
 * fills the address, name, sex, phone and avatar views, and draws a QR code bitmap. Taps on rows
 * open either bottom dialogs (avatar source, sex) or child screens (name, phone, address), and
 * onActivityResult writes their returned extras straight into the views. A picked avatar is
 * uploaded as a file, and its URI is kept in imageUri so onResume can redraw the head image. Sex
 * changes are posted first, and the label changes only when the reply code is "0".
 */
package com.bralevo.student.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.bralevo.shop.mobile.student.MyApplication;
import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.fragment.GetPictureFragment;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.ui.UIFragmentActivity;
import com.bralevo.student.ui.dialog.ChangeImageHeadDialog;
import com.bralevo.student.ui.dialog.SexDialog;
import com.bralevo.student.utils.BitmapLinUtils;
import com.bralevo.student.ui.CircleImageView;
import com.bralevo.student.utils.DialogUtil;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.ImageTools;
import com.bralevo.student.utils.StringUtils;
import com.bralevo.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class MeUserinfoActivity extends UIFragmentActivity implements
		View.OnClickListener {

	// -----基本信息控件初始化-----
	private TextView userinfo_tel;
	private TextView userinfo_name;
	private TextView userinfo_userName;
	private TextView info_text_sex;
	private ScrollView userinfo_scroll;
	private RelativeLayout info_relative_sex;
	private RelativeLayout userinfo_change_tel;
	private RelativeLayout userinfo_rela_change_name;
	private TextView info_name;
	private TextView info_userName;
	private Button left_button;
	private TextView title_text;
	private TextView userinfo_address;
	private CircleImageView info_image_head;
	private ImageView info_image_erweima;
	private MyApplication app;
	private android.app.AlertDialog dialog;

	/**
	 * Request codes given to startActivityForResult; onActivityResult compares against them to
	 * decide which views receive the returned extras.
	 */
	private int telRequestCode = 0;
	private int nameRequestCode = 1;
	/**
	 * Set to true only when the avatar is tapped and never reset in this class; it picks mode 22
	 * for the picker and lets onComplete upload the chosen image.
	 */
	private boolean isUpdateIcon = false;
	/**
	 * Pixel size of the generated QR bitmap; createQRImage encodes into exactly this many columns
	 * and rows and sizes its pixel array from them.
	 */
	private int QR_WIDTH = 100;
	private int QR_HEIGHT = 100;
	/**
	 * URI of the last picked avatar; it stays null until the picker completes, so onResume skips
	 * the reload before any pick.
	 */
	private Uri imageUri = null;
	/**
	 * Request code for the address picker; of the three results handled, only this one also
	 * requires RESULT_OK before the view is updated.
	 */
	private static final int REQUESTCODE_CHANGEADDRESS = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with AppManager, which the back button later calls to finish the
		// current activity.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_me_userinfo);

		// Assigned before initView, since getData is started there and its callback reads the
		// login user from app.
		app = MyApplication.getInstance();
		initView();
	}

	/**
	 * Binds the views, makes this activity the click listener for every tappable row and the back
	 * button, then starts the profile request. The scroll view is made visible by getData only
	 * when the server answers with code 0.
	 */
	public void initView() {
		// 基本信息view
		title_text = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		title_text.setText("基本信息");
		userinfo_address = (TextView) findViewById(R.id.userinfo_address);
		info_name = (TextView) findViewById(R.id.info_name);
		info_userName = (TextView) findViewById(R.id.info_userName);
		info_image_head = (CircleImageView) findViewById(R.id.info_image_head);
		info_image_head.setOnClickListener(this);
		userinfo_scroll = (ScrollView) findViewById(R.id.userinfo_scroll);
		info_text_sex = (TextView) findViewById(R.id.info_text_sex);
		userinfo_tel = (TextView) findViewById(R.id.userinfo_tel);
		userinfo_name = (TextView) findViewById(R.id.userinfo_name);
		userinfo_userName = (TextView) findViewById(R.id.userinfo_userName);
		findViewById(R.id.info_relative_erweima).setOnClickListener(this);
		findViewById(R.id.userinfo_change_address).setOnClickListener(this);
		info_relative_sex = (RelativeLayout) findViewById(R.id.info_relative_sex);
		userinfo_change_tel = (RelativeLayout) findViewById(R.id.userinfo_change_tel);
		userinfo_rela_change_name = (RelativeLayout) findViewById(R.id.userinfo_rela_change_name);
		info_image_erweima = (ImageView) findViewById(R.id.info_image_erweima);
		userinfo_rela_change_name.setOnClickListener(this);
		userinfo_change_tel.setOnClickListener(this);
		info_relative_sex.setOnClickListener(this);
		left_button.setOnClickListener(this);
		getData();
	}

	/**
	 * Picker callback: it closes the picker in both cases, and on completion stores the URI for
	 * onResume and uploads it when the avatar row started the pick.
	 */
	private GetPictureFragment.OnGetPictureListener mOnGetPictureListener = new GetPictureFragment.OnGetPictureListener() {
		public void onComplete(Uri result) {
			// 关闭选图界面
			getPicture.dismiss();
			imageUri = result;
			// 上传修改好的头像
			if (isUpdateIcon) {
				PostImageView();
			}
		};

		public void onCancel() {
			getPicture.dismiss();
		};
	};

	/**
	 * Created on each avatar tap; the listener above dismisses it, so it has to be assigned before
	 * the picker can report back.
	 */
	private GetPictureFragment getPicture;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_image_head:
			// The flag is set before the dialog listener runs, so both branches below pass 22 as
			// the first picker argument.
			isUpdateIcon = true;
			ChangeImageHeadDialog.OnChangeImageHeadClickListener head = new ChangeImageHeadDialog.OnChangeImageHeadClickListener() {

				@Override
				public void getText(int id, int requestCode) {
					// Dialog choice id 1 creates the picker with false as its second argument; any
					// other id passes true.
					if (id == 1) {
						getPicture = GetPictureFragment.newInstance(
								!isUpdateIcon ? 2 : 22, false,
								mOnGetPictureListener);
						getPicture.show(getSupportFragmentManager(), "tag");
					} else {
						getPicture = GetPictureFragment.newInstance(
								!isUpdateIcon ? 2 : 22, true,
								mOnGetPictureListener);
						getPicture.show(getSupportFragmentManager(), "tag");
					}
				}
			};
			ChangeImageHeadDialog changeHead = new ChangeImageHeadDialog(this,
					head, R.style.auth_dialog);
			Window window_head = changeHead.getWindow();
			window_head.setGravity(Gravity.BOTTOM);
			window_head.setWindowAnimations(R.style.mystyle); // 添加动画
			changeHead.show();
			// The width is applied after show(), stretching the bottom dialog to the full display
			// width.
			Display display = this.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = changeHead.getWindow()
					.getAttributes();
			lp.width = display.getWidth(); // 设置宽度
			changeHead.getWindow().setAttributes(lp);
			break;
		case R.id.userinfo_rela_change_name:
			// The current name is sent so the edit screen can prefill it; the answer comes back
			// under nameRequestCode.
			String name = userinfo_name.getText().toString().trim();
			Intent intent_name = new Intent(this, UserinfoChangeNameActivity.class);
			Bundle bundle_name = new Bundle();
			bundle_name.putString("name", name);
			intent_name.putExtras(bundle_name);
			startActivityForResult(intent_name, nameRequestCode);
			overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;
		case R.id.info_relative_erweima:
			// Opens the QR screen with the same profile-detail address that createQRImage encodes
			// on this screen.
			Intent intent_erweima = new Intent(this, MyErWeiMaActivity.class);
			Bundle bundle_erweima = new Bundle();
			bundle_erweima
					.putString("content",
							"http://203.0.113.10:8700/shop_gateway/action/parent/detail");
			intent_erweima.putExtras(bundle_erweima);
			startActivity(intent_erweima);
			break;
		case R.id.info_relative_sex:
			SexDialog.OnChangeSexClickListener sex = new SexDialog.OnChangeSexClickListener() {

				@Override
				public void getText(int id, int requestCode) {
					// Dialog id 0 sends sex code 1 and any other id sends 0; UpdateSex maps 1 and
					// 0 back to the two labels.
					if (id == 0) {
						UpdateSex(1);
					} else {
						UpdateSex(0);
					}
				}
			};
			SexDialog changeSex = new SexDialog(this, sex, R.style.auth_dialog);
			Window window_sex = changeSex.getWindow();
			window_sex.setGravity(Gravity.BOTTOM);
			window_sex.setWindowAnimations(R.style.mystyle); // 添加动画
			changeSex.show();
			Display display_sex = this.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp_sex = changeSex.getWindow()
					.getAttributes();
			lp_sex.width = display_sex.getWidth(); // 设置宽度
			changeSex.getWindow().setAttributes(lp_sex);
			break;
		case R.id.userinfo_change_tel:
			String tel = userinfo_tel.getText().toString().trim();
			Intent intent = new Intent(this, UserinfoChangeTelActivity.class);
			Bundle bundle_tel = new Bundle();
			bundle_tel.putString("tel", tel);
			intent.putExtras(bundle_tel);
			startActivityForResult(intent, telRequestCode);
			overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;
		case R.id.userinfo_change_address:
			// The shown address is passed for prefill; the picker's answer is applied only with
			// RESULT_OK.
			String address = userinfo_address.getText().toString().trim();
			Intent intent_address = new Intent(this,
					InfoChooseAddressActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("address", address);
			intent_address.putExtras(bundle);
			startActivityForResult(intent_address, REQUESTCODE_CHANGEADDRESS);
			break;
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;

		default:
			break;
		}

	}

	// 接收返回数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 未返回数据（如按返回键退出）时不更新界面
		if (data == null) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		// Phone and name results are applied whatever the resultCode, as long as the returned
		// extra is non-empty; an empty extra keeps the old text.
		if (requestCode == telRequestCode) {
			if (!StringUtils.isEmpty(data.getStringExtra("tel"))) {
				userinfo_tel.setText(data.getStringExtra("tel"));
			}
		}
		if (requestCode == nameRequestCode) {
			if (!StringUtils.isEmpty(data.getStringExtra("name"))) {
				// The new name goes to both the header label and the name row so they stay the
				// same.
				info_name.setText(data.getStringExtra("name"));
				userinfo_name.setText(data.getStringExtra("name"));
			}
		}
		if (requestCode == REQUESTCODE_CHANGEADDRESS) {
			if (resultCode == RESULT_OK) {
				String content = data.getStringExtra("address");
				if (!StringUtils.isEmpty(content)) {
					userinfo_address.setText(content);
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Decodes the picked image again on every resume while imageUri is set; a failed decode
		// shows a toast instead of throwing.
		if (imageUri != null) {
			Bitmap bitmap;
			try {
				bitmap = MediaStore.Images.Media.getBitmap(
						this.getContentResolver(), imageUri);
				info_image_head.setImageBitmap(bitmap);
			} catch (Exception e) {
				showToast("修改头像失败");
			}
		}
	}

	// 上传选择的头像图片
	private void PostImageView() {
		// The progress dialog opened here is closed in both callbacks. If the file cannot be
		// opened, the exception is printed and the request is still sent without the image part.
		DialogUtil.showProgressDialog(MeUserinfoActivity.this);
		File picFile = urlToFilePath(imageUri);
		RequestParams params = new RequestParams();
		try {
			params.put("image", picFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		HttpUtil.startHttp(this,
				"http://203.0.113.10:8700/shop_gateway/action/parent/uploadPic", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						// The server's msg is shown whatever the code; neither imageUri nor the
						// head view is changed by the reply.
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						if(code.equals("0")){
							showToast(msg);
						}else{
							showToast(msg);
						}
						DialogUtil.dismissDialog();
					}

					@Override
					public void onFail() {
						DialogUtil.dismissDialog();
					}
				}
		);
	}

	/**
	 * Resolves the content URI to a path through BitmapLinUtils and wraps it in a File; the file's
	 * existence is not checked here.
	 */
	private File urlToFilePath(Uri uri) {
		File image = new File(BitmapLinUtils.getPathUri(MeUserinfoActivity.this,
				uri));
		return image;
	}

	/**
	 * Posts the field name and new value as a key/value pair. The label changes only after a code
	 * 0 reply, so the view does not show an unsaved value, and network failure leaves it
	 * unchanged.
	 */
	private void UpdateSex(final int sex) {
		RequestParams params = new RequestParams();
		params.put("key", "sex");
		params.put("value", sex);
		HttpUtil.startHttp(this,
				"http://203.0.113.10:8700/shop_gateway/action/parent/update", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						if(code.equals("0")){
							if (sex == 1) {
								info_text_sex.setText("男");
							} else {
								info_text_sex.setText("女");
							}
							ToastUtil.showMsg(MeUserinfoActivity.this, R.string.update_new_pwd_success);
						}else {
							String msg = obj.optString("msg");
							Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						}



					}

					@Override
					public void onFail() {
					}
				}
		);


	}
	/**
	 * Requests the profile with empty params; on code 0 it parses the nested data string and fills
	 * each view only for non-empty fields, so missing fields keep their layout text.
	 */
	private void getData() {

			RequestParams params = new RequestParams();
			HttpUtil.startHttp(this,
					"http://203.0.113.10:8700/shop_gateway/action/parent/detail", params,
					new HttpUtil.HttpCallBack() {

						@Override
						public void onOk(JSONObject obj) {
							String code = obj.optString("code");
							if(code.equals("0")){
								String data = obj.optString("data");
								JSONObject j;
								try {
									j = new JSONObject(data);
									// optString returns an empty string for absent keys, which the
									// StringUtils.isEmpty checks below then skip.
									String avatar = j.optString("avatar");
									String sex = j.optString("sex");
									String phone = j.optString("phone");
									String name = j.optString("name");
									String address = j.optString("address");
									if(!StringUtils.isEmpty(address)){
										userinfo_address.setText(address);
									}
									if(!StringUtils.isEmpty(name)){
										userinfo_name.setText(name);
										info_name.setText(name);
									}
									// Only "1" and "0" change the sex label; any other value
									// leaves it as it was.
									if(!StringUtils.isEmpty(sex)){
										if(sex.equals("1")){
											info_text_sex.setText("男");
										}
									}
									if(!StringUtils.isEmpty(sex)){
										if(sex.equals("0")){
											info_text_sex.setText("女");
										}
									}
									if(!StringUtils.isEmpty(phone)){
										userinfo_tel.setText(phone);
									}
									// avatar is a path on the server, appended to the gateway base
									// before the image loader fetches it.
									if(!StringUtils.isEmpty(avatar)){
										ImageTools.getImageLoader()
												.displayImage("http://203.0.113.10:8700/shop_gateway"+avatar, info_image_head);
									}
									// The account number comes from the locally stored login user,
									// not from this response.
									if (app.getLoginUser() != null) {
									userinfo_userName.setText(app.getLoginUser().getRegisterPhone());
									info_userName.setText("账号："+app.getLoginUser().getRegisterPhone());
									}
									createQRImage("http://203.0.113.10:8700/shop_gateway/action/parent/detail");
								} catch (JSONException e) {
									e.printStackTrace();
								}

								// Placed after the try block, so a JSON parse error still shows
								// the scroll view with whatever fields were set.
								userinfo_scroll.setVisibility(View.VISIBLE);
							}else {
								String msg = obj.optString("msg");
								Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
							}


						}

						@Override
						public void onFail() {
						}
					}
			);

	}

	// 生成二维码
	public void createQRImage(String url) {
		// Encodes url into a QR_WIDTH by QR_HEIGHT bit matrix, turns it into ARGB pixels and puts
		// the bitmap into the QR image view.
		try {
			// 判断URL合法性
			if (url == null || "".equals(url) || url.length() < 1) {
				// A null or empty url returns without touching the image view.
				return;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// The UTF-8 hint lets non-ASCII text in url be encoded.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						// Row-major index: with width 100, cell x=3, y=2 lands at 2*100+3 = 203.
						// Set cells become opaque black, the rest opaque white.
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}

				}
			}
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
					Bitmap.Config.ARGB_8888);
			// Stride equals QR_WIDTH because the pixel array has no padding between rows.
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			info_image_erweima.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
