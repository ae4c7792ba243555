/*
 * Runs one step of a lesson in which the user picks the character that matches a picture. Opening
 * the screen takes the current step from LessonUtils, fills the image and two choices, plays the
 * description audio and schedules a hint 5000 ms later. A tap counts as right when the chosen
 * string contains step.text; in exam mode LessonUtils.pushRight or pushWrong adjusts the score and
 * progressView is redrawn. A right answer cancels the hint and plays the success effect, then
 * after 1000 ms plays the character audio. When that audio ends, and after a further 500 ms, the
 * screen moves to the next step, or shows ExamResultDialog at the end of an exam. The handler
 * carries both the hint and these delayed steps, and onDestroy clears it. Subclasses can change
 * the layout, hint audio, choice rendering and description.
 */
package com.synenex.shizi.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.facebook.drawee.view.SimpleDraweeView
import com.synenex.shizi.R
import com.synenex.shizi.data.Step
import com.synenex.shizi.service.AudioService
import com.synenex.shizi.ui.view.ExamResultDialog
import com.synenex.shizi.ui.view.ProgressView
import com.synenex.shizi.utils.ImageDisplayer
import com.synenex.shizi.utils.LessonUtils
import com.synenex.shizi.utils.StringUtils
import com.synenex.shizi.utils.ViewUtils

import kotterknife.bindView
import kotterknife.bindViews

open class ExamSelectCharActivity : BaseActivity() {
    val MSG_HINT = 101
    val image by bindView<SimpleDraweeView>(R.id.image)
    /**
     * Exactly two choice views. Each view i is paired with step.choices[i], so choices needs at
     * least two entries.
     */
    val characters by bindViews<TextView>(R.id.char_0, R.id.char_1)
    val progressView by bindView<ProgressView>(R.id.progress_view)

    val DURATION_HINT_DELAY = 5000L

    /**
     * Open so subclasses can supply their own layout and hint audio.
     */
    open val layout = R.layout.activity_exam_select_char
    open val hintSrc = "http://res.example/audio/intro/select_char.mp3"

    lateinit var step: Step
    lateinit var handler: Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout)
        init()
    }

    fun init() {
        step = LessonUtils.getCurrentStep()
        if (step == null) {
            finish()
            return
        }
        val choices = renderChoices()
        // Each listener captures its own index i, tying view i to step.choices[i].
        for (i in 0..choices.size - 1) {
            choices[i].setOnClickListener {
                ViewUtils.disableFor2Seconds(it)
                // This is a containment test rather than equality. For example, a choice "ab" is
                // right when step.text is "b".
                if (step.choices!![i].contains(step.text!!)) {
                    if (LessonUtils.isExam()) {
                        LessonUtils.pushRight()
                        Toast.makeText(this@ExamSelectCharActivity, "+10", Toast.LENGTH_SHORT).show()
                        progressView.render()
                    }
                    // Only the pending hint message is removed, so the delayed steps posted next
                    // still run.
                    handler.removeMessages(MSG_HINT)
                    AudioService.getInstance().playEffect(R.raw.audio_success)
                    handler.postDelayed({
                        AudioService.getInstance().push("http://res.example/audio/char/" + StringUtils.sensitiveWordCheck(step.text) + ".mp3", object : AudioService.CallBack {
                            override fun callback() {
                                // A screen that was left while the sound played does not move on.
                                if (!isFinished()) handler.postDelayed({
                                    // At the last step of an exam, dismissing the result dialog
                                    // moves on. If creating or showing the dialog throws, the
                                    // screen moves on directly so it does not stay stuck.
                                    if (LessonUtils.isEnd() && LessonUtils.isExam()) {
                                        try {
                                            val dialog = ExamResultDialog(this@ExamSelectCharActivity)
                                            dialog.setOnDismissListener { LessonUtils.next(this@ExamSelectCharActivity) }
                                            dialog.show()
                                        } catch(e: Exception) {
                                            e.printStackTrace()
                                            LessonUtils.next(this@ExamSelectCharActivity)
                                        }
                                    } else {
                                        LessonUtils.next(this@ExamSelectCharActivity)
                                    }
                                }, 500)
                            }
                        })
                    }, 1000)
                } else {
                    // A wrong tap only costs points and plays the fail sound. The hint stays
                    // scheduled and the user can pick again.
                    if (LessonUtils.isExam()) {
                        Toast.makeText(this@ExamSelectCharActivity, "-5", Toast.LENGTH_SHORT).show()
                        LessonUtils.pushWrong()
                        progressView.render()
                    }
                    AudioService.getInstance().playEffect(R.raw.audio_fail)
                }
            }
        }

        playDesc()
        // Assigned after the listeners are set. Taps are handled on the main thread only after
        // onCreate returns, so handler is set before any tap handler runs.
        handler = object : Handler() {
            override fun handleMessage(msg: Message?) {
                super.handleMessage(msg)
                if (msg!!.what == MSG_HINT) {
                    playHint()
                }
            }
        }
        // The hint is sent once, 5000 ms after opening, unless a right answer or leaving removes it first.
        handler.sendEmptyMessageDelayed(MSG_HINT, DURATION_HINT_DELAY)
    }

    override fun onDestroy() {
        // A screen that is left drops its pending hint and its delayed move to the next step.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Shows the question and the choices, and returns the views that answer.
     */
    open fun renderChoices(): List<View> {
        // The picture is chosen by step.image, while the choice views show step.choices.
        ImageDisplayer.displayImage(createImagePath(step.image!!), image)
        for (i in 0..characters.size - 1) {
            characters[i].text = step.choices!![i]
        }
        return characters
    }

    fun createImagePath(text: String): String {
        // Appends ".jpg" and a fixed image-processing query to the given name.
        return "http://res.example/images/" + text + ".jpg" + "?imageView2/1/w/500/h/500/interlace/1/format/jpg"
    }

    fun playVoice() {
        // Builds the same character audio as the right-answer path, from step.text.
        val pronounce = "http://res.example/audio/char/" + StringUtils.sensitiveWordCheck(step.text) + ".mp3"
        AudioService.getInstance().push(pronounce)
    }

    fun playHint() {
        // Plays hintSrc first, then the character pronunciation once the hint audio ends.
        AudioService.getInstance().push(hintSrc, object : AudioService.CallBack {
            override fun callback() {
                playVoice()
            }
        })
    }

    open fun playDesc() {
        // The description audio is named after step.image, not step.text.
        val imagePronounce = "http://res.example/audio/char/" + StringUtils.sensitiveWordCheck(step.image) + ".mp3"
        AudioService.getInstance().push(imagePronounce)
    }
}
