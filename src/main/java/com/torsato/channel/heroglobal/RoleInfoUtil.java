package com.torsato.channel.heroglobal;

import com.torsato.bean.RoleInfo;
import com.torsato.track.ConnectionPolicy;

/** Keeps the submitted role where the tracking payload reads it (ConnectionPolicy.getRoleInfo). */
public class RoleInfoUtil {
    public static void setRoleInfo(RoleInfo roleInfo) {
        ConnectionPolicy.getInstance().setRoleInfo(roleInfo);
    }
}
