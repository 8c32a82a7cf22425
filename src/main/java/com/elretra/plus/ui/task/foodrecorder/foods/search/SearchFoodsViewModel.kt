/*
 * Runs food searches and exposes the outcome to the screen as LiveData: a searching flag, the
 * found foods, and a search-specific event. search starts a coroutine on the IO dispatcher that
 * collects the repository flow. Loading sets the flag to true, while Success or Error sets it to
 * false, publishes data or an error, and ends the collection. Only one search job is kept, and
 * each new search or cancelSearch cancels the previous one first.
 */
package com.elretra.plus.ui.task.foodrecorder.foods.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elretra.plus.data.repository.FoodsRepository
import com.elretra.plus.data.repository.HelperRepository
import com.elretra.plus.data.view.FoodView
import com.elretra.plus.internal.Result
import com.elretra.plus.ui.shared.HelperViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import retrofit2.HttpException

class SearchFoodsViewModel @Inject constructor(private val foodsRepository: FoodsRepository,
                                               helperRepository: HelperRepository) :
        HelperViewModel(helperRepository) {

    private val _isSearching = MutableLiveData<Boolean>()
    val isSearching: LiveData<Boolean> get() = _isSearching

    private val _searchFoodsEvent = MutableLiveData<SearchFoodsEvent>()
    val searchFoodsEvent: LiveData<SearchFoodsEvent> get() = _searchFoodsEvent

    private val _foods = MutableLiveData<List<FoodView>>()
    val foods: LiveData<List<FoodView>> get() = _foods

    /**
     * Holds the current search coroutine; it is null before the first search and after
     * cancelSearchFoodsJob.
     */
    private var searchJob: Job? = null

    fun search(query: String) {
        // Stops any running search so that a slower, older result cannot overwrite the foods of
        // this query.
        cancelSearchFoodsJob()
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            foodsRepository.search(query).collect { result: Result<List<FoodView>> ->
                if (result is Result.Success) {
                    // postValue is used because collection runs on an IO thread, not the main
                    // thread.
                    _isSearching.postValue(false)
                    _foods.postValue(result.data)
                    // Only the first final result is used. Cancelling this coroutine stops
                    // collection, so later emissions from the flow are ignored; a newer search
                    // keeps its own job.
                    cancel()
                } else if (result is Result.Error) {
                    _isSearching.postValue(false)
                    // The server answers 400 when the query is too short
                    if (result.exception is HttpException && result.exception.code() == 400) _searchFoodsEvent.postValue(SearchFoodsEvent.ERROR_SEARCH_QUERY_TOO_SHORT) else handleThrowable(result.exception)
                    // Ends collection after an error, just as after a success.
                    cancel()
                } else if (result is Result.Loading) {
                    _isSearching.postValue(true)
                }
            }
        }
    }

    fun cancelSearch() {
        cancelSearchFoodsJob()
        // Uses value directly, so this must run on the main thread. A cancelled job posts no false
        // flag of its own, so the spinner is cleared here.
        _isSearching.value = false
    }

    private fun cancelSearchFoodsJob() {
        searchJob?.cancel()
        searchJob = null
    }
}
