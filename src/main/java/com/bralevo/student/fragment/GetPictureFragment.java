/*
 * Runs one picture request from a fragment that shows no dialog: onCreate starts the album picker
 * or the camera, asking for the camera permission first when it is missing, and the answers arrive
 * in onRequestPermissionsResult and onActivityResult. An album pick passes the returned content
 * Uri straight on; a camera result carries a bitmap in the "data" extra, which is written as JPEG
 * to picture.jpg in the cache directory and passed on as a file Uri. A refused permission, a
 * cancelled picker and a failed write each end in listener.onCancel.
 */
package com.bralevo.student.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picks a picture, without a view of its own: the camera (its photo saved to a cache file) or the
 * album. The listener gets the picture's Uri, or onCancel.
 */
public class GetPictureFragment extends DialogFragment {
	/**
	 * CAMERA serves as both the permission request code and the activity request code.
	 */
	private static final int CAMERA = 1;
	private static final int ALBUM = 2;

	public interface OnGetPictureListener {
		void onComplete(Uri result);

		void onCancel();
	}

	private OnGetPictureListener listener;
	/**
	 * Set only by newInstance and held in fields, not in the fragment's arguments.
	 */
	private boolean camera;

	/** mode is not used; camera true takes a photo, false picks from the album. */
	public static GetPictureFragment newInstance(int mode, boolean camera, OnGetPictureListener listener) {
		GetPictureFragment fragment = new GetPictureFragment();
		fragment.camera = camera;
		fragment.listener = listener;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With showsDialog false the fragment adds no window of its own and only receives results.
		setShowsDialog(false);
		if (!camera) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ALBUM);
		} else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
		} else {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, CAMERA);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty grantResults array, as when the request is interrupted, is handled as a
		// refusal.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
		} else {
			listener.onCancel();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked here, so any result other than ALBUM is handled as a camera
		// result.
		if (resultCode != Activity.RESULT_OK || data == null) {
			listener.onCancel();
		} else if (requestCode == ALBUM) {
			listener.onComplete(data.getData());
		} else {
			// With no output location in the capture intent, the camera returns only a small
			// bitmap in the "data" extra.
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			// The fixed name means each new photo overwrites the previous one.
			File file = new File(getActivity().getCacheDir(), "picture.jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				// Closing before onComplete means the listener gets a fully written file; a failed
				// open or close goes to onCancel.
				out.close();
				listener.onComplete(Uri.fromFile(file));
			} catch (IOException e) {
				listener.onCancel();
			}
		}
	}
}
