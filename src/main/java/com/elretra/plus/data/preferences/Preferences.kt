/*
 * Declares stored app settings: intro and login flags, access code, auth token, a notifications
 * switch, and a cache of pending test requests.
 */
package com.elretra.plus.data.preferences

import com.elretra.plus.data.network.dto.TestDTO

interface Preferences {

    var didSeeIntro: Boolean
    var isLoggedIn: Boolean
    var accessCode: String
    var authToken: String
    val isTasksNotificationsEnabled: Boolean

    fun clear()

    fun testsCacheGetAll(): List<TestDTO.Req>

    fun testsCacheAdd(vararg tests: TestDTO.Req)

    fun testsCacheRemove(vararg tests: TestDTO.Req)
}
