/*
 * Walks the profile screen opened from home's user panel: fields loaded from the gateway, the QR
 * code decoded from its pixels, avatar changes by album and camera, sex, name, phone and the
 * address chooser. Child screens are driven through forResult, which builds the screen from the
 * intent the profile started for a result, runs the given steps, waits for it to finish and feeds
 * its result back. Lifecycle calls on the controllers reproduce the order Android uses when a
 * screen returns, so results land where the real app would receive them.
 */
package com.bralevo.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AccountSteps;
import com.bralevo.student.ui.dialog.ChangeImageHeadDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MeUserinfoActivityTest extends AccountSteps {
	/**
	 * The text the profile's QR code must decode to, on both the profile and the QR screen.
	 */
	static final String DETAIL = "http://203.0.113.10:8700/shop_gateway/action/parent/detail";

	/**
	 * Copies the ImageView's bitmap into ARGB pixels and decodes them with ZXing's QR reader; a
	 * drawable that is not a BitmapDrawable fails the cast, and a code the reader cannot find
	 * makes decode throw, so either fails the test.
	 */
	static String qr(Activity a, int id) throws Exception {
		Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
		int w = b.getWidth(), h = b.getHeight();
		int[] px = new int[w * h];
		b.getPixels(px, 0, w, 0, 0, w, h);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
	}

	/**
	 * Lets forResult take lambdas that throw checked exceptions, which Runnable or Consumer
	 * cannot.
	 */
	interface Steps {
		void on(Activity screen) throws Exception;
	}

	/** Runs the screen the profile started for a result and hands its result back. */
	static void forResult(MeUserinfoActivity u, Class<? extends Activity> screen, Steps steps) throws Exception {
		// Takes the next intent started for a result off the profile's shadow, so it must be
		// called right after the click that starts the screen.
		IntentForResult started = shadowOf(u).getNextStartedActivityForResult();
		Activity a = Robolectric.buildActivity(screen, started.intent).setup().get();
		steps.on(a);
		await(a::isFinishing);
		// Passes the child's result code and intent back as onActivityResult would receive them.
		shadowOf(u).receiveResult(started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
	}

	/**
	 * Waits for the adapter to hold the given count, so clicks by position hit loaded rows.
	 */
	static ListView list(Activity a, int id, int rows) throws Exception {
		ListView l = (ListView) a.findViewById(id);
		await(() -> l.getAdapter().getCount() == rows);
		return l;
	}

	/**
	 * Opens the 我 tab, logs in, opens the profile from the intent the panel started, and waits
	 * until its scroll view is shown, which marks a finished load.
	 */
	static ActivityController<MeUserinfoActivity> fromPanel(HomeActivity home) throws Exception {
		home.findViewById(R.id.home_tab_me).performClick();
		logIn(home);
		me(home).findViewById(R.id.me_relative_userinfo).performClick();
		ActivityController<MeUserinfoActivity> c = Robolectric.buildActivity(MeUserinfoActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		await(() -> c.get().findViewById(R.id.userinfo_scroll).isShown());
		return c;
	}

	/** From the user panel: the gateway's profile and QR code, 头像 by the album and the camera (shown at once, the avatar parent/detail returns), 性别, 二维码. */
	@Test
	public void profileAvatarSexQr() throws Exception {
		ActivityController<MeUserinfoActivity> c = fromPanel(Robolectric.buildActivity(HomeActivity.class).setup().get());
		MeUserinfoActivity u = c.get();
		assertEquals("小明家长", text(u, R.id.info_name));
		assertEquals("男", text(u, R.id.info_text_sex));
		assertEquals("账号：" + PHONE, text(u, R.id.info_userName));
		assertEquals(DETAIL, qr(u, R.id.info_image_erweima));

		// The camera button starts a capture only once the camera permission is granted.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// Index 0 is the album: the picked file's URI is shown as is; index 1 is the camera: the
		// bitmap arrives in the data extra and is shown from picture.jpg in the cache dir.
		int[] buttons = { R.id.change_head_xiangce, R.id.change_head_paizhao };
		String[] actions = { Intent.ACTION_PICK, MediaStore.ACTION_IMAGE_CAPTURE };
		Uri album = Uri.fromFile(new File(u.getCacheDir(), "album.png"));
		Intent[] results = { new Intent().setData(album), new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)) };
		Uri[] shown = { album, Uri.fromFile(new File(u.getCacheDir(), "picture.jpg")) };
		// The album file must hold a real PNG before its URI comes back.
		try (FileOutputStream out = new FileOutputStream(album.getPath())) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		for (int i = 0; i < 2; i++) {
			u.findViewById(R.id.info_image_head).performClick();
			ShadowDialog.getLatestDialog().findViewById(buttons[i]).performClick();
			await(() -> shadowOf(u).peekNextStartedActivityForResult() != null);
			Intent picker = shadowOf(u).getNextStartedActivityForResult().intent;
			assertEquals(actions[i], picker.getAction());
			// Back from the picker in Android's order: onRestart, onStart, onActivityResult, onResume.
			c.pause().stop().restart();
			shadowOf(u).receiveResult(picker, Activity.RESULT_OK, results[i]);
			c.resume();
			Bitmap head = ((BitmapDrawable) ((ImageView) u.findViewById(R.id.info_image_head)).getDrawable()).getBitmap();
			// The shadow bitmap records where it was loaded from, so this shows which file the
			// head displays without comparing pixels.
			assertEquals("Bitmap for " + shown[i], shadowOf(head).getDescription());
			awaitToast("头像上传成功");
			// Resetting makes the next round wait for its own upload toast, not this one.
			ShadowToast.reset();
		}
		String avatar = profile().getString("avatar");
		assertTrue(avatar.startsWith("/upload/avatar/"));

		u.findViewById(R.id.info_relative_sex).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sex_woman).performClick();
		await(() -> "女".equals(text(u, R.id.info_text_sex)));
		// The gateway stores 女 as "0".
		assertEquals("0", profile().getString("sex"));

		u.findViewById(R.id.info_relative_erweima).performClick();
		MyErWeiMaActivity qr = Robolectric.buildActivity(MyErWeiMaActivity.class, shadowOf(u).getNextStartedActivity()).setup().get();
		assertEquals(DETAIL, qr(qr, R.id.erweima_image));

		// A dialog built on its own, not through the profile's click, must still close when 相册 is
		// tapped.
		ChangeImageHeadDialog plain = new ChangeImageHeadDialog(u);
		plain.show();
		plain.findViewById(R.id.change_head_xiangce).performClick();
		assertFalse(plain.isShowing());
	}

	/** 姓名 and 电话 save and come back (我 refreshes the name); 地址: the lists, the checks in order, a municipality, updateAddress, a failed save told. */
	@Test
	public void nameTelAddress() throws Exception {
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		MeUserinfoActivity u = fromPanel(c.get()).get();
		final int[] edit = { R.id.change_edit };
		u.findViewById(R.id.userinfo_rela_change_name).performClick();
		// The name screen opens with the current name and hands the new one back in its result.
		forResult(u, UserinfoChangeNameActivity.class, a -> {
			assertEquals("小明家长", text(a, R.id.change_edit));
			fill(a, R.id.change_submit, edit, "王小明");
		});
		assertEquals("王小明", text(u, R.id.info_name));
		u.findViewById(R.id.userinfo_change_tel).performClick();
		forResult(u, UserinfoChangeTelActivity.class, a -> fill(a, R.id.change_submit, edit, "13911112222"));
		assertEquals("13911112222", text(u, R.id.userinfo_tel));
		assertEquals("13911112222", profile().getString("phone"));
		// Pausing and resuming home makes 我 load the profile again and show the new name.
		c.pause().resume();
		await(() -> "王小明".equals(text(me(c.get()), R.id.me_name)));

		u.findViewById(R.id.userinfo_change_address).performClick();
		forResult(u, InfoChooseAddressActivity.class, a -> {
			// With two provinces loaded, saving before each choice names the missing level, in
			// province, city, area order.
			ListView pro = list(a, R.id.listview_pro, 2);
			tap(a, R.id.title_right_btn, "请选择省");
			pro.performItemClick(null, 0, 0);
			tap(a, R.id.title_right_btn, "请选择市");
			a.findViewById(R.id.address_linear_city).performClick();
			list(a, R.id.listview_city, 2).performItemClick(null, 0, 0);
			tap(a, R.id.title_right_btn, "请选择区");
			a.findViewById(R.id.address_linear_qu).performClick();
			list(a, R.id.listview_area, 6).performItemClick(null, 0, 0);
			// Detail address checks come after the area: empty first, then special characters.
			rows(a, R.id.title_right_btn, new int[] { R.id.add_course_address_edit }, new String[][] { { "", "请输入详细地址" }, { "科技园😀", "请输入正确的详细地址" } });
			// The second province is a municipality: its city is filled with the same name, and
			// tapping the city goes straight on to the area.
			pro.performItemClick(null, 1, 1);
			assertEquals("北京市", text(a, R.id.city_text));
			tap(a, R.id.address_linear_city, "请选择区");
			a.findViewById(R.id.address_linear_qu).performClick();
			list(a, R.id.listview_area, 2).performItemClick(null, 0, 0);
			fill(a, R.id.title_right_btn, new int[] { R.id.add_course_address_edit }, "建国路1号");
		});
		assertEquals("建国路1号", text(u, R.id.userinfo_address));
		// The saved address reaches the gateway's profile asynchronously, so it is awaited.
		await(() -> "建国路1号".equals(profile().optString("address")));

		// With the gateway stopped, a screen opened with a complete address in its extras reports
		// the failed save.
		gateway.stop();
		Intent saved = new Intent().putExtra("province", "北京市").putExtra("city", "北京市").putExtra("area", "朝阳区").putExtra("address", "建国路2号");
		Activity failed = Robolectric.buildActivity(InfoChooseAddressActivity.class, saved).setup().get();
		tap(failed, R.id.title_right_btn, "修改失败");
		assertFalse(failed.isFinishing()); // the address stays to be saved again
	}
}
