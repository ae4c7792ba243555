/*
 * Shows the lesson road map as a RecyclerView list with a "done/1200" progress label.
 * onViewCreated builds the layout manager and adapter, and every onResume calls LessonUtils.init()
 * and then loadDatas(). loadDatas runs only while the adapter is empty. It shows
 * LessonUtils.LESSON_BODY at once if that is present, and it registers a listener so a later data
 * refresh also fills or redraws the list. render() recounts progress from LESSON_BODY and scrolls
 * to the position given by LESSON_TRACKS.
 */
package com.synenex.shizi.ui.Fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.synenex.shizi.R
import com.synenex.shizi.data.Lesson
import com.synenex.shizi.ui.adapter.MainAdapter
import com.synenex.shizi.utils.LessonUtils

import kotterknife.bindView

class RoadMapFragment : Fragment() {
    /**
     * Both views are bound lazily by id, so they can only be read after onCreateView has returned
     * the inflated layout.
     */
    val list by bindView<RecyclerView>(R.id.main_list)
    val progress by bindView<TextView>(R.id.text_progress)

    /**
     * Set in init(). loadDatas reads adapter, so it depends on onViewCreated running before
     * onResume.
     */
    lateinit var layoutManager: LinearLayoutManager
    lateinit var adapter: MainAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_roadmap, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onResume() {
        super.onResume()
        LessonUtils.init()
        loadDatas()
    }

    fun init() {
        layoutManager = LinearLayoutManager(context)
        adapter = MainAdapter()
        list.layoutManager = layoutManager
        list.adapter = adapter
    }

    fun loadDatas() {
        // Only an empty adapter is loaded. Once it holds data, later resumes neither reload it nor
        // register a new listener.
        if (adapter.data.size <= 0) {
            if (LessonUtils.LESSON_BODY != null) {
                adapter.setDatas(LessonUtils.LESSON_BODY.data!!)
                render()
            }
            // Replaces whatever listener LessonUtils held. On refresh, an empty adapter receives
            // the data, while a filled one only redraws what it already holds.
            LessonUtils.onDataReadyListener = object : LessonUtils.OnDataRefreshListener {
                override fun onDataRefresh() {
                    if (adapter.data.size == 0) {
                        adapter.setDatas(LessonUtils.LESSON_BODY.data!!)
                    } else {
                        adapter.notifyDataSetChanged()
                    }
                    render();
                }
            }
        }
    }

    fun render() {
        var currentCount: Int = 0;
        // Counts items that are finished and have type 0. For example, three such items give the
        // label "3字/1200字".
        for (item in LessonUtils.LESSON_BODY.data!!) {
            if (item.isFinish && item.type != null && item.type == 0) {
                currentCount++
            }
        }

        progress.text = "${currentCount}字/1200字"
        // The scroll target equals the number of tracks. With 5 entries in LESSON_TRACKS the list
        // scrolls to position 5.
        list.scrollToPosition(LessonUtils.LESSON_TRACKS.size)
    }
}
