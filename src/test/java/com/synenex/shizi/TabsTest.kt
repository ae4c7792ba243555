/*
 * Drives the history and calendar tabs after lessons are finished directly through LessonUtils,
 * checking tab selection, fragment visibility and the rows each tab renders from the finish
 * tracks.
 */
package com.synenex.shizi

import com.synenex.shizi.utils.LessonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TabsTest : AppTest() {

    /** Finishes the lessons as their last screen does, through every step. */
    fun finish(vararg lessons: Int) {
        for (lesson in lessons) {
            LessonUtils.initLesson(lesson)
            // steps.size + 1 calls make one call per step plus one after the last step, which
            // records the lesson as finished.
            repeat(LessonUtils.lesson.steps.size + 1) { LessonUtils.next(App.app) }
        }
    }

    @Test
    fun `the history tab lists the finished lessons, newest first, with their dates`() {
        val main = start(course())
        tap(main.historyTab)
        assertEquals(0, main.historyFragment.list.count)
        // Leaving the history tab and returning makes it render again, now with two tracks.
        tap(main.roadmapTab)
        finish(0, 1)
        tap(main.historyTab)
        assertTrue(main.historyTabImage.isSelected)
        assertFalse(main.roadmapTabImage.isSelected)
        assertTrue(main.historyFragment.isVisible)
        assertFalse(main.roadmapFragment.isVisible)
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val rows = (0..1).map { main.historyFragment.list.adapter.getItem(it).toString() }
        // Lesson 1 was finished after lesson 0, so its character leads the list.
        assertTrue(rows[0], rows[0].startsWith("二") && rows[0].contains(today))
        assertTrue(rows[1], rows[1].startsWith("一") && rows[1].contains(today))
    }

    @Test
    fun `the calendar shows what was finished on the chosen day`() {
        val main = start(course())
        finish(0)
        tap(main.calendarTab)
        assertTrue(main.calendarTabImage.isSelected)
        val calendar = main.calendarFragment
        assertEquals("一", calendar.lessons.text.toString())
        // Moving day back by one and calling render directly shows the empty-day text, since the
        // only track is dated today.
        calendar.day.add(java.util.Calendar.DAY_OF_YEAR, -1)
        calendar.render()
        assertEquals("这一天没有完成课程", calendar.lessons.text.toString())
    }
}
