package com.cn.dorrazo.Tool;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class AppController
{
	/**
	 * Shows the text as a long toast; it is handed to the main looper, so any thread may call it.
	 */
	public static void showToast(final String text)
	{
		// Posted to the main looper so worker threads can toast; context is read when the post
		// runs, not when it is made.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				Toast.makeText(AppContextHolder.context, text, Toast.LENGTH_LONG).show();
			}
		});
	}
}
