/*
 * A loading dialog with no title area that the user cannot dismiss by tapping or going back, so
 * the calling code must close it. setProgress moves its SeekBar.
 */
package com.synenex.shizi.ui.view

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.SeekBar
import com.synenex.shizi.R
import kotterknife.bindView

class LoadingDialog(context: Context) : Dialog(context) {

    val seekbar: SeekBar by bindView(R.id.seekbar)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.view_dialog_loading)
        setTitle("loading")
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    /**
     * The value is measured against the SeekBar's max as defined in the layout.
     */
    fun setProgress(progress: Int) {
        seekbar.progress = progress
    }
}
