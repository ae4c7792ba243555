/*
 * Shows a calendar and, below it, the titles of finished lessons whose finish time falls on the
 * chosen day. The date listener writes the picked date into day and re-renders. onResume and
 * becoming visible again also re-render, so lessons finished on other screens appear. render reads
 * LessonUtils.LESSON_TRACKS afresh each time and keeps no list of its own.
 */
package com.synenex.shizi.ui.Fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.TextView

import com.synenex.shizi.R
import com.synenex.shizi.utils.LessonUtils

import kotterknife.bindView

import java.util.Calendar

/**
 * A calendar; under it, the lessons finished on the chosen day (today at first).
 */
class CalendarFragment : Fragment() {
    val calendar by bindView<CalendarView>(R.id.calendar)
    val lessons by bindView<TextView>(R.id.text_lessons)

    /**
     * Starts at the current moment. The listener overwrites only year, month and day, which is
     * enough because render compares just the year and the day of the year.
     */
    val day: Calendar = Calendar.getInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_calendar, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        calendar.setOnDateChangeListener { _, year, month, dayOfMonth ->
            day.set(year, month, dayOfMonth)
            render()
        }
    }

    override fun onResume() {
        super.onResume()
        render()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) render()
    }

    fun render() {
        val finished = Calendar.getInstance()
        // One Calendar is reused for every track. Each track is matched on year plus day of the
        // year in the device's default time zone, so a track at 23:30 on the 4th and one at 00:10
        // on the 5th fall on different days.
        val titles = LessonUtils.LESSON_TRACKS.filter {
            finished.timeInMillis = it.date
            finished.get(Calendar.YEAR) == day.get(Calendar.YEAR) && finished.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)
        }.map { it.title }
        lessons.text = if (titles.isEmpty()) "这一天没有完成课程" else titles.joinToString("\n")
    }
}
