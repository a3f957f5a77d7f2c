/*
 * Installs itself as the process-wide uncaught exception handler. On a crash it writes the app
 * version, every readable Build field and the exception chain to a log file on external storage,
 * waits, may relaunch the app, then exits the process. init must run first, because it stores the
 * Context that collectDeviceInfo and uncaughtException use and it keeps the previous default
 * handler. deviceInfo is shared state: collectDeviceInfo fills it and saveCrashInfo reads it, so
 * collection runs before saving.
 */
package com.drabetro.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.drabetro.util.ActivityTracker;
import com.drabetro.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class CrashHandler implements UncaughtExceptionHandler {
	
	/**
	 * Created eagerly when the class loads; getInstance always returns this one object.
	 */
	private static CrashHandler instance = new CrashHandler();
	Context context;
	private UncaughtExceptionHandler defaultHandler;
	/**
	 * Keys are Build field names or the two version keys, and values are their string form; a
	 * repeat collection overwrites the same keys.
	 */
	private Map deviceInfo = new HashMap();
	/**
	 * Produces names like crash-yyyy-MM-dd-HH-mm-ss.log, so two crashes in the same second share a
	 * name and the later write replaces the earlier file.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	private CrashHandler(){}

	
	public static CrashHandler getInstance(){
		return instance;
	}
	/**
	 * 处理异常
	 * @param ex
	 * @return -- true已处理， false 未处理
	 */
	private boolean handleException(Throwable ex){
		// A null throwable is the only case reported as unhandled, so it is the only case that can
		// reach the previous default handler.
		if(ex == null){
			return false;
		}
		// The helper thread is started before collecting and writing, so it runs alongside the log
		// work.
		new CrashHandlerThread(this).start();
		collectDeviceInfo(context);
		saveCrashInfo(ex);
		return true;
	}
	
	/**
	 * 保存错误日志
	 * @param ex
	 * @return 日志文件名，出错时为null
	 */
	private String saveCrashInfo(Throwable ex){
		StringBuffer sb = new StringBuffer();
		// Each entry becomes one key=value line ahead of the stack traces.
		for(Object o : deviceInfo.entrySet()){
			Entry e = (Entry)o;
			String key = (String)e.getKey();
			String value = (String)e.getValue();
			sb.append(key + "=" + value + "\n");
		}
		
		Writer w = new StringWriter();
		PrintWriter pw = new PrintWriter(w);
		ex.printStackTrace(pw);
		
		Throwable cause = ex.getCause();
		// After the top-level trace, prints the trace of each cause in the chain in turn.
		while(cause != null){
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		
		pw.close();
		
		String result = w.toString();
		
		sb.append(result);
		
		try{
			String time = dateFormat.format(new Date());
			String fileName = "crash-" + time + ".log";
			// The file is written only when external storage is mounted, and the directory is
			// created on first use; null is returned if formatting or writing throws.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				String filePath = Environment.getExternalStorageDirectory() + "/hznydx/crash/";
				File dir = new File(filePath);
				if(!dir.exists()){
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(filePath + fileName);
				fos.write(sb.toString().getBytes());
				fos.close();
			}
			return fileName;
		}catch(Exception e){
			
		}
		return null;
		
	}
	
	public void init(Context c){
		context = c;
		// The previous handler is kept before it is replaced, so it can still be called for a null
		// throwable.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	public void collectDeviceInfo(Context ctx){
		try{
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if(pi != null){
				// A null versionName is stored as the text "null".
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		}catch (NameNotFoundException e) {
			Log.e("CrashHandler", "an error occured when collect package info", e);
		}
		
		Field[] fields = Build.class.getDeclaredFields();
		
		for(Field field : fields){
			try{
				field.setAccessible(true);
				// Static fields are read with a null receiver; a field whose value is null throws
				// on toString and is skipped by the empty catch.
				deviceInfo.put(field.getName(), field.get(null).toString());
			}catch (Exception e) {
				
			}
		}
		
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns true for any non-null throwable, so the else branch runs for
		// every real crash, and also when there is no previous handler.
		if(!handleException(ex) && defaultHandler != null){
			defaultHandler.uncaughtException(thread, ex);
		}else{
			try{
				// Pauses three seconds before the relaunch and exit; an interrupt ends the wait
				// early and is ignored.
				Thread.sleep(3000);
			}catch (InterruptedException e) {
				
			}
			if(AppUtils.isAppRunning(context)){
				ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				List 	taskInfo = am.getRunningTasks(20);
				// Relaunches only when the first of up to 20 running tasks has the hard-coded
				// package at its top; NEW_TASK is set because the start comes from a Context that
				// may not be an Activity.
				if("com.drabetro.hznydx".equals(((ActivityManager.RunningTaskInfo) taskInfo.get(0)).topActivity.getPackageName())){
					Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.drabetro.hznydx");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
			// Closes the tracked activities, then ends the process with status 1.
			ActivityTracker.finishAll();
			System.exit(1);
		}
	}
}
