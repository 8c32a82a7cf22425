// Stand-in for Firebase Crashlytics (its ktx artifact is not served and its service can't be reached here):
// a recorded exception is written to the log instead of being sent.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics internal constructor() {

    fun recordException(throwable: Throwable) {
        Log.e("FirebaseCrashlytics", "Recorded exception", throwable)
    }
}
