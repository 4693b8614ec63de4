/*
 * Downloads an APK from a given URL on the IntentService worker thread, shows progress in a custom
 * ongoing notification, and opens the system installer only if the file has this app's package
 * name and signatures. onStartCommand builds the notification on the main thread before
 * onHandleIntent runs the download, so the shared manager, notification and remoteViews fields
 * exist before any callback uses them. onHandleIntent then blocks on a latch until the success or
 * failure callback ends the download.
 */
package com.valdelia.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.example.valdelia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/**
 * 下载应用service
 */
public class DownAppService extends IntentService {

	private static final String ACTION_DOWN = "com.example.valdelia.down.action";
	private static final String EXTRA_PARAM = "com.example.valdelia.down.param";
	private NotificationManager manager = null;
	private Notification notification = null;
	private RemoteViews remoteViews = null;
	/**
	 * A shared id lets showView update the same notification and lets cancel remove it.
	 */
	private static final int NOTIFICATION_ID = 18;

	public DownAppService() {
		super("DownAppValdelia");
	}

	/**
	 * The URL travels as the EXTRA_PARAM extra under ACTION_DOWN; onHandleIntent ignores null
	 * intents and any other action.
	 */
	public static void startActionService(Context context, String url) {
		Intent intent = new Intent(context, DownAppService.class);
		intent.setAction(ACTION_DOWN);
		intent.putExtra(EXTRA_PARAM, url);
		context.startService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		showNotification(getApplicationContext());
		return super.onStartCommand(intent, Service.START_FLAG_REDELIVERY,
				startId);
	}

	private void cancel() {
		manager.cancel(NOTIFICATION_ID);
	}

	/**
	 * 下载服务
	 */
	private void downLoadServie(String app_url) {
		HttpUtils http = new HttpUtils("UTF-8");
		final String filePath = Environment.getExternalStorageDirectory() + "/valdelia/valdelia_release.apk";
		// Holds onHandleIntent until a callback counts down; otherwise it would return at once and
		// the IntentService could stop itself in the middle of the download.
		final CountDownLatch latch = new CountDownLatch(1);
		http.download(app_url, filePath,new RequestCallBack<File>() {

			@Override
			public void onStart() {
				super.onStart();
				showView();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// An unknown or zero total size skips the update, which avoids a division by zero.
				if (total <= 0) {
					return;
				}
				double d = (double) current / total;
				// Truncated percent: total 200 and current 50 give 0.25, so 25.
				int progress = (int)(d*100);
				remoteViews.setTextViewText(R.id.progress_txt, progress+"%");
				remoteViews.setProgressBar(R.id.down_progress, 100, progress,false);
				
				showView();
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				try {
					cancel();
					//下载成功，校验签名后开始安装应用
					if (hasSameSignature(new File(filePath))) {
						install();
					}
				} finally {
					// The countdown sits in finally so the worker is released even if cancel, the
					// signature check or install throws.
					latch.countDown();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				try {
					cancel();
				} finally {
					latch.countDown();
				}
			}
		});
		try {
			latch.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private boolean hasSameSignature(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo current = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Both the package name and the full signature array must match the installed app;
			// Arrays.equals compares element by element, so count and order matter.
			return getPackageName().equals(archive.packageName)
					&& Arrays.equals(current.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void install() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needed because the activity is started from a service rather than from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    

        // This is the same file the download wrote to in downLoadServie, rebuilt from the storage
        // root.
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "valdelia/valdelia_release.apk")),    
                "application/vnd.android.package-archive");    
        startActivity(intent);
	}

	private void showNotification(Context mContext) {
		// 1.得到一个NotificationManager对象
		manager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// 2.实例化通知构建器，指定图标
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);

		builder.setSmallIcon(R.mipmap.logo);
		builder.setLocalOnly(true); // 本地通知
		// Ongoing, so the user cannot swipe it away; cancel removes it when the download ends.
		builder.setOngoing(true);
		remoteViews = new RemoteViews(getApplication().getPackageName(),
				R.layout.notifciaton_download);
		builder.setContent(remoteViews);
		notification = builder.build();
	}

	private void showView() {
		manager.notify(NOTIFICATION_ID, notification);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();

			if (ACTION_DOWN.equals(action)) {
				final String url = intent.getStringExtra(EXTRA_PARAM);
				downLoadServie(url);
			}
		}
	}
}
