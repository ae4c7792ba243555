/*
 * Lists finished lessons, most recent first, each row showing the title and the finish time to the
 * minute in the device locale. The adapter is rebuilt from LessonUtils.LESSON_TRACKS on every
 * resume and whenever the fragment is shown again, so nothing is kept between renders.
 */
package com.synenex.shizi.ui.Fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView

import com.synenex.shizi.R
import com.synenex.shizi.utils.LessonUtils

import kotterknife.bindView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The finished lessons, newest first, with the time each was finished. Rebuilt whenever shown.
 */
class HistoryFragment : Fragment() {
    val list by bindView<ListView>(R.id.history_list)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_history, null)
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
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        // reversed() gives a flipped copy, so the last track added comes first: tracks for 一 then
        // 二 become rows 二 then 一.
        val rows = LessonUtils.LESSON_TRACKS.reversed().map { "${it.title}    ${format.format(Date(it.date))}" }
        list.adapter = ArrayAdapter(context!!, android.R.layout.simple_list_item_1, rows)
    }
}
