/*
 * Bridges the game's script layer and Android through static entry points that take a command name
 * plus a fixed set of string, int and float arguments. sdkCallFunc runs SDK, device, audio, camera
 * and URL commands and answers with an int, while callFunc answers device and app queries with a
 * string. Both read the activity stored by init, casting it to GameActivity for most commands, so
 * init must run before either. callLuaFunction passes calls back into native code. Failed commands
 * are logged and mapped to a fixed result rather than thrown.
 */
package com.game.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.Stack;

import java.util.Locale;

public class GameHelper {
	private static String TAG="cocos2dx";
	private static GameHelper instance = null;
	private static Activity sActivity = null;
	/**
	 * Lazily creates one shared instance; every member of the class is static, so the instance
	 * carries no state.
	 */
	public static GameHelper getInstance()
	{
		if(instance == null)  
	    {   
	        instance = new GameHelper();  
	    }
	    return instance;
	}
	/**
	 * Stores the activity before the storage check, because checkWriteStorageStatus reads
	 * sActivity and would otherwise dereference null.
	 */
	public static void init(Activity activity)
	{
		sActivity = activity;
		checkWriteStorageStatus();
	}
	/**
	 * Passes the arguments unchanged to the native function declared below.
	 */
	public static void callLuaFunction(String  _strFuncName,int _callId,String _strData)
	{
		nativeCallLuaFunc(_strFuncName,_callId,_strData);
	}
	/**
	 * Returns the answer of query commands (booleans as 1 or 0, counts and levels as numbers) and
	 * -1 for action commands, unknown names and any exception, so callers cannot tell a finished
	 * action from a failure by the value.
	 */
	public static int sdkCallFunc(String funcName , String strParam, int intParam, float floatParam, String strParam2) {
		Log.d(TAG,"== sdkCallFunc ==" + funcName + ",arg1:" + strParam + ",arg2:" + intParam + ",arg3:" + floatParam + ",arg4:" + strParam2);
		try
		{
			// Names are checked in order; "pay" and "purchase" share one branch, and "webcam" only
			// matches when intParam is 1 to 4 (1 and 3 take a photo, 2 and 4 open the gallery, odd
			// values save png and even values jpg), so any other intParam falls through to the
			// log-only branch.
			if(funcName.equals("login")){((GameActivity)sActivity).login();}
			else if(funcName.equals("sdkInit")){((GameActivity)sActivity).sdkInit();}
			else if(funcName.equals("switchAccount")){((GameActivity)sActivity).switchAccount();}
			else if(funcName.equals("isSwitchAccount")){ return ((GameActivity)sActivity).isSwitchAccount()?1:0; }
			else if(funcName.equals("isShowAccountCenter")){ return  ((GameActivity)sActivity).isShowAccountCenter()?1:0; }
			else if(funcName.equals("showAccountCenter")){((GameActivity)sActivity).showAccountCenter();}
			else if(funcName.equals("exit")){((GameActivity)sActivity).exit();}
			else if(funcName.equals("sdkexit")){((GameActivity)sActivity).sdkexit();}
			else if(funcName.equals("submitExtraData")){((GameActivity)sActivity).submitExtraData(strParam);}
			else if(funcName.equals("pay") || funcName.equals("purchase"))
			{
				((GameActivity)sActivity).pay(strParam);
			}
			else if(funcName.equals("TrackingIO_event")){((GameActivity)sActivity).trackingIOEvent(strParam,strParam2);}
			else if(funcName.equals("freeSpace")){return (int)ApiForCocos2d.getInstance().freeSpace();}
			else if(funcName.equals("totalSpace")){return (int)ApiForCocos2d.getInstance().totalSpace();}
			else if(funcName.equals("wifiState")){return ((GameActivity)sActivity).getWifiManager().getWifiState();}
			else if(funcName.equals("signalStrength")){return ((GameActivity)sActivity).getSignalStrength();}
			else if(funcName.equals("batteryLevel")){return ((GameActivity)sActivity).getBatteryLevel();}
			else if(funcName.equals("speechInit")){Log.d(TAG,"== sdkCallFunc ==" + funcName + " Not Implemented");}
			else if(funcName.equals("speechRecognize")){Log.d(TAG,"== sdkCallFunc ==" + funcName + " Not Implemented");}
			else if(funcName.equals("audioInit")){ return AudioRecorder.getInstance().init(intParam,strParam)?1:0;}
			else if(funcName.equals("audioStart")){return AudioRecorder.getInstance().start()?1:0;}
			else if(funcName.equals("audioStop")){AudioRecorder.getInstance().stop();}
			else if(funcName.equals("audioSetVolume")){AudioRecorder.getInstance().setVolume(intParam);}
			else if(funcName.equals("audioGetVolume")){return AudioRecorder.getInstance().getVolume();}
			else if(funcName.equals("audioIsRecording")){return AudioRecorder.getInstance().isRecording()?1:0;}
			else if(intParam == 1 && funcName.equals("webcam")){WebcamActivity.startService(sActivity,"TakePhoto",strParam,strParam2,"png"); }
			else if(intParam == 2 && funcName.equals("webcam")){WebcamActivity.startService(sActivity,"OpenPhotoGallery",strParam,strParam2,"png"); }
			else if(intParam == 3 && funcName.equals("webcam")){WebcamActivity.startService(sActivity,"TakePhoto",strParam,strParam2,"jpg"); }
			else if(intParam == 4 && funcName.equals("webcam")){WebcamActivity.startService(sActivity,"OpenPhotoGallery",strParam,strParam2,"jpg"); }
			else if(funcName.equals("savePhoto")){ WebcamActivity.saveToPhoto(sActivity, strParam, intParam); }
			else if(funcName.equals("openUrl")){
				// If no app can handle the parsed URI, startActivity throws and the catch below
				// turns it into -1.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(strParam));
				sActivity.startActivity(intent);
			}
			else {
				// Unknown names are only logged; the call still returns -1.
				Log.i(TAG, "sdkCallFunc_todo==" + funcName);
			}
		}
		catch (Exception e) {
			Log.i(TAG, "Exception===" + funcName);
		}
		return -1;
	}
	
