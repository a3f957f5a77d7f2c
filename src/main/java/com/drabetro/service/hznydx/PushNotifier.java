/*
 * Turns an incoming push payload into a single status-bar notification. showPushNotification first
 * tries to parse the text as JSON. If parsing works, it loads package and version details into
 * appInfo, writes them with the raw payload to a timestamped file under hznydx/pushInfo on
 * external storage, stores the message through DbAccess unless it is already there, and points a
 * broadcast intent at the message's content and model ids. Text that fails to parse keeps the app
 * name as title, shows the raw text and opens DrabeTroActivity.
 */
package com.drabetro.service.hznydx;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.drabetro.android.DrabeTroActivity;
import com.drabetro.android.R;
import com.drabetro.database.DbAccess;
import com.drabetro.model.PushMessage;
import com.drabetro.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class PushNotifier{
	private NotificationManager notificationManager;
	/**
	 * Static, so all instances share it, and a non-JSON message reuses the last parsed content id
	 * as its request code.
	 */
	private static int requestCode = 0;	
	/**
	 * Reused across calls, so flags OR'd in below accumulate and other fields are overwritten per
	 * message.
	 */
	Notification notification = new Notification();	
	private Map appInfo = new HashMap();
	/**
	 * Returns the written file name, or null if any step throws; the name is set before the
	 * storage check, so it is returned even when nothing is written.
	 */
	private String savePushLog(String result){	
		StringBuffer si = new StringBuffer();
		for(Map.Entry<String, String> entry :(Set<Map.Entry<String, String>>)appInfo.entrySet()){
			String key = entry.getKey();
			String value = entry.getValue();
			si.append(key + "=" + value+"\n");
		}
		si.append(result);
		String fileName  = null;		
		try {
			// Two payloads logged within the same second get the same name, and FileOutputStream
			// overwrites the earlier file.
			fileName = "crash-" + dateFormat.format(new Date()) + ".txt";
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				String path = Environment.getExternalStorageDirectory()+"/hznydx/"+"pushInfo"+"/";
				File dir = new File(path);
				if(!dir.exists()){
					dir.mkdirs();
				}
				FileOutputStream trace = new FileOutputStream(path + fileName);
				trace.write(si.toString().getBytes());
				trace.close();
			}	
		} catch (Exception e) {
			fileName = null;
		}
		return fileName;
	}
	
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");	
	public void loadAppInfo(Context context){
		try {
			PackageManager pm = context.getPackageManager();
			// Runs for every parsed payload, overwriting the same three keys, so appInfo does not
			// grow; a missing package leaves earlier values.
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			if(pi != null){
				String versionCode = pi.versionCode+"";
				String versionName = pi.versionName==null?"null":pi.versionName;
				appInfo.put("pagename",pi.packageName);
				appInfo.put("versionName", versionName);
				appInfo.put("versionCode", versionCode);		
			}
		}catch (PackageManager.NameNotFoundException e) {		}
	}
	public void showPushNotification(Context context, String messageText) {		
		boolean shouldNotify = true;
		AppUtils.noopString("messageText " + messageText);
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);  
		String tickerText = context.getString(R.string.pref_app_mwweb);
		String title = tickerText;
		String message  = messageText;

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults = Notification.DEFAULT_ALL;		
		notification.icon = R.drawable.icon2;		
		notification.when = System.currentTimeMillis();		
		Intent intent = new Intent("com.drabetro.hznydx"); 

		try{

			// Throws on non-JSON text, skipping the logging and storing below.
			JSONObject obj = new JSONObject(messageText);	
			this.loadAppInfo(context);
			this.savePushLog(messageText);
			PushMessage info = new PushMessage(obj);
			title = info.getTitle();	
			message = info.getAlert();
			intent.putExtra("offlilne", false);
			intent.putExtra("contentid", info.getContentId());
			intent.putExtra("modelid", info.getModelId());
			// Different content ids give separate pending intents; the same id updates the earlier
			// one through FLAG_UPDATE_CURRENT.
			requestCode = info.getContentId();			
			info.setPriority(1);
			if(!DbAccess.hasMessage(context, info)){
				DbAccess.saveMessage(context, info);
			}else{
				// already stored: the pending intent is still updated, but nothing is shown
				shouldNotify = false;
			}
						
		}catch (Exception e){
			// Also reached when a later step throws after parsing; the title, message and extras
			// already set are kept.
			intent.setClass(context, DrabeTroActivity.class);
		}
		
		
		// 非JSON消息的意图指向界面，以界面方式打开
		PendingIntent contentIntent = intent.getComponent() != null ? PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
				: PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		if(shouldNotify){
			notification.setLatestEventInfo(context, title, message, contentIntent);
			// Fixed id 0 makes each notification replace the one still shown.
			notificationManager.notify(0, notification);
		}
		
	}
	
}
