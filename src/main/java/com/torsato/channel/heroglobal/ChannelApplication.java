/*
 * Starts channel SDK parts as the application comes up. attachBaseContext initializes one part
 * with the base context before onCreate runs, and onCreate initializes two more using ids read
 * from TorsaTo custom params.
 */
package com.torsato.channel.heroglobal;

import android.app.Application;
import android.content.Context;

import com.torsato.TorsaTo;

public class ChannelApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        String vivoId = TorsaTo.getInstance().getCustomParams("global_vivo_id");
        String oppoId = TorsaTo.getInstance().getCustomParams("global_oppo_id");
        // The two checks are independent: an empty param skips only the matching init call.
        if(!vivoId.isEmpty()) {
            com.misaza.global.SDKManager.initVivoSdk(this, vivoId); //vivo sdk初始化
        }
        if(!oppoId.isEmpty()) {
            com.misaza.global.SDKManager.initOppoSdk(this, oppoId);//oppo sdk初始化
        }
    }

    //初始化AGConnect
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        com.misaza.global.SDKManager.initAGConnect(base);
    }
}
