/*
 * Looks up apps by number and checks whether an app may be used. loadAppNameByAppNumber returns
 * the localised name, or an empty string for an unknown app. checkAppPerm returns normally or
 * throws at the first failed check: app not found, its cloud disabled, the app disabled, or the
 * app missing from the non-cloud apps listed by the dev portal. It does not check user-specific
 * permissions.
 */
package kd.bos.mservice.abi.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kingdee.abi.common.exception.AbstractException;
import com.kingdee.abi.common.exception.IntegratedRuntimeException;
import com.kingdee.abi.util.CollectionUtils;
import com.kingdee.abi.util.LogUtil;

import java.util.HashSet;
import java.util.Set;

import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.exception.KDException;
import kd.bos.mservice.abi.common.exception.AppCloudDisabledException;
import kd.bos.mservice.abi.common.exception.AppDisabledException;
import kd.bos.mservice.abi.common.exception.AppNotExistException;
import kd.bos.servicehelper.devportal.BizAppServiceHelp;
import kd.bos.servicehelper.smc.ManageServiceHelper;

public class AppUtil {

	private AppUtil() {
	}
	
	public static String loadAppNameByAppNumber(String appNumber) throws IntegratedRuntimeException {
		try {
			AppInfo appInfo = AppMetadataCache.getAppInfo(appNumber);
			if (appInfo == null) {
				// An unknown app yields "" rather than null. Only KDException is wrapped; other
				// exceptions pass through unchanged.
				return "";
			}
			return appInfo.getName().getLocaleValue();
		} catch (KDException e) {
			throw new IntegratedRuntimeException(e);
		}
	}

	public static void checkAppPerm(String appNumber) throws AbstractException {
		AppInfo appInfo = null;
		try {
			appInfo = AppMetadataCache.getAppInfo(appNumber);
		} catch (Exception ee) {
			// A lookup error is logged and treated like a missing app, so the caller sees
			// AppNotExistException instead of the original error.
			LogUtil.error("checkAppPerm error",ee);
		}
		if (appInfo == null) {
			throw new AppNotExistException(appNumber);
		}
		// 检查云是否被禁用
		Set<String> disableClouds = ManageServiceHelper.getDisabledCloudIds();
		// The emptiness check means a null or empty disabled set never blocks an app.
		if (CollectionUtils.isNotEmpty(disableClouds) && disableClouds.contains(appInfo.getCloudId())) {
			throw new AppCloudDisabledException(appNumber);
		}
		// 检查应用是否被禁用
		Set<String> disableApps = ManageServiceHelper.getDisabledAppIds();
		if (CollectionUtils.isNotEmpty(disableApps) && disableApps.contains(appInfo.getId())) {
			throw new AppDisabledException(appNumber);
		}
		// check for dev-portal（开发平台）如果应用不存在，抛出异常。不检查用户的相关应用权限
		Set<String> allAvailableApps = new HashSet<String>(256);
		// The result is an array of arrays of app objects, each read for "id" and "iscloud".
		JSONArray jsonArray = BizAppServiceHelp.getAllAppInfo();
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONArray jsonArrayEntry = jsonArray.getJSONArray(i);
			for (int j = 0; j < jsonArrayEntry.size(); j++) {
				JSONObject jsonObject = jsonArrayEntry.getJSONObject(j);
				String appId = jsonObject.getString("id");
				// 排除云目录应用
				Boolean isCloud = jsonObject.getBoolean("iscloud");
				// Only entries with iscloud explicitly true are excluded; a missing or false flag
				// counts as a normal app.
				if (isCloud != null && isCloud) {
					continue;
				}
				allAvailableApps.add(appId);
			}
		}
		// An app found in metadata but listed only as a cloud entry, or not listed at all, still
		// fails as not existing.
		if (!allAvailableApps.contains(appInfo.getId())) {
			throw new AppNotExistException(appNumber);
		}
	}

}
