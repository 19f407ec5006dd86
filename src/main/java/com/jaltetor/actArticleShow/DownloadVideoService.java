/*
 * Downloads videos from the server into a local "video" directory, one at a time on a single
 * worker thread. startDownload and startWebDownload refuse duplicates, register a progress entry
 * in the static downloads map and start the service. onStartCommand then turns the intent into a
 * queued InsVideoDown. The worker takes the queue head, streams it to a .tmp file while updating
 * progress, renames the file and records it in the database, and only then removes the head. On
 * failure it drops the entry and posts a toast to the main thread.
 */
package com.jaltetor.actArticleShow;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import app.crm.video.InsVideoDownDao;
import app.crm.video.InsVideoDown;
import app.http.HttpRequest;
import app.persist.DbHelper;
import app.persist.SqlStatement;
import app.util.FileUtil;
import app.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.LinkedList;

public class DownloadVideoService extends Service
{
	//下载视频
	static HashMap<Long,AppFriendUpdate>downloads=new HashMap<Long,AppFriendUpdate>();
	
	/**
	 * Guarded by this service's monitor. The head stays in the queue while it downloads.
	 */
	LinkedList<InsVideoDown> taskQueue=new LinkedList<InsVideoDown>();

	/** One download's progress (0 to 100) and, once done, its file path. */
	static class AppFriendUpdate
	{
		int progress;
		String path;

		AppFriendUpdate(int progress, String path)
		{
			this.progress = progress;
			this.path = path;
		}
	}
	
