/*
 * Adds a food portion, at a time of day, to one day of a food-recorder task, and exposes progress
 * and the updated recorder as LiveData. initWith must run before addFood. addFood collects the
 * repository's Result flow in viewModelScope. Loading turns the progress flag on. Success posts
 * the recorder, Error passes the exception to the inherited handleThrowable, and both clear the
 * flag and end the job.
 */
package com.elretra.plus.ui.task.foodrecorder.foods.add

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elretra.plus.data.repository.FoodsRepository
import com.elretra.plus.data.repository.HelperRepository
import com.elretra.plus.data.view.FoodPortionView
import com.elretra.plus.data.view.FoodView
import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.internal.Result
import com.elretra.plus.ui.shared.HelperViewModel
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import javax.inject.Inject
import kotlin.properties.Delegates
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AddFoodViewModel @Inject constructor(
    private val foodsRepository: FoodsRepository,
    helperRepository: HelperRepository
) : HelperViewModel(helperRepository) {

    private var addFoodJob: Job? = null

    /**
     * Reading this before initWith sets it throws IllegalStateException, as does dayId.
     */
    private var taskId by Delegates.notNull<Int>()
    private var dayId by Delegates.notNull<Int>()

    private lateinit var day: LocalDate
    /**
     * day is lateinit, so calling addFood before this throws when the coroutine builds the
     * timestamp.
     */
    fun initWith(taskId: Int, dayId: Int, day: LocalDate) {
        this.taskId = taskId
        this.dayId = dayId
        this.day = day
    }

    internal val _isAddingFood = MutableLiveData<Boolean>()
    val isAddingFood: LiveData<Boolean>
        get() = _isAddingFood

    internal val _foodRecorder = MutableLiveData<TaskDetailsView.FoodRecorder?>()
    val foodRecorder: LiveData<TaskDetailsView.FoodRecorder?>
        get() = _foodRecorder

    fun addFood(
        food: FoodView,
        foodPortion: FoodPortionView,
        time: LocalTime
    ) {
        // Dropping any running collection first keeps an earlier request from posting to the
        // LiveData after a newer one starts.
        cancelAddFoodsJob()

        addFoodJob = viewModelScope.launch {
            // creates the datetime
            val dateTime = LocalDateTime.of(day, time)

            foodsRepository.addFood(
                taskId,
                dayId,
                food,
                foodPortion,
                dateTime
            ).collect { result ->
                when (result) {
                    is Result.Success -> {
                        _isAddingFood.postValue(false)
                        _foodRecorder.postValue(result.data)
                        // Cancels the coroutine running this collect, so no later emissions from
                        // the flow are handled.
                        cancelAddFoodsJob()
                    }
                    is Result.Error -> {
                        _isAddingFood.postValue(false)
                        handleThrowable(result.exception)
                        cancelAddFoodsJob()
                    }
                    is Result.Loading -> _isAddingFood.postValue(true)
                }
            }
        }
    }

    internal fun cancelAddFoodsJob() {
        // Does nothing when no job is stored; clearing the field drops the reference to the ended
        // Job.
        addFoodJob?.cancel()
        addFoodJob = null
    }
}
