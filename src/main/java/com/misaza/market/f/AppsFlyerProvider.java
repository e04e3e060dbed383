/*
 * Forwards events and purchases to AppsFlyer. initialize needs the dev key and starts tracking
 * with the application from AppContext. trackEvent copies the bundle into a map, and trackPurchase
 * sends AppsFlyer's predefined purchase event.
 */
package com.misaza.market.f;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.misaza.market.DebugFlags;
import com.misaza.market.e.AppContext;
import com.misaza.market.g.Logger;
import com.misaza.market.g.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AppsFlyerProvider extends BaseProvider {

	public AppsFlyerProvider(Context base) {
		super(base);
	}

	@Override
	public void trackValueEvent(String eventName, Double valueToSum, Bundle event) {
		// no support
	}

	@Override
	public void trackPurchase(String orderId, double revenue, String currency) {
		Logger.log("appsflyer logPurchase orderId:"+orderId+",amount:"+revenue+",currency:"+currency);
		// Uses AppsFlyer's predefined purchase parameter names; revenue is stored as a boxed
		// Double.
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("af_content_id", orderId);
		eventValue.put("af_revenue", revenue);//充值金额
		eventValue.put("af_currency", currency);//货币类型
		AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValue);
	}

	@Override
	public void trackEvent(String eventName, Bundle event) {
		Logger.log("send appsflyer event: eventname="+eventName+", event="+(event==null?"null":event.toString()));
		Map<String,Object> events = new HashMap<>();
		// A null bundle sends the event with an empty map.
		if(event!=null){
			Set<String> keys = event.keySet();
			for (String key : keys) {
				events.put(key,event.get(key));
			}
		}

		AppsFlyerLib.getInstance().trackEvent(context, eventName, events);
	}

	@Override
	void initialize(Map<String,Object> params) {
		// Null params or a non-String value throw here, and ProviderFactory catches the exception.
		String appsFlyerDevKey = (String)params.get(ConfigKeys.AF_DEV_KEY);
		if (StringUtils.isEmpty(appsFlyerDevKey)) {
			Logger.error("no config appsflyer devkey");
			return;
		}

		AppsFlyerLib instance = AppsFlyerLib.getInstance();
		Application application = AppContext.getInstance().getApplication();
		// These options are set before init and startTracking so the first session uses them.
		AppsFlyerLib.getInstance().setCollectIMEI(true);
		AppsFlyerLib.getInstance().setCollectAndroidID(true);
		AppsFlyerLib.getInstance().setMinTimeBetweenSessions(0);
		// The same dev key goes to both init and startTracking.
		instance.init(appsFlyerDevKey,null,application);
		instance.startTracking(application,appsFlyerDevKey);
		Logger.log("appsflyer startTracking");
		// Debug logging is switched on only after tracking has started.
		if(DebugFlags.debug){
			AppsFlyerLib.getInstance().setDebugLog(true);
		}
	}

	public ProviderType getProviderType() {
		return ProviderType.APPSFLYER;
	}
}
