/*
 * Lazily builds one shared image loader, initialized with defaults on the application instance.
 * Its two-argument displayImage routes the image URL through HttpUtil.toGateway first.
 */
package com.bralevo.student.utils;

import android.widget.ImageView;

import com.bralevo.shop.mobile.student.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载：图片地址和请求一样改发到网关
 */
public class ImageTools {
	private static ImageLoader imageLoader;

	public static ImageLoader getImageLoader() {
		if (imageLoader == null) {
			imageLoader = new ImageLoader() {
				@Override
				public void displayImage(String uri, ImageView imageView) {
					// Only this overload is rewritten; other displayImage variants called directly
					// keep the URL as given.
					super.displayImage(HttpUtil.toGateway(uri), imageView);
				}
			};
			imageLoader.init(ImageLoaderConfiguration.createDefault(MyApplication.getInstance()));
		}
		return imageLoader;
	}
}
