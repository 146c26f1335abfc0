/*
 * Runs DataPackInstaller.extractArchive off the caller's thread; it is used when sddata.xc is
 * false.
 */
package com.cn.dorrazo.datapack;

final class InstallThread extends Thread
{

	public final void run()
	{
		DataPackInstaller.extractArchive();
	}
}
