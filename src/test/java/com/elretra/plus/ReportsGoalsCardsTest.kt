/*
 * Tests the dashboard feed, the food-recorder report, the goals screen and the business cards,
 * comparing each with what the test API server returns to the same logged-in user. Screens holds
 * the helpers. settle steps the main looper's clock in 20 ms slices until a condition holds. views
 * and texts walk a view tree. allowChooser and chosen deal with chooser intents, and tab switches
 * Main's bottom bar. Each test launches Main after logIn, reaches its screen and waits with
 * settle. fetch then reads the expected values with the token the app stored, so the checks follow
 * whatever data the server holds. Some tests change the server's data and then make the screen
 * reload.
 */
package com.elretra.plus

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.ConnectivityManager
import android.os.Looper
import android.os.Parcel
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elretra.plus.Screens.allowChooser
import com.elretra.plus.Screens.chosen
import com.elretra.plus.Screens.dialogMessage
import com.elretra.plus.Screens.settle
import com.elretra.plus.Screens.tab
import com.elretra.plus.Screens.texts
import com.elretra.plus.Screens.views
import com.elretra.plus.data.view.TaskTypeView
import com.elretra.plus.ui.contact.BusinessCardsActivity
import com.elretra.plus.ui.goals.GoalsActivity
import com.elretra.plus.ui.main.MainActivity
import com.elretra.plus.ui.main.dashboard.DashboardFragment
import com.elretra.plus.ui.main.dashboard.report.ReportFoodRecorderActivity
import com.elretra.plus.utils.getTaskTypeStringResId
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Screen helpers shared by this file and MenuTest. */
internal object Screens {

    /** Idles the main looper, letting the clock run for frames and animations, until [condition] holds. */
    fun settle(condition: () -> Boolean) =
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); condition() }

    /**
     * A depth-first, pre-order walk: the root first, then each child's subtree in child order.
     * Being a lazy sequence, it lets callers such as any or first stop at the first match.
     */
    fun views(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    /** The texts shown under [root]. */
    fun texts(root: View): List<String> =
        views(root).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }.toList()

    /** Lets something resolve the app's choosers, as Android's own chooser does on a phone. */
    fun allowChooser() = shadowOf(app.packageManager).addResolveInfoForIntent(
        Intent(Intent.ACTION_CHOOSER),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "ChooserActivity" } }
    )

    /** The intent inside the chooser the app started last. */
    fun chosen(): Intent {
        // last throws when nothing was started, and the action check fails when the last start was
        // a direct intent instead of a chooser.
        val chooser = startedIntents().last()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The wrapped intent is read with the untyped, deprecated getter, hence the suppression.
        // The !! fails the test when the chooser carries no intent.
        @Suppress("DEPRECATION")
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    /** The message of the dialog shown last. */
    fun dialogMessage(): String? =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Switches Main's bottom bar and returns the fragment shown. */
    inline fun <reified F : Fragment> tab(main: MainActivity, itemId: Int): F {
        // Setting selectedItemId acts as a tap on that item of the bottom bar.
        main.findViewById<BottomNavigationView>(R.id.bnv_main).selectedItemId = itemId
        // The wait ends once a fragment of type F has a view on screen. single then requires
        // exactly one such fragment in the manager.
        settle { main.supportFragmentManager.fragments.any { it is F && it.view?.isShown == true } }
        return main.supportFragmentManager.fragments.filterIsInstance<F>().single()
    }
}

