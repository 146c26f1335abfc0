/*
 * An activity with two modes chosen by the "toastmeg2" extra. With the extra, it hands the message
 * to a ToastThread and finishes at once. Without it, it shows the logo.filename asset centred on a
 * logo.color background and starts a FinishThread that closes it after logo.time ms. The image
 * bytes are read fully into memory before decoding.
 */
package com.cn.dorrazo.brand;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.dorrazo.g.logo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class gduse extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String toastmeg2 = intent.getStringExtra("toastmeg2");
		if(toastmeg2 != null)
		{
			// Set before the thread starts, because the thread reads the message through owner.
			this.toastMessage = toastmeg2;
			ToastThread toastThread = new ToastThread(this);
			toastThread.start();
			this.finish();
		}
		else
		{
			RelativeLayout layout = new RelativeLayout(this);
			layout.setBackgroundColor(Color.parseColor(logo.color));
			ImageView img = new ImageView(this);
			String splashFileName = logo.filename;
			try
			{
				InputStream splashFileInput = getAssets().open(splashFileName);
				// Compares the stream's available() count with logo.filesize; on a mismatch the
				// activity is finished.
				if(splashFileInput.available() != logo.filesize)
				{
					this.finish();
				}
				ByteArrayOutputStream splashOutStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[512];
				int size = 0;
				while ((size = splashFileInput.read(buffer)) > 0)
				{
					splashOutStream.write(buffer, 0, size);
				}
				splashFileInput.close();
				Bitmap splashBitmap = BitmapFactory.decodeByteArray(splashOutStream.toByteArray(), 0,splashOutStream.toByteArray().length);
				img.setImageBitmap(splashBitmap);
			}
			catch (IOException e)
			{
				this.finish();
			}
			img.setId(1000);
			RelativeLayout.LayoutParams rpl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rpl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			img.setLayoutParams(rpl);
			layout.addView(img);
			setContentView(layout);
			// The wait runs on its own thread, so the UI thread is free to draw the splash
			// meanwhile.
			FinishThread finishThread = new FinishThread(this);
			finishThread.start();
		}
	}
	/**
	 * Written only in the toast branch; in the splash branch it stays null.
	 */
	String toastMessage = null;
}
