/*
 * Scans QR codes from the camera preview. The camera opens from onResume when permission is
 * already held, or from the permission result, and is released in onPause. The preview starts only
 * once both the camera and the surface holder exist, so whichever of openCamera and surfaceCreated
 * comes last starts it. The first readable code is shown and the frame callback removed, so
 * scanning stops until the next resume opens the camera with a new callback.
 */
package com.bralevo.student.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.ui.UIFragmentActivity;

import java.io.IOException;

/**
 * 扫一扫: the camera's preview; each preview frame is decoded as a QR code until one is read,
 * and its text is shown.
 */
public class SaoYiSaoActivity extends UIFragmentActivity implements View.OnClickListener,
		SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera camera;
	private SurfaceHolder holder;
	private TextView saoyisao_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_saoyisao);
		((TextView) findViewById(R.id.title_textView)).setText("扫一扫");
		findViewById(R.id.left_button).setOnClickListener(this);
		saoyisao_result = (TextView) findViewById(R.id.saoyisao_result);
		((SurfaceView) findViewById(R.id.saoyisao_surface)).getHolder().addCallback(this);
		// Requests with code 1; the answer arrives in onRequestPermissionsResult, which opens the
		// camera.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty grantResults, as when the request is cancelled, counts as a denial.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			showToast("无法使用相机");
		}
	}

	private void openCamera() {
		// Guards against a second open when both onResume and the permission result call this.
		if (camera != null) {
			return;
		}
		try {
			// Camera.open throws when the camera is in use or unavailable and returns null when
			// there is no back-facing camera; both cases end in the toast.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			showToast("无法使用相机");
			return;
		}
		// Rotates only the on-screen preview; the frame data given to onPreviewFrame keeps the
		// sensor orientation.
		camera.setDisplayOrientation(90);
		camera.setPreviewCallback(this);
		startPreview();
	}

	private void startPreview() {
		// Called from both openCamera and surfaceCreated; it does nothing until both the camera
		// and the holder are present.
		if (camera == null || holder == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is removed before stopping and releasing, and camera is set to null so
			// openCamera opens it again on the next resume.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The frame size comes from the current preview parameters.
		Camera.Size size = camera.getParameters().getPreviewSize();
		String text = decode(data, size.width, size.height);
		if (text != null) {
			saoyisao_result.setText(text);
			// Removing the callback stops further frames from being decoded after the first
			// result.
			camera.setPreviewCallback(null);
		}
	}

	/** The text of the QR code in a YUV (NV21) frame, or null when none is read. */
	String decode(byte[] data, int width, int height) {
		try {
			// Uses the whole frame as the crop, not mirrored, reading only its luminance plane.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so startPreview will not use a destroyed surface.
		this.holder = null;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_button) {
			AppManager.getAppManager().finishActivity();
		}
	}
}
