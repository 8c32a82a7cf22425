/*
 * Saves the heart-rate readings of an ANS monitor test for one task and reports the outcome to the
 * UI through LiveData. onTaskId must be called before save, because taskId is a notNull delegate
 * and throws if read while unset. save launches a coroutine in viewModelScope that collects the
 * repository's Result flow. Loading sets the saving flag true. Success clears it, posts
 * Event.Success and posts the returned view. Error clears it and passes the exception to
 * handleThrowable.
 */
package com.elretra.plus.ui.task.ansmonitor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.elretra.plus.data.repository.ANSMonitorRepository
import com.elretra.plus.data.repository.HelperRepository
import com.elretra.plus.data.view.ANSMonitorView
import com.elretra.plus.internal.Result
import com.elretra.plus.ui.shared.Event
import com.elretra.plus.ui.shared.HelperViewModel

import java.time.LocalDateTime

import javax.inject.Inject

import kotlin.properties.Delegates

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ANSMonitorViewModel @Inject constructor(
    private val ansMonitorRepository: ANSMonitorRepository,
    helperRepository: HelperRepository
):  HelperViewModel(helperRepository) {

    /**
     * Holds the coroutine of the running save, so that a new save or an error can cancel it; it is
     * null when no save is running.
     */
    private var ansMonitorJob: Job? = null

    private var taskId by Delegates.notNull<Int>()

    fun onTaskId(taskId: Int){
        this.taskId = taskId
    }

    /** LiveData per il salvataggio dell'ANS monitor */
    private val _isSavingANSMonitor = MutableLiveData<Boolean>()
    val isSavingANSMonitor: LiveData<Boolean> = _isSavingANSMonitor

    private val _ansMonitorView = MutableLiveData<ANSMonitorView>()
    val ansMonitorView: LiveData<ANSMonitorView> = _ansMonitorView


    /**
     * Cancels any save still in progress, so only the latest call posts results. The start time
     * sent is the test's length, 300 seconds (5 minutes), before now.
     */
    fun save(bpm: List<Int>) {
        cancelANSMonitorJob()
        ansMonitorJob = viewModelScope.launch {
            //Repository
            ansMonitorRepository.saveANSMonitor(taskId, LocalDateTime.now().minusSeconds(300L), bpm).collect { result ->
                when (result) {
                    is Result.Success -> {
                        _isSavingANSMonitor.postValue(false)
                        _event.postValue(Event.Success)
                        _ansMonitorView.postValue(result.data)
                    }

                    is Result.Error -> {
                        _isSavingANSMonitor.postValue(false)
                        handleThrowable(result.exception)
                        // Cancelling the job from inside its own collector stops this coroutine,
                        // so nothing the flow emits after an error is handled.
                        cancelANSMonitorJob()
                    }

                    is Result.Loading -> {
                        _isSavingANSMonitor.postValue(true)
                    }
                }
            }
        }
    }

    private fun cancelANSMonitorJob() {
        ansMonitorJob?.cancel()
        ansMonitorJob = null
    }

}
