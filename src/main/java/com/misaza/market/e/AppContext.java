/*
 * Process-wide holder for the application, context and config that MarketSdk.init stores.
 * ProviderRegistry and the providers read them from here later.
 */
package com.misaza.market.e;

import android.app.Application;
import android.content.Context;

import com.misaza.market.SdkConfig;

public class AppContext {

    private static AppContext instance;
    /**
     * Stays null until init, and ProviderRegistry uses that null to skip tracking.
     */
    private Context context;//上下文来源
    private Application application;
    private SdkConfig config;
    /**
     * Creates the single instance lazily, with a second null check under the class lock so that
     * two racing callers do not each create one.
     */
    public static AppContext getInstance(){
        if(instance == null){
            synchronized (AppContext.class){
                if(instance == null){
                    instance = new AppContext();
                }
            }
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setConfig(SdkConfig config){
        this.config = config;
    }
    public SdkConfig getConfig(){
        return this.config;
    }
    public Context getContext(){
        return context;
    }
}