	/**
	 * Returns "true" below API 23, where permissions are granted at install, or when audio
	 * recording is already granted; otherwise starts a permission request and returns "false".
	 */
	private static String checkVoiceStatus() {
		Log.i("checkVoiceStatus", android.os.Build.VERSION.SDK_INT + "  _  " + android.os.Build.VERSION.SDK_INT );
		if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ) 
		{
		    if ( ContextCompat.checkSelfPermission( sActivity , Manifest.permission.RECORD_AUDIO ) != PackageManager.PERMISSION_GRANTED )
		    {
	            // The request is asynchronous, so "false" comes back before the user answers; the
	            // answer reaches the activity's onRequestPermissionsResult.
	            ActivityCompat.requestPermissions( sActivity,
	                    new String[]{Manifest.permission.RECORD_AUDIO},
	                    222 );
	            return "false";
            }
		}
		return "true";

	}
	/**
	 * Answers as checkVoiceStatus does for external storage, and also returns "false" when the
	 * reflective lookup below throws.
	 */
	private static String checkWriteStorageStatus() {
		Log.i("checkWriteStorageStatus", android.os.Build.VERSION.SDK_INT + "  _  " + android.os.Build.VERSION.SDK_INT );
		if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ) 
		{
			// A missing class or method throws, which the catch maps to "false" without touching
			// ContextCompat.
			try {
				// Make sure the androidx permission helper is available before using it
				sActivity.getApplicationContext().getClassLoader().loadClass("androidx.core.content.ContextCompat")
						.getMethod("checkSelfPermission", Context.class, String.class);
		        if ( ContextCompat.checkSelfPermission( sActivity , Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED )
			    {
		            ActivityCompat.requestPermissions( sActivity,
		                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
		                    222 );
		            return "false";
		        } 
		        else {
					return "true";
				}
				
			} catch ( Exception e) {
				return "false";
			}

		}
		return "true";

	}
	/**
	 * Returns the query result as a string, forwards names it does not know to the activity's
	 * callFunc, and returns "error" when any branch throws, for example when init was never called
	 * and sActivity is null.
	 */
	public static String callFunc(String funcName , String strParam, int intParam, float floatParam, String strParam2) {
		Log.d("gamecore","== callFunc ==" + funcName + ",arg1:" + strParam + ",arg2:" + intParam + ",arg3:" + floatParam + ",arg4:" + strParam2);
		try
		{
			if(funcName.equals("idfa"))
			{
				TelephonyManager tm= (TelephonyManager)sActivity.getSystemService(Context.TELEPHONY_SERVICE);    
		    	// Falls back to ANDROID_ID when the telephony id is null or empty.
		    	String deviceId=Stack.getDeviceId(tm);
		    	if(deviceId == null || deviceId.equals(""))
		    	{
		    		return Stack.secureGetString(sActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		    	}
				return deviceId;
			}
			else if(funcName.equals("getuiId"))
			{
	    		return "";
			}
		    else if(funcName.equals("getDeviceName")){
			   // For brand "Acme", device "alpha" and model "A1" this yields "Acme_alpha(A1)".
			   return "" + Build.BRAND + "_" + Build.DEVICE + "(" + Build.MODEL + ")";
		    }
		    else if(funcName.equals("ip"))
		    {
		    	return Formatter.formatIpAddress(((GameActivity)sActivity).getWifiManager().getConnectionInfo().getIpAddress());
			}
		    else if(funcName.equals("app_name")){return ((GameActivity)sActivity).getApplicationName();}
		    else if(funcName.equals("package_name")){return sActivity.getPackageName();}
		    else if(funcName.equals("package_version")){return sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0).versionName;}
		    else if(funcName.equals("system_version")){return "android_" + android.os.Build.VERSION.RELEASE;}
		    else if(funcName.equals("carrier_name")){ 
		    	// Maps the subscriber id by prefix: null or empty gives a no-SIM label, prefixes
		    	// 46000 and 46002 share one label, 46001 and 46003 each have their own, and
		    	// anything else gets a catch-all label.
		    	TelephonyManager telephonyManager = (TelephonyManager)sActivity.getSystemService(Context.TELEPHONY_SERVICE); 
		    	String imsi = telephonyManager.getSubscriberId(); 
		    	if (imsi == null || imsi.equals("")){
		    		return "无卡";
		    	}
		        if (imsi.startsWith("46000") || imsi.startsWith("46002")){ 
		        	return "中国移动";
		        } 
		        else if (imsi.startsWith("46001")){ 
		        	return "中国联通";
		        } 
		        else if (imsi.startsWith("46003")){ 
		        	return "中国电信";
		        }
		        return "其它";
		    }
		    else if(funcName.equals("channel")){
		    	return ((GameActivity)sActivity).getChannel();
		    }
		    else if(funcName.equals("bindPhone")){
		    	((GameActivity)sActivity).bindPhone(strParam,strParam2);
		    	// Stores the phone binding first, then returns whatever the activity's callFunc
		    	// answers for the same name; in GameSdkActivity that is always "".
		    	return ((GameActivity)sActivity).callFunc(funcName,strParam,intParam,floatParam,strParam2);
		    }
		    else if(funcName.equals("getBindPhone")){
		    	return ((GameActivity)sActivity).getBindPhone();
		    }
			else if(funcName.equals("wx_share_text") || funcName.equals("wx_share_photo") || funcName.equals("wx_share_url")
					){ return ((GameActivity)sActivity).callFunc(funcName,strParam,intParam,floatParam,strParam2);}
			else 
			if(funcName.equals("hasNotchInScreen")){
				return NotchUtil.hasNotchInScreen(sActivity)?"yes":"no";
			}
			else if(funcName.equals("getNotchHeight")){
		    	return "" + NotchUtil.getNotchHeight(sActivity);
		    }
			else if(funcName.equals("sysTotalSize")){
				return NotchUtil.getTotalInternalMemorySize();
			}	
			else if(funcName.equals("getSystemModel")){
				return getSystemModel();
			}
			else if(funcName.equals("getDeviceBrand")){
				return getDeviceBrand();
			}
			else if(funcName.equals("checkVoice")){
				return checkVoiceStatus();
			}
			else if(funcName.equals("checkWrite")){
				return checkWriteStorageStatus();
			}
			else if(funcName.equals("getSystemLanguage")) {
				return Locale.getDefault().getLanguage();
			}else if(funcName.equals("setAABSearchPath")){
				AABHelper.setAABSearchPath(strParam,sActivity);
				return "ok";
			}
			else {
				// Lets the activity subclass handle any name not matched above.
				return ((GameActivity)sActivity).callFunc(funcName,strParam,intParam,floatParam,strParam2);
			}
		}
		catch (Exception e) {
			Log.i(TAG, "Exception===" + funcName);
		}
		return "error";
	}
	
	/**
	 * Only logs the key, the array length and len; data is dereferenced, so it must not be null.
	 */
	public static void speechRecognize(String key,byte[] data ,int len)
	{
		
		Log.v(TAG , key + "==" + data.length + "===" + len);
	}
	/**
	 * Implemented in native code; callLuaFunction is its only caller shown here.
	 */
	private static native void nativeCallLuaFunc(String _strFuncName,int _callId,String _strData);
	public static String getSystemModel() {
		return Build.MODEL;
	}
	public static String getDeviceBrand() {
		return Build.BRAND;
	}
	
}
