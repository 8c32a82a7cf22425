package com.elretra.plus

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.elretra.plus.ui.login.LoginActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.ApiServer

/** The app as Robolectric started it, through the manifest's Application class. */
val app: ElreTraPlusApp get() = RuntimeEnvironment.getApplication() as ElreTraPlusApp

/** Starts the replacement API server and points the app's API setting at it. */
fun startApiServer(): ApiServer = ApiServer.start(0).also { System.setProperty("api.base.url", it.baseUrl()) }

/** Runs the main looper until [condition] holds; background work (IO dispatcher, OkHttp) gets real time. */
fun idleUntil(timeoutMs: Long = 15_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < deadline) { "timed out waiting" }
        Thread.sleep(10)
    }
}

/** The intents the app started since the last call, oldest first. */
fun startedIntents(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()

/** Opens the activity an intent names, as Android would for a started intent. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> launch(intent: Intent): ActivityController<T> {
    val type = Class.forName(intent.component!!.className) as Class<T>
    return Robolectric.buildActivity(type, intent).setup()
}

/** The manifest's launcher intent. */
fun launcherIntent(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

/** Logs in through the app's own login screen (the server must run); returns the intent that opens Main. */
fun logIn(code: String = "123456"): Intent {
    val login = launch<LoginActivity>(Intent(app, LoginActivity::class.java)).get()
    login.findViewById<TextInputEditText>(R.id.tiet_access_code).setText(code)
    login.findViewById<MaterialButton>(R.id.mb_login).performClick()
    idleUntil { login.isFinishing }
    return startedIntents().last()
}
