/*
 * Offers an in-app APK update. VersionUpdate stores the version names and the URL in static fields
 * and posts to the static handler, which shows a prompt. Accepting the prompt opens a progress
 * dialog and starts a background thread that downloads the APK to external storage. The handler
 * then launches the package installer. The worker thread reaches the UI only through the DOWNLOAD
 * and DOWNLOAD_FINISH messages, and it reads the cancelUpdate flag that the dialog sets. A
 * VersionManager must be constructed before VersionUpdate is called, since the constructor creates
 * the handler.
 */
package org.fenlero.commen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.fenlero.TDSingleTel.egame.R;

public class VersionManager {

	public static VersionManager actInstance = null;

	/* 下载中 */
	private static final int DOWNLOAD = 3;
	/* 下载结束 */
	private static final int DOWNLOAD_FINISH = 4;

	/* 升级对话框消息 */
	public static final int HANDLER_CHECKFEE_A = 1;
	
	/* 下载对话框消息 */
	public static final int HANDLER_CHECKFEE_B = 2;

	static String mverName_old = null;
	static String mverName_new = null;
	static String mUpdateUrl = null;
	
	/* 下载保存路径 */
	private String mSavePath;
	/* 记录进度条数量 */
	private int progress;
	/* 是否取消更新 */
	private boolean cancelUpdate = false;

	Activity m_activity = null;
	/* 更新进度条 */
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;
	/**
	 * Static and replaced by each new VersionManager, so messages go to the most recently
	 * constructed instance; it binds to the looper of the constructing thread.
	 */
	public static Handler handler = null;
			
	public VersionManager(Context context) {
		m_activity = (Activity) context;
		handler = new UpdateHandler(this);
	}
	
	public static class UpdateHandler extends Handler {
		   
	     /**
	      * Holds the manager weakly so that the static handler does not keep it reachable.
	      */
	     WeakReference<VersionManager> mManager;
	 
	     UpdateHandler(VersionManager vm) {
	        mManager = new WeakReference<VersionManager>(vm);
	     }
	 
	     @Override
	     public void handleMessage(Message msg) {
	         VersionManager verManager = mManager.get();
	         switch (msg.what) {
			    case HANDLER_CHECKFEE_A: 
			    	{
			    		verManager.showNoticeDialog();
			    		
				    	break;
			    	}
			    	
			    //下载中
			    case DOWNLOAD:{
			    	// 设置进度条位置
			    	verManager.mProgress.setProgress(verManager.progress);
			    	break;
			    	}
			    	
			    case DOWNLOAD_FINISH:
			    	// 安装文件
			    	verManager.installApk();
			    	break;
			    	
			    	
	         }
	     }
   }
	
	// 弹出对话框
	public static void VersionUpdate(String verName_old,String verName_new,String url){
		Message msg = new Message();
		msg.what = HANDLER_CHECKFEE_A;
		mverName_old = verName_old;
		mverName_new = verName_new;
		mUpdateUrl = url;
		Log.e("handler",mUpdateUrl);
	    // Nothing is posted if no handler exists yet or the URL is empty, but the static fields
	    // are overwritten in either case.
	    if(handler != null&&url.length()>0)
	    	   handler.sendMessage(msg);
	}
	
	/* 询问用户进行更新的对话框 */
	private void showNoticeDialog(){
		// 构造对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
		builder.setTitle("版本更新");
		builder.setMessage("检测到新版本，是否更新？");
		// 更新
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 显示下载对话框
				showDownloadDialog();
			}
		});
		// 稍后更新
		builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}
	
	/* 下载apk的对话框 */
	public void showDownloadDialog(){
		// 构造软件下载对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
		builder.setTitle("正在下载");
		// 给下载对话框增加进度条
		final LayoutInflater inflater = LayoutInflater.from(m_activity);
		View v = inflater.inflate(R.layout.down_layout, null);
		// mProgress is assigned here before downloadApk starts the thread, so DOWNLOAD messages
		// find a bar to update.
		mProgress = (ProgressBar)v.findViewById(R.id.progressBar1);
		builder.setView(v);
		// 取消更新
		builder.setNegativeButton("取消下载", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 设置取消状态
				cancelUpdate = true;
			}
		});
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		// 下载文件
		downloadApk();
	}
	
	/* 下载apk文件 */
	private void downloadApk(){
		// 启动新线程下载软件
		cancelUpdate = false;
		// cancelUpdate is cleared before the thread starts so that a cancel from an earlier
		// download does not stop this one.
		new downloadApkThread().start();
	}
	
	/* 下载文件线程 */
	private class downloadApkThread extends Thread{
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// 判断SD卡是否存在，并且是否具有读写权限
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					// 获得存储卡的路径
					String sdpath = Environment.getExternalStorageDirectory() + "/";
					mSavePath = sdpath + "download";
					
					URL url = new URL(mUpdateUrl);
					// 创建连接
					conn = (HttpURLConnection)url.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					is = conn.getInputStream();
					
					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if(!file.exists()){
						file.mkdir();
					}
					// installApk reads back the same directory and fixed file name, so the two
					// must match.
					File apkFile = new File(mSavePath, "AY_Tarring.apk");
					fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do{
						int numread = is.read(buf);
						count += numread;
						// 计算进度条位置
						progress = (int) ((float) count / length * 100);
						// 更新进度
						handler.sendEmptyMessage(DOWNLOAD);
						// read returns -1 at the end of the stream, which sends DOWNLOAD_FINISH
						// and leaves the loop; a cancel instead exits after the current write,
						// without the install message.
						if(numread <= 0){
							// 下载完成
							handler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						fos.write(buf, 0, numread);
					}while(!cancelUpdate);// 点击取消就停止下载.
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closing in finally releases the stream and file even when an IOException stops
				// the download partway.
				try {
					if(fos != null) fos.close();
					if(is != null) is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if(conn != null) conn.disconnect();
			}
			// 取消下载对话框显示
			mDownloadDialog.dismiss();
		}
		
	};
	
	/* 安装APK文件 */
	private void installApk(){
		File apkfile = new File(mSavePath, "AY_Tarring.apk");
		// Returns without doing anything if the downloaded file is absent.
		if (!apkfile.exists()) {
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		m_activity.startActivity(i);
	}
}
