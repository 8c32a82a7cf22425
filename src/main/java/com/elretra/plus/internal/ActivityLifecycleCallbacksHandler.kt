/*
 * Logs every lifecycle event of every Activity at debug level under one tag, naming the Activity
 * by its local class name. The class is abstract and implements the seven callbacks that
 * Application.ActivityLifecycleCallbacks requires, so a subclass overrides only the events it
 * cares about; calling super keeps the log line.
 */
package com.elretra.plus.internal

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

abstract class ActivityLifecycleCallbacksHandler : Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * Taken from this base class literal, so subclasses log under this class's simple name,
         * not their own.
         */
        val TAG = ActivityLifecycleCallbacksHandler::class.java.simpleName
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.d(TAG, "onActivityCreated at ${activity.localClassName}")
    }

    override fun onActivityStarted(activity: Activity) {
        Log.d(TAG, "onActivityStarted at ${activity.localClassName}")
    }

    override fun onActivityResumed(activity: Activity) {
        Log.d(TAG, "onActivityResumed at ${activity.localClassName}")
    }

    override fun onActivityPaused(activity: Activity) {
        Log.d(TAG, "onActivityPaused at ${activity.localClassName}")
    }

    override fun onActivityStopped(activity: Activity) {
        Log.d(TAG, "onActivityStopped at ${activity.localClassName}")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Log.d(TAG, "onActivitySaveInstanceState at ${activity.localClassName}")
    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.d(TAG, "onActivityDestroyed at ${activity.localClassName}")
    }
}
