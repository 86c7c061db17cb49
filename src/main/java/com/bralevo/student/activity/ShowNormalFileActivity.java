/*
 * Downloads the file attached to a chat message and then opens it. onCreate reads a
 * FileMessageBody from the "msgbody" extra and hands its remote URL, local path and optional
 * secret header to EMChatManager.downloadFile. Each callback moves to the UI thread to update the
 * progress bar, to open the file on success, or to delete the partial file and show a toast on
 * error. Both outcomes finish the activity.
 */
package com.bralevo.student.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;
import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.ui.UIFragmentActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends UIFragmentActivity {
	private ProgressBar progressBar;
	/**
	 * Points at the local path that the download writes to; the success and error callbacks both
	 * use it.
	 */
	private File file;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_file);
		progressBar=(ProgressBar) findViewById(R.id.progressBar);
		// The "msgbody" extra is required; without it messageBody is null and the next line throws
		// NullPointerException.
		final FileMessageBody messageBody=(FileMessageBody) getIntent().getParcelableExtra("msgbody");
		file=new File(messageBody.getLocalUrl());
		
		Map<String,String> maps=new HashMap<String, String>();
		// The secret goes out as a share-secret header only when it is non-empty; otherwise the
		// header map is sent empty.
		if(!TextUtils.isEmpty(messageBody.getSecret())){
			maps.put("share-secret", messageBody.getSecret());
		}
		
		EMChatManager.getInstance().downloadFile(messageBody.getRemoteUrl(), messageBody.getLocalUrl(), maps,new EMCallBack() {
			
			@Override
			public void onSuccess() {
				// Posted to the UI thread because the callback may arrive on another thread while
				// opening the file and finishing touch the activity.
				runOnUiThread(new Runnable() {
					public void run() {
						FileUtils.openFile(file,ShowNormalFileActivity.this);
						finish();
					}
				});
			}
			
			@Override
			public void onProgress(final int progress,String status) {
				runOnUiThread(new Runnable() {
					public void run() {
						progressBar.setProgress(progress);
					}
				});
			}
			
			@Override
			public void onError(int code, final String msg) {
				ShowNormalFileActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Removes whatever was partly written, so no incomplete file is left at
						// the local path.
						if (file != null && file.exists() && file.isFile())
							file.delete();
						String failText = getResources().getString(R.string.Failed_to_download_file);
						// The toast shows the localized failure text with the error message
						// appended directly after it.
						Toast.makeText(ShowNormalFileActivity.this, failText+msg, Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}
		});
	}

}
