/*
 * Teaches one lesson step by revealing its three images and its pager pages one at a time, with
 * audio queued on AudioService for each page. currentIndex drives the flow: each nextStep shows
 * the page at that index, plays its audio and increments the index. Once four pages have been
 * shown, the next call hands off to LessonUtils.next. The step comes from
 * LessonUtils.getCurrentStep, and its text must be non-null because every image and audio path is
 * built from it.
 */
package com.synenex.shizi.ui.activity

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.synenex.shizi.R
import com.synenex.shizi.data.Step
import com.synenex.shizi.service.AudioService
import com.synenex.shizi.ui.view.GalleryItemView
import com.synenex.shizi.utils.ImageDisplayer
import com.synenex.shizi.utils.LessonUtils
import com.synenex.shizi.utils.ViewUtils
import kotterknife.bindView
import kotterknife.bindViews

class TeachActivity : BaseActivity() {
    val gallery : ViewPager by bindView(R.id.gallery)
    val character : TextView by bindView(R.id.character)
    val bgCharacter : SimpleDraweeView by bindView(R.id.bg_character)
    val btnPlay : ImageView by bindView(R.id.btn_play)
    val btnNext : ImageView by bindView(R.id.btn_next)
    val images: List<SimpleDraweeView> by bindViews(R.id.teacher_image_0, R.id.teacher_image_1, R.id.teacher_image_2)

    /**
     * Number of pages revealed so far. It runs from 0 to 4, and at 4 the next nextStep leaves this
     * step.
     */
    var currentIndex = 0
    val adapter = PagerAdapter()
    lateinit var step : Step

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teach)
        init()
    }

    fun init() {
        // step must be assigned before the adapter and the image paths read it. Reading the
        // lateinit field earlier throws.
        step = LessonUtils.getCurrentStep()
        bgCharacter.setActualImageResource(R.drawable.bg_character_small)
        adapter.setDatas(step)
        gallery.setAdapter(adapter)
        ImageDisplayer.displayImage(createImagePath(step.getText()!!, 1), images.get(0))
        ImageDisplayer.displayImage(createImagePath(step.getText()!!, 2), images.get(1))
        ImageDisplayer.displayImage(createImagePath(step.getText()!!, 3), images.get(2))
        btnNext.setOnClickListener { nextStep(); ViewUtils.disableFor1Second(btnNext) }
        character.setText(step.getText())
        // This first call shows page 0 and plays audio 1, leaving currentIndex at 1.
        nextStep()
        // Replays the stage on show, which is one before currentIndex; the last stage is the sentence.
        btnPlay.setOnClickListener { if (currentIndex <= 3) playVoice(currentIndex - 1) else playDesc() }
    }

    /**
     * Appends the step text and an index from 1 to 3 to a fixed base path, followed by a fixed
     * resize query. For example, text X with index 2 gives the file name X2.jpg.
     */
    fun createImagePath(text: String, index: Int): String {
        return "http://cdn.example/images/" + text + index +
                ".jpg?imageView2/1/w/500/h/500/interlace/1/format/jpg"
    }

    fun createAudioPath(text: String): String {
        return "http://cdn.example/audio/char/" + text + ".mp3"
    }

    // Shows the next image with its audio (the sentence audio for the last one), then moves on to the next lesson step.
    fun nextStep() {
        // Indexes 0 to 2 play numbered audio and index 3 plays the sentence audio. Both cases show
        // the page first, and index 4 or more moves on.
        if (currentIndex <= 3) {
            showImage(currentIndex)
            if (currentIndex <= 2) {
                playVoice(currentIndex)
            } else {
                playDesc()
            }
            currentIndex++
        } else {
            LessonUtils.next(this)
        }
    }

    /**
     * images holds three views, so index 3 keeps all three visible while the pager moves to its
     * fourth, animated page.
     */
    fun showImage(index: Int) {
        for (i in 0..(images.size - 1)) {
            if (i <= index) {
                images.get(i).setVisibility(View.VISIBLE)
            } else {
                images.get(i).setVisibility(View.GONE)
            }
        }
        gallery.setCurrentItem(index)
    }

    fun playVoice(index: Int) {
        // The audio name is the text followed by index + 1, so index 0 plays the file numbered 1,
        // matching the first image.
        AudioService.getInstance().push(createAudioPath(step.getText()!! + (index + 1)), null)
    }

    fun playDesc() {
        AudioService.getInstance().push(createAudioPath(step.getText()!! + "句子"), null)
    }

    /**
     * Serves a fixed four pages. Pages 0 to 2 load the same three images as createImagePath, and
     * page 3 loads a gif. setDatas must run before the pager asks for items, since step is
     * dereferenced with !!.
     */
    class PagerAdapter : android.support.v4.view.PagerAdapter() {
        var step : Step? = null

        public fun setDatas(step: Step) {
            this.step = step
        }

        override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
            // instantiateItem returns the page view itself as the key, so the key and the view are
            // compared directly.
            return view == `object`
        }

        override fun getCount(): Int {
            return 4
        }

        override fun getItemPosition(`object`: Any?): Int {
            return super.getItemPosition(`object`)
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val context = container.getContext()
            val itemView = GalleryItemView(context)
            if (position <= 2) {
                val url = "http://cdn.example/images/" + step!!.getText() + (position + 1) + ".jpg" + "?imageView2/1/w/500/h/500/interlace/1/format/jpg"
                itemView.renderImage(url)
            } else {
                val gif = "http://cdn.example/gif/" + step!!.getText() + ".gif?imageView2/1/w/500/h/500/interlace/1"
                itemView.renderGif(gif)
            }
            container.addView(itemView)
            return itemView
        }
    }

    /**
     * Public entry point that advances exactly like the next button, but without disabling it.
     */
    public fun nextStepClick() {
        nextStep()
    }
}
