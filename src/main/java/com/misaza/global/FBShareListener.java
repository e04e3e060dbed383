package com.misaza.global;

/**
 * Told whether a Facebook share succeeded; a cancel counts as failure.
 */
public interface FBShareListener {
    void onShareCallBack(boolean success);
}
