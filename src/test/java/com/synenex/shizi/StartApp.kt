package com.synenex.shizi

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Starts the app as a phone would, under Robolectric: `mvn -B test -Dtest=StartApp
 * -Dapi.base.url=http://127.0.0.1:8080/api/v1/` with the lesson server running (README). Prints the
 * road map and writes the window to target/screen.png. Not run by the plain test command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun startApp() {
        val activity = start()
        val map = activity.roadmapFragment
        await { map.adapter.data.isNotEmpty() || ShadowToast.getLatestToast() != null }
        println("progress: " + map.progress.text)
        map.adapter.data.forEachIndexed { i, lesson ->
            val kind = if (map.adapter.getItemViewType(i + 1) == map.adapter.TYPE_EXAM) "exam" else "lesson"
            val state = if (lesson.isLock) "locked" else if (lesson.isFinish) "finished" else if (lesson.isAvailable) "available" else "not yet reached"
            println("${i + 1}. ${lesson.title}  $kind  $state")
        }
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        val window = activity.window.decorView
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
