/*
 * Exposes the loading flag, the card list and events for the business cards screen, filling them
 * from the repository's result flow. A new fetch cancels any running one, so only one collection
 * runs at a time. Loading raises the flag, Success publishes the list plus a Success event, and
 * Error passes the exception to the inherited handleThrowable.
 */
package com.elretra.plus.ui.contact

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elretra.plus.data.repository.BusinessCardsRepository
import com.elretra.plus.data.repository.HelperRepository
import com.elretra.plus.data.view.BusinessCardView
import com.elretra.plus.internal.Result
import com.elretra.plus.ui.shared.Event
import com.elretra.plus.ui.shared.HelperViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BusinessCardsViewModel @Inject constructor(
    helperRepository: HelperRepository,
    private val businessCardsRepository: BusinessCardsRepository
) : HelperViewModel(helperRepository) {

    /**
     * The public read-only LiveData is backed by the private mutable field below it; the same
     * pattern is used for the list.
     */
    val isFetchingBusinessCards: LiveData<Boolean> get() = _isFetchingBusinessCards
    private val _isFetchingBusinessCards = MutableLiveData<Boolean>()
    val businessCards: LiveData<List<BusinessCardView>> get() = _businessCards
    private val _businessCards = MutableLiveData<List<BusinessCardView>>()

    /**
     * The job of the current fetch, or null when none is running.
     */
    private var businessCardsJob: Job? = null

    fun fetchBusinessCards() {
        // Cancelling first means a refresh during a fetch restarts the fetch instead of running
        // two collections side by side.
        cancelBusinessCardsJob()
        businessCardsJob = viewModelScope.launch {
            businessCardsRepository.getBusinessCards()
                .collect { result ->
                    when (result) {
                        is Result.Success -> {
                            // postValue can be called from any thread. The flag, the event and the
                            // list are posted in that order.
                            _isFetchingBusinessCards.postValue(false)
                            _event.postValue(Event.Success)
                            _businessCards.postValue(result.data)
                            // After a terminal result the coroutine cancels its own job, so later
                            // emissions from the flow are not collected.
                            cancelBusinessCardsJob()
                        }
                        is Result.Error -> {
                            _isFetchingBusinessCards.postValue(false)
                            handleThrowable(result.exception)
                            cancelBusinessCardsJob()
                        }
                        // Loading only raises the flag. The list keeps its previous value until
                        // Success.
                        Result.Loading -> _isFetchingBusinessCards.postValue(true)
                    }
                }
        }
    }

    private fun cancelBusinessCardsJob() {
        businessCardsJob?.cancel()
        // Clearing the reference lets a later call treat the fetch as finished.
        businessCardsJob = null
    }
}
