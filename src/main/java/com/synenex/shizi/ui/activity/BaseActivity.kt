/*
 * Base activity shared by the app's screens, adding several behaviours. If the layout has a back
 * view, tapping it finishes the activity. Two toast helpers stay silent for empty text or a
 * finishing activity. Keyboard tracking is opt-in and reports open and close through
 * onKeyboardShow and onKeyboardHide. Page and duration analytics are reported through
 * MobclickAgent. A subclass turns on keyboard tracking by returning true from monitorKeyboard(),
 * which is read only once, in onCreate.
 */
package com.synenex.shizi.ui.activity

import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast

import com.synenex.shizi.R
import com.synenex.shizi.api.ApiErrorMessage
import com.umeng.analytics.MobclickAgent

import kotterknife.bindOptionalView

open class BaseActivity : AppCompatActivity() {
    /**
     * Optional bindings, so a layout without these ids yields null instead of failing.
     */
    val back: View? by bindOptionalView(R.id.back)
    val titleView: TextView? by bindOptionalView(R.id.title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (monitorKeyboard()) {
            setListenerToRootView()
        }
    }

    override fun onStart() {
        super.onStart()
        // Attached in onStart, so the listener is set again on every start. Layouts without a back
        // view get no handler.
        if (back != null) {
            back!!.setOnClickListener {
                Log.e("####", "finish")
                finish()
            }
        }
    }

    /**
     * isDestroyed is only checked on API 17 and above. Older versions rely on isFinishing alone.
     */
    fun isFinished(): Boolean {
        return isFinishing ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed
    }

    /**
     * A null error or an empty message shows nothing.
     */
    fun showToast(error: ApiErrorMessage?) {
        if (error!=null) {
            if (!TextUtils.isEmpty(error.message) && !isFinished()) {
                Toast.makeText(this, error.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun showToast(message: String) {
        if (!TextUtils.isEmpty(message) && !isFinished()) {
            // Any exception from building or showing the toast is swallowed, and the message is
            // simply dropped.
            try {
                Toast.makeText(this@BaseActivity, message, Toast.LENGTH_SHORT).show()
            } catch (e:Exception) {
            }
        }
    }

    /**
     * Holds the last reported state, so each show or hide callback fires once per change and not
     * on every layout pass.
     */
    protected var isKeyboardOpen: Boolean = false

    /**
     * Checked only during onCreate. Returning true later has no effect.
     */
    protected open fun monitorKeyboard(): Boolean {
        return false
    }

    private fun setListenerToRootView() {
        val activityRootView = getWindow().getDecorView().findViewById(android.R.id.content) as View
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Root height minus content height. For example, 1920 − 1100 = 820, which is above
                // 100 and counts as the keyboard shown, while a gap of 60 counts as hidden.
                val heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight()
                if (heightDiff > 100) {
                    // onKeyboardShow fires only on the change from closed to open. The flag is
                    // still set on every open pass.
                    if (isKeyboardOpen == false) {
                        onKeyboardShow()
                    }
                    isKeyboardOpen = true
                } else {
                    if (isKeyboardOpen) {
                        isKeyboardOpen = false
                        onKeyboardHide()
                    }
                }
            }
        })
    }

    open fun onKeyboardShow() {

    }

    open fun onKeyboardHide() {

    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(this.javaClass.simpleName) // 统计页面
        MobclickAgent.onResume(this) // 统计时长
    }

    override fun onPause() {
        // Ends the page and the duration before super.onPause, mirroring the start calls made
        // after super.onResume.
        MobclickAgent.onPageEnd(this.javaClass.simpleName)
        MobclickAgent.onPause(this)
        super.onPause()
    }
}
