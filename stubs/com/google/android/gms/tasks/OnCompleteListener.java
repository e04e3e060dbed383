/* Stand-in for Google Play services' OnCompleteListener. It is NOT the real Play services library. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
