/*
 * Keeps a running water total in millilitres for one day of a food-recorder task and saves it
 * through the repository. initWith sets the task, the day and the starting total. addWater and
 * removeWater change that total, and onSave sends it and maps Loading, Success and Error the same
 * way the other task screens do. initWith must run before onSave, because taskId and dayId throw
 * if they are read unset.
 */
package com.elretra.plus.ui.task.foodrecorder.water

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elretra.plus.data.repository.HelperRepository
import com.elretra.plus.data.repository.WaterRepository
import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.internal.Result
import com.elretra.plus.ui.shared.HelperViewModel
import javax.inject.Inject
import kotlin.properties.Delegates
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class WaterViewModel @Inject constructor(
        private val waterRepository: WaterRepository,
        helperRepository: HelperRepository
) : HelperViewModel(helperRepository) {

    private var waterJob: Job? = null

    private var taskId: Int by Delegates.notNull()
    private var dayId: Int by Delegates.notNull()

    /**
     * Starting at 0 keeps the value non-null, so the arithmetic and the !! in onSave always have a
     * number.
     */
    private val _waterInMl = MutableLiveData(0)
    val waterInMl: LiveData<Int> = _waterInMl

    internal val _isSaving = MutableLiveData<Boolean>()
    val isSaving: LiveData<Boolean> = _isSaving

    internal val _foodRecorder = MutableLiveData<TaskDetailsView.FoodRecorder>()
    val foodRecorder: LiveData<TaskDetailsView.FoodRecorder> = _foodRecorder

    fun initWith(taskId: Int, dayId: Int, waterInMl: Int) {
        this.taskId = taskId
        this.dayId = dayId
        _waterInMl.value = waterInMl
    }

    fun addWater(waterInMl: Int) {
        with(_waterInMl) {
            // For example, a total of 250 followed by addWater(200) becomes 450.
            value = value?.plus(waterInMl)
        }
    }

    fun removeWater(waterInMl: Int) {
        with(_waterInMl) {
            // There is no lower bound. removeWater(300) from 250 gives -50, and that is the value
            // onSave sends.
            value = value?.minus(waterInMl)
        }
    }

    fun onSave() {
        // This replaces any save that is still running, so only one water save is collected at a
        // time.
        cancelWaterJob()
        waterJob = viewModelScope.launch {
            waterRepository.saveWater(taskId, dayId, waterInMl.value!!).collect {
                when (it) {
                    is Result.Success -> {
                        _isSaving.postValue(false)
                        _foodRecorder.postValue(it.data)
                        // After a final result, the job is cancelled so it stops collecting, and
                        // its reference is cleared for the next save.
                        cancelWaterJob()
                    }
                    is Result.Error -> {
                        _isSaving.postValue(false)
                        handleThrowable(it.exception)
                        cancelWaterJob()
                    }
                    Result.Loading -> _isSaving.postValue(true)
                }
            }
        }
    }

    internal fun cancelWaterJob() {
        waterJob?.cancel()
        waterJob = null
    }
}
