package com.misaza.global.listener;

/**
 * Told how a storage-permission request for a share ended (Activity.RESULT_CANCELED when refused).
 */
public interface IPermissionsPromptListener {
    void onResult(int resultCode);
}
