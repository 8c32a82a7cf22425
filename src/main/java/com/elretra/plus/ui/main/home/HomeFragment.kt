/*
 * Shows the home items loaded by HomeViewModel in a swipe-refreshable list, and starts tasks that
 * are tapped in the list or passed in through the fragment arguments. Items are fetched when the
 * fragment is created, on swipe and from the toolbar refresh item. LiveData observers bound to the
 * view lifecycle drive the refresh spinner, the error snackbars, the adapter contents and a
 * loading dialog. Starting a task either launches ANSMonitorActivity at once or first asks the
 * view model for task details, and their arrival opens the matching activity. When a launched
 * activity returns OK or RESULT_FAIL, the task id is passed back to the view model.
 */
package com.elretra.plus.ui.main.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elretra.plus.R
import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.data.view.TaskFilterView
import com.elretra.plus.data.view.TaskTypeView
import com.elretra.plus.data.view.TaskView
import com.elretra.plus.ui.shared.Event
import com.elretra.plus.ui.task.CompletableTaskActivity
import com.elretra.plus.ui.task.TaskActivity
import com.elretra.plus.ui.task.ansmonitor.ANSMonitorActivity
import com.elretra.plus.ui.task.biofeedback.BiofeedbackActivity
import com.elretra.plus.ui.task.foodrecorder.FoodRecorderActivity
import com.elretra.plus.ui.task.interview.InterviewActivity
import com.elretra.plus.utils.createLoadingDialog
import com.elretra.plus.utils.showSnackbar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment(R.layout.fragment_home),
    HomeItemAdapter.Listener {

    companion object {
        /**
         * Argument key for an optional task to start once the view exists. It is read and then
         * removed in checkExtraTaskToBeLaunched.
         */
        private const val EXTRA_TASK_TO_BE_LAUNCHED =
                "com.elretra.plus.EXTRA_TASK_TO_BE_LAUNCHED"

        /**
         * Builds a [HomeFragment] instance with the given argument.
         *
         * @param task optional [TaskView] to be launched when the fragment is loaded.
         *
         * @return a [HomeFragment] instance
         */
        @JvmStatic
        fun newInstance(task: TaskView?): HomeFragment {
            val homeFragment = HomeFragment()

            val args = Bundle()
            // A null task is stored as is, so the later getParcelable returns null and nothing is
            // launched.
            args.putParcelable(EXTRA_TASK_TO_BE_LAUNCHED, task)

            homeFragment.arguments = args

            return homeFragment
        }
    }

    /**
     * Injected by Hilt. setUpLayout makes this fragment its listener, so item callbacks arrive in
     * onTaskFilterSelected and onStartTask.
     */
    @Inject
    lateinit var homeItemAdapter: HomeItemAdapter

    private val homeViewModel: HomeViewModel by viewModels()

    /**
     * The view references are nullable, and observers use them through ?., so an unassigned view
     * makes an update do nothing instead of throwing.
     */
    private var homeCoordinator: CoordinatorLayout? = null
    private var homeItemsSrl: SwipeRefreshLayout? = null
    private var homeItemsRv: RecyclerView? = null

    private var loadingDialog: AlertDialog? = null

    /**
     * Registered while the fragment is being constructed, which the Activity Result API requires.
     * Only RESULT_OK and RESULT_FAIL are handled; any other result code, such as a cancel, is
     * ignored.
     */
    private val startTaskForResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                when (result.resultCode) {
                    // Task completed or failed to complete
                    Activity.RESULT_OK, CompletableTaskActivity.RESULT_FAIL -> {
                        // The result must carry extras holding EXTRA_TASK_ID. The !! operators
                        // throw if the data or extras are null, and -1 marks a missing id, which
                        // throws below.
                        val taskId = result.data!!.extras!!.getInt(TaskActivity.EXTRA_TASK_ID, -1)
                        if (taskId == -1) {
                            throw RuntimeException("Missing argument ${TaskActivity.EXTRA_TASK_ID}")
                        } else {
                            homeViewModel.onTaskCompletedOrFailedToComplete(taskId)
                        }
                    }
                }
            }

    init {
        // Runs once the lifecycle reaches CREATED, so the first fetch happens once per fragment
        // instance and is not repeated when the view is recreated.
        lifecycleScope.launchWhenCreated {
            homeViewModel.fetchHomeItems()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setUpLayout assigns the views and the dialog that the observers in setUpViewModel use.
        // checkExtraTaskToBeLaunched may then request task details, and those observers handle the
        // result.
        setUpLayout(view)

        setUpViewModel()

        checkExtraTaskToBeLaunched()
    }

    override fun onResume() {
        super.onResume()

        // Set on every resume, so the title is applied again each time the fragment comes back to
        // the foreground.
        val title = getString(R.string.a_main_f_home)
        ((activity as? AppCompatActivity)?.supportActionBar)?.title = title
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_home, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The refresh item triggers the same fetch as swipe-to-refresh; any other item goes to the
        // default handling.
        return if (item.itemId == R.id.item_toolbar_refresh) {
            homeViewModel.fetchHomeItems()

            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onTaskFilterSelected(taskFilterView: TaskFilterView) {
        homeViewModel.onTaskFilterSelected(taskFilterView)
    }

    override fun onStartTask(task: TaskView) {
        startTask(task)
    }

    /**
     * Sets up the layout.
     *
     * @param view a [View] instance
     */
    private fun setUpLayout(view: View) {
        homeCoordinator = view.findViewById(R.id.coordinator_home)

        homeItemsSrl = view.findViewById(R.id.srl_home_items)
        homeItemsSrl?.setOnRefreshListener { homeViewModel.fetchHomeItems() }

        homeItemAdapter.listener = this

        homeItemsRv = view.findViewById(R.id.rv_home_items)
        homeItemsRv?.apply {
            adapter = homeItemAdapter
            layoutManager = LinearLayoutManager(view.context)
        }

        // Created once per view, then shown or dismissed by the isLoadingTaskDetails observer.
        loadingDialog = createLoadingDialog(view.context)
    }

    /**
     * Sets up the [HomeViewModel] instance.
     */
    private fun setUpViewModel() {
        homeViewModel.isLoadingHomeData.observe(viewLifecycleOwner) { isLoading ->
            homeItemsSrl?.isRefreshing = isLoading
        }

        // Each error event shows a snackbar on the coordinator, except ErrorUnauthorized, which
        // calls onLogout; all other event types are ignored.
        homeViewModel.event.observe(viewLifecycleOwner) { event ->
            when (event) {
                is Event.ErrorNoConnectivity -> homeCoordinator?.let { view ->
                    showSnackbar(
                        layout = view,
                        message = R.string.error_no_connectivity
                    )
                }

                is Event.ErrorServer -> homeCoordinator?.let { view ->
                    showSnackbar(
                        layout = view,
                        message = R.string.error_server
                    )
                }

                is Event.ErrorServiceUnavailable -> homeCoordinator?.let { view ->
                    showSnackbar(
                        layout = view,
                        message = R.string.error_service_unavailable
                    )
                }

                is Event.ErrorUnauthorized -> onLogout()

                is Event.ErrorUnhandled -> homeCoordinator?.let { view ->
                    showSnackbar(
                        layout = view,
                        message = R.string.error_unhandled
                    )
                }

                else -> {
                    // No action needed for other events
                }
            }
        }

        homeViewModel.homeItems.observe(viewLifecycleOwner) { homeItems ->
            homeItemAdapter.items = homeItems
        }

        homeViewModel.isLoadingTaskDetails.observe(viewLifecycleOwner) { isLoading ->
            if (activity?.isFinishing != true && activity?.isDestroyed != true) {
                if (isLoading) {
                    loadingDialog?.show()
                } else {
                    loadingDialog?.dismiss()
                }
            }
        }

        // Delivers the details requested through startTask. Each subtype opens its own activity
        // with the task id and the details as extras.
        homeViewModel.taskIdTaskDetailsPair
            .observe(viewLifecycleOwner) { pair: Pair<Int, TaskDetailsView>? ->
                if (activity?.isFinishing != true && activity?.isDestroyed != true) {
                    pair?.let { (taskId, taskDetails) ->
                        val args = Bundle()
                        args.putInt(TaskActivity.EXTRA_TASK_ID, taskId)

                        when (taskDetails) {
                            is TaskDetailsView.Interview -> {
                                args.putParcelable(InterviewActivity.EXTRA_INTERVIEW, taskDetails)

                                val intent = Intent(activity, InterviewActivity::class.java)
                                intent.putExtras(args)
                                startTaskForResult.launch(intent)
                            }

                            is TaskDetailsView.Biofeedback -> {
                                args.putParcelable(BiofeedbackActivity.EXTRA_BIOFEEDBACK, taskDetails)

                                val intent = Intent(activity, BiofeedbackActivity::class.java)
                                intent.putExtras(args)
                                startTaskForResult.launch(intent)
                            }

                            is TaskDetailsView.FoodRecorder -> {
                                args.putParcelable(
                                    FoodRecorderActivity.EXTRA_FOOD_RECORDER,
                                    taskDetails
                                )

                                val intent = Intent(activity, FoodRecorderActivity::class.java)
                                intent.putExtras(args)
                                // Launched with startActivity, so this activity's result never
                                // reaches startTaskForResult and does not trigger
                                // onTaskCompletedOrFailedToComplete.
                                startActivity(intent)
                            }
                        }

                        // Tells the view model the pair has been consumed; this runs only when a
                        // non-null pair was handled.
                        homeViewModel.onTaskDetailsHandled()
                    }
                }
            }
    }

    private fun checkExtraTaskToBeLaunched() {
        // Missing arguments or a missing task mean there is nothing to launch.
        val argsBundle = arguments ?: return
        val task =
                argsBundle.getParcelable<TaskView>(EXTRA_TASK_TO_BE_LAUNCHED) ?: return
        // Removed once read, so a recreated view does not launch the task again.
        argsBundle.remove(EXTRA_TASK_TO_BE_LAUNCHED)

        startTask(task = task)
    }

    /**
     * Starts the given task.
     *
     * @param task a [TaskView] instance
     */
    private fun startTask(task: TaskView) {
        // ANS_MONITOR needs only the task id and launches at once. The listed types fetch details
        // first, and those come back through taskIdTaskDetailsPair. For example, a BIOFEEDBACK
        // task with id 7 calls fetchTaskDetails(7); when the pair (7, Biofeedback) arrives,
        // BiofeedbackActivity starts with EXTRA_TASK_ID set to 7.
        when (task.taskType) {
            TaskTypeView.ANS_MONITOR -> {
                val args = Bundle()
                args.putInt(TaskActivity.EXTRA_TASK_ID, task.taskId)

                val intent = Intent(activity, ANSMonitorActivity::class.java)
                intent.putExtras(args)
                startTaskForResult.launch(intent)
            }

            TaskTypeView.BIOFEEDBACK, TaskTypeView.MUS, TaskTypeView.NQ, TaskTypeView.NRS_PAIN,
            TaskTypeView.PAR,
            TaskTypeView.FOOD_RECORDER -> homeViewModel.fetchTaskDetails(taskId = task.taskId)

            else -> {
                // Other task types are not started from here
            }
        }
    }
}
