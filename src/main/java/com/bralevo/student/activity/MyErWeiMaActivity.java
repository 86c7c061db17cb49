/*
 * Encodes the content extra with ZXing into a 300×300 QR BitMatrix and copies it pixel by pixel
 * into an ARGB bitmap shown in erweima_image. Null or empty content leaves the image unset, and an
 * encoding error is only logged.
 */
package com.bralevo.student.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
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

import java.util.Hashtable;

/**
 * 我的二维码: the QR code of extra "content".
 */
public class MyErWeiMaActivity extends UIFragmentActivity implements View.OnClickListener {
	private int QR_WIDTH = 300;
	private int QR_HEIGHT = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_my_erweima);
		((TextView) findViewById(R.id.title_textView)).setText("我的二维码");
		findViewById(R.id.left_button).setOnClickListener(this);
		createQRImage(getIntent().getStringExtra("content"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_button) {
			AppManager.getAppManager().finishActivity();
		}
	}

	// 生成二维码
	public void createQRImage(String url) {
		try {
			if (url == null || "".equals(url)) {
				return;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// UTF-8 lets non-ASCII text such as Chinese be encoded.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			// Row-major buffer: pixel (x, y) sits at y * QR_WIDTH + x, so (2, 1) is index 302.
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					// Set modules become opaque black, the rest opaque white.
					pixels[y * QR_WIDTH + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
					Bitmap.Config.ARGB_8888);
			// Offset 0 and stride QR_WIDTH match the row-major layout of pixels.
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			((ImageView) findViewById(R.id.erweima_image)).setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
}
