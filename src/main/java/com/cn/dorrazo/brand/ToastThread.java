/*
 * Shows the owner's toastMessage through AppController.showToast on a new thread and discards any
 * exception it throws.
 */
package com.cn.dorrazo.brand;

import com.cn.dorrazo.Tool.AppController;

final class ToastThread extends Thread
{

	final gduse owner;

	ToastThread(gduse toastActivity)
	{
		super();
		owner = toastActivity;
	}

	public final void run()
	{
		try 
		{
			AppController.showToast(owner.toastMessage);
		} 
		catch (Exception e) 
		{
			
		}
	}
}
