/*
 * Logs events and purchases through the Facebook AppEventsLogger. initialize sets the app id and
 * starts the Facebook SDK only if it is not yet running, then activates app events. Each tracking
 * call first checks FacebookSdk.isInitialized and creates the logger lazily if initialize did not.
 * trackEvent reuses trackValueEvent with a null value.
 */
package com.misaza.market.f;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.misaza.market.DebugFlags;
import com.misaza.market.e.AppContext;
import com.misaza.market.g.Logger;
import com.misaza.market.g.StringUtils;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

public class FacebookProvider extends BaseProvider {
    /**
     * Stays null until the Facebook SDK is running and a call creates it.
     */
    private AppEventsLogger logger;

    public FacebookProvider(Context base) {
        super(base);
    }

    @Override
    public void trackValueEvent(String eventName, Double valueToSum, Bundle event) {
        Logger.log("send facebook event: eventname="+eventName+", valueToSum="+valueToSum+", event="
                +(event==null?"null":event.toString()));
        if(!FacebookSdk.isInitialized()){
            Logger.error("facebook sdk not initialized");
            return;
        }

        if(logger == null){
            logger = AppEventsLogger.newLogger(context);
        }
        // A null value selects the logEvent overload without valueToSum.
        if(valueToSum == null){
            logger.logEvent(eventName, event);
            return;
        }
        logger.logEvent(eventName, valueToSum.doubleValue(), event);
    }

    @Override
    public void trackPurchase(String orderId, double revenue, String currency) {
        String logInfo = "";
        // Revenue of zero or less, or an empty currency, skips the purchase. The reason goes
        // through Logger.log, not Logger.error. For example, revenue 0 logs "amount cannot be
        // null".
        if(revenue <= 0){
            logInfo = "amount cannot be null";
        } else if(TextUtils.isEmpty(currency)){
            logInfo = "currency cannot be null";
        } else {
            Logger.log("logPurchase orderId:"+orderId+",amount:"+revenue+",currency:"+currency);
            Bundle parameterBundle = null;
            // The order id is attached only when it is non-empty.
            if(!TextUtils.isEmpty(orderId)){
                parameterBundle = new Bundle();
                parameterBundle.putString("orderId", orderId);
            }
            if (FacebookSdk.isInitialized()) {
                if (logger == null) logger = AppEventsLogger.newLogger(context);
                if(parameterBundle != null){
                    // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
                    // 0.1000000000000000055.... Currency.getInstance throws for a code that is not
                    // ISO 4217, and that exception is not caught in this method.
                    logger.logPurchase(new BigDecimal(revenue), Currency.getInstance(currency), parameterBundle);
                }else {
                    logger.logPurchase(new BigDecimal(revenue), Currency.getInstance(currency));
                }
            }else {
                logInfo = "facebook sdk not initialized";
            }
        }
        if(!TextUtils.isEmpty(logInfo)){
            Logger.log(logInfo);
        }
    }

    @Override
    public void trackEvent(String eventName, Bundle event) {
        this.trackValueEvent(eventName, null, event);
    }

    @Override
    void initialize(Map<String,Object> params) {
        // Null params or a non-String value throw here, and ProviderFactory catches the exception.
        String appId = (String)params.get(ConfigKeys.FB_APP_ID);
        if (StringUtils.isEmpty(appId)) {
            Logger.error("no config facebook appid");
        } else if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId(appId);
            FacebookSdk.sdkInitialize(getContext());
        }

        // This also runs when the app id is missing but the Facebook SDK was started elsewhere.
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger.activateApp(AppContext.getInstance().getApplication());
            logger = AppEventsLogger.newLogger(context);
            if(DebugFlags.debug){
                FacebookSdk.setIsDebugEnabled(true);
                FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
            }
        }
    }

    public ProviderType getProviderType() {
        return ProviderType.FACEBOOK;
    }
}
