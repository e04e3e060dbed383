package com.torsato.base;

import android.app.Activity;

import com.torsato.bean.RoleInfo;

/** A channel's user part, loaded by TorsaTo as com.torsato.channel.&lt;ccn&gt;.User. */
public interface IUserBase {
    void login(Activity activity);

    void logout(Activity activity);

    void submitRoleInfo(Activity activity, RoleInfo roleInfo, int type);

    String getChannelLoginParams();
}
