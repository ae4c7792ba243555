/*
 * A full-screen dialog that shows LessonUtils.score when it is built. Tapping the next button or
 * anywhere on the root view dismisses it, as do back and outside touches.
 */
package com.synenex.shizi.ui.view

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.synenex.shizi.R
import com.synenex.shizi.utils.DeviceUtils
import com.synenex.shizi.utils.LessonUtils
import kotterknife.bindView

class ExamResultDialog(context: Activity) : Dialog(context) {

    var activity: Activity
    val btnNext: View by bindView(R.id.btn_next)
    val textScore: TextView by bindView(R.id.score_text)
    val root: View by bindView(R.id.root)

    init {
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A BitmapDrawable with no bitmap draws nothing, so only the layout's own background is
        // visible.
        window.setBackgroundDrawable(BitmapDrawable())
        this.activity = context
        val viewDialog = LayoutInflater.from(context).inflate(R.layout.view_dialog_exam_result, null)
        val width = DeviceUtils.getScreenWidth(activity)
        val height = DeviceUtils.getScreenHeight(activity)
        setContentView(viewDialog, ViewGroup.LayoutParams(width, height))
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        render()
    }

    fun render() {

        // The score is read once, during construction, so later score changes appear only if
        // render runs again.
        textScore.text = LessonUtils.score.toString()

        btnNext.setOnClickListener {
            dismiss()
        }

        root.setOnClickListener {
            dismiss()
        }
    }

    override fun show() {
        super.show()
    }
}
