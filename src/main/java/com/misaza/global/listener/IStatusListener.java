package com.misaza.global.listener;

/**
 * Told whether setting the SUID password succeeded.
 */
public interface IStatusListener {
    void onSuccess();

    void onFailed(String msg);
}
