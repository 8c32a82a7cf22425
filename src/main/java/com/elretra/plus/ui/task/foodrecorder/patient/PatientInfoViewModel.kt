/*
 * Checks the height and weight text entered for a food-recorder task, then saves them through the
 * repository and shows the result. Each field that fails posts its own error event, and the save
 * runs only when both fields pass. The save collects a Result flow: Loading sets isSaving, Success
 * publishes the updated FoodRecorder, and Error goes to handleThrowable. init must run before save
 * because taskId cannot be read until it is set.
 */
package com.elretra.plus.ui.task.foodrecorder.patient

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elretra.plus.data.repository.HelperRepository
import com.elretra.plus.data.repository.PatientInfoRepository
import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.internal.Result
import com.elretra.plus.ui.shared.HelperViewModel
import javax.inject.Inject
import kotlin.properties.Delegates
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class PatientInfoViewModel @Inject constructor(
        private val patientInfoRepository: PatientInfoRepository,
        helperRepository: HelperRepository
) : HelperViewModel(helperRepository) {

    private var requiredInfoJob: Job? = null

    /**
     * Reading this before init throws IllegalStateException.
     */
    private var taskId: Int by Delegates.notNull()

    internal val _isSaving = MutableLiveData<Boolean>()
    val isSaving: LiveData<Boolean> = _isSaving

    private val _patientInfoEvent = MutableLiveData<PatientInfoEvent>()
    val patientInfoEvent: LiveData<PatientInfoEvent> = _patientInfoEvent

    internal val _foodRecorder = MutableLiveData<TaskDetailsView.FoodRecorder>()
    val foodRecorder: LiveData<TaskDetailsView.FoodRecorder> = _foodRecorder

    fun init(taskId: Int) {
        this.taskId = taskId
    }

    fun save(heightString: String?, weightString: String?) {
        // Height is parsed as a whole number, so "170.5" gives null and reports ERROR_NULL_HEIGHT.
        // Weight is parsed as a double, so "72.5" is accepted.
        val height = heightString?.toIntOrNull()
        val weight = weightString?.toDoubleOrNull()

        var hasErrors = false

        // Each invalid field posts its own event; saving only proceeds when both are valid
        if (height == null) {
            hasErrors = true
            _patientInfoEvent.value = PatientInfoEvent.ERROR_NULL_HEIGHT
        } else if (height < 50 || height > 250) {
            hasErrors = true
            _patientInfoEvent.value = PatientInfoEvent.ERROR_INVALID_HEIGHT
        }

        // When both fields fail, the weight event is set after the height one, so the LiveData
        // ends up holding the weight error.
        if (weight == null) {
            hasErrors = true
            _patientInfoEvent.value = PatientInfoEvent.ERROR_NULL_WEIGHT
        } else if (weight < 5 || weight > 300) {
            hasErrors = true
            _patientInfoEvent.value = PatientInfoEvent.ERROR_INVALID_WEIGHT
        }

        if (hasErrors) {
            return
        }

        // Cancelling the earlier job means a repeated save replaces the running one rather than
        // running alongside it.
        cancelRequiredInfoJob()
        requiredInfoJob = viewModelScope.launch {
            // These !! calls cannot fail, because the hasErrors return has already excluded null
            // values.
            patientInfoRepository.savePatientInfo(taskId, height!!, weight!!).collect {
                when (it) {
                    is Result.Success -> {
                        _isSaving.postValue(false)
                        _foodRecorder.postValue(it.data)
                        // After a final result, the job is cancelled so it stops collecting, and
                        // its reference is cleared.
                        cancelRequiredInfoJob()
                    }
                    is Result.Error -> {
                        _isSaving.postValue(false)
                        handleThrowable(it.exception)
                        cancelRequiredInfoJob()
                    }
                    // Loading only turns the saving flag on, and either final result turns it off
                    // again.
                    Result.Loading -> _isSaving.postValue(true)
                }
            }
        }
    }

    internal fun cancelRequiredInfoJob() {
        requiredInfoJob?.cancel()
        requiredInfoJob = null
    }
}
