/*
 * Opens the chat file screen with a file message body that points at a gateway path and a local
 * cache file, then waits for the screen to finish. On success it checks the downloaded file and
 * the view intent. When the remote file is missing, it checks that the partial file was removed
 * and that the failure toast was shown.
 */
package com.bralevo.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ProgressBar;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;
import com.easemob.chat.FileMessageBody;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ShowNormalFileActivityTest extends AppTest {

	/**
	 * Builds the remote URL from the gateway system property plus the path and passes it, with the
	 * local path, in the msgbody extra. It then waits until the screen finishes, which the test
	 * expects on both success and failure.
	 */
	static ShowNormalFileActivity open(String remote, File local) throws Exception {
		Intent intent = new Intent().putExtra("msgbody", new FileMessageBody(System.getProperty("gateway") + remote, local.getPath(), "s1"));
		final ShowNormalFileActivity a = Robolectric.buildActivity(ShowNormalFileActivity.class, intent).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		return a;
	}

	/** A chat file downloads with progress and opens; a failed download removes the partial file and says so. */
	@Test
	public void downloadsAndOpensOrFails() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		File file = new File(dir, "chat/3.png");
		ShowNormalFileActivity a = open("/shop_gateway/upload/voucher/3.png", file);
		// A non-empty file and full progress show the download ran to completion.
		assertTrue(file.length() > 0);
		assertEquals(100, ((ProgressBar) a.findViewById(R.id.progressBar)).getProgress());
		Intent view = shadowOf(a).getNextStartedActivity();
		// The file is then handed on through ACTION_VIEW with its file Uri.
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(file), view.getData());

		File partial = new File(dir, "chat/gone.pdf");
		// An empty file is created first, so the test can see that the failure path deletes it.
		new FileOutputStream(partial).close();
		open("/shop_gateway/upload/gone.pdf", partial);
		assertFalse(partial.exists());
		// The actual toast text is the failure message; startsWith allows text after the resource
		// string.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(
				RuntimeEnvironment.getApplication().getString(R.string.Failed_to_download_file)));
	}
}
