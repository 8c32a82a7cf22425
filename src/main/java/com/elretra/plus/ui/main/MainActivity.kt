/*
 * Hosts the main screen: a toolbar whose menu opens the business-card and goals screens, and a
 * three-page ViewPager2 that only the bottom navigation bar switches. onCreate applies the theme
 * before super.onCreate and then wires the toolbar, pager and navigation. onStart asks Play Core
 * whether an update exists each time the activity becomes visible. An immediate update is launched
 * under REQUEST_CODE_APP_UPDATE, and onActivityResult runs the check again whenever that flow
 * returns without RESULT_OK, so the user is prompted again.
 */
package com.elretra.plus.ui.main

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.elretra.plus.R
import com.elretra.plus.ui.contact.BusinessCardsActivity
import com.elretra.plus.ui.goals.GoalsActivity
import com.elretra.plus.ui.main.dashboard.DashboardFragment
import com.elretra.plus.ui.main.home.HomeFragment
import com.elretra.plus.ui.main.menu.MenuFragment
import com.elretra.plus.utils.REQUEST_CODE_APP_UPDATE
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(R.layout.activity_main) {

    companion object {
        /**
         * Key under which a Parcelable task is read from the launching intent's extras and passed
         * to HomeFragment.
         */
        const val EXTRA_TASK_TO_BE_LAUNCHED = "com.elretra.plus.EXTRA_TASK_TO_BE_LAUNCHED"
    }

    /**
     * Serves a prebuilt list of fragments where position n maps to items[n], so the list order
     * fixes the page indices that the bottom navigation uses.
     */
    class MainAdapter(fa: FragmentActivity, private val items: List<Fragment>) :
        FragmentStateAdapter(fa) {
        override fun getItemCount(): Int = items.size
        override fun createFragment(position: Int): Fragment = items[position]
    }

    private val mainToolbar by lazy { findViewById<MaterialToolbar>(R.id.toolbar_main) }
    private val mainVp2 by lazy { findViewById<ViewPager2>(R.id.vp2_main) }
    private val mainBnv by lazy { findViewById<BottomNavigationView>(R.id.bnv_main) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so that the inflated layout and the toolbar
        // pick it up.
        setTheme(R.style.Theme_ElreTraPlus)
        super.onCreate(savedInstanceState)
        setUpLayout()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, so the update check repeats each time
        // the screen is shown again.
        checkAppUpdatesAvailability()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main_toolbar, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.item_toolbar_business_cards -> {
                startActivity(Intent(this, BusinessCardsActivity::class.java))
                true
            }
            R.id.item_toolbar_goals -> {
                startActivity(Intent(this, GoalsActivity::class.java))
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only the update flow's result is handled here, and any other request code goes to
            // the superclass.
            REQUEST_CODE_APP_UPDATE -> {
                // If the update is cancelled or fails,
                // you can request to start the update again
                if (resultCode != RESULT_OK) {
                    checkAppUpdatesAvailability()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /*
        LAYOUT UTILITIES
     */

    private fun setUpLayout() {
        this.setSupportActionBar(mainToolbar)

        // When the intent or its extras are absent, the safe-call chain yields null and
        // HomeFragment receives a null task.
        val fragmentIntoViewPager = HomeFragment.newInstance(
            task = this.intent?.extras?.getParcelable(EXTRA_TASK_TO_BE_LAUNCHED)
        )
        val listOfFragmentToBeDisplayed = listOf(
            fragmentIntoViewPager,
            DashboardFragment.newInstance(),
            MenuFragment.newInstance()
        )
        mainVp2.adapter = MainAdapter(this, listOfFragmentToBeDisplayed)
        // Swiping is disabled, so pages change only through the bottom navigation listener below.
        mainVp2.isUserInputEnabled = false
        mainBnv.setOnItemSelectedListener {
            when (it.itemId) {
                // Indices follow the list order above: 0 is home, 1 is dashboard and 2 is menu,
                // and false skips the scroll animation.
                R.id.item_bnv_dashboard -> mainVp2.setCurrentItem(1, false)
                R.id.item_bnv_home -> mainVp2.setCurrentItem(0, false)
                R.id.item_bnv_menu -> mainVp2.setCurrentItem(2, false)
            }
            // Returning true marks the tapped item as selected, even for ids that match no branch.
            true
        }
    }

    private fun checkAppUpdatesAvailability() {
        AppUpdateManagerFactory.create(this).let { appUpdateManager ->
            appUpdateManager.appUpdateInfo.addOnSuccessListener {
                // Both conditions must hold, a published update and permission for the blocking
                // immediate flow, or nothing happens.
                if (it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    it.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                ) {
                    try {
                        // The outcome comes back through onActivityResult under
                        // REQUEST_CODE_APP_UPDATE.
                        appUpdateManager.startUpdateFlowForResult(
                            it,
                            AppUpdateType.IMMEDIATE,
                            this,
                            REQUEST_CODE_APP_UPDATE
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        // unfortunately the update can't be performed
                    }
                }
            }
        }
    }
}
