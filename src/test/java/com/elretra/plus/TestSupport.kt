package com.elretra.plus

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elretra.plus.data.network.deserializer.TaskDetailsDTOReqDeserializer
import com.elretra.plus.data.network.serializer.TaskDetailsDTOReqSerializer
import com.elretra.plus.data.preferences.Preferences
import com.elretra.plus.data.preferences.PreferencesImpl
import com.elretra.plus.di.ModuleApplication
import com.elretra.plus.ui.main.MainActivity
import com.elretra.plus.ui.main.home.TaskViewAdapter
import com.elretra.plus.ui.splash.SplashActivity
import com.elretra.plus.ui.login.LoginActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.ApiServer

/** The app as Robolectric started it, through the manifest's Application class. */
val app: ElreTraPlusApp get() = RuntimeEnvironment.getApplication() as ElreTraPlusApp

/** Starts the replacement API server and points the app's API setting at it. */
fun startApiServer(): ApiServer = ApiServer.start(0).also { System.setProperty("api.base.url", it.baseUrl()) }

/** Runs the replacement API server around each test, the app's API setting pointed at it. */
class ApiServerRule : ExternalResource() {
    lateinit var server: ApiServer
    override fun before() { server = startApiServer() }
    override fun after() = server.stop()
}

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

/** Logs in, opens Main, presses Start on task [taskId]'s row in Home and returns the intent Home starts. */
fun startFromHome(taskId: Int): Intent {
    val main = launch<MainActivity>(logIn()).get()
    var start: View? = null
    idleUntil {
        val rv = main.findViewById<RecyclerView?>(R.id.rv_home_tasks)
        val position = (rv?.adapter as? TaskViewAdapter)?.items?.indexOfFirst { it.taskId == taskId } ?: -1
        start = rv?.findViewHolderForAdapterPosition(position)?.itemView?.findViewById(R.id.mb_open)
        start?.isEnabled == true
    }
    start!!.performClick()
    var intent: Intent? = null
    idleUntil { intent = startedIntents().lastOrNull(); intent != null }
    return intent!!
}

/** The app's own Preferences, wired as its Hilt component wires them (same providers, same files). */
fun appPreferences(): Preferences = PreferencesImpl(
    app,
    ModuleApplication.provideDefaultSharedPreferences(app),
    ModuleApplication.provideSharedPreferences(app),
    ModuleApplication.provideElreTraPlusPreferencesGson(TaskDetailsDTOReqSerializer(), TaskDetailsDTOReqDeserializer())
)

/** Takes the device's network away (a network without transports) and returns what puts it back. */
fun goOffline(): () -> Unit {
    val cm = app.getSystemService(ConnectivityManager::class.java)
    val network = cm.activeNetwork
    val online = cm.getNetworkCapabilities(network)
    shadowOf(cm).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
    return { shadowOf(cm).setNetworkCapabilities(network, online) }
}

/** The text of the snackbar shown in [root], if any. */
fun snackbarText(root: View): String? =
    root.findViewById<TextView?>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

/** Launches the manifest's launcher activity, lets the splash routing run and returns the intents it started. */
fun fromLauncher(): List<Intent> {
    val splash = launch<SplashActivity>(launcherIntent()).get()
    idleUntil { splash.isFinishing }
    return startedIntents()
}
