/*
 * Loads the goal list for the goals screen by collecting the flow from GoalsRepository and turning
 * each Result into LiveData updates. Loading raises the isFetchingGoals flag. Success posts the
 * list and a success event, and Error hands the exception to the inherited handleThrowable. Either
 * of those ends the fetch. One Job field guarantees that at most one collection is active at a
 * time.
 */
package com.elretra.plus.ui.goals

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elretra.plus.data.repository.GoalsRepository
import com.elretra.plus.data.repository.HelperRepository
import com.elretra.plus.data.view.GoalView
import com.elretra.plus.internal.Result
import com.elretra.plus.ui.shared.Event
import com.elretra.plus.ui.shared.HelperViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GoalsViewModel @Inject constructor(
    helperRepository: HelperRepository,
    private val goalsRepository: GoalsRepository
) : HelperViewModel(helperRepository) {

    /**
     * Holds the one collection in progress. fetchGoals replaces it, and a Success or Error result
     * clears it.
     */
    private var goalsJob: Job? = null

    private val _isFetchingGoals = MutableLiveData<Boolean>()
    val isFetchingGoals: LiveData<Boolean> = _isFetchingGoals
    private val _goals = MutableLiveData<List<GoalView>>()
    val goals: LiveData<List<GoalView>> = _goals

    fun fetchGoals() {

        // Cancelling first means repeated calls never leave two collections posting into the same
        // LiveData.
        cancelGoalsJob()

        goalsJob = viewModelScope.launch {
            goalsRepository
                .getGoals()
                .collect { result ->
                    when (result) {
                        is Result.Success -> {
                            _isFetchingGoals.postValue(false)
                            _event.postValue(Event.Success)
                            _goals.postValue(result.data)
                            // Cancelling after the first success stops further emissions, so each
                            // fetch delivers one list.
                            cancelGoalsJob()
                        }
                        Result.Loading -> {
                            _isFetchingGoals.postValue(true)
                        }
                        is Result.Error -> {
                            _isFetchingGoals.postValue(false)
                            handleThrowable(result.exception)
                            cancelGoalsJob()
                        }
                    }
                }
        }
    }

    /**
     * Does nothing when there is no job. Nulling the field marks that no fetch is running.
     */
    private fun cancelGoalsJob() {
        goalsJob?.cancel()
        goalsJob = null
    }
}
