/*
 * Holds the home screen's state. fetchHomeItems combines the ANS-control subscription and task
 * flows from HomeRepository, caches their results, and updateHomeItems turns that cache plus the
 * selected filter into one list posted to homeItems. Filter changes and task completion reuse the
 * cache without fetching again. fetchTaskDetails runs on its own job and posts a task id with its
 * details, which an observer clears by calling onTaskDetailsHandled. Each fetch cancels its own
 * earlier job first, so at most one collector of each kind runs at a time.
 */
package com.elretra.plus.ui.main.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elretra.plus.data.repository.HelperRepository
import com.elretra.plus.data.repository.HomeRepository
import com.elretra.plus.data.view.ANSControlSubscriptionView
import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.data.view.TaskFilterView
import com.elretra.plus.data.view.TaskView
import com.elretra.plus.internal.Result
import com.elretra.plus.ui.shared.HelperViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class HomeViewModel @Inject constructor(
    helperRepository: HelperRepository,
    private val homeRepository: HomeRepository
) : HelperViewModel(helperRepository) {

    /**
     * Each job is kept so that a repeat fetch, or the final result of the current one, can cancel
     * its collection.
     */
    private var homeItemsJob: Job? = null
    private var taskDetailsJob: Job? = null

    private val _isLoadingHomeData = MutableLiveData<Boolean>()
    val isLoadingHomeData: LiveData<Boolean> get() = _isLoadingHomeData

    private val _homeItems = MutableLiveData<List<HomeItem>>()
    val homeItems: LiveData<List<HomeItem>> get() = _homeItems

    private val _isLoadingTaskDetails = MutableLiveData<Boolean>()
    val isLoadingTaskDetails: LiveData<Boolean> get() = _isLoadingTaskDetails

    private val _taskIdTaskDetailsPair = MutableLiveData<Pair<Int, TaskDetailsView>?>()
    val taskIdTaskDetailsPair: LiveData<Pair<Int, TaskDetailsView>?> get() = _taskIdTaskDetailsPair

    /**
     * This is the default filter, and it is applied to the cached tasks on every rebuild.
     */
    private var taskFilter = TaskFilterView.TODAY

    /**
     * These hold the last successful results. They outlive the fetch job, so the list can be
     * rebuilt without fetching again.
     */
    private var ansControlSubscription: ANSControlSubscriptionView? = null
    private var tasks: List<TaskView> = listOf()

    fun fetchHomeItems() {
        cancelHomeItemsJob()
        homeItemsJob = viewModelScope.launch {
            // combine emits only after both flows have emitted once. After that it emits whenever
            // either flow emits, pairing the latest value of each.
            homeRepository.getANSControlSubscription().combine(
                homeRepository.getTasks()
            ) { ansControlSubscription, tasks ->
                Pair(ansControlSubscription, tasks)
            }.collect { pair ->
                val ansControlSubscription = pair.first
                val tasks = pair.second

                // Loading wins unless the tasks failed. For example, tasks Success with the
                // subscription still Loading keeps the loading state on, while subscription Error
                // with tasks Success builds the list with no new subscription row.
                val isLoading = ansControlSubscription is Result.Loading || tasks is Result.Loading
                if (!isLoading && tasks is Result.Success) {
                    _isLoadingHomeData.postValue(false)
                    // A failed subscription leaves any previously cached value in place.
                    if (ansControlSubscription is Result.Success) {
                        this@HomeViewModel.ansControlSubscription = ansControlSubscription.data
                    }
                    this@HomeViewModel.tasks = tasks.data
                    updateHomeItems()
                    // Cancelling from inside collect stops the job at its next suspension, so
                    // later emissions from either flow are ignored once a result has been shown.
                    cancelHomeItemsJob()
                } else if (tasks is Result.Error) {
                    _isLoadingHomeData.postValue(false)
                    handleThrowable(tasks.exception)
                    cancelHomeItemsJob()
                } else if (isLoading) {
                    _isLoadingHomeData.postValue(true)
                }
            }
        }
    }

    fun onTaskFilterSelected(taskFilterView: TaskFilterView) {
        if (taskFilter == taskFilterView) return
        taskFilter = taskFilterView
        updateHomeItems()
    }

    fun fetchTaskDetails(taskId: Int) {
        cancelTaskDetailsJob()
        taskDetailsJob = viewModelScope.launch {
            // Results are tagged with taskId so an observer can tell which task the details belong
            // to.
            homeRepository.getTaskDetails(taskId).collect { taskDetails ->
                if (taskDetails is Result.Success) {
                    _isLoadingTaskDetails.postValue(false)
                    _taskIdTaskDetailsPair.postValue(Pair(taskId, taskDetails.data))
                    cancelTaskDetailsJob()
                } else if (taskDetails is Result.Error) {
                    _isLoadingTaskDetails.postValue(false)
                    handleThrowable(taskDetails.exception)
                    cancelTaskDetailsJob()
                } else if (taskDetails == Result.Loading) {
                    _isLoadingTaskDetails.postValue(true)
                }
            }
        }
    }

    /**
     * LiveData hands its latest value to each new observer, so clearing it keeps details that were
     * already handled from being delivered again.
     */
    fun onTaskDetailsHandled() {
        _taskIdTaskDetailsPair.postValue(null)
    }

    fun onTaskCompletedOrFailedToComplete(taskId: Int) {
        val tasks = this.tasks.toMutableList()
        val taskIndex = tasks.indexOfFirst { it.taskId == taskId }
        // An unknown id leaves the state untouched. Otherwise the matching task is marked
        // completed and the list is rebuilt under the current filter.
        if (taskIndex < 0) return
        tasks[taskIndex].completed = true
        this.tasks = tasks
        updateHomeItems()
    }

    /**
     * Clearing the reference as well means a later call finds no job to cancel.
     */
    private fun cancelHomeItemsJob() {
        homeItemsJob?.cancel()
        homeItemsJob = null
    }

    private fun cancelTaskDetailsJob() {
        taskDetailsJob?.cancel()
        taskDetailsJob = null
    }

    /**
     * Rebuilds the whole list from the cached subscription and tasks, in the adapter's view-type
     * order: the ANS-control subscription row (once fetched) comes first, then the filter row,
     * followed by the tasks that pass the current filter.
     */
    private fun updateHomeItems() {
        val homeItems = mutableListOf<HomeItem>()
        // add the ANS-control subscription
        ansControlSubscription?.let { homeItems.add(HomeItem(HomeItem.Type.ANS_CONTROL_SUBSCRIPTION, data = it)) }
        // add home tasks filters
        HomeItem(HomeItem.Type.TASKS_FILTERS, data = Pair(taskFilter, TaskFilterView.values()))
            .let(homeItems::add)
        // add tasks items
        HomeItem(
            HomeItem.Type.TASKS,
            data = tasks.filter(taskFilter.filter)
        ).let(homeItems::add)
        // postValue hands the list to the main thread. If several posts land before it runs, only
        // the last one is delivered.
        _homeItems.postValue(homeItems)
    }

}