	public DownloadVideoService()
	{
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A null intent carries no task, so nothing is queued.
		if(intent==null)
			return super.onStartCommand(intent, flags, startId);
		// Without mounted external storage, the entry registered under the same key is removed, so
		// the video can be requested again.
		if(!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
		{
			FileUtil.showToast("请插入SD卡后进行下载",this);
			long key=intent.getLongExtra("WebID", 0);
			downloads.remove(key!=0?key:intent.getLongExtra("ID", 0));
			return 0;
		}
		
		 //获取
    	long webId=intent.getLongExtra("WebID", 0);
    	// A WebID of 0 marks a local video known only by ID and name. Otherwise, all web fields
    	// are copied, with the title read from the "titel0" key.
    	if(webId==0)
    	{
	    	 long id=intent.getLongExtra("ID", 0);
	    	 String name=intent.getStringExtra("name");
	
	    	 InsVideoDown down=new InsVideoDown();
	    	 down.id=id;
	    	 down.title=name;
	    	 synchronized(this){ taskQueue.add(down); }
    	}
    	else
    	{
    		InsVideoDown down=new InsVideoDown();
    		down.linkId=intent.getLongExtra("ID", 0);
    		down.webId=intent.getLongExtra("WebID", 0);
    		down.title=intent.getStringExtra("titel0");
    		down.subtitle=intent.getStringExtra("title1");
    		down.picUrl=intent.getStringExtra("pic0");
    		down.videoUrl=intent.getStringExtra("videoUrl");
    		down.description=intent.getStringExtra("desc0");
    		synchronized(this){ taskQueue.add(down); }
    	}
    	startWorker();
        return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * 添加下载该视频申请
	 * @param id
	 * @param name
	 */
	public static void startDownload(Activity context,long id,String name)
	{
		if(DownloadVideoService.downloads.containsKey(id) )
		{
			Toast.makeText(context, "已经添加下载", Toast.LENGTH_LONG).show();
			return;
		}
		
		Intent intent = new Intent(context, DownloadVideoService.class);
    	intent.putExtra("ID", id);
    	intent.putExtra("name", name);
    	AppFriendUpdate up=new AppFriendUpdate(0,"");
    	// The entry is stored before startService, so a second tap is refused immediately.
    	DownloadVideoService.downloads.put(id, up);
    	context.startService(intent);
	}
	/**
	 * 下载网络视频。
	 * @param context
	 * @param id
	 * @param webId
	 * @param titel0
	 * @param title1
	 * @param picUrl
	 * @param videoUrl
	 * @param desc
	 */
	public static void startWebDownload(Activity context,long id,long webId,String titel0,String title1,String picUrl ,String videoUrl, String desc)
	{
		if(DownloadVideoService.downloads.containsKey(webId) )
		{
			Toast.makeText(context, "已经添加下载", Toast.LENGTH_LONG).show();
			return;
		}
		
		Intent intent = new Intent(context, DownloadVideoService.class);
    	intent.putExtra("ID", id);
		intent.putExtra("WebID",webId);
		intent.putExtra("titel0", titel0);
		intent.putExtra("title1", title1);
		intent.putExtra("pic0", picUrl);
		intent.putExtra("videoUrl", videoUrl);
		intent.putExtra("desc0", desc);
		AppFriendUpdate up=new AppFriendUpdate(0,"");
    	DownloadVideoService.downloads.put(webId, up);
    	context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	Thread downloadThread;
	synchronized void startWorker()
	{
		// Only one worker runs at a time. It clears downloadThread and exits under the same lock
		// when the queue is empty. A task added after that check therefore finds the field null
		// and starts a new worker.
		if(downloadThread==null)
		{
			downloadThread=new Thread()
			{
				public void run()
				{
					while(true)
					{
						try
						{
							synchronized(DownloadVideoService.this)
							{
								if(taskQueue.size()<1)
								{
									downloadThread=null;
									return;
								}
							}
							
							downloadNext();
						}
						catch(Exception ex)
						{
							// The exception is printed and the loop keeps running.
							ex.printStackTrace();
						}
					}
				}
			};
			downloadThread.start();
		}
	}
	/**
	 * 开始下一个
	 */
	void downloadNext()
	{
		final InsVideoDown task;
		synchronized(this)
		{
			if(taskQueue.size()<1)return;
			task = taskQueue.get(0);//开始第一个下载
		}
		long id0;
		// Choose the same key that was used to register the download.
		if(task.webId>0)
			id0=task.webId;
		else
			id0=task.id;
		
		String fileRoot=PathUtil.getSubDir("video");
		InputStream is=null;
		FileOutputStream fos=null;
        //下载视频到本地临时文件
        try
        {
        	// For id 42 this requests <base>video/42.h246 and writes to <video dir>42.tmp.
        	URL url = new URL(HttpRequest.getBaseUrl() + "video/" + id0 + ".h246");
			//创建URL对象，
        	String tmpFile=fileRoot+id0+".tmp";
        	File gpsFile = new File(tmpFile);
			// A leftover temp file from an earlier attempt is replaced.
			if (gpsFile.exists()) //如果存在，先删除再创建
			{
				gpsFile.delete();
			}
			gpsFile.createNewFile();
			
			//打开URL对象的输入流，然后就直接将其保存到本地了
        	URLConnection connection = url.openConnection();
			is=connection.getInputStream();
			
			int fileLen=connection.getContentLength();
			fos =new FileOutputStream(gpsFile);
			//创建一个数据缓冲区
			byte buf[] = new byte[1024];
			//本次读取的长度
			int flag = 0;
			//数据已读取的总长度
			int totLen=0;

			while ((flag = is.read(buf)) != -1)
			{
				totLen+=flag;
				fos.write(buf, 0, flag);
				// Multiplying as long avoids int overflow. For example, 30,000,000 of 60,000,000
				// bytes gives 3,000,000,000/60,000,000 = 50. An unknown length (-1) keeps progress
				// at 0.
				int percent=fileLen>0?(int)(totLen*100L/fileLen):0;
				downloads.get(id0).progress=percent;
			}
			fos.close();
			is.close();
			
			// The final name is applied only after the whole stream has been written.
			String filePath=fileRoot+id0+".h246";
			moveFile(gpsFile,new File(filePath));
			savePath(task,filePath);
			downloads.get(id0).progress=100;
			downloads.get(id0).path=filePath;
			
        }
        catch (Exception ex)
        {
        	// Streams are closed and the entry removed, so the same video can be requested again.
        	FileUtil.closeQuietly(fos);
        	FileUtil.closeQuietly(is);
        	downloads.remove(id0);
        	//Toast只能在主线程中显示
        	final String failMsg = "视频："+task.title+"下载失败！";
        	new Handler(Looper.getMainLooper()).post(new Runnable()
        	{
        		@Override
        		public void run()
        		{
        			Toast.makeText(DownloadVideoService.this, failMsg, Toast.LENGTH_LONG).show();
        		}
        	});
            ex.toString();
        }
        // The head is removed after both success and failure, so the worker moves on to the next
        // task.
        synchronized(this){ taskQueue.remove(0); }
	}
	void moveFile(File srcFile,File toFile)
	{
		try
		{
			// Any existing destination is deleted first. The result of renameTo and any exception
			// are ignored.
			if(toFile.exists()) toFile.delete();
			srcFile.renameTo(toFile);
		}
		catch(Exception ex)
		{}
	}
	
	/**
	 * 保存地址
	 * @param task
	 * @param filePath 
	 */
	void savePath(InsVideoDown task, String filePath)
	{
		// A local video marks its CRM_InsVideo row downloaded, with the path bound as a parameter.
		// A web video is inserted as a new row with videoPath set.
		if(task.webId==0)
		{
			DbHelper dbHelper=new DbHelper(this);
			dbHelper.open();
			SqlStatement stmt=new SqlStatement("update CRM_InsVideo set is_down=1,path0=? where ID0="+task.id,true);
			stmt.addArg(filePath);
			dbHelper.execute(stmt);
			dbHelper.close();
		}
		else
		{
			task.videoPath=filePath;
			//将对象插入本地数据库
			DbHelper dbHelper=new DbHelper(this);
			dbHelper.open();
			InsVideoDownDao.insert(dbHelper, task, false);
			dbHelper.close();
		}
	}
}
