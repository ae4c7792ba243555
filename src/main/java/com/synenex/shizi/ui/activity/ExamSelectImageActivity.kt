package com.synenex.shizi.ui.activity

import android.view.View
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.synenex.shizi.R
import com.synenex.shizi.utils.ImageDisplayer

import kotterknife.bindView
import kotterknife.bindViews

/**
 * Pick-the-picture quiz: the character is shown and spoken, and the choices are pictures. Scoring,
 * effects, hint and the result dialog are those of the character quiz.
 */
class ExamSelectImageActivity : ExamSelectCharActivity() {
    val character by bindView<TextView>(R.id.character)
    val images by bindViews<SimpleDraweeView>(R.id.image_0, R.id.image_1)

    override val layout = R.layout.activity_exam_select_image
    override val hintSrc = "http://res.example/audio/intro/select_image.mp3"

    override fun renderChoices(): List<View> {
        character.text = step.text
        for (i in 0..images.size - 1) {
            ImageDisplayer.displayImage(createImagePath(step.choices!![i]), images[i])
        }
        return images
    }

    override fun playDesc() {
        playVoice()
    }
}
