/*
 * Schedules local notifications through AlarmManager and shows them when the alarm broadcast
 * arrives. The static methods, callable from Unity, build a broadcast Intent aimed back at this
 * receiver. Its action string is the alarm's key, and it carries name, title and label extras; the
 * methods register it as a one-shot or repeating RTC_WAKEUP alarm. The PendingIntents are kept in
 * a static map keyed by action, so duplicates are refused and alarms can be cancelled by name or
 * all at once. init() must run first: it creates the map and captures the current Unity activity
 * and the AlarmManager that the other static methods use. When an alarm fires, onReceive posts a
 * notification that reopens the app's first declared activity.
 */
package com.uc108.meishimiaomiaomiao;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.uc108.mobile.msmmm.mi.R;
import com.unity3d.player.UnityPlayer;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AlarmReceiver extends BroadcastReceiver {
	
	/**
	 * Set by init(); null until then.
	 */
	private static AlarmManager am;
	
	public static final String MANUFACTURER_XIAOMI = "xiaomi";
	
	private final static long WAKEUP_DELAYED_TIME_MILLIS = 300000;

	/**
	 * Maps each action name to the PendingIntent registered for it; it is the only in-process
	 * record of which alarms were scheduled.
	 */
	private static ConcurrentHashMap<String, PendingIntent> pendIntentMap;
	
	public static void init()
	{
		pendIntentMap = new ConcurrentHashMap<String, PendingIntent>();
        act = UnityPlayer.currentActivity;
        am = (AlarmManager)act.getSystemService(Context.ALARM_SERVICE);
	}
	
	private static Activity act;
	
	/**
	 * Returns false before init() has created the map, so every action then counts as new.
	 */
	private static boolean hasAction(String actionName)
	{
		if (pendIntentMap == null) return false;
		return pendIntentMap.containsKey(actionName);
	}
	
	/**
	 * Silently drops the entry when init() has not run.
	 */
	private static void addAction(String actionName, PendingIntent pi)
	{
		if (pendIntentMap == null) {
			return;
		}
		pendIntentMap.put(actionName, pi);
	}
	
	public static void addOnceAlarm(String name, String title, String label, String actionName, long secondsFromNow) {
		// The action name is the key: a second call with the same action is ignored even if name,
		// title or label differ.
		if (hasAction(actionName)) {
			Log.i("Unity", "has the same action alarm...");
			return;
		}
		Log.i("Unity", "addOnceAlarm...");
		// secondsFromNow is relative and becomes an absolute wall-clock time in ms, e.g. 60 gives
		// now + 60000.
		long alarmTime = new Date().getTime() + secondsFromNow * 1000;

		Log.i("Unity", "alarm time +" + secondsFromNow);
		
		Intent alarmIntent = new Intent(act, AlarmReceiver.class);
		// PendingIntent matching compares the Intent's action but not its extras, so a distinct
		// action per alarm is what keeps getBroadcast with request code 0 from handing back
		// another alarm's PendingIntent.
		alarmIntent.setAction(actionName);
		
		alarmIntent.putExtra("name", name);
		alarmIntent.putExtra("title", title);
		alarmIntent.putExtra("label", label);
		
		PendingIntent pi = PendingIntent.getBroadcast(act, 0, alarmIntent, 0);
		am.set(AlarmManager.RTC_WAKEUP, alarmTime, pi);
		addAction(actionName, pi);
	}
	
	//取消某个
	public static void cancelAlarm(String actionName)
	{
		if (!hasAction(actionName)) {
			Log.i("Unity", "can't find the action alarm..." + actionName);
			return;
		}
		// The entry is removed before cancelling. am.cancel drops the scheduled alarm, and
		// pi.cancel invalidates the token itself so a later add with the same action gets a fresh
		// one.
		synchronized(pendIntentMap) {
			PendingIntent pi = pendIntentMap.remove(actionName);
			am.cancel(pi);
			pi.cancel();
			Log.i("Unity", "cancel alarm" + actionName);
		}
	}
	
	//取消所有
	public static void cancelAllAlarm()
	{
		// Reads the map without a null check, so this needs init() to have run.
		if (pendIntentMap.size() <= 0) {
			Log.i("Unity", "alarm map is empty...");
			return;
		}
		synchronized(pendIntentMap) {
			Iterator<Map.Entry<String, PendingIntent>> iter = pendIntentMap.entrySet().iterator();
			while(iter.hasNext()) {
				Map.Entry<String, PendingIntent> entry = iter.next();
				PendingIntent pi = entry.getValue();
				am.cancel(pi);
				pi.cancel();
			}
			// Iterating and clearing inside one block synchronized on the map keeps cancelAlarm,
			// which locks the same object, from removing entries mid-loop.
			pendIntentMap.clear();
			Log.i("Unity", "cancel all alarm");
		}
	}
	
	/**
	 * Fixes the interval to INTERVAL_DAY; the other addRepeatAlarmFor* methods differ only in the
	 * interval constant.
	 */
	public static void addRepeatAlarmForDay(String name, String title, String label, String actionName, long firstStartTime, boolean isSavePower) {
		addRepeatAlarm(name, title, label, actionName, firstStartTime,
				 AlarmManager.INTERVAL_DAY, isSavePower);
	}
	
	public static void addRepeatAlarmForHalfDay(String name, String title, String label, String actionName, long firstStartTime, boolean isSavePower) {
		addRepeatAlarm(name, title, label, actionName, firstStartTime,
				 AlarmManager.INTERVAL_HALF_DAY, isSavePower);
	}
	
	public static void addRepeatAlarmForFifteenMinutes(String name, String title, String label, String actionName, long firstStartTime, boolean isSavePower) {
		addRepeatAlarm(name, title, label, actionName, firstStartTime,
				 AlarmManager.INTERVAL_FIFTEEN_MINUTES, isSavePower);
	}

	public static void addRepeatAlarmForHalfHour(String name, String title, String label, String actionName, long firstStartTime, boolean isSavePower) {
		addRepeatAlarm(name, title, label, actionName, firstStartTime,
				 AlarmManager.INTERVAL_HALF_HOUR, isSavePower);
	}

	public static void addRepeatAlarmForHour(String name, String title, String label, String actionName, long firstStartTime, boolean isSavePower) {
		addRepeatAlarm(name, title, label, actionName, firstStartTime,
				 AlarmManager.INTERVAL_HOUR, isSavePower);
	}

	/**
	 * Unlike addOnceAlarm, firstStartTime is used as-is, as an absolute wall-clock time in
	 * milliseconds, and intervalTime is also in milliseconds.
	 */
	public static void addRepeatAlarm(String name, String title, String label, String actionName, long firstStartTime, long intervalTime, boolean isSavePower) {
		if (hasAction(actionName)) {
			Log.i("Unity", "has the same action repeat alarm...");
			return;
		}
		Log.i("Unity", "addRepeatAlarm...");
		Log.i("Unity", "first start time +" + firstStartTime + " interval time " + intervalTime);
		
		Intent alarmIntent = new Intent(act, AlarmReceiver.class);
		alarmIntent.setAction(actionName);
		
		alarmIntent.putExtra("name", name);
		alarmIntent.putExtra("title", title);
		alarmIntent.putExtra("label", label);
		
		PendingIntent pi = PendingIntent.getBroadcast(act, 0, alarmIntent, 0);
		// isSavePower selects setInexactRepeating, which lets the system shift and batch
		// deliveries; otherwise setRepeating asks for the exact interval.
		if (isSavePower)
			am.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstStartTime, intervalTime, pi);
		else
			am.setRepeating(AlarmManager.RTC_WAKEUP, firstStartTime, intervalTime, pi);
	
		
		addAction(actionName, pi);
	}
	
    /**
     * Returns true unless this package's process is listed with IMPORTANCE_FOREGROUND; a package
     * absent from the running list also counts as background.
     */
    public static boolean isAppOnBackground(Context context) {    
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();  
        boolean result = true;
		for(RunningAppProcessInfo appProcess : appProcesses){  
            if(appProcess.processName.equals(context.getPackageName())){   
                if (appProcess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {  
                    result = true;  
                } else {  
                    result = false;
                } 
            	break;
            }    
        }  
        return result;  
    }  	
	
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Unity", "Alarm Recieved!");
    	
        
        NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	Bundle extras = intent.getExtras();

    	
    	PackageManager pm = context.getPackageManager();
    	String resourcePath = context.getPackageResourcePath();
    	
    	// The first activity declared in the package is opened from the notification
    	ActivityInfo info;
    	// getPackageArchiveInfo parses the app's own APK; if that throws or no activities are
    	// declared, the error is printed and no notification is posted.
    	try {
        	info = pm.getPackageArchiveInfo(resourcePath, PackageManager.GET_ACTIVITIES).activities[0];	
    	} catch(Exception e) {
    		e.printStackTrace();
    		return;
    	}
    	String className = info.name;
    	Class<?> activityClass;
    	try {
    		activityClass = context.getClassLoader().loadClass(className);
    	}
    	catch(ClassNotFoundException e) {
    		e.printStackTrace();
    		return;
    	}
		
        // The name extra is the ticker text; title and label become the notification's two text
        // lines below.
        final Notification notification = new Notification(
        		R.drawable.app_icon, (String)extras.get("name"),
				System.currentTimeMillis());        
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Gives a random id in 1..10000: Math.random() lies in [0,1), so (int)(x*10000) is
        // 0..9999, plus 1. It is both notification id and PendingIntent request code. Separate
        // alarms therefore get separate notifications unless two draws collide, in which case the
        // later replaces the earlier.
        int id = (int)(Math.random() * 10000) + 1;
        Intent newIntent = new Intent(context, activityClass);
        // NEW_TASK is required to start an activity from a receiver's non-activity context;
        // RESET_TASK_IF_NEEDED brings an existing task forward as a launcher start would.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |  
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
  
        PendingIntent contentIntent = PendingIntent.getActivity(context, 
                id, newIntent, 0);
  
        // Set the info for the views that show in the notification panel.
        notification.setLatestEventInfo(context, (String)extras.get("title"),        
        		(String)extras.get("label"), contentIntent);
        Log.i("Unity", "notify(" + id + ") with " + extras.get("title") + ", " + extras.get("label"));
        mNM.notify(id, notification);
    }
}
