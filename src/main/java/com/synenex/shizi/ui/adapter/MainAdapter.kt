/*
 * Shows a header row followed by one bubble per lesson in a RecyclerView, so adapter position p
 * maps to lesson index p−1. setDatas replaces the list and refreshes every row. Tapping a bubble
 * either shows a warning toast or starts that lesson through LessonUtils.
 */
package com.synenex.shizi.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.synenex.shizi.App
import com.synenex.shizi.data.Lesson
import com.synenex.shizi.ui.view.BubbleView
import com.synenex.shizi.ui.view.MainHeaderView
import com.synenex.shizi.utils.LessonUtils

class MainAdapter : RecyclerView.Adapter<MainAdapter.ViewHolder>() {

    val TYPE_HEADER = 1
    val TYPE_LESSON = 2
    val TYPE_EXAM = 3

    /**
     * Holds the lessons in display order; setDatas copies the elements into this list, so later
     * changes to the caller's list do not reach the adapter.
     */
    var data: ArrayList<Lesson> = arrayListOf()

    fun setDatas(data: List<Lesson>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView)

    // one extra item for the header
    override fun getItemCount() = data.size + 1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Position 0 (the header) is left unbound. Lesson and exam rows both use BubbleView and
        // read data at position−1; for example, position 5 reads data[4].
        if (getItemViewType(position) == TYPE_LESSON ||
                getItemViewType(position) == TYPE_EXAM) {
            val view = holder.itemView as BubbleView
            view.setData(data[position - 1])
            holder.itemView.setOnClickListener {
                // The checks run in order: a locked lesson is refused first with an unlock
                // message. An unlocked lesson opens only if it is finished or available; otherwise
                // a message asks for the earlier lessons first.
                if (data[position - 1].isLock) {
                    Toast.makeText(holder.itemView.context, "请先解锁课程", Toast.LENGTH_SHORT).show()
                } else {
                    if (!data[position - 1].isFinish && !data[position - 1].isAvailable) {
                        Toast.makeText(holder.itemView.context, "请先学习前面课程", Toast.LENGTH_SHORT).show()
                    } else {
                        // initLesson receives the lesson index, not the adapter position, and must
                        // run before next advances using the application context.
                        LessonUtils.initLesson(position - 1)
                        LessonUtils.next(App.app)
                    }
                }
            }
        }
    }

    /**
     * Only TYPE_HEADER gets a different view; lesson and exam types both get a BubbleView, and any
     * other type also falls into the last branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var holder: ViewHolder
        if (viewType == TYPE_HEADER) {
            var view = MainHeaderView(parent.context)
            holder = ViewHolder(view)
        } else if (viewType == TYPE_LESSON) {
            val view = BubbleView(parent.context)
            holder = ViewHolder(view)
        } else {
            val view = BubbleView(parent.context)
            holder = ViewHolder(view)
        }

        return holder
    }

    // every fifth position after the header is an exam
    override fun getItemViewType(position: Int): Int {
        // For example, position 0 gives header, positions 1 to 4 give lesson, and positions 5 and
        // 10 give exam.
        return if (position == 0) TYPE_HEADER else {
            if ((position % 5) == 0) {
                TYPE_EXAM
            } else {
                TYPE_LESSON
            }
        }
    }

}
