/* Stand-in for HMS Core's AccountAuthService. It is NOT the real HMS Core SDK. */
package com.huawei.hms.support.account.service;

import android.content.Intent;

public interface AccountAuthService {
    Intent getSignInIntent();
}
