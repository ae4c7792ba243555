/*
 * The header row for the main list; it only inflates view_main_header into itself and binds no
 * data.
 */
package com.synenex.shizi.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.synenex.shizi.R

class MainHeaderView(context: Context) : RelativeLayout(context) {

    init {
        init()
    }

    fun init() {
        LayoutInflater.from(context).inflate(R.layout.view_main_header, this)
    }
}
