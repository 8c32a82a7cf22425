/*
 * Backs the stored settings with two SharedPreferences files and Gson. Flags, access code and
 * token live in the app-specific file, while the notifications switch is read from the default
 * file. The test cache is one string set holding a JSON object per request. Every add or remove
 * reads the whole set, changes the decoded list and writes the full set back. Writes use apply, so
 * new values are visible at once and reach disk later.
 */
package com.elretra.plus.data.preferences

import android.content.Context
import android.content.SharedPreferences
import com.elretra.plus.R
import com.elretra.plus.data.network.dto.TestDTO
import com.elretra.plus.di.annotation.ElreTraPlusPreferencesGson
import com.elretra.plus.di.annotation.ElreTraPlusSharedPreferences
import com.elretra.plus.di.annotation.DefaultSharedPreferences
import com.elretra.plus.ext.empty
import com.elretra.plus.utils.BTP_PREF_KEY_ACCESS_CODE
import com.elretra.plus.utils.BTP_PREF_KEY_AUTH_TOKEN
import com.elretra.plus.utils.BTP_PREF_KEY_DID_SEE_INTRO
import com.elretra.plus.utils.BTP_PREF_KEY_IS_LOGGED_IN
import com.elretra.plus.utils.BTP_PREF_KEY_TESTS_CACHE
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class PreferencesImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    @DefaultSharedPreferences private val defaultSharedPreferences: SharedPreferences,
    @ElreTraPlusSharedPreferences private val elreTraPlusSharedPreferences: SharedPreferences,
    @ElreTraPlusPreferencesGson private val gson: Gson
) : Preferences {

    override var didSeeIntro: Boolean
        get() = elreTraPlusSharedPreferences.getBoolean(BTP_PREF_KEY_DID_SEE_INTRO, false)
        set(hasBeenSeen) = elreTraPlusSharedPreferences.edit().putBoolean(
            BTP_PREF_KEY_DID_SEE_INTRO, hasBeenSeen).apply()

    override var isLoggedIn: Boolean
        get() = elreTraPlusSharedPreferences.getBoolean(BTP_PREF_KEY_IS_LOGGED_IN, false)
        set(isLoggedIn) = elreTraPlusSharedPreferences.edit().putBoolean(
            BTP_PREF_KEY_IS_LOGGED_IN, isLoggedIn).apply()

    /**
     * A missing key returns String.empty; authToken below reads the same way.
     */
    override var accessCode: String
        get() = elreTraPlusSharedPreferences.getString(BTP_PREF_KEY_ACCESS_CODE, String.empty)!!
        set(accessCode) = elreTraPlusSharedPreferences.edit().putString(
            BTP_PREF_KEY_ACCESS_CODE, accessCode).apply()

    override var authToken: String
        get() = elreTraPlusSharedPreferences.getString(BTP_PREF_KEY_AUTH_TOKEN, String.empty)!!
        set(authToken) = elreTraPlusSharedPreferences.edit().putString(
            BTP_PREF_KEY_AUTH_TOKEN, authToken).apply()

    /**
     * Stays false until the key named by R.string.pref_enable_tasks_notifications is set to true
     * in the default preferences.
     */
    override val isTasksNotificationsEnabled: Boolean
        get() {
            val prefKey = context.getString(R.string.pref_enable_tasks_notifications)
            return defaultSharedPreferences.getBoolean(prefKey, false)
        }

    /**
     * Empties both files, including the test cache, so requests not yet sent are dropped as well.
     */
    override fun clear() {
        defaultSharedPreferences.edit().clear().apply()
        elreTraPlusSharedPreferences.edit().clear().apply()
    }

    override fun testsCacheGetAll(): List<TestDTO.Req> {
        val listType = object : TypeToken<List<TestDTO.Req>>() {}.type
        val jsonCache = elreTraPlusSharedPreferences.getStringSet(BTP_PREF_KEY_TESTS_CACHE, null)
        // Set.toString joins the stored JSON strings into array text, e.g. {"a":1} and {"b":2}
        // become [{"a":1}, {"b":2}]. A missing set gives a null string, Gson returns null and the
        // result is an empty list.
        return gson.fromJson(jsonCache?.toString(), listType) ?: emptyList()
    }

    override fun testsCacheAdd(vararg tests: TestDTO.Req) {
        val testsCache = testsCacheGetAll().toMutableList()
        tests.forEach { testsCache.add(it) }
        // Mapping to a set merges entries whose JSON is identical, so adding the same request
        // twice keeps one copy.
        val jsonCache = testsCache.map { gson.toJson(it) }.toSet()
        testsCacheUpdate(jsonCache)
    }

    override fun testsCacheRemove(vararg tests: TestDTO.Req) {
        val testsCache = testsCacheGetAll().toMutableList()
        // Removes only the first element equal to each argument; arguments with no match are
        // ignored.
        tests.forEach { testsCache.remove(it) }
        val jsonCache = testsCache.map { gson.toJson(it) }.toSet()
        // With no arguments null is written, which removes the key and so empties the whole cache.
        testsCacheUpdate(if (tests.isNotEmpty()) jsonCache else null)
    }

    private fun testsCacheUpdate(testsCache: Set<String>?) {
        elreTraPlusSharedPreferences.edit().putStringSet(
            BTP_PREF_KEY_TESTS_CACHE, testsCache).apply()
    }

}
