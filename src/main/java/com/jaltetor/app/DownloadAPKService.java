/*
 * Downloads an update APK on a background thread, sharing state through static volatile fields
 * that callers poll. startDownload is the entry point: it reports 100 at once if a file saved for
 * that version still exists, refuses while a download is running, and otherwise starts the service
 * with the URL and version as extras. onStartCommand marks the download running and starts one
 * thread; downloadFile streams to a timestamped file and stores its path under
 * "apk_path_<version>". progress runs 0–99 while downloading, 100 when saved, -1 on failure.
 */
package com.jaltetor.app;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import app.util.AppUtil;
import app.util.DateUtil;
import app.util.FileUtil;
import app.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

public class DownloadAPKService extends Service {

	public static volatile boolean isDownloading = false;

	public static volatile int progress = 0;

	/**
	 * Only one download thread exists at a time; a second request while it runs is dropped.
	 */
	Thread downloadThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent starts nothing.
		if (intent == null)
			return super.onStartCommand(intent, flags, startId);
		String apk_url = intent.getStringExtra("_url");
		int nver = intent.getIntExtra("ver", 0);

		isDownloading = true;
		startDownloadThread(nver, apk_url);
		
		return super.onStartCommand(intent, flags, startId);
	}
	public static void startDownload(Activity ctx, int nver, String apk_url) {

		// If the stored value is null the concatenation yields "null", so only the file-existence
		// check decides.
		String cachedPath = AppUtil.getPrefString("apk_path_" + nver) + "";
		if (cachedPath.length() > 0 && new File(cachedPath).exists()) {
			progress = 100;
			return;
		}
		
		if (isDownloading) {
			Toast.makeText(ctx, "正在下载", Toast.LENGTH_LONG).show();
			return;
		}
		progress = 0;
		Intent intent = new Intent(ctx, DownloadAPKService.class);
		intent.putExtra("_url", apk_url);
		intent.putExtra("ver", nver);
		ctx.startService(intent);
	}

	void startDownloadThread(final int version, final String url) {
		progress = 0;
		if (downloadThread == null) {
			downloadThread = new Thread() {
				public void run() {
					try{
						downloadFile(version, url);
						isDownloading = false;
					}catch(Exception e){
						isDownloading = false;
						progress = -1;
					}
					// Cleared so a later request can start a new thread.
					downloadThread = null;
				};
			};
			downloadThread.start();
		}
	}

	void downloadFile(int version, String url) {

		url = url.replace("\\", "/");
		String subDir = PathUtil.getSubDir("apk");
		File file = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL fullUrl = new URL(url);
			// Made non-negative for the file name, which takes the form
			// "<yyyyMMddHHmmss>_<hash>.apk".
			int url_hash = fullUrl.hashCode();
			if (url_hash < 0)
				url_hash = -url_hash;
			String savedUrl = subDir + AppUtil.formatDate(new Date(), "yyyyMMddHHmmss") + "_" + url_hash + ".apk";
			file = new File(savedUrl);
			if (file.exists()) {
				file.delete();
			}

			file.createNewFile();
			URLConnection conn = fullUrl.openConnection();
			is = conn.getInputStream();
			// When the length is unknown (not positive), progress stays at 0 until the file is
			// saved.
			int fileLength = conn.getContentLength();
			fos = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len = -1;
			long total = 0;
			while ((len = is.read(buf)) != -1) {
				total += len;

				fos.write(buf, 0, len);
				if (fileLength > 0) {
					// Example: 512 KiB of a 2 MiB file gives 25; capped at 99 so 100 means the
					// path has been stored.
					int pp = (int) (total * 100 / fileLength);
					if (pp >= 100)
						pp = 99;
					progress = pp;
				}

			}
			fos.close();
			is.close();
			// Stored before progress becomes 100, so a caller seeing 100 can read the path.
			AppUtil.putPrefString("apk_path_" + version, savedUrl);
			progress = 100;
		} catch (Exception e) {
			// The partial file is deleted and both streams closed.
			progress=-1;
			e.toString();
			FileUtil.closeQuietly(fos);
			FileUtil.closeQuietly(is);
			if (file != null)
				file.delete();
		}
	}

}
