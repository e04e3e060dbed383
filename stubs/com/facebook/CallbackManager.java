/*
 * Stand-in for the Facebook SDK's CallbackManager. It is NOT the real Facebook SDK: it hands each activity
 * result on to the callback registered for its request code (login or share).
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