/**
 * A 2000 dp tall screen lets the lists lay out all their rows, so every row holder and button can
 * be found without scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ReportsGoalsCardsTest {

    @get:Rule
    val api = ApiServerRule()
    private val server get() = api.server

    /** What the server answers the logged-in app on [path]. */
    private fun fetch(path: String): JsonElement {
        // The token is read from the app's own preferences file, under the key the app stores it
        // in. The test's requests are therefore answered as the app's are.
        val token = app.getSharedPreferences("com.elretra.plus.ELRETRA_PLUS_PREFERENCES", 0)
            .getString("com.elretra.plus.ELRETRA_PLUS_PREFERENCES.AUTH_TOKEN", "")
        val connection = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer $token")
        // The reply is parsed as JSON. use closes the reader even if parsing throws.
        return connection.inputStream.reader().use { JsonParser.parseReader(it) }
    }

    /**
     * Returns null both for a missing key and for a JSON null, so optional fields can be read with
     * ?. and required ones with !!.
     */
    private fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString

    private fun menuItem(activity: android.app.Activity, toolbarId: Int, itemId: Int) =
        activity.findViewById<MaterialToolbar>(toolbarId).let { toolbar ->
            settle { toolbar.menu.findItem(itemId) != null }
            // The toolbar's menu is filled after the screen starts, so the item is awaited before
            // it is looked up.
            toolbar.menu.findItem(itemId)
        }

    /** What a pull-down on the list does: the listener the screen gave its SwipeRefreshLayout. */
    private fun swipe(srl: SwipeRefreshLayout) =
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(srl) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    /**
     * True when some view in the tree has this id and is shown, meaning it and all its ancestors
     * are visible and it is attached to a window.
     */
    private fun shows(root: View, id: Int) = views(root).any { it.id == id && it.isShown }

    private fun mainActivity() = launch<MainActivity>(logIn()).get()

    private fun dashboard(): Pair<MainActivity, View> {
        val main = mainActivity()
        val root = tab<DashboardFragment>(main, R.id.item_bnv_dashboard).requireView()
        // The food-recorder View button appearing is taken as the sign that the feed has loaded
        // and the report cards are bound.
        settle { shows(root, R.id.mb_view_food_recorder_content) }
        return main to root
    }

    /** View on the food-recorder report, then the screen it starts, its extras passed as between processes. */
    private fun openReport(): ReportFoodRecorderActivity {
        val (_, root) = dashboard()
        // Only the shown button is clicked. Another view with the same id that is not on screen is
        // passed over.
        views(root).first { it.id == R.id.mb_view_food_recorder_content && it.isShown }.performClick()
        val intent = startedIntents().last()
        assertEquals(ReportFoodRecorderActivity::class.java.name, intent.component!!.className)
        // The intent is written to a Parcel and read back, so its extras reach the activity as
        // they would from another process. finally recycles the parcel even if reading fails.
        val parcel = Parcel.obtain()
        val copy = try {
            parcel.writeParcelable(intent, 0)
            parcel.setDataPosition(0)
            @Suppress("DEPRECATION")
            parcel.readParcelable<Intent>(Intent::class.java.classLoader)!!
        } finally {
            parcel.recycle()
        }
        // Extras read from a parcel need the app's class loader to rebuild the app's own
        // Parcelable types.
        copy.setExtrasClassLoader(app.classLoader)
        val report = launch<ReportFoodRecorderActivity>(copy).get()
        // The report is ready once both the BMI text and the time-stats list are on screen.
        settle { shows(report.window.decorView, R.id.mtv_report_bmi) && shows(report.window.decorView, R.id.rv_time_stats) }
        return report
    }

    /**
     * Picks the report of type 100, the food-recorder one, and returns its content. single fails
     * if the feed has none or more than one.
     */
    private fun foodRecorderContent(feed: JsonObject): JsonObject = feed.getAsJsonArray("reports")
        .map { it.asJsonObject }.single { it["type"].asInt == 100 }.getAsJsonObject("food_recorder_content")

    @Test
    fun `dashboard shows the help card and the server's reports, Go opens the help link, View the food-recorder report`() {
        val (_, root) = dashboard()
        // The expected texts are built from the server's feed at run time.
        val feed = fetch("feed").asJsonObject
        // Maps each report type id to its label. getValue fails the test on a type not listed
        // here.
        val labels = mapOf(1 to R.string.report_daily, 2 to R.string.report_weekly, 3 to R.string.report_monthly, 100 to R.string.report_food_recorder)
        val expected = mutableListOf(app.getString(R.string.a_main_f_dashboard_item_help))
        for (report in feed.getAsJsonArray("reports").map { it.asJsonObject }) {
            // Labels are expected in upper case, as the cards show them, followed by the time span
            // and each generic item's title and description.
            expected += app.getString(labels.getValue(report["type"].asInt)).uppercase()
            expected += report["time_span"].asString
            report.getAsJsonArray("generic_content").forEach { expected += listOf(it.asJsonObject.str("title")!!, it.asJsonObject.str("description")!!) }
            // food_recorder_content may be missing or JSON null. Only an object adds its
            // description.
            report.get("food_recorder_content")?.takeIf { it.isJsonObject }?.let { expected += it.asJsonObject.str("description")!! }
        }
        val shown = texts(root)
        // containsAll checks only that the texts appear, so other texts on the screen and their
        // order do not matter.
        assertTrue("$shown", shown.containsAll(expected))
        // There is exactly one View button, for the one food-recorder report.
        assertEquals(1, views(root).count { it.id == R.id.mb_view_food_recorder_content && it.isShown })

        allowChooser()
        root.findViewById<View>(R.id.mb_go).performClick()
        // The Go button's chooser wraps the feed's help_link.
        assertEquals(feed.str("help_link"), chosen().dataString)
    }

    @Test
    fun `a feed without a help link shows no help card, swipe and the refresh item fetch the feed again`() {
        val (main, root) = dashboard()
        // remove edits the server's stored feed, so the next fetch has no help link. The removed
        // value is kept so it can be put back later.
        val link = server.feed().remove("help_link")

        // swipe calls the refresh listener the screen gave its layout, which is what a pull-down
        // would do.
        swipe(root.findViewById(R.id.srl_dashboard_items))
        settle { !shows(root, R.id.mb_go) }
        // After the reload the help card is gone while the reports still show.
        assertTrue(shows(root, R.id.mb_view_food_recorder_content))

        server.feed().add("help_link", link)
        // The refresh item goes through onMenuItemSelected with the options-panel feature, as a
        // toolbar tap would, and the call returns true when it is handled.
        assertTrue(menuItem(main, R.id.toolbar_main, R.id.item_toolbar_refresh).let { main.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, it) })
        settle { shows(root, R.id.mb_go) }
    }

    @Test
    fun `the food-recorder report shows the server's data, stats, time stats and coloured circadian dots`() {
        val report = openReport()
        val content = foodRecorderContent(fetch("feed").asJsonObject)
        val root = report.window.decorView
        // The screen's texts are read once here, before the Read more click below changes
        // anything.
        val shown = texts(root)

        fun d(key: String, o: JsonObject = content) = o[key].asDouble
        val expected = mutableListOf(
            content.str("description")!!,
            app.getString(R.string.a_report_food_recorder_height_value, content["height"].asInt),
            app.getString(R.string.a_report_food_recorder_weight_value, d("weight")),
            app.getString(R.string.a_report_food_recorder_bmi_value, d("bmi"), content.str("bmi_info")),
        )
        var links = 0
        for (stat in content.getAsJsonArray("stats").map { it.asJsonObject }) {
            expected += listOf(
                stat.str("prop")!!,
                app.getString(R.string.a_report_food_recorder_stat_min, d("min", stat)),
                app.getString(R.string.a_report_food_recorder_stat_avg, d("avg", stat)),
                app.getString(R.string.a_report_food_recorder_stat_max, d("max", stat)),
            )
            // range_min and range_max are strings that may be missing or null. Together they
            // choose one of three range texts, or none: for example, a stat with only range_max
            // expects just the to text.
            val (from, to) = stat.str("range_min")?.toDouble() to stat.str("range_max")?.toDouble()
            when {
                from != null && to != null -> expected += app.getString(R.string.a_report_food_recorder_stat_range_from_to, from, to)
                from != null -> expected += app.getString(R.string.a_report_food_recorder_stat_range_from, from)
                to != null -> expected += app.getString(R.string.a_report_food_recorder_stat_range_to, to)
            }
            stat.str("info")?.let { expected += it }
            // Each stat with a prop_link adds one expected Read more button.
            if (stat.str("prop_link") != null) links++
        }
        for (stat in content.getAsJsonArray("time_stats").map { it.asJsonObject }) {
            expected += listOf(
                stat.str("prop")!!,
                app.getString(R.string.a_report_food_recorder_time_stat_max, d("max", stat)),
                app.getString(R.string.a_report_food_recorder_time_stat_time_slot, stat["start_hour"].asInt, stat["end_hour"].asInt),
                app.getString(R.string.a_report_food_recorder_time_stat_day, stat.str("date")),
            )
            stat.str("info")?.let { expected += it }
            if (stat.str("prop_link") != null) links++
        }
        assertTrue("$shown", shown.containsAll(expected))
        // The count of shown Read more buttons must equal the number of stats and time stats that
        // have a prop_link.
        assertEquals(links, views(root).count { it.id == R.id.mb_prop_link && it.isShown })

        // Statuses 0, 1 and 2 index the green, yellow and red colours in this list.
        val colours = listOf(R.color.colorCircadianStatusGreen, R.color.colorCircadianStatusYellow, R.color.colorCircadianStatusRed)
        for ((id, key) in listOf(R.id.mtv_report_gl_circadian_stimulus to "gl_circadian_status", R.id.mtv_report_pral_circadian_stimulus to "pral_circadian_status")) {
            // The dot is the start compound drawable of each circadian text. Its filter is
            // compared with one built from the status colour and SRC_IN.
            val dot = root.findViewById<TextView>(id).compoundDrawablesRelative[0]
            val colour = ContextCompat.getColor(app, colours[content[key].asInt])
            assertEquals(PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_IN), dot.colorFilter)
        }

        // Read more with no browser installed explains instead of starting anything.
        views(root).first { it.id == R.id.mb_prop_link && it.isShown }.performClick()
        // allowChooser was not called in this test, so the link shows the no-browser message and
        // starts nothing.
        assertEquals(app.getString(R.string.error_no_browser_installed), dialogMessage())
        assertTrue(startedIntents().isEmpty())
    }

    @Test
    fun `a circadian status unknown hides the dots`() {
        // The GL status is set to −1 in the server's feed before the report opens. The GL line and
        // the circadian title are then hidden.
        foodRecorderContent(server.feed()).addProperty("gl_circadian_status", -1)
        val root = openReport().window.decorView
        assertFalse(shows(root, R.id.mtv_report_gl_circadian_stimulus))
        assertFalse(texts(root).contains(app.getString(R.string.a_report_food_recorder_circadian_title)))
    }

    private fun goals(): GoalsActivity {
        val main = mainActivity()
        // The goals item is handled by onOptionsItemSelected and starts GoalsActivity. The last
        // started intent is then launched.
        assertTrue(main.onOptionsItemSelected(menuItem(main, R.id.toolbar_main, R.id.item_toolbar_goals)))
        return launch<GoalsActivity>(startedIntents().last()).get()
    }

    @Test
    fun `goals show per task type to do of total, completed, expired and the commitment colour`() {
        val goals = goals()
        // Known task types by id, leaving UNKNOWN out. Statistics for any other application id are
        // not expected on screen.
        val known = TaskTypeView.values().filter { it != TaskTypeView.UNKNOWN }.associateBy { it.id }
        val expected = fetch("statistics/details/patients").asJsonArray.map { it.asJsonObject }
            .filter { it["mobile_application_id"].asInt in known }
        val rv = goals.findViewById<RecyclerView>(R.id.rv_goals)
        // The wait ends when the last expected row is bound with its task-type view.
        settle { rv.findViewHolderForAdapterPosition(expected.size - 1)?.itemView?.findViewById<View>(R.id.mtv_task_type) != null }
        assertEquals(expected.size, rv.adapter!!.itemCount)

        val colours = listOf(R.color.colorCommitmentZero, R.color.colorCommitmentOne, R.color.colorCommitmentTwo)
        expected.forEachIndexed { i, goal ->
            val row = rv.findViewHolderForAdapterPosition(i)!!.itemView
            val (completed, expired, todo) = listOf("completed_tasks", "expired_tasks", "tasks_to_do").map { goal[it].asInt }
            assertEquals(
                listOf(
                    app.getString(getTaskTypeStringResId(known.getValue(goal["mobile_application_id"].asInt))),
                    Html.fromHtml(app.getString(R.string.a_goals_item_goal_todo_number, todo, completed + expired + todo), Html.FROM_HTML_MODE_LEGACY).toString(),
                    app.getString(R.string.a_goals_item_goal_completed_number, completed),
                    app.getString(R.string.a_goals_item_goal_expired_number, expired),
                ),
                listOf(R.id.mtv_task_type, R.id.mtv_todo, R.id.mtv_completed, R.id.mtv_expired).map { row.findViewById<TextView>(it).text.toString() }
            )
            // The commitment value 0, 1 or 2 picks the expected tint, which is compared with the
            // default colour of the icon's tint list.
            assertEquals(
                ContextCompat.getColor(app, colours[goal["commitment"].asInt]),
                ImageViewCompat.getImageTintList(row.findViewById<AppCompatImageView>(R.id.aciv_commitment))!!.defaultColor
            )
        }
    }

    @Test
    fun `goals refresh item offline shows its snackbar, a swipe reloads, and no goals shows the empty row`() {
        val goals = goals()
        val coordinator = goals.findViewById<View>(R.id.coordinator_goals)
        settle { shows(coordinator, R.id.mtv_task_type) }

        // The connectivity manager's shadow lets the test mark the default network inactive, so
        // the app sees no connection.
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        connectivity.setDefaultNetworkActive(false)
        goals.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, menuItem(goals, R.id.toolbar_goals, R.id.item_toolbar_refresh))
        settle { texts(coordinator).contains(app.getString(R.string.error_no_connectivity)) }
        // The offline snackbar offers a Retry action.
        assertTrue(texts(coordinator).contains(app.getString(R.string.action_retry)))

        connectivity.setDefaultNetworkActive(true)
        // Emptying the server's tasks leaves no goals. After the swipe only the empty row shows
        // and no task-type rows remain.
        server.tasks().clear()
        swipe(goals.findViewById(R.id.srl_goals))
        settle { texts(coordinator).contains(app.getString(R.string.a_goals_item_empty)) }
        assertFalse(shows(coordinator, R.id.mtv_task_type))
    }

    private fun cards(): BusinessCardsActivity {
        val main = mainActivity()
        assertTrue(main.onOptionsItemSelected(menuItem(main, R.id.toolbar_main, R.id.item_toolbar_business_cards)))
        val cards = launch<BusinessCardsActivity>(startedIntents().last()).get()
        // The cards are ready once a Call button is shown.
        settle { shows(cards.window.decorView, R.id.mb_call) }
        return cards
    }

    @Test
    fun `business cards show each card, Call opens the dialler chooser and Write a mailto chooser`() {
        val activity = cards()
        val expected = fetch("business-cards").asJsonArray.map { it.asJsonObject }
        val rv = activity.findViewById<RecyclerView>(R.id.rv_business_cards)
        // The list has one row per card the server returns.
        assertEquals(expected.size, rv.adapter!!.itemCount)

        allowChooser()
        expected.forEachIndexed { i, card ->
            val row = rv.findViewHolderForAdapterPosition(i)!!.itemView
            // Each row shows the card name, the holder's first and last name, the phone and the
            // e-mail, in that order.
            assertEquals(
                listOf(card.str("business_card_name"), "${card.str("first_name")} ${card.str("last_name")}", card.str("phone"), card.str("email")),
                listOf(R.id.mtv_name, R.id.mtv_holder, R.id.mtv_phone, R.id.mtv_email).map { row.findViewById<TextView>(it).text.toString() }
            )
            // Call wraps an ACTION_DIAL with a tel: URI of the card's phone, and Write wraps an
            // ACTION_SENDTO to mailto: with the card's e-mail in EXTRA_EMAIL.
            row.findViewById<View>(R.id.mb_call).performClick()
            chosen().let {
                assertEquals(Intent.ACTION_DIAL, it.action)
                assertEquals("tel:${card.str("phone")}", it.dataString)
            }
            row.findViewById<View>(R.id.mb_write).performClick()
            chosen().let {
                assertEquals(Intent.ACTION_SENDTO, it.action)
                assertEquals("mailto:", it.dataString)
                assertEquals(listOf(card.str("email")), it.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
            }
        }
    }

    @Test
    fun `Write without a mail app explains, no cards shows the empty row`() {
        val activity = cards()
        val root = activity.window.decorView
        // Without allowChooser nothing can resolve the mail chooser, so Write shows the
        // no-mail-client message and starts nothing.
        views(root).first { it.id == R.id.mb_write }.performClick()
        assertEquals(app.getString(R.string.error_no_mail_client_installed), dialogMessage())
        assertTrue(startedIntents().isEmpty())

        // asList is a live, mutable view of the server's cards array, so clearing it empties the
        // server's data before the refresh.
        server.businessCards().asList().clear()
        activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, menuItem(activity, R.id.toolbar_business_cards, R.id.item_toolbar_refresh))
        settle { texts(root).contains(app.getString(R.string.a_business_cards_item_empty)) }
        // After the refresh only the empty row shows, with no Call buttons.
        assertFalse(shows(root, R.id.mb_call))
    }
}
