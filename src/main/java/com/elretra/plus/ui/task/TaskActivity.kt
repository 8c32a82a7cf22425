package com.elretra.plus.ui.task

import android.os.Bundle

import androidx.annotation.LayoutRes

import com.elretra.plus.ui.shared.LoggedInActivity

import kotlin.properties.Delegates

// Classe base per Activities per compiti
open class TaskActivity: LoggedInActivity {

    companion object {
        const val EXTRA_TASK_ID = "com.elretra.plus.EXTRA_TASK_ID"
    }

    // Id del task attuale
    protected var btpTaskId: Int by Delegates.notNull()
        private set

    constructor(): super()
    constructor(@LayoutRes contentLayoutId: Int): super(contentLayoutId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Ottiene l'id del task
        btpTaskId = intent.extras!!.getInt(EXTRA_TASK_ID, -1)
        // Se l'id del task è -1 va in errore
        if (btpTaskId == -1) {
            // -1 is the missing-id marker, so a real task id of -1 is rejected too.
            throw RuntimeException("Missing argument $EXTRA_TASK_ID")
        }
    }
}
