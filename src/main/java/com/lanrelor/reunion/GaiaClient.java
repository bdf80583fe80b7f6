/*
 * Builds signed JSON requests for redeem codes, user props and cloud saves, and posts them to
 * paths under SDKConfig.getBaseUrl(). Each public method checks the listener and required strings,
 * fills a TreeMap, signs it with buildSign and adds sandboxFlag after signing. All but
 * saveCloudFile send through postRequest; saveCloudFile posts multipart form data with files. A
 * ret of 1000 goes to listener.onSuccess; any other ret, a transport error or unreadable fields go
 * to listener.onFailed. A null listener ends the call after a log, and no request is sent.
 */
package com.lanrelor.reunion;

import androidx.annotation.Keep;

import app.support.Md5Util;

import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.config.ServerMode;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.listener.GaiaClientListener;
import com.lanrelor.reunion.utils.ReunionLog;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.HttpCallbacks;
import net.HttpMethod;
import net.HttpRequest;
import net.MultipartUploader;

import org.json.JSONException;
import org.json.JSONObject;

public class GaiaClient {

	/**
	 * Appended after all parameter values in buildSign, so changing it changes every sign sent.
	 */
	private static String signKey = "YOUR_SIGN_KEY";

	/**
	 * Relative paths that the request methods append to SDKConfig.getBaseUrl().
	 */
	private static String cloudGetPath =  "/api/client/cloud/get";
	private static String cloudSavePath =  "/api/client/cloud/save";
	private static String cloudDeletePath =  "/api/client/cloud/delete";
	private static String userPropsPath =  "/api/client/prop/getUserProps";
	private static String exchangeCodePath =  "/api/client/code/exchange";

