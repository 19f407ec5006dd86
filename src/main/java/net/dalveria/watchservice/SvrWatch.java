package net.dalveria.watchservice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Watch loop: wakes every 10 minutes and calls shouldHandle, and on every fifth wake broadcasts
 * WatchMsg instead.
 */
public class SvrWatch extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		// Listens for the IMIExit broadcast that SvrMain sends from onDestroy.
		imiReceiver = new RcvSyImiSvr(this);
		registerReceiver(imiReceiver, new IntentFilter(WatchHelpers.buildAction("IMIExit")));
		watchThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					// Wakes 1 to 4 call shouldHandle. The 5th wake, 50 minutes in, broadcasts
					// WatchMsg, skips shouldHandle and restarts the count.
					int count = 0;
					while (true) {
						count++;
						try {
							Thread.sleep(600000);
						} catch (Exception e) {
						}
						if (count == 5)
						{
							Intent it=new Intent(WatchHelpers.buildAction("WatchMsg"));
							// Lets the broadcast reach packages that are in the stopped state.
							it.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
							sendBroadcast(it);
							break;
						}
						WatchHelpers.shouldHandle(SvrWatch.this,"SvrWatch_Th");
					}
				}
			}
		});
		watchThread.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		WatchHelpers.shouldHandle(this,"SvrWatch_Destroy");
		Intent it=new Intent(WatchHelpers.buildAction("WatchExit"));
		it.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		sendBroadcast(it);
	}

	Thread watchThread;
	RcvSyImiSvr imiReceiver=null;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	public class RcvSyImiSvr extends BroadcastReceiver {
		Service service;
		public RcvSyImiSvr(Service service) {
			this.service=service;
		}
		@Override
		public void onReceive(Context context, Intent it) {
			if(service!=null)
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The check and WatchMsg broadcast run 10 seconds after IMIExit arrives,
						// on a separate thread.
						Thread.sleep(10000);
					} catch (Exception e) {
					}
					WatchHelpers.shouldHandle(SvrWatch.this,"Receive");
					Intent it=new Intent(WatchHelpers.buildAction("WatchMsg"));
					it.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
					service.sendBroadcast(it);
				}
			}).start();
		}
	}
}
