/*
 * Unpacks the asset archive yougais_appdata.sos at most once per process and reports through
 * InstallHandler messages: 1 updates the dialog text, 2 shows a toast, 3 dismisses the dialog and
 * 4 relaunches the app. startInstall checks autoInstall and a marker file under the app's external
 * data directory, writes that marker, opens the dialog, then extracts either on an InstallThread
 * or inline, depending on sddata.xc. Entries under "ygs/" keep their path from the slash on, which
 * makes it absolute; all other entries go under the external storage root. Existing files are
 * never overwritten.
 */
package com.cn.dorrazo.datapack;

import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.cn.dorrazo.Tool.AppContextHolder;
import com.cn.dorrazo.g.sddata;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class DataPackInstaller
{
	/**
	 * Created by startInstall and read by InstallHandler for messages 1 and 3; it stays null if
	 * ProgressDialog.show threw.
	 */
	static ProgressDialog progressDialog;
	private static Handler handler;
	private static String storageDir;
	/**
	 * Public so callers can switch the install off; startInstall clears it, so the install runs at
	 * most once.
	 */
	public static boolean autoInstall;
	
	/**
	 * Reports its outcome only through handler messages, so it can run on InstallThread while the
	 * handler acts on its own thread.
	 */
	static void extractArchive()
	{
		ZipInputStream zipInput = null;
		InputStream appdataInput = null;
		int entryCount = 0;
		try
		{
			appdataInput = AppContextHolder.context.getAssets().open("yougais_appdata.sos");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		if(appdataInput == null)
		{
			Message msg = new Message();
			msg.what = 2;
			msg.obj = "数据包解压异常，请确定数据包是否存在！";
			handler.sendMessage(msg);
			handler.sendEmptyMessage(3);
		}
		else
		{
			try
			{
				zipInput = new ZipInputStream(appdataInput);
				// Entries are read only when the asset's available() count equals sddata.size;
				// otherwise entryCount stays 0 and the damaged-pack toast follows.
				if(sddata.size == appdataInput.available())
					while (true)
					{
						ZipEntry entry = zipInput.getNextEntry();
						if (entry == null)
							break;
						// Example: "ygs/sdcard/x.bin" matches and substring(3) gives
						// "/sdcard/x.bin", while "game/x.bin" becomes storageDir + "/game/x.bin".
						String entryName = entry.getName().toLowerCase().replace('\\', '/');
						Message msg = new Message();
						msg.what = 1;
						// The dialog shows the entry name as stored, not the lowercased form used
						// for matching.
						msg.obj = entry.getName();
						handler.sendMessage(msg);
						if(entryName.startsWith("ygs/"))
						{
							extractEntry(zipInput, entry, entry.getName().substring(3));
						}
						else
						{
							extractEntry(zipInput, entry, storageDir + "/" + entry.getName());
						}
						// Counts entries written or kept; a failed one ends the loop through the catch.
						entryCount = entryCount + 1;
					}
			}
			catch (Exception e)
			{
				// any failure reports the pack as damaged below
				entryCount = 0;
			}
			finally
			{
				if(zipInput != null)
				{
					try
					{
						zipInput.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}

			if(appdataInput != null)
			{
				try
				{
					appdataInput.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			// Zero entries covers a size mismatch, an empty archive and a failure on any entry
			// alike.
			if(entryCount == 0)
			{
				Message msg = new Message();
				msg.what = 2;
				msg.obj = "数据包解压异常，请确定数据包没有被损坏！";
				handler.sendMessage(msg);
				handler.sendEmptyMessage(3);
			}
			else
			{
				// On success the dialog is dismissed before the toast; on failure the toast comes
				// first.
				handler.sendEmptyMessage(3);
				Message msg = new Message();
				msg.what = 2;
				msg.obj = "数据包解压成功\n正在加载数据包..";
				handler.sendMessage(msg);
				// When xc is false this runs on InstallThread and pauses 500 ms between the
				// success toast and the relaunch; when xc is true it runs on the caller's thread
				// and skips the pause.
				if(sddata.xc == false)
				{
					try
					{
						Thread.sleep(500);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				handler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * Returns the result of mkdirs, which is also false when the directories already exist; every
	 * caller ignores it.
	 */
	private static boolean makeParentDirs(String filePath)
	{
		File fileDir = new File(filePath);
		String parentDirPath = fileDir.getParent();
		// The root, as from a bare "ygs/" entry, has no parent to make.
		if(parentDirPath == null)
			return false;
		File parentDir = new File(parentDirPath);
		return parentDir.mkdirs();
	}

	/**
	 * Reads zipInput only up to the end of the current entry. Directory entries and paths that
	 * already exist write nothing, yet the caller still counts them.
	 */
	private static void extractEntry(ZipInputStream zipInput, ZipEntry entry, String entryPath) throws IOException
	{
		makeParentDirs(entryPath);
		File outFile = new File(entryPath);
		if(outFile.exists() == true)
		{
			// existing files are left untouched
		}
		else
		{
			FileOutputStream outFileStream = null;
			try
			{
				// Checked after makeParentDirs, so a directory entry "a/b/" creates "a" but not
				// "b" itself.
				if (entry.isDirectory())
					return;
				outFileStream = new FileOutputStream(outFile);
				byte[] buffer = new byte[4096];
				int bufferlen;
				while ((bufferlen = zipInput.read(buffer)) != -1)
				{
					outFileStream.write(buffer, 0, bufferlen);
				}
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
				// Rethrown so that the caller's catch resets entryCount and reports a damaged
				// pack.
				throw e;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				// A partial file would pass for extracted, as existing files are kept.
				outFile.delete();
				throw e;
			}
			finally
			{
				if(outFileStream != null)
				{
					try
					{
						outFileStream.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * Returns true once the install has started. It returns false without a component, on any call
	 * after the first, or when the marker file exists, so the pack installs once until that file
	 * is removed.
	 */
	public static boolean startInstall()
	{
		if(AppContextHolder.component == null || autoInstall == false)
		{
			return false;
		}
		else
		{
			autoInstall = false;
			// With storageDir "/storage/emulated/0" this is
			// "/storage/emulated/0/Android/data/<package>/yougais_data.txt".
			String hintfilepath = storageDir + "/Android/data/" + AppContextHolder.context.getPackageName() + "/yougais_data.txt";
			File hintfile = new File(hintfilepath);
			if(hintfile.exists() == true)
			{
				return false;
			}
			else
			{
				makeParentDirs(hintfilepath);
				if(hintfile.exists() == true)
				{
					hintfile.delete();
				}
				OutputStreamWriter hintwriter = null;
				try {
					hintwriter = new OutputStreamWriter(new FileOutputStream(hintfile), "utf-8");
					hintwriter.write("使用了SampleSoft示例一键置入数据包工具，请勿删除");
					hintwriter.flush();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				finally {
					if(hintwriter != null)
					{
						try {
							hintwriter.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// If this throws, progressDialog stays null, and InstallHandler checks for that
				// before every use.
				try
				{
					DataPackInstaller.progressDialog = ProgressDialog.show(AppContextHolder.context, "请稍后..", "正在检查数据包...", true);
				}
				catch (Exception e)
				{
				}
				if(sddata.xc == false)
				{
					final Thread installThread = new InstallThread();
					installThread.start();
				}
				else
				{
					Message msg = new Message();
					msg.what = 2;
					msg.obj = "请稍后\n正在解压数据包...";
					handler.sendMessage(msg);
					// Runs inline on the calling thread; if that is the handler's own Looper
					// thread, its messages wait in the queue until the call returns.
					extractArchive();
				}
				return true;
			}
		}
	}

	static {
		// InstallHandler binds to the Looper of the thread that first loads this class.
		handler = new InstallHandler();
		storageDir = Environment.getExternalStorageDirectory().toString();
		autoInstall = true;
	}
}
