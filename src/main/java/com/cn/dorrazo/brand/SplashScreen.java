/*
 * Shows a branded splash at most once per process, either by starting the gduse activity when
 * logo.style is 1 and that activity resolves, or by overlaying an image on the current activity.
 * The overlay path hands off to SplashTimerThread, which posts message 2 after delay ms to build
 * the layout and message 1 logo.time ms later to hide it. Both messages are handled by
 * SplashHandler, and the static layout field is the state shared between building and hiding.
 */
package com.cn.dorrazo.brand;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.dorrazo.Tool.AppContextHolder;
import com.cn.dorrazo.g.logo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SplashScreen
{
	static RelativeLayout layout;
	static Handler handler;
	/**
	 * Cleared by the first call that passes the component check, so every later call returns
	 * false.
	 */
	private static boolean enabled = true;
	static int delay;
	static 
	{
		// Handler() binds to the Looper of the thread running this initializer, so the class must
		// first be loaded on a thread that has one, such as the main thread.
		handler = new SplashHandler();
		delay = 500;
		layout = null;
	}
	/**
	 * Returns true when the overlay timer was started or a gduse launch was tried; returns false
	 * when there is no component, the splash was already used, or there is no activity to overlay.
	 */
	public static boolean show()
	{
		if(AppContextHolder.component == null || enabled == false)
		{
			return false;
		}
		else
		{
			enabled = false;
			if(logo.style == 1)
			{
				Intent gdusIntent = new Intent();
				gdusIntent.setClassName(AppContextHolder.context.getPackageName(), "com.cn.dorrazo.brand.gduse");
				if(AppContextHolder.context.getPackageManager().resolveActivity(gdusIntent, 0) != null)
				{
					try
					{
						ComponentName componentName = new ComponentName(AppContextHolder.context.getPackageName(), "com.cn.dorrazo.brand.gduse");
						Intent intent = new Intent();
						intent.setComponent(componentName);
						AppContextHolder.context.startActivity(intent);
						return true;
					}
					catch (Exception e)
					{
						// A failed launch still counts as shown, and because enabled is already
						// false it is never retried.
						return true;
					}
				}
			}
			if(AppContextHolder.activity == null)
			{
				return false;
			}
			else
			{
				new SplashTimerThread().start();
				return true;
			}
		}
	}
	static void buildLayout()
	{
		layout = new RelativeLayout(AppContextHolder.activity);
		layout.setBackgroundColor(Color.parseColor(logo.color));
		ImageView img = new ImageView(AppContextHolder.activity);

		String splashFileName = logo.filename;
		try
		{
			InputStream splashFileInput = AppContextHolder.activity.getAssets().open(splashFileName);
			if(splashFileInput.available() != logo.filesize)
			{
				AppContextHolder.activity.finish();
			}
			ByteArrayOutputStream splashOutStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			int size = 0;
			while ((size = splashFileInput.read(buffer)) > 0)
			{
				splashOutStream.write(buffer, 0, size);
			}
			splashFileInput.close();
			// The whole asset is buffered in memory first, so the bitmap is decoded from a
			// complete byte array.
			Bitmap splashBitmap = BitmapFactory.decodeByteArray(splashOutStream.toByteArray(), 0,splashOutStream.toByteArray().length);
			img.setImageBitmap(splashBitmap);
		}
		catch (IOException e)
		{
			AppContextHolder.activity.finish();
		}
		RelativeLayout.LayoutParams rpl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rpl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		img.setLayoutParams(rpl);
		layout.addView(img);
		ViewGroup.LayoutParams rlt = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// addContentView stacks the layout over the existing content at full width and height, so
		// it covers the screen until message 1 sets it to GONE.
		AppContextHolder.activity.addContentView(layout, rlt);
	}
}
