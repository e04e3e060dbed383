/*
 * Receives one result as a string through onRet.
 */
package com.misaza.global.listener;

public interface IResultListener {
    void onRet(String ret);
}
