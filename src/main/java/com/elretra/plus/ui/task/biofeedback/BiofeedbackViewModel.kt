/*
 * Sends the heart-rate samples of a biofeedback session for a task and publishes the result as
 * LiveData for the screen. The task id comes from onTaskId and must be set before save runs, or
 * reading the notNull delegate throws. Each save starts one viewModelScope coroutine that collects
 * the repository flow. A Loading result raises the saving flag. A Success result lowers it and
 * posts Event.Success and the saved view. An Error result lowers it and routes the exception
 * through handleThrowable.
 */
package com.elretra.plus.ui.task.biofeedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.elretra.plus.data.repository.BiofeedbackRepository
import com.elretra.plus.data.repository.HelperRepository
import com.elretra.plus.data.view.BiofeedbackView
import com.elretra.plus.internal.Result
import com.elretra.plus.ui.shared.Event
import com.elretra.plus.ui.shared.HelperViewModel

import java.time.LocalDateTime

import javax.inject.Inject

import kotlin.properties.Delegates

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BiofeedbackViewModel @Inject constructor(
    private val biofeedbackRepository: BiofeedbackRepository,
    helperRepository: HelperRepository
):  HelperViewModel(helperRepository) {

    /**
     * Reference to the current save coroutine, kept so that it can be cancelled; it is null when
     * no save is in progress.
     */
    private var biofeedbackJob: Job? = null

    private var taskId by Delegates.notNull<Int>()

    fun onTaskId(taskId: Int){
        this.taskId = taskId
    }

    /** LiveData per il salvataggio del biofeedback */
    private val _isSavingBiofeedback = MutableLiveData<Boolean>()
    val isSavingBiofeedback: LiveData<Boolean> = _isSavingBiofeedback

    private val _biofeedbackView = MutableLiveData<BiofeedbackView>()
    val biofeedbackView: LiveData<BiofeedbackView> = _biofeedbackView


    /**
     * Cancels any earlier save still running, so only the latest call posts results. The start
     * time sent is the test's length, 300 seconds (5 minutes), before now.
     */
    fun save(bpm: List<Int>) {
        cancelBiofeedbackJob()
        biofeedbackJob = viewModelScope.launch {
            //Repository
            biofeedbackRepository.saveBiofeedback(taskId, LocalDateTime.now().minusSeconds(300L), bpm).collect { result ->
                when (result) {
                    is Result.Success -> {
                        _isSavingBiofeedback.postValue(false)
                        _event.postValue(Event.Success)
                        _biofeedbackView.postValue(result.data)
                    }

                    is Result.Error -> {
                        _isSavingBiofeedback.postValue(false)
                        handleThrowable(result.exception)
                        // Cancelling here ends the coroutine that is collecting, so no flow values
                        // after the error reach the LiveData.
                        cancelBiofeedbackJob()
                    }

                    is Result.Loading -> {
                        _isSavingBiofeedback.postValue(true)
                    }
                }
            }
        }
    }

    /**
     * Sets the field back to null after cancelling, so a job that has already been cancelled is
     * never cancelled a second time.
     */
    private fun cancelBiofeedbackJob() {
        biofeedbackJob?.cancel()
        biofeedbackJob = null
    }

}
