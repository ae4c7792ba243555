/*
 * Runs a three-tab screen whose tabs swap fragments in one container, R.id.fragment_container.
 * Each tab has a select method that marks its tab image as selected and colours its label with the
 * theme colour, while the other two labels get black90. The method then builds one fragment
 * transaction that adds its fragment on first use, hides the previous fragment and shows its own.
 * Afterwards it records that fragment in currentFragment, which is the only state the three
 * methods share. onCreate selects the roadmap tab before the click listeners are wired.
 */
package com.synenex.shizi.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.synenex.shizi.R
import com.synenex.shizi.ui.Fragment.CalendarFragment
import com.synenex.shizi.ui.Fragment.HistoryFragment
import com.synenex.shizi.ui.Fragment.RoadMapFragment
import kotterknife.bindView

class MainActivity : BaseActivity() {
    val roadmapTabImage: ImageView by bindView(R.id.tab_image_roadmap)
    val historyTabImage: ImageView by bindView(R.id.tab_image_history)
    val calendarTabImage: ImageView by bindView(R.id.tab_image_calendar)
    val roadmapTabText: TextView by bindView(R.id.tab_text_roadmap)
    val historyTabText: TextView by bindView(R.id.tab_text_history)
    val calendarTabText: TextView by bindView(R.id.tab_text_calendar)
    val roadmapTab: View by bindView(R.id.tab_roadmap)
    val historyTab: View by bindView(R.id.tab_history)
    val calendarTab: View by bindView(R.id.tab_calendar)
    /**
     * Null until the first selection, and afterwards the fragment shown last, so the next
     * selection knows what to hide. The three fragment instances are created with the activity and
     * reused, so each keeps its state across tab switches.
     */
    var currentFragment: Fragment? = null
    var roadmapFragment: RoadMapFragment = RoadMapFragment()
    val calendarFragment = CalendarFragment()
    val historyFragment = HistoryFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // currentFragment is still null here, so nothing is hidden, and the roadmap fragment is
        // added and shown.
        selectRoadmapTab()
        init()
    }

    fun init() {
        roadmapTab.setOnClickListener { selectRoadmapTab() }
        calendarTab.setOnClickListener { selectCalendarTab() }
        historyTab.setOnClickListener { selectHistoryTab() }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Switching from roadmap to history the first time adds history, hides roadmap and shows
     * history. Later switches skip the add and only hide and show.
     */
    fun selectHistoryTab() {
        roadmapTabImage.setSelected(false)
        historyTabImage.setSelected(true)
        calendarTabImage.setSelected(false)
        historyTabText.setTextColor(getResources().getColor(R.color.theme))
        calendarTabText.setTextColor(getResources().getColor(R.color.black90))
        roadmapTabText.setTextColor(getResources().getColor(R.color.black90))
        val fragmentTransaction = getSupportFragmentManager().beginTransaction()
        // Adding an instance that is already added throws, so the add happens only once per
        // fragment.
        if (!historyFragment.isAdded()) {
            fragmentTransaction.add(R.id.fragment_container, historyFragment)
        }
        // Tapping the tab that is already active hides and then shows the same fragment in one
        // transaction, so it stays visible.
        currentFragment?.let { fragmentTransaction.hide(it) }
        fragmentTransaction.show(historyFragment)
        // Allowing state loss lets the switch commit even after the activity state has been saved.
        // The change can then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss()
        currentFragment = historyFragment
    }

    fun selectRoadmapTab() {
        roadmapTabImage.setSelected(true)
        historyTabImage.setSelected(false)
        calendarTabImage.setSelected(false)
        roadmapTabText.setTextColor(getResources().getColor(R.color.theme))
        historyTabText.setTextColor(getResources().getColor(R.color.black90))
        calendarTabText.setTextColor(getResources().getColor(R.color.black90))
        val fragmentTransaction = getSupportFragmentManager().beginTransaction()
        if (!roadmapFragment.isAdded()) {
            fragmentTransaction.add(R.id.fragment_container, roadmapFragment)
        }
        currentFragment?.let { fragmentTransaction.hide(it) }
        fragmentTransaction.show(roadmapFragment)
        fragmentTransaction.commitAllowingStateLoss()
        currentFragment = roadmapFragment
    }

    fun selectCalendarTab() {
        roadmapTabImage.setSelected(false)
        historyTabImage.setSelected(false)
        calendarTabImage.setSelected(true)
        calendarTabText.setTextColor(getResources().getColor(R.color.theme))
        historyTabText.setTextColor(getResources().getColor(R.color.black90))
        roadmapTabText.setTextColor(getResources().getColor(R.color.black90))
        val fragmentTransaction = getSupportFragmentManager().beginTransaction()
        if (!calendarFragment.isAdded()) {
            fragmentTransaction.add(R.id.fragment_container, calendarFragment)
        }
        currentFragment?.let { fragmentTransaction.hide(it) }
        fragmentTransaction.show(calendarFragment)
        fragmentTransaction.commitAllowingStateLoss()
        currentFragment = calendarFragment
    }
}
