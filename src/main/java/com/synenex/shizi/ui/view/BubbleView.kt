/*
 * Displays one lesson as a bubble. init inflates the layout and offsets the bubble horizontally;
 * setData stores the lesson and calls render, which sets the title, background colour and lock
 * icon. The offset is chosen only once, in the constructor, so a recycled view keeps its position
 * while its lesson changes.
 */
package com.synenex.shizi.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.synenex.shizi.R
import com.synenex.shizi.data.Lesson
import com.synenex.shizi.utils.DeviceUtils
import kotterknife.bindView

class BubbleView(context: Context) : RelativeLayout(context) {

    /**
     * kotterknife binds these lazily by id, so they can be read only after init has inflated
     * view_bubble into this view.
     */
    val container: RelativeLayout by bindView(R.id.bubble_container)
    val bg: ImageView by bindView(R.id.bubble_bg)
    val text: TextView by bindView(R.id.text)
    val lock: ImageView by bindView(R.id.bubble_lock)
    var lesson: Lesson? = null

    init {
        init()
    }

    fun setData(lesson: Lesson) {
        this.lesson = lesson
        render()
    }

    fun init() {
        LayoutInflater.from(context).inflate(R.layout.view_bubble, this)
        // Inside a RelativeLayout subclass, LayoutParams means RelativeLayout.LayoutParams, so the
        // cast needs the container's parent in the layout to be a RelativeLayout.
        val params = container.layoutParams as LayoutParams
        val width = DeviceUtils.getScreenWidth(context)
        // centered, then shifted randomly left or right by up to 100px
        var margin = (width - DeviceUtils.dipToPX(context, 89f)) / 2
        val shift: Int = (Math.random() * 100).toInt()
        val direction = if (Math.random() > 0.5)  1 else -1
        margin += (direction * shift)
        params.leftMargin = margin
        container.layoutParams = params
    }

    fun render() {

        if (lesson != null) {
            // The title must be non-null, because the !! throws otherwise.
            text.text = lesson!!.title!!
            // Type 0 uses purple and type 1 uses orange; any other type keeps the previous
            // background. A finished lesson always gets the plain bubble, and the lock variant
            // appears only when the lesson is neither finished nor available.
            when(lesson!!.type) {
                0 -> {
                    if (lesson!!.isFinish) {
                        bg.setBackgroundResource(R.drawable.ic_bubble_purple)
                    } else {
                        if (!lesson!!.isAvailable) {
                            bg.setBackgroundResource(R.drawable.ic_bubble_purple_lock)
                        } else {
                            bg.setBackgroundResource(R.drawable.ic_bubble_purple)
                        }

                    }
                }
                1 -> {
                    if (lesson!!.isFinish) {
                        bg.setBackgroundResource(R.drawable.ic_bubble_orange)
                    } else {
                        if (!lesson!!.isAvailable) {
                            bg.setBackgroundResource(R.drawable.ic_bubble_orange_lock)
                        } else {
                            bg.setBackgroundResource(R.drawable.ic_bubble_orange)
                        }

                    }
                }
            }

            // The lock icon depends only on isLock, independent of the isAvailable check used for
            // the background.
            if (lesson!!.isLock) {
                lock.visibility = VISIBLE
            } else {
                lock.visibility = GONE
            }

        }
    }

}
