/* Stand-in for Huawei HMF's OnFailureListener. It is NOT the real HMS Core SDK. */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
