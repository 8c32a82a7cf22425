/*
 * Exposes one SharedPreferences entry as LiveData, with one subclass per stored type. The value is
 * read at construction and again whenever an observer becomes active. While active, a change
 * listener pushes new values for the matching key, and it is removed when observers leave.
 * getSharedPreferencesValue picks the typed getter by checking which subclass this is, so the
 * sealed when covers all six types.
 */
package com.elretra.plus.internal

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

sealed class LiveDataSharedPreference<T>(
    private val sharedPreferences: SharedPreferences,
    private val key: String,
    private val defValue: T
) : LiveData<T>() {

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, and the
     * same instance must be passed to unregister.
     */
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, k ->
            if (k == key) {
                value = getSharedPreferencesValue(k, defValue)
            }
        }

    init {
        // The type check in getSharedPreferencesValue works here because the runtime subclass is
        // already fixed while this base constructor runs.
        value = getSharedPreferencesValue(key, defValue)
    }

    override fun onActive() {
        super.onActive()
        // Registered only while observed, so a change made meanwhile is read again here.
        value = getSharedPreferencesValue(key, defValue)
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        // Removing the listener here means no updates arrive while unobserved; onActive re-reads
        // the value and registers it again.
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
        super.onInactive()
    }

    /**
     * defValue is cast to the type the subclass fixes, and each getter returns that same type, so
     * the unchecked cast back to T holds.
     */
    @Suppress("UNCHECKED_CAST")
    private fun getSharedPreferencesValue(key: String, defValue: T): T = when (this) {
        is StringLiveDataSharedPreference -> sharedPreferences.getString(
            key,
            defValue as? String
        ) as T

        is StringSetLiveDataSharedPreference -> sharedPreferences.getStringSet(
            key,
            defValue as? Set<String>
        ) as T

        is IntLiveDataSharedPreference -> sharedPreferences.getInt(key, defValue as Int) as T

        is LongLiveDataSharedPreference -> sharedPreferences.getLong(key, defValue as Long) as T

        is FloatLiveDataSharedPreference -> sharedPreferences.getFloat(
            key,
            defValue as Float
        ) as T

        is BooleanLiveDataSharedPreference -> sharedPreferences.getBoolean(
            key,
            defValue as Boolean
        ) as T
    }

    class StringLiveDataSharedPreference(
        sharedPreferences: SharedPreferences,
        key: String,
        defValue: String
    ) : LiveDataSharedPreference<String>(sharedPreferences, key, defValue)

    class StringSetLiveDataSharedPreference(
        sharedPreferences: SharedPreferences,
        key: String,
        defValue: Set<String>
    ) : LiveDataSharedPreference<Set<String>>(sharedPreferences, key, defValue)

    class IntLiveDataSharedPreference(
        sharedPreferences: SharedPreferences,
        key: String,
        defValue: Int
    ) : LiveDataSharedPreference<Int>(sharedPreferences, key, defValue)

    class LongLiveDataSharedPreference(
        sharedPreferences: SharedPreferences,
        key: String,
        defValue: Long
    ) : LiveDataSharedPreference<Long>(sharedPreferences, key, defValue)

    class FloatLiveDataSharedPreference(
        sharedPreferences: SharedPreferences,
        key: String,
        defValue: Float
    ) : LiveDataSharedPreference<Float>(sharedPreferences, key, defValue)

    class BooleanLiveDataSharedPreference(
        sharedPreferences: SharedPreferences,
        key: String,
        defValue: Boolean
    ) : LiveDataSharedPreference<Boolean>(sharedPreferences, key, defValue)
}
