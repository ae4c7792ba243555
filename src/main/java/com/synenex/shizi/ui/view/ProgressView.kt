/*
 * Shows the current lesson's step progress and, for type 1 lessons, the score, all read from
 * LessonUtils state. render runs once during inflation, so LESSON_BODY.data must already be loaded
 * and currentLessonIndex valid before the view is created. Later state changes appear only if
 * render is called again.
 */
package com.synenex.shizi.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.synenex.shizi.R
import com.synenex.shizi.utils.LessonUtils
import kotterknife.bindView

class ProgressView : RelativeLayout {

    val progress: ProgressBar by bindView(R.id.progress)
    val scoreContainer: View by bindView(R.id.score_container)
    val score: TextView by bindView(R.id.score)

    constructor(context: Context) : super(context) {
        init()
    }

    /**
     * This two-argument constructor lets the view be declared in XML layouts.
     */
    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        init()
    }

    fun init() {
        LayoutInflater.from(context).inflate(R.layout.view_progress, this)
        render()
    }

    fun render() {
        val steps = LessonUtils.LESSON_BODY.data!![LessonUtils.currentLessonIndex].steps
        // For example, a lesson with 8 steps and currentStepIndex 3 fills the bar to 3/8.
        progress.max = steps.size
        progress.progress = LessonUtils.currentStepIndex

        // the score is only shown for exams
        val type = LessonUtils.LESSON_BODY.data!![LessonUtils.currentLessonIndex].type
        if (type != 1) {
            scoreContainer.visibility = View.GONE
        } else {
            scoreContainer.visibility = View.VISIBLE
            score.text = LessonUtils.score.toString()
        }

    }
}
