/*
 * Backs a screen that edits one existing food entry of a task's day: it loads the portion choices
 * for that entry, then either saves a new portion and time or deletes the entry. initWith must run
 * first, because taskId and dayId are notNull delegates that throw if read before being set, and
 * initWith also starts the portion fetch. Each operation launches a coroutine in viewModelScope
 * that collects a repository Flow of Result values and turns them into LiveData updates. Save and
 * delete share one job slot, so starting either cancels the collection of the other.
 */
package com.elretra.plus.ui.task.foodrecorder.foods.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elretra.plus.data.repository.FoodEntryRepository
import com.elretra.plus.data.repository.HelperRepository
import com.elretra.plus.data.view.FoodEntryView
import com.elretra.plus.data.view.FoodPortionView
import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.internal.Result
import com.elretra.plus.internal.exception.NoConnectivityException
import com.elretra.plus.ui.shared.Event
import com.elretra.plus.ui.shared.HelperViewModel
import java.time.LocalTime
import javax.inject.Inject
import kotlin.properties.Delegates
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.HttpException

class EditFoodEntryViewModel @Inject constructor(private val foodEntryRepository: FoodEntryRepository,
                                                 private val helperRepository: HelperRepository) : HelperViewModel(helperRepository) {

    private var taskId: Int by Delegates.notNull()
    private var dayId: Int by Delegates.notNull()

    /**
     * Holds the running portion fetch so that a new fetch can cancel it first.
     */
    private var foodPortionsJob: Job? = null
    /**
     * Shared by save and delete, so only one of them is collected at a time.
     */
    private var saveJob: Job? = null

    private val _foodEntry = MutableLiveData<FoodEntryView>()
    val foodEntry: LiveData<FoodEntryView> get() = _foodEntry

    private val _foodPortions = MutableLiveData<List<FoodPortionView>>()
    val foodPortions: LiveData<List<FoodPortionView>> get() = _foodPortions

    private val _foodPortionsEvent = MutableLiveData<Event>()
    val foodPortionsEvent: LiveData<Event> get() = _foodPortionsEvent

    /**
     * True while Loading results arrive, and false once a save or delete ends in success or error.
     */
    private val _isSaving = MutableLiveData<Boolean>()
    val isSaving: LiveData<Boolean> get() = _isSaving

    /**
     * Receives the food recorder returned by a successful edit or delete.
     */
    private val _foodRecorder = MutableLiveData<TaskDetailsView.FoodRecorder>()
    val foodRecorder: LiveData<TaskDetailsView.FoodRecorder> get() = _foodRecorder

    fun initWith(taskId: Int, dayId: Int, foodEntry: FoodEntryView) {
        this.taskId = taskId
        this.dayId = dayId
        _foodEntry.value = foodEntry
        fetchFoodPortions()
    }

    fun fetchFoodPortions() {
        cancelFoodPortionsJob()
        foodPortionsJob = viewModelScope.launch {
            // Reads the entry id with !!, so calling this before initWith has set an entry throws
            // a NullPointerException.
            foodEntryRepository.getFoodEntryPortions(taskId, dayId, _foodEntry.value!!.id)
                .collect { result ->
                    when (result) {
                        is Result.Success -> {
                            _foodPortions.postValue(result.data)
                            // Cancelling its own job after the first success or error ends the
                            // collection, so later emissions from the Flow are ignored and the
                            // slot is cleared.
                            cancelFoodPortionsJob()
                        }
                        is Result.Error -> {
                            // No connectivity and HTTP 401, 500 and 503 become events for the
                            // view. Any other code or exception goes to the inherited
                            // onUnhandledThrowable; for example, a 404 takes the else branch.
                            when (result.exception) {
                                is NoConnectivityException -> _foodPortionsEvent.postValue(Event.ErrorNoConnectivity)
                                is HttpException -> when (result.exception.code()) {
                                    401 -> {
                                        _foodPortionsEvent.postValue(Event.ErrorUnauthorized)
                                        // A 401 also logs the user out, after the unauthorized
                                        // event has been posted.
                                        helperRepository.logOut()
                                    }
                                    500 -> _foodPortionsEvent.postValue(Event.ErrorServer)
                                    503 -> _foodPortionsEvent.postValue(Event.ErrorServiceUnavailable)
                                    else -> onUnhandledThrowable(result.exception)
                                }
                                else -> onUnhandledThrowable(result.exception)
                            }
                            cancelFoodPortionsJob()
                        }
                        is Result.Loading -> {
                            // Ignore
                        }
                    }
                }
        }
    }

    /**
     * A null portion or time is passed unchanged to the repository's edit.
     */
    fun save(foodPortion: FoodPortionView?, time: LocalTime?) {
        cancelSaveJob()
        saveJob = viewModelScope.launch {
            // Reads the public foodEntry getter, which holds the same value as _foodEntry.
            foodEntryRepository.edit(taskId, dayId, foodEntry.value!!, foodPortion, time)
                .collect { result ->
                    when (result) {
                        is Result.Success -> {
                            _isSaving.postValue(false)
                            _foodRecorder.postValue(result.data)
                            cancelSaveJob()
                        }
                        is Result.Error -> {
                            _isSaving.postValue(false)
                            // Unlike the portion fetch, errors here go through the inherited
                            // handleThrowable rather than to a dedicated event.
                            handleThrowable(result.exception)
                            cancelSaveJob()
                        }
                        is Result.Loading -> {
                            _isSaving.postValue(true)
                        }
                    }
                }
        }
    }

    fun delete() {
        // Calling delete while a save is running cancels that save's collection, so only the
        // delete's result reaches the LiveData.
        cancelSaveJob()
        saveJob = viewModelScope.launch {
            foodEntryRepository.delete(taskId, dayId, _foodEntry.value!!.id)
                .collect { result ->
                    when (result) {
                        is Result.Success -> {
                            _isSaving.postValue(false)
                            _foodRecorder.postValue(result.data)
                            cancelSaveJob()
                        }
                        is Result.Error -> {
                            _isSaving.postValue(false)
                            handleThrowable(result.exception)
                            cancelSaveJob()
                        }
                        is Result.Loading -> {
                            _isSaving.postValue(true)
                        }
                    }
                }
        }
    }

    /**
     * Cancels the job and then nulls the field, so a repeated call does nothing and the field
     * shows no fetch is running.
     */
    private fun cancelFoodPortionsJob() {
        foodPortionsJob?.cancel()
        foodPortionsJob = null
    }

    private fun cancelSaveJob() {
        saveJob?.cancel()
        saveJob = null
    }

}
