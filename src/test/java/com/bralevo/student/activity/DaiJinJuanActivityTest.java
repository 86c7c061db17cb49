/*
 * Drives the voucher screens under Robolectric against the test gateway: the list screen with its
 * four tabs, the voucher detail screens and the share screen. The first test logs in, checks each
 * tab's rows, builds the details screen from the intent a row click started, and decodes the QR
 * bitmap with ZXing to compare the link it holds before sharing through ShapeActivity. The second
 * test adds vouchers, points the gateway system property at a failing path around pulls and
 * load-more calls, and restores it before the next tab. Screens built later reuse intents saved
 * earlier, so the order of steps matters.
 */
package com.bralevo.student.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;
import com.bralevo.student.model.DaiJinJuan;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DaiJinJuanActivityTest extends AppTest {

	/** 我的代金劵: 全部 with each row's state background, one voucher in each other tab; a row opens its details (QR of the share link), as an organization's voucher shows its QR; 分享 sends the voucher page to WeChat moments and chat (not installed: the toast). */
	@Test
	public void tabsDetailsAndShare() throws Exception {
		login();
		final DaiJinJuanActivity a = Robolectric.buildActivity(DaiJinJuanActivity.class).setup().get();
		// The row order fixes which background each row must show, so the wait needs all three
		// rows before the loop reads them.
		await(() -> rows(a, R.id.dai_all_listview).getCount() == 3);
		int[] bg = { R.drawable.daijinjuan_bg2, R.drawable.daijinjuan_bg2, R.drawable.daijinjuan_bg1 }; // expired, used, usable
		for (int i = 0; i < 3; i++) {
			ImageView v = (ImageView) row(a, R.id.dai_all_listview, i).findViewById(R.id.dai_image_bg);
			assertEquals(bg[i], shadowOf(v.getBackground()).getCreatedFromResId());
		}
		ListView all = (ListView) a.findViewById(R.id.dai_all_listview);
		// Adapter position 0 is the pull header, as the later test reads it, so position 3 is the
		// third voucher: the usable one whose details are checked below.
		all.performItemClick(null, 3, 0);
		// The started intent is kept and only used after the tabs are checked, to build the
		// details screen.
		Intent details = shadowOf(a).getNextStartedActivity();
		int[] tabs = { R.id.dai_text_weishiyong, R.id.dai_text_yishiyong, R.id.dai_text_yiguoqi };
		final int[] lists = { R.id.dai_weishiyong_listview, R.id.dai_yishiyong_listview, R.id.dai_yiguoqi_listview };
		String[] names = { "理科体验课抵用券", "暑期班优惠100元", "春季特惠80元" };
		for (int i = 0; i < 3; i++) {
			a.findViewById(tabs[i]).performClick();
			final int list = lists[i];
			// A tab's list can be absent until its tab is clicked, so the wait checks that the
			// view exists before counting its rows.
			await(() -> a.findViewById(list) != null && rows(a, list).getCount() == 1);
			assertEquals(names[i], ((DaiJinJuan) rows(a, list).getItem(0)).getName());
		}

		final MyDaiJinJuanDetailsActivity d = Robolectric.buildActivity(MyDaiJinJuanDetailsActivity.class, details).setup().get();
		await(() -> text(d, R.id.my_djj_detail_price).equals("¥30"));
		assertEquals("理科体验课抵用券|体验课直接抵扣|有效期：2025-01-01至2030-12-31|优惠码：Q3000001", text(d, R.id.my_djj_detail_name) + "|"
				+ text(d, R.id.my_djj_detail_content) + "|" + text(d, R.id.my_djj_detail_time) + "|" + text(d, R.id.my_djj_detail_code));
		// The QR drawable's pixels are copied into an ARGB array, then handed to ZXing through a
		// luminance source and a hybrid binarizer to read back the encoded text.
		Bitmap qr = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.djj_details_image)).getDrawable()).getBitmap();
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
		// Only the part from /shop_gateway onward is compared, so the check holds whatever gateway
		// host the run is configured with.
		assertEquals("/shop_gateway/action/parent/couponsShareH5?id=Q3000001", link.substring(link.indexOf("/shop_gateway")));
		// An organization's voucher is opened straight by id to show that its details screen also
		// displays the QR image.
		final TSDJJDetailActivity ts = Robolectric.buildActivity(TSDJJDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TSDJJDetailActivity.class).putExtra("id", "1")).setup().get();
		await(() -> ((TextView) ts.findViewById(R.id.my_djj_detail_name)).getText().toString().equals("新生立减50元"));
		assertEquals(View.VISIBLE, ts.findViewById(R.id.djj_details_image).getVisibility());

		d.findViewById(R.id.title_shape).performClick();
		// The intent the details screen started from its share button is what builds
		// ShapeActivity.
		ShapeActivity s = Robolectric.buildActivity(ShapeActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		int[] buttons = { R.id.shape_relative_pengyouquan, R.id.shape_relative_weixin };
		int[] scenes = { SendMessageToWX.Req.WXSceneTimeline, SendMessageToWX.Req.WXSceneSession };
		for (int i = 0; i < 2; i++) {
			// Clearing the last request first makes the assertions see only the request sent by
			// this button.
			IWXAPI.lastReq = null;
			s.findViewById(buttons[i]).performClick();
			// The request is recorded even though the toast reports that WeChat is not installed.
			assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
			assertEquals(scenes[i], IWXAPI.lastReq.scene);
			assertEquals("30元代金券，拿走不谢", IWXAPI.lastReq.message.title);
			String url = ((WXWebpageObject) IWXAPI.lastReq.message.mediaObject).webpageUrl;
			// The shared page carries id 3, while the QR above carries the voucher code.
			assertEquals("/shop_gateway/action/parent/couponsShareH5?id=3", url.substring(url.indexOf("/shop_gateway")));
		}
	}

	/** 11 more usable vouchers: in each tab a pull with the gateway down lets go of the header, 查看更多 with it down lets go and the next one brings the same page; 全部 shown again after the pager dropped it starts at page 1. */
	@Test
	public void failedLoadsLetGo() throws Exception {
		moreData(11, "claims");
		login();
		final DaiJinJuanActivity a = Robolectric.buildActivity(DaiJinJuanActivity.class).setup().get();
		int[] tabs = { R.id.dai_text_all, R.id.dai_text_weishiyong, R.id.dai_text_yishiyong, R.id.dai_text_yiguoqi };
		int[] lists = { R.id.dai_all_listview, R.id.dai_weishiyong_listview, R.id.dai_yishiyong_listview, R.id.dai_yiguoqi_listview };
		// Expected totals per tab. A page holds at most 10 rows, so 全部 with 14 and 未使用 with 12
		// show 10 first, which is why the wait uses Math.min.
		int[] all = { 14, 12, 1, 1 };
		String up = System.getProperty("gateway");
		for (int i = 0; i < 4; i++) {
			final int list = lists[i], n = all[i];
			a.findViewById(tabs[i]).performClick();
			await(() -> a.findViewById(list) != null && rows(a, list).getCount() == Math.min(n, 10));
			// Appending /down makes every gateway request fail until the property is restored.
			System.setProperty("gateway", up + "/down");
			MeAttentionActivityTest.pull(a, list);
			settle();
			ListView l = a.findViewById(list);
			// Adapter position 0 is the pull header; its hint being back at 下拉刷新 shows the failed
			// pull released it.
			assertEquals("下拉刷新", ((TextView) l.getAdapter().getView(0, null, l).findViewById(R.id.xlistview_header_hint)).getText());
			// Only tabs with more than 10 vouchers have a second page. The first load-more fails,
			// and the second, with the gateway back, must bring the full count, so the failure did
			// not move the page on.
			if (n > 10) {
				loadMore(a, list);
				settle();
				System.setProperty("gateway", up);
				loadMore(a, list);
				await(() -> rows(a, list).getCount() == n);
			}
			// Also restores the gateway for tabs that skip the paging branch.
			System.setProperty("gateway", up);
		}
		a.findViewById(tabs[0]).performClick();
		// Ten rows rather than 14 shows 全部 reloads from its first page instead of keeping what was
		// loaded.
		await(() -> rows(a, R.id.dai_all_listview).getCount() == 10);
	}

	/**
	 * Reads a details-screen TextView as a String, for comparing with literals.
	 */
	static String text(MyDaiJinJuanDetailsActivity d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
