package net.dalveria.watchservice;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import app.persist.DbHelper;
import app.persist.SqlStatement;

import app.http.HttpRequest;
import app.http.HttpResult;
import app.http.SafeJsonObject;

import app.model.AppFriendDao;
import app.model.CusRegInfoDao;
import app.model.FriendInfo;
import app.model.UserRegInfo;

import app.article.ArtTemplate;
import app.article.ArtTemplateDao;
import app.article.Article;
import app.article.ArticleDao;

import app.util.AppUtil;
import app.util.AuthHelper;
import app.util.DateUtil;
import app.util.UserPrefs;

import com.baidu.android.pushservice.PushManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.dalveria.basAct.BaseActivity;

/**
 * Background service that loads app data from the server and stores it locally.
 */
public class SvrMain extends Service {
	/**
	 * Set in onCreate and cleared by stopInstance, so it is null once stopInstance has run.
	 */
	static SvrMain instance;
	static PowerManager.WakeLock wakeLock;
	static long lastWakeTime;
	static final boolean DEBUG_MODE = false;

	/**
	 * Sets stopping before cleanup and stopSelf; clearing instance makes a second call do nothing.
	 */
	public static void stopInstance() {
		if (instance != null) {
			instance.stopping = true;
			instance.cleanup();
			instance.stopSelf();
			instance = null;
		}
	}
	public static void onDataTypeSent(Context ctx, String dataType) {
	}

	public static void onMsgTypeSent(Context ctx, String type) {
	}