	/**
	 * Concatenates the values with no separators in the map's iteration order, appends the sign
	 * key and takes an MD5 through Md5Util. Callers pass a TreeMap, so the order is by key name;
	 * for getUserProps that is appId, openId, timestamp. Null values are skipped, and keys are
	 * never part of the string.
	 */
	private static String buildSign(Map<String,Object> param) {

		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, Object> entry : param.entrySet()) {
			if (entry.getValue() != null) {
				sb.append(entry.getValue());
			}
		}
		sb.append(signKey);
		return Md5Util.md5(sb.toString());
	}

	/**
	 * Shared by every JSON endpoint except saveCloudFile; the HTTP method is whatever the caller
	 * passes. listener must be non-null because both callbacks use it without a check.
	 */
	private static void postRequest(HttpMethod method, String url, String json, final GaiaClientListener listener){
		new HttpRequest.Builder(method, url)
				.setBody(json)
				.setCallback(new HttpCallbacks.JsonCallback() {
					@Override
					public void onError(int code, String message) {
						ReunionLog.error("GaiaClient JSONException error response,code: " + code + " message: " + message);
						// Transport failures reach the listener as one string; code 500 with
						// message "x" gives "code: 500 message: x".
						listener.onFailed("code: " + code + " message: " + message);
					}

					@Override
					public void onResponse(JSONObject jsonObject) {
						try {
							int code = jsonObject.getInt("ret");
							// 1000 is the success code; any other ret is a failure, and the msg
							// field becomes the reason.
							if (1000 == code) {
								String data = jsonObject.getString("data");
								// org.json's getString turns a JSON null into the text "null", so
								// an empty, null or "null" data field is replaced by "success".
								if(data == null || data.length() <= 0 || data.equals("null")) {
									data = "success";
								}
								else
								{
									data = jsonObject.getString("data");
                                }
								listener.onSuccess(data);

							} else {
								String errorInfo = jsonObject.getString("msg");
								listener.onFailed(errorInfo);
							}
						} catch (JSONException e) {
							ReunionLog.error("GaiaClient JSONException error response: " + jsonObject);
							listener.onFailed(jsonObject.toString());

						}
					}
				}).execute();
	}

	/**
	 * Copies each entry into a JSONObject; org.json drops a key whose value is null, so an unset
	 * showName or descInfo is left out of the body. A JSONException from put is rethrown
	 * unchecked.
	 */
	private static String toJson(Map<String,Object> params){
		JSONObject paramsJson = new JSONObject();

		for(Map.Entry<String, Object> entry : params.entrySet()){
			try {
				paramsJson.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}

		return paramsJson.toString();
	}
	
	@Keep
	public static void exchangeCode(String openId,String codeValue,int cpUserId, GaiaClientListener listener){
		if(listener == null) {
			ReunionLog.error("GaiaClient exchangeCode error listener is null !");
			return;
		}

		if(openId == null || openId.length() < 1){
			ReunionLog.error("GaiaClient exchangeCode error openId is null !");
			listener.onFailed("GaiaClient exchangeCode error openId is null !");
			return;
		}

		if(codeValue == null || codeValue.length() < 1){
			ReunionLog.error("GaiaClient exchangeCode error codeValue is null !");
			listener.onFailed("GaiaClient exchangeCode error codeValue is null !");
			return;
		}

		// cpUserId must be 1 or more; zero or a negative id fails before any request is built.
		if(cpUserId < 1){
			ReunionLog.error("GaiaClient exchangeCode error cpUserId is lt 1 !");
			listener.onFailed("GaiaClient exchangeCode error cpUserId is lt 1 !");
			return;
		}

		String appId = AppInfoHelper.getAppInfo().getAppId();
		// 0 in PROD server mode and 1 in every other mode.
		int sandboxFlag = ServerMode.PROD == SDKConfig.getServerMode() ? 0 : 1;

		// The TreeMap keeps keys sorted, so buildSign reads the values in the order appId,
		// codeValue, cpUserId, openId, timestamp.
		Map<String,Object> params = new TreeMap<>();
		params.put("appId", appId);
		params.put("openId", openId);
		params.put("codeValue", codeValue);
		params.put("cpUserId", cpUserId);
		// Seconds, not milliseconds: integer division drops the remainder, so 5999 ms gives 5.
		params.put("timestamp", new Date().getTime() / 1000);
		// The sign covers only the entries added so far; sandboxFlag comes afterwards and is not
		// covered by it.
		params.put("sign", buildSign(params));
		params.put("sandboxFlag", sandboxFlag);

		String url = SDKConfig.getBaseUrl() + exchangeCodePath;
		String json = toJson(params);

		postRequest(HttpMethod.POST, url,json,listener);
	}
	
	@Keep
	public static void getUserProps(String openId, GaiaClientListener listener){
		if(listener == null) {
			ReunionLog.error("GaiaClient getUserProps error listener is null !");
			return;
		}

		if(openId == null || openId.length() < 1){
			ReunionLog.error("GaiaClient getUserProps error openId is null !");
			listener.onFailed("GaiaClient getUserProps error openId is null !");
			return;
		}

		String appId = AppInfoHelper.getAppInfo().getAppId();
		int sandboxFlag = ServerMode.PROD == SDKConfig.getServerMode() ? 0 : 1;

		Map<String,Object> params = new TreeMap<>();
		params.put("appId", appId);
		params.put("openId", openId);
		params.put("timestamp", new Date().getTime() / 1000);
		params.put("sign", buildSign(params));
		params.put("sandboxFlag", sandboxFlag);

		String url = SDKConfig.getBaseUrl() + userPropsPath;
		String json = toJson(params);

		postRequest(HttpMethod.POST,url,json,listener);
	}

	@Keep
	public static void getCloudFile(String openId, String showName, GaiaClientListener listener){
		if(listener == null) {
			ReunionLog.error("GaiaClient getCloudFile error listener is null !");
			return;
		}

		if(openId == null || openId.length() < 1){
			ReunionLog.error("GaiaClient getCloudFile error openId is null !");
			listener.onFailed("GaiaClient getCloudFile error openId is null !");
			return;
		}

		String appId = AppInfoHelper.getAppInfo().getAppId();
		int sandboxFlag = ServerMode.PROD == SDKConfig.getServerMode() ? 0 : 1;

		Map<String,Object> params = new TreeMap<>();
		params.put("appId", appId);
		params.put("openId", openId);
		// showName is not checked here and may be null; buildSign then skips it and toJson leaves
		// it out. removeCloudFile and saveCloudFile reject an empty name.
		params.put("showName", showName);
		params.put("timestamp", new Date().getTime() / 1000);
		params.put("sign", buildSign(params));
		params.put("sandboxFlag", sandboxFlag);

		String url = SDKConfig.getBaseUrl() + cloudGetPath;
		String json = toJson(params);

		postRequest(HttpMethod.POST,url,json,listener);
	}

	@Keep
	public static void removeCloudFile(String openId,String showName, GaiaClientListener listener){
		if(listener == null) {
			ReunionLog.error("GaiaClient removeCloudFile error listener is null !");
			return;
		}

		if(openId == null || openId.length() < 1){
			ReunionLog.error("GaiaClient removeCloudFile error openId is null !");
			listener.onFailed("GaiaClient removeCloudFile error openId is null !");
			return;
		}

		if(showName == null || showName.length() < 1){
			ReunionLog.error("GaiaClient removeCloudFile error showName is null !");
			listener.onFailed("GaiaClient removeCloudFile error showName is null !");
			return;
		}

		String appId = AppInfoHelper.getAppInfo().getAppId();
		int sandboxFlag = ServerMode.PROD == SDKConfig.getServerMode() ? 0 : 1;

		Map<String,Object> params = new TreeMap<>();
		params.put("appId", appId);
		params.put("openId", openId);
		params.put("showName", showName);
		params.put("timestamp", new Date().getTime() / 1000);
		params.put("sign", buildSign(params));
		params.put("sandboxFlag", sandboxFlag);

		String url = SDKConfig.getBaseUrl() + cloudDeletePath;
		String json = toJson(params);

		postRequest(HttpMethod.POST,url,json,listener);
	}

	@Keep
	public static void saveCloudFile(String openId, String showName, int gameProgress, String descInfo, List<File> files, final GaiaClientListener listener){
		if(listener == null) {
			ReunionLog.error("GaiaClient saveCloudFile error listener is null !");
			return;
		}

		if(openId == null || openId.length() < 1){
			ReunionLog.error("GaiaClient saveCloudFile error openId is null !");
			listener.onFailed("GaiaClient saveCloudFile error openId is null !");
			return;
		}

		if(showName == null || showName.length() < 1){
			ReunionLog.error("GaiaClient saveCloudFile error showName is null !");
			listener.onFailed("GaiaClient saveCloudFile error showName is null !");
			return;
		}

		String appId = AppInfoHelper.getAppInfo().getAppId();
		int sandboxFlag = ServerMode.PROD == SDKConfig.getServerMode() ? 0 : 1;

		// Here the signed order is appId, descInfo, gameProgress, openId, showName, timestamp, and
		// a null descInfo is skipped.
		Map<String,Object> params = new TreeMap<>();
		params.put("appId", appId);
		params.put("openId", openId);
		params.put("showName", showName);
		params.put("timestamp", new Date().getTime() / 1000);
		params.put("gameProgress", gameProgress);
		params.put("descInfo", descInfo);
		params.put("sign", buildSign(params));
		params.put("sandboxFlag", sandboxFlag);

		String url = SDKConfig.getBaseUrl() + cloudSavePath;

		Map<String, String> formData = new HashMap<String, String>();

		// The whole signed parameter set travels as one JSON string in the cloudInfo form field,
		// next to the uploaded files.
		formData.put("cloudInfo", toJson(params));

		// Responses are handled as in postRequest: ret 1000 yields data or "success", and anything
		// else yields msg or the raw JSON.
		MultipartUploader.upload(url, formData, files, new HttpCallbacks.JsonCallback() {
			@Override
			public void onError(int code, String message) {
				ReunionLog.error("GaiaClient JSONException error response,code: " + code + " message: " + message);
				listener.onFailed("code: " + code + " message: " + message);
			}

			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					int code = jsonObject.getInt("ret");
					if (1000 == code) {
						String data = jsonObject.getString("data");
						if(data == null || data.length() <= 0 || data.equals("null")) {
							data = "success";
						}
						else
						{
							data = jsonObject.getString("data");
						}
						listener.onSuccess(data);

					} else {
						String errorInfo = jsonObject.getString("msg");
						listener.onFailed(errorInfo);
					}
				} catch (JSONException e) {
					ReunionLog.error("GaiaClient JSONException error response: " + jsonObject);
					listener.onFailed(jsonObject.toString());

				}
			}
		});
	}
}
