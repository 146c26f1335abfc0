/*
 * Waits logo.time milliseconds on its own thread, then finishes the gduse activity it was given,
 * even if the sleep is interrupted.
 */
package com.cn.dorrazo.brand;

import com.cn.dorrazo.g.logo;

final class FinishThread extends Thread
{

	final gduse owner;

	FinishThread(gduse gdusFinishActivity)
	{
		super();
		owner = gdusFinishActivity;
	}

	public final void run()
	{
		try
		{
			Thread.sleep(logo.time);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		owner.finish();
	}
}
