/*
 * Feeds synthetic camera preview frames to the scan screen opened from the home tab, and checks
 * the decoded text the screen shows. A blank frame comes first, then the same buffer with a QR
 * code drawn into its top-left corner.
 */
package com.bralevo.student.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class SaoYiSaoActivityTest extends AppTest {

	/** 扫一扫 from the home tab: a frame without a code reads nothing; a frame with a QR code shows its text. */
	@Test
	public void cameraFrameWithQrCodeShowsItsText() throws Exception {
		// Camera permission is granted before the screen opens, so it can open its camera.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		HomeActivity home = HomeActivityTest.start();
		home.findViewById(R.id.title_linear_saoyisao).performClick();
		SaoYiSaoActivity scan = Robolectric.buildActivity(SaoYiSaoActivity.class,
				HomeActivityTest.next(home, SaoYiSaoActivity.class)).setup().get();
		TextView result = (TextView) scan.findViewById(R.id.saoyisao_result);
		// The screen's private camera field is read by reflection so the test can drive its
		// preview callback.
		Camera camera = ReflectionHelpers.getField(scan, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Sized width*height*3/2, the byte count of a YUV 4:2:0 frame: for a 640x480 preview that
		// is 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// All 255 makes the luminance plane plain white, with nothing to decode.
		Arrays.fill(frame, (byte) 255);
		shadowOf(camera).invokePreviewCallback(frame);
		assertEquals("", result.getText().toString());

		BitMatrix code = new QRCodeWriter().encode("ORG:1 TEL:0755-83001001", BarcodeFormat.QR_CODE, 200, 200);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				// Writes only the luminance plane, with row y starting at y*size.width: 0 (black)
				// for set modules, white elsewhere. The chroma bytes stay 255.
				frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		assertEquals("ORG:1 TEL:0755-83001001", result.getText().toString());
	}
}
