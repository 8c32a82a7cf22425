/*
 * Loads the dashboard feed and turns it into rows for the dashboard list. fetchDashboardData
 * cancels any earlier collection, then collects the repository flow in viewModelScope. A Loading
 * result sets isLoadingDashboardData to true, while Success and Error both set it to false. On
 * success the feed becomes an optional Help row followed by a Reports row, posted to
 * dashboardItems. On error the exception goes to the inherited handleThrowable and the collecting
 * job is cancelled.
 */
package com.elretra.plus.ui.main.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elretra.plus.data.repository.DashboardRepository
import com.elretra.plus.data.repository.HelperRepository
import com.elretra.plus.data.view.FeedView
import com.elretra.plus.internal.Result
import com.elretra.plus.ui.shared.HelperViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DashboardViewModel @Inject constructor(
    private val dashboardRepository: DashboardRepository,
    helperRepository: HelperRepository
) : HelperViewModel(helperRepository) {

    /**
     * Holds the running collection so a repeat fetch or an error can cancel it.
     */
    private var dashboardItemsJob: Job? = null

    private val _isLoadingDashboardData = MutableLiveData<Boolean>()
    val isLoadingDashboardData: LiveData<Boolean> = _isLoadingDashboardData

    private val _dashboardItems = MutableLiveData<List<DashboardItem>>()
    val dashboardItems: LiveData<List<DashboardItem>> = _dashboardItems

    fun fetchDashboardData() {
        // Cancelling first stops an older collection from posting results that interleave with the
        // new one.
        cancelDashboardItemsJob()

        dashboardItemsJob = viewModelScope.launch {
            dashboardRepository.getFeed().collect { result ->
                when (result) {
                    is Result.Success -> {
                        _isLoadingDashboardData.postValue(false)
                        updateDashboardItems(result.data)
                    }
                    is Result.Error -> {
                        _isLoadingDashboardData.postValue(false)
                        handleThrowable(result.exception)
                        // Cancelling from inside the collector ends the collection after the first
                        // error, so later emissions are not handled.
                        cancelDashboardItemsJob()
                    }
                    Result.Loading -> {
                        _isLoadingDashboardData.postValue(true)
                    }
                }
            }
        }
    }

    private fun cancelDashboardItemsJob() {
        dashboardItemsJob?.cancel()
        dashboardItemsJob = null
    }

    private fun updateDashboardItems(feed: FeedView) {
        val dashboardItems = ArrayList<DashboardItem>()

        // A feed with no help link gives [Reports], and one with a link gives [Help, Reports]. The
        // Reports row is added even when the report list is empty.
        feed.helpLink?.let {
            dashboardItems.add(DashboardItem.Help(it))
        }
        dashboardItems.add(DashboardItem.Reports(feed.reports))

        // postValue hands the list to observers on the main thread, whichever thread the flow
        // emits on.
        _dashboardItems.postValue(dashboardItems)
    }

}
