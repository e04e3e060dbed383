package com.misaza.global.listener;

/**
 * Told when the login dialog shows.
 */
public interface LoginDlgShowListener {
    void onShow();
}
