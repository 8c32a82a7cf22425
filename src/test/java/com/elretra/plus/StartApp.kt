package com.elretra.plus

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command (not part of the test suite): starts the replacement API server, launches the
 * manifest's launcher intent through the app's Application class, lets the splash routing run, and prints the
 * activity on top and the texts it shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val server = startApiServer()
        try {
            println("API server: ${server.baseUrl()}")
            val stack = fromLauncher()
            println("Splash started: ${stack.joinToString { it.component!!.shortClassName }}")
            val top = launch<Activity>(stack.last()).get()
            println("On top: ${top.javaClass.name}")
            texts(top.window.decorView).forEach { println("  $it") }
        } finally {
            server.stop()
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
