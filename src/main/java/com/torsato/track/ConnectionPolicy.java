package com.torsato.track;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.torsato.TorsaTo;
import com.torsato.bean.RoleInfo;

/**
 * What the tracking payload and the network receiver read about the game and the channel: the
 * role the game submitted, the ids from TorsaTo's settings and what TorsaTo's init sets. getRoleInfo
 * is null until the game submits a role; the other getters never give null.
 */
public class ConnectionPolicy {
    private static final ConnectionPolicy INSTANCE = new ConnectionPolicy();

    private volatile RoleInfo roleInfo;
    private volatile String pkgName = "";
    private volatile String channelSdkVersion = "";

    public static ConnectionPolicy getInstance() {
        return INSTANCE;
    }

    /** Whether the SIM and the device ids may be read: READ_PHONE_STATE is granted. */
    public boolean canReadPhoneState(Context context) {
        return context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    /** The project id the channel gives the global SDK (Config.setProjectId). */
    public String getProjectId(Context context) {
        return TorsaTo.getInstance().getCustomParams("global_project_id");
    }

    public String getDeviceNum(Context context) {
        return DeviceInfo.getInstance(context).getDeviceId();
    }

    /** The channel Sdk's getChannelVersion(), set by TorsaTo's init. */
    public String getChannelSdkVersion() {
        return channelSdkVersion;
    }

    public void setChannelSdkVersion(String channelSdkVersion) {
        this.channelSdkVersion = channelSdkVersion;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /** No push service reaches this framework, so the token is "". */
    public String getPushToken() {
        return "";
    }
}
