/*
 * Turns a food-recorder task into the screen's item list and a flag for whether patient info is
 * required. Assigning the food recorder, through onTaskIdAndFoodRecorder or updateFoodRecorder,
 * runs the property setter, which rebuilds both LiveData values. The getters read the last day of
 * the stored recorder, so calling them before a recorder is set throws.
 */
package com.elretra.plus.ui.task.foodrecorder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elretra.plus.data.repository.HelperRepository
import com.elretra.plus.data.view.FoodEntryView
import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.ext.datesUntil
import com.elretra.plus.ui.shared.HelperViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlin.properties.Delegates

class FoodRecorderViewModel @Inject constructor(helperRepository: HelperRepository) : HelperViewModel(helperRepository) {

    private val _items = MutableLiveData<List<Item>>()
    val items: LiveData<List<Item>>
        get() = _items

    private val _patientInfoRequired = MutableLiveData<Boolean>()
    val patientInfoRequired: LiveData<Boolean>
        get() = _patientInfoRequired

    /**
     * Delegates.notNull throws if taskId is read before onTaskIdAndFoodRecorder assigns it.
     */
    private var taskId by Delegates.notNull<Int>()

    private var foodRecorder: TaskDetailsView.FoodRecorder? = null
        set(value) {
            field = value
            // A null assignment is stored but publishes nothing.
            field?.let(::onFoodRecorder)
        }

    fun onTaskIdAndFoodRecorder(taskId: Int, foodRecorder: TaskDetailsView.FoodRecorder) {
        this.taskId = taskId
        this.foodRecorder = foodRecorder
    }

    fun updateFoodRecorder(foodRecorder: TaskDetailsView.FoodRecorder) {
        this.foodRecorder = foodRecorder
    }

    fun getDay(): LocalDate {
        return foodRecorder!!.days.last().date.toLocalDate()
    }

    fun getDayId(): Int {
        return foodRecorder!!.days.last().id
    }

    fun getWater(): Int {
        return foodRecorder!!.days.last().waterInMl
    }

    fun getFoodEntry(foodEntryId: Int): FoodEntryView {
        // Throws NoSuchElementException if no entry in the last day has this id.
        return foodRecorder!!.days.last().foods.first { it.id == foodEntryId }
    }

    private fun onFoodRecorder(foodRecorder: TaskDetailsView.FoodRecorder) {
        val (start, end, days) = foodRecorder
        val dayDates = days.map { it.date.toLocalDate() to it.foods.isNotEmpty() }
        // A date counts as completed when its day has at least one food entry.
        val completedDates = dayDates.filter(Pair<LocalDate, Boolean>::second).map(Pair<LocalDate, Boolean>::first)
        val dates = start.toLocalDate().datesUntil(end.toLocalDate(), false)

        _items.value = listOf(
            Item.Days(
                dates.map {
                    val today = LocalDate.now()
                    Day(
                        it,
                        when {
                            // The checks run in order, so today is TODAY even if it has food; a
                            // past day with food is COMPLETED, and a past empty day is
                            // NOT_COMPLETED.
                            it == today -> Day.State.TODAY
                            completedDates.contains(it) -> Day.State.COMPLETED
                            it.isAfter(today) -> Day.State.TO_DO
                            else -> Day.State.NOT_COMPLETED
                        }
                    )
                }
            ),
            Item.Water(waterInMl = days.last().waterInMl),
            Item.Foods(days.last().foods)
        )

        _patientInfoRequired.value = foodRecorder.patientInfoRequired
    }
}
