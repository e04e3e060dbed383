/*
 * Sends events and purchases to Adjust. initialize reads the app token from the params and starts
 * Adjust in the sandbox or production environment. trackEvent turns the event name into an
 * AdjustEvent token and adds the bundle entries as callback parameters. trackPurchase takes its
 * token from the config stored in AppContext rather than from the params.
 */
package com.misaza.market.f;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.misaza.market.DebugFlags;
import com.misaza.market.MarketSdk;
import com.misaza.market.SdkConfig;
import com.misaza.market.e.AppContext;
import com.misaza.market.g.Logger;
import com.misaza.market.g.StringUtils;

import java.util.Map;
import java.util.Set;

public class AdjustProvider extends BaseProvider{
    public AdjustProvider(Context base) {
        super(base);
    }

    /**
     * Value events are dropped for Adjust.
     */
    @Override
    public void trackValueEvent(String eventName, Double valueToSum, Bundle event) {
        //no support
    }

    @Override
    public void trackPurchase(String orderId, double revenue, String currency) {
        Logger.log("adjust logPurchase orderId:"+orderId+",amount:"+revenue+",currency:"+currency);
        // String.valueOf turns a missing token into the text "null", which is then used as the
        // token.
        AdjustEvent event = new AdjustEvent(String.valueOf(AppContext.getInstance().getConfig().getParam(ConfigKeys.ADJUST_CHARGE_EVENT_TOKEN)));//adjust后台查看,为了区分非自定义事件
        event.setRevenue(revenue,currency);//金额及货币类型
        Adjust.trackEvent(event);
    }

    @Override
    public void trackEvent(String eventName, Bundle event) {
        AdjustEvent adjustEvent = new AdjustEvent(eventName);
        Set<String> keys = null;
        // A null or empty bundle leaves keys null, so the event is sent with no callback
        // parameters.
        if(event!=null && event.size()>0){
            keys = event.keySet();
        }
        if(keys!=null && keys.size()>0){
            for (String key : keys) {
                Object o = event.get(key);
                // Null values are sent as empty strings; other values use toString, so a number 5
                // becomes "5".
                adjustEvent.addCallbackParameter(key,o!=null?o.toString():"");//值为空时传递空字符串
            }
        }
        Logger.log("send adjust event: eventname="+eventName+", event="+(event==null?"null":event.toString()));
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    void initialize(Map<String,Object> params) {
        Object appTokenValue = null;
        if(params!=null){
            appTokenValue = params.get(ConfigKeys.ADJUST_APP_TOKEN);
        }

        String appToken = null;
        // A value that is not a String is treated as a missing token.
        if(appTokenValue!=null&&appTokenValue instanceof String){
            appToken = (String) appTokenValue;
        }
        if(StringUtils.isEmpty(appToken)){
            Logger.error("Not config adjust app token");
        }
        else {
            // 当前Adjust是否在测试环境
            SdkConfig config = MarketSdk.getConfig();
            // True unless a config exists and its testMode is false. A null config or
            // testMode=true gives sandbox, and testMode=false gives production. The production
            // flag is not consulted here.
            boolean debugValue = !(config!=null && !config.isTestMode());
            String environment = debugValue ? "sandbox" : "production";
            AdjustConfig adjustConfig = new AdjustConfig(getContext(), appToken, environment);
            // Adjust's own logging follows the debug flag that init derived from production.
            adjustConfig.setLogLevel(DebugFlags.debug ? LogLevel.VERBOSE : LogLevel.SUPRESS);// enable log message
            Application application = AppContext.getInstance().getApplication();
            // Falls back to an empty process name when AppContext has no application yet.
            adjustConfig.setProcessName(application != null ? application.getPackageName() : "");
            adjustConfig.setSendInBackground(true);
            // Only onCreate runs here; resume and pause come from the callbacks registered in
            // MarketSdk.
            Adjust.onCreate(adjustConfig);
        }
    }

    public ProviderType getProviderType() {
        return ProviderType.ADJUST;
    }
}
