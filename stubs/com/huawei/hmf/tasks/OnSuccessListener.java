/* Stand-in for Huawei HMF's OnSuccessListener. It is NOT the real HMS Core SDK. */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