	RcvSyWatchSvr watchReceiver = null;
	public boolean stopping = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Push registration and tag upload happen only when AppUtil.enabled is set.
		if (AppUtil.enabled) {
			PushManager.startWork(getApplicationContext(),
					0,
					"YOUR_BAIDU_PUSH_API_KEY");
			List<String> tags = UserPrefs.getPushTags();
			PushManager.setTags(getApplicationContext(), tags);
		}
		instance = this;
	}
  /**
   * Creates and acquires the lock only while none is held; further calls do nothing until
   * releaseWakeLock clears it.
   */
  private static void acquireWakeLock(Context context) {
    if (wakeLock == null) {
      PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      wakeLock = pm
          .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
              | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
      if (wakeLock != null)wakeLock.acquire();
    }
  }
	/**
	 * Each call starts another thread that never ends; an interrupt only cuts the current wait
	 * short.
	 */
	public static void startHeartbeat(Context context) {
		new Thread(new Runnable() {
			Context context;
			@Override
			public void run() {
				// first check after 30 seconds, then every 3 minutes
				boolean b30 = true;
				while (true) {
          try {
            Thread.sleep(b30 ? 30000 : 180000);
          } catch (Exception e) {
          }
          b30 = false;
          WatchHelpers.shouldStart(context);
				}

			}

			// Anonymous classes cannot declare constructors, so the context is passed in through
			// this chained setter.
			public Runnable withContext(Context Context) {
				this.context = Context;
				return this;
			}
		}.withContext(context)).start();
	}
    public void cleanup(){}
	public class RcvSyWatchSvr extends BroadcastReceiver {
		Service service;

		public RcvSyWatchSvr(Service service) {
			this.service = service;
		}

		@Override
		public void onReceive(Context c, Intent it) {
			// The wait and check run on a new thread so onReceive returns at once.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(5000);
					} catch (Exception e) {
					}
					WatchHelpers.shouldStart(SvrMain.this);
				}
			}).start();
		}
	}

	boolean pending = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

  static void releaseWakeLock() {
    if (wakeLock != null) {
      wakeLock.release();
      wakeLock = null;
    }
  }

	@Override
	public void onDestroy() {
		// SvrWatch registers a receiver for this IMIExit action and reacts to it.
		WatchHelpers.shouldStart(this);
    sendBroadcast(new Intent(WatchHelpers.buildAction("IMIExit")));
		super.onDestroy();
	}

	public static void startHuanXinService(Context ctx) {
		Intent it = new Intent(ctx, SvrMain.class);
		it.putExtra("cmd", "startHuanXin");
		it.putExtra("from", "startHuanXin");
		ctx.startService(it);
	}

	Handler handler = new Handler();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent can be null when the system restarts a sticky service; a missing "from" extra
		// becomes "null" here.
		onDataTypeSent(this, "SvrMain_" + ((intent != null) ? (intent.getStringExtra("from") + "") : ""));
		if (intent != null) {
			// Appending "" turns a missing extra into "null", so equals never throws.
			String cmd = intent.getStringExtra("cmd") + "";
			if (cmd.equals("startHuanXin")) {
				// starting the service is all this command needs
			}
			String dataType = intent.getStringExtra("dataType");
			if (dataType != null && dataType.length() > 0) {
				// Defaults to 0 when the extra is absent, as with startLoad.
				long dataID = intent.getLongExtra("dataID", 0);
				// MsgListener requests are accepted here but start no load.
				if (!dataType.equals("MsgListener")) {
					loadDataAsync(dataType, dataID);
				}
			}
		}
		// START_STICKY asks the system to recreate the service after it is killed, passing a null
		// intent.
		return Service.START_STICKY;
	}

	/**
	 * Returns null when no running process has the given pid.
	 */
	private String getProcessName(int pid) {
		ActivityManager manager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfoList = manager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
			try {
				if (processInfo.pid == pid) {
					return processInfo.processName;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}
	public static void startLoad(Context ctx, String dataType) {
		Intent it = new Intent(ctx, SvrMain.class);
		it.putExtra("dataType", dataType);
		it.putExtra("from", "loadData");
		ctx.startService(it);
	}
	public static void startLoadById(Context ctx, String dataType, long dataID) {
		Intent it = new Intent(ctx, SvrMain.class);
		it.putExtra("dataType", dataType);
		it.putExtra("dataID", dataID);
		it.putExtra("from", "loadData");
		ctx.startService(it);
	}
	public static void startMsgListener(Context ctx) {
		Intent it = new Intent(ctx, SvrMain.class);
		it.putExtra("dataType", "MsgListener");
		it.putExtra("from", "startMsgListener");
		ctx.startService(it);
	}
	  /**
	   * Every request gets its own thread, so loads of the same type can run at the same time.
	   */
	  void loadDataAsync(final String dataType,final long dataID) {
		    new Thread() { public void run() { loadData(dataType,dataID); } }.start();
		  }
	/**
	 * Any exception ends the load silently, and an unknown dataType does nothing.
	 */
	void loadData(String dataType,long dataID) {
		   try {
		      switch (dataType) {
		        case "userInfo":
		        case "load_userInfo":
		          AuthHelper.fetchToken(null);
		          break;
		        // Only code 1 counts as success.
		        case "all":
		        case "load_all":
		          HttpResult m = HttpRequest.postSync(HttpRequest.TYPE_TOKEN, "getAllInfo",
		              new SafeJsonObject());
		          if (m.code == 1) {
		            handleSyncResult(this, m.data, false);
		          }
		          break;
		        case "Friend":
		          HttpResult f = HttpRequest.postSync(HttpRequest.TYPE_TOKEN, "getFriendList", new SafeJsonObject());
		          if (f.code == 1) {
		            syncFriends(this, f.data);
		          }
		          break;
		        case "ArticleOne":
		          SafeJsonObject one = new SafeJsonObject();
		          one.putLong("ID", dataID);
		          HttpResult a = HttpRequest.postSync(HttpRequest.TYPE_TOKEN, "getInfoArticle", one);
		          if (a.code == 1) {
		            syncArticleById(this, a.data, dataID);
		            BaseActivity.sendModuleBroadcast(this, "onChg_Article", "", 0);
		          }
		          break;
		        case "load_important":
		        	// The "important" request only refreshes the APK info and user info and leaves
		        	// the article, template and customer tables as they are.
		        	SafeJsonObject m1 = new SafeJsonObject();
		        	m1.put("important", "1");
				HttpResult m2 = HttpRequest.postSync(HttpRequest.TYPE_TOKEN, "getAllInfo",
							m1);
				if (m2.code == 1) {
		            saveApkInfo(this, m2.data);
		            UserPrefs.saveUserInfo(m2.data);
		            BaseActivity.sendModuleBroadcast(this, "onChg_uInfo", "add", 0);
		          }
		          break;
		        case "load_InfoArticle":
		          HttpResult m11 =
		          HttpRequest.postSync(HttpRequest.TYPE_TOKEN, "getInfoArticle", new SafeJsonObject());
		          if (m11.code == 1){
		            replaceArticles(this, m11.data);
		            BaseActivity.sendModuleBroadcast(this, "onChg_Article", "", 0);
		          }
		          break;
		      }
		    }
		    catch (Exception e) {}
		  }
	
	/**
	 * Stores a getAllInfo answer: the flags and timestamp are written before the tables are
	 * replaced.
	 */
	public static void handleSyncResult(Context ctx, SafeJsonObject obj,boolean useDbThread) {
		AppUtil.putPrefInt("isLoadArticle", 1);
		AppUtil.putPrefLong("reLoadDataTM", (new Date()).getTime());
		syncArticles(ctx, obj);
		saveApkInfo(ctx, obj);
		syncArtTemplates(ctx, obj);
		syncCustomers(ctx, obj);
		UserPrefs.saveUserInfo(obj);
		BaseActivity.sendModuleBroadcast(ctx, "onChg_uInfo", "add", 0);
	}
	/**
	 * A missing or empty list leaves the table as it is. Otherwise the delete comes first in the
	 * batch, so the table ends up holding exactly the received rows.
	 */
	public static void syncCustomers(Context context, SafeJsonObject obj) {
	    UserRegInfo[] cusList = (UserRegInfo[]) obj.parseArray("HLYCusList", new UserRegInfo());
	    if (cusList == null || cusList.length < 1) {
	      return;
	    } else {
	      ArrayList<SqlStatement> sqls = new ArrayList<>();
	      String sql = "delete from " + UserRegInfo.describe().tableName;
	      SqlStatement stmt = new SqlStatement(sql, false);
	      sqls.add(stmt);
	      DbHelper dbHelper = new DbHelper(context);
	      dbHelper.open();
	      for (int i = 0; i < cusList.length; ++i) {
	        CusRegInfoDao.buildInsert(dbHelper, cusList[i], sqls, true);
	      }
	      dbHelper.executeBatch(sqls);
	      dbHelper.close();
	      BaseActivity.sendModuleBroadcast(context, "onChg_HLYCus", "", 0);
	    }
	  }
  /**
   * Same replace rule as syncCustomers, and it also records the day of the load.
   */
  public static void syncFriends(Context context, SafeJsonObject obj) {
    FriendInfo[] gList = (FriendInfo[]) obj.parseArray("list", new FriendInfo());
    if (gList == null || gList.length < 1) {
      return;
    } else {
      ArrayList<SqlStatement> sqls = new ArrayList<>();
      String sql = "delete from " + FriendInfo.buildSchema().tableName;
      SqlStatement stmt = new SqlStatement(sql, false);
      sqls.add(stmt);
      DbHelper dbHelper = new DbHelper(context);
      dbHelper.open();
      for (int i = 0; i < gList.length; ++i) {
        AppFriendDao.buildInsert(dbHelper, gList[i], sqls, true);
      }
      dbHelper.executeBatch(sqls);
      dbHelper.close();
      AppUtil.putPrefInt("lastLoadFirendDay", (new DateUtil(new Date())).getDay());
      BaseActivity.sendModuleBroadcast(context, "Friend", "", 0);
    }
  }
	  /**
	   * Unlike the customer sync, a missing array still runs the delete, which clears every
	   * template.
	   */
	  public static void syncArtTemplates(Context context, SafeJsonObject obj) {
	    ArrayList<SqlStatement> sqls = new ArrayList<SqlStatement>();
	    DbHelper dbHelper;
	    SqlStatement stmt;
	    String sql = "delete from " + ArtTemplate.getTableInfo().tableName;
	    sqls.add(stmt = new SqlStatement(sql, false));
	    ArtTemplate[] arArray = (ArtTemplate[])obj.parseArray("artTempArr", new ArtTemplate());
	    if (arArray != null) {
	      int i = 0;
	      while (i < arArray.length) {
	        ArtTemplateDao.addInsertStatement(null, arArray[i], sqls, true);
	        ++i;
	      }
	    }
	    dbHelper = new DbHelper(context);
	    dbHelper.open();
	    dbHelper.executeBatch(sqls);
	    dbHelper.close();
	    BaseActivity.sendModuleBroadcast(context, "onChg_ArtTemplate", "", 0);
	  }

	  /**
	   * A null array returns before anything is written, while an empty array clears the table.
	   */
	  public static void syncArticles(Context context, SafeJsonObject obj) {
	    ArrayList<SqlStatement> sqls = new ArrayList<SqlStatement>();
	    DbHelper dbHelper;
	    String sql = "delete from " + Article.buildTableInfo().tableName;
	    SqlStatement stmt = new SqlStatement(sql, false);
	    sqls.add(stmt);
	    Article[] arArray = (Article[])obj.parseArray("infolist", new Article());
	    if (arArray == null)return;

	      for (int i = 0; i < arArray.length; ++i) {
	        ArticleDao.buildInsertStatement(null, arArray[i], sqls, true);
	      }

	    dbHelper = new DbHelper(context);
	    dbHelper.open();
	    dbHelper.executeBatch(sqls);
	    dbHelper.close();
	    BaseActivity.sendModuleBroadcast(context, "onChg_Article", "", 0);
	  }
	  public static void saveApkInfo(Context context, SafeJsonObject obj) {
		    // Both checks must pass. For example, apkVer 150 or a URL of 5 characters is ignored,
		    // while apkVer 272 with a longer URL is stored.
		    int versionCode = obj.getIntOrDefault("apkVer", 0);
		    String versionUrl = obj.getStringOrEmpty("apkUrl") + "";
		    if (versionCode > 200 && versionUrl.length() > 5) {
		      AppUtil.putPrefInt("apkVer", versionCode);
		      AppUtil.putPrefString("apkUrl", versionUrl);
		    }
		  }

		  /**
		   * Replaces all article rows with no broadcast; loadData sends onChg_Article itself.
		   */
		  public static void replaceArticles(Context context, SafeJsonObject obj) {
		    ArrayList<SqlStatement> sqls = new ArrayList<>();
		    SqlStatement stmt;
		    String sql = "delete from " + Article.buildTableInfo().tableName;
		    sqls.add(stmt = new SqlStatement(sql, false));
		    Article[] arArray = (Article[]) obj.parseArray("infolist", new Article());
		      for (int i = 0; i < arArray.length; ++i) {
		        ArticleDao.buildInsertStatement(null, arArray[i], sqls, true);
		      }

		    DbHelper dbHelper = new DbHelper(context);
		    dbHelper.open();
		    dbHelper.executeBatch(sqls);
		    dbHelper.close();
		  }
		  /**
		   * Only the first article is used; it is deleted by its own id and then inserted again.
		   */
		  public static void syncArticleById(Context context, SafeJsonObject obj,long id) {
			    Article[] arArray = (Article[])obj.parseArray("infolist", new Article());
			    if(arArray!=null&&arArray.length>0)
				{
					ArticleDao.deleteById(context, arArray[0].id);
					ArticleDao.insert(context, arArray[0], true);
				}
			  }
}
