/*
 * Wraps the AppsFlyer attribution library for the Unity game. It configures and starts tracking,
 * forwards attribution results to the Unity object AppsflyerSDK as JSON, and converts JSON
 * payloads from the game into maps for event logging. initialize needs GameActivity.instance and
 * UnityPlayer.currentActivity to exist already, because it starts OAID collection on that activity
 * and passes the activity to init and start. The same instance is registered as the conversion
 * listener, so the library calls the four callback methods below after start.
 */
package com.meldaro.appsflyer;

import android.os.Build;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.meldaro.framework.GameActivity;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsflyerSDK implements AppsFlyerConversionListener {

	public static AppsflyerSDK getInstance() {
		if (_instance == null) {
			_instance = new AppsflyerSDK();
		}
		return _instance;
	}

	public void initialize( String BaseKey) {
		GameActivity.instance.StartCollectInfos();

		// The library is told to wait for a customer user id, so setCustomerUserId should follow.
		// IMEI and Android ID collection are enabled on every API level. Only API 23 to 28
		// additionally get a minimum session interval of 2.
		AppsFlyerLib.getInstance().waitForCustomerUserId(true);
		if (android.os.Build.VERSION.SDK_INT >= 23 && android.os.Build.VERSION.SDK_INT <= 28) {
			AppsFlyerLib.getInstance().setCollectIMEI(true);
			AppsFlyerLib.getInstance().setCollectAndroidID(true);
			AppsFlyerLib.getInstance().setMinTimeBetweenSessions(2);
		} else {
			AppsFlyerLib.getInstance().setCollectIMEI(true);
			AppsFlyerLib.getInstance().setCollectAndroidID(true);
		}
		AppsFlyerLib.getInstance().init(BaseKey, this,UnityPlayer.currentActivity);
		AppsFlyerLib.getInstance().start(UnityPlayer.currentActivity);
	}
	
	@Override
	public void onConversionDataSuccess(Map<String, Object> map) {
		try {
			// Any exception from building the JSON or from the Unity bridge is logged, not thrown
			// back into the library.
			UnityPlayer.UnitySendMessage("AppsflyerSDK", "OnConversionDataSuccess", new JSONObject(map).toString());			
		} catch (Exception e) {
			Log.e("AppsflyerSDK", "onConversionDataSuccess: " + e.toString());
		}
	}

	@Override
	public void onConversionDataFail(String errorMessage) {
		try {
			UnityPlayer.UnitySendMessage("AppsflyerSDK", "OnConversionDataFail", errorMessage);			
		} catch (Exception e) {
			Log.e("AppsflyerSDK", "onConversionDataFail: " + e.toString());
		}
	}
	@Override
	public void onAppOpenAttribution(Map<String, String> map){
		try {
			UnityPlayer.UnitySendMessage("AppsflyerSDK", "OnAppOpenAttribution", new JSONObject(map).toString());			
		} catch (Exception e) {
			Log.e("AppsflyerSDK", "onAppOpenAttribution: " + e.toString());
		}
	}

	@Override
	public void onAttributionFailure(String errorMessage){
		try {
			// Unity receives this under the name OnAppOpenAttributionFailure, so the Unity-side
			// handler must use that name rather than the Java method name.
			UnityPlayer.UnitySendMessage("AppsflyerSDK", "OnAppOpenAttributionFailure", errorMessage);			
		} catch (Exception e) {
			Log.e("AppsflyerSDK", "onAttributionFailure: " + e.toString());
		}
	}

	public void setCustomerUserId(String id) {
		// Reads the stored id back under the key AppUserId. A new id is applied only when none is
		// stored, so a later, different id is ignored while one is present.
		String appUserId = AppsFlyerProperties.getInstance().getString("AppUserId");
		//如果当前未设置过，那么设置进去。防止每次启动都重复赋予ID
		if(appUserId == null || appUserId.isEmpty()){
			AppsFlyerLib.getInstance().setCustomerUserId(id);			
		}
	}

	/**
	 * Copies top-level keys only, so nested objects and arrays stay as JSONObject or JSONArray
	 * values. An empty object gives an empty map.
	 */
	private Map<String, Object> jsonToMap(JSONObject jobject) throws JSONException {
		Map<String, Object> outMap = new HashMap<>();
		Iterator<String> iterator = jobject.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			Object value = jobject.get(key);
			outMap.put(key, value);
		}
		return outMap;
	}

	/**
	 * JSONException is declared but caught inside, so a bad payload is only logged and no data is
	 * set.
	 */
	public void setAdditionalData(JSONObject jobject)  throws JSONException
	{
		try{
			Map<String,Object> data = jsonToMap(jobject);
			AppsFlyerLib.getInstance().setAdditionalData(data);
		}catch(JSONException e){
			Log.e("AppsflyerSDK", e.toString());
		}
	}

	/**
	 * A conversion error is logged and the event is dropped. The event is logged against
	 * UnityPlayer.currentActivity.
	 */
	public void sendEvent(String eventName, JSONObject jobject)  {
		try {
			Map<String, Object> eventValue = jsonToMap(jobject);
			AppsFlyerLib.getInstance().logEvent(UnityPlayer.currentActivity, eventName, eventValue);
		} catch (JSONException e) {
			Log.e("AppsflyerSDK", e.toString());
		}
	}

	private static AppsflyerSDK _instance;
}
