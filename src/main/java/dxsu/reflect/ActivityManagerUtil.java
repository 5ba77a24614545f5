/*
 * Resolves hidden activity-manager entry points by reflection once, at class load, and calls them
 * on demand. asInterface turns a binder into the manager interface object, which forceStopPackage
 * then takes as its target. A failed lookup leaves its handle null, so callers get null or false
 * instead of an exception.
 */
package dxsu.reflect;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.pm.IPackageDataObserver;
import android.os.Build;
import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActivityManagerUtil{
	private static Class<?> activityManagerNativeClass;
	private static Method asInterfaceMethod;
	private static Class<?> activityManagerClass;

	private static Method forceStopPackageMethod;
	private static Method clearApplicationUserDataMethod;

	/**
	 * True only when the lookup found just the signature with a trailing int user id;
	 * forceStopPackage then appends the current user id.
	 */
	private static boolean forceStopWithUserId = false;
	private static boolean clearUserDataWithUserId = false;
	static{
		try{
			// Classes are loaded without initialization through the thread's context loader. Any
			// failure nulls all three, and the later lookups then fail on the null class and land
			// in their catch blocks.
			activityManagerNativeClass = Class.forName("android.app.ActivityManagerNative", false, Thread.currentThread().getContextClassLoader());
			asInterfaceMethod = activityManagerNativeClass.getMethod("asInterface", new Class[]{IBinder.class});
			activityManagerClass = Class.forName("android.app.IActivityManager", false, Thread.currentThread().getContextClassLoader());
		}catch(Exception e){
			activityManagerNativeClass = null;
			asInterfaceMethod = null;
			activityManagerClass = null;
		}

		// Fall back to the variant that also takes a user id
		try{
			forceStopPackageMethod = activityManagerClass.getMethod("forceStopPackage", new Class[]{String.class});
		}catch(Exception ex){
			try{
				forceStopPackageMethod = activityManagerClass.getMethod("forceStopPackage", new Class[]{String.class, int.class});
				forceStopWithUserId = true;
			}catch(Exception ex1){
				ex1.printStackTrace();
				forceStopPackageMethod = null;
			}
		}

		// Same two-step lookup for clearing app data, with the observer argument and, if needed, a
		// user id.
		try{
			clearApplicationUserDataMethod = activityManagerClass.getMethod("clearApplicationUserData", new Class[]{String.class, IPackageDataObserver.class});
		}catch(Exception ex){
			try{
				clearApplicationUserDataMethod = activityManagerClass.getMethod("clearApplicationUserData", new Class[]{String.class, IPackageDataObserver.class, int.class});
				clearUserDataWithUserId = true;
			}catch(Exception ex1){
				ex1.printStackTrace();
				clearApplicationUserDataMethod = null;
			}
		}
	}

	@SuppressLint("NewApi")
	public static void killPackage(ActivityManager mgr, String pkgName){
		// killBackgroundProcesses runs only from API level 8, while restartPackage runs on every
		// level after it.
		if(Build.VERSION.SDK_INT >= 8){
			mgr.killBackgroundProcesses(pkgName);
		}
		mgr.restartPackage(pkgName);
	}

	public static Object asInterface(IBinder binder){
		if(asInterfaceMethod != null){
			try {
				return asInterfaceMethod.invoke(null, binder);
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
		return null;
	}

	public static boolean forceStopPackage(Object am, String pkgName){
		if(forceStopPackageMethod != null){
			try {
				// The argument count must match the signature the static block found.
				forceStopPackageMethod.invoke(am, forceStopWithUserId? new Object[]{pkgName, UserHandleUtil.myUserId()} : new Object[]{pkgName});
				return true;
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
				try {
					e.getCause().printStackTrace();
				} catch (Exception e1) {
				}
			}
		}
		return false;
	}

}
