/*
 * An item view with an image and a caption. renderImage and renderGif both pass the path to
 * ImageDisplayer with the same drawee view, and renderText sets the caption.
 */
package com.synenex.shizi.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.synenex.shizi.R
import com.synenex.shizi.utils.ImageDisplayer
import kotterknife.bindView

class GalleryItemView(context: Context) : RelativeLayout(context) {

    val textView: TextView by bindView(R.id.text)
    val image: SimpleDraweeView by bindView(R.id.image)

    init {
        init()
    }

    /**
     * The bound ids must exist in view_gallery_item, since the fields resolve against this
     * inflated content.
     */
    fun init() {
        LayoutInflater.from(context).inflate(R.layout.view_gallery_item, this)
    }

    fun renderImage(imagePath: String?) {
        ImageDisplayer.displayImage(imagePath, image)
    }

    fun renderGif(imagePath: String?) {
        ImageDisplayer.displayImage(imagePath, image)

    }

    fun renderText(text: String?) {
        textView.text = text
    }
}
