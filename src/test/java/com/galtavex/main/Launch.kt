/*
 * The screen is printed by a depth-first walk of the window's decor view, in child order. A
 * visible text view prints its text, or its hint when the text is empty. A web view prints the
 * last URL it loaded, and a hidden view is skipped along with all its children.
 */
package com.galtavex.main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import media.MediaProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's start, with Robolectric as its host (not a test: the test run leaves it out):
 * `mvn -q test -Dtest=Launch [-Dactivity=SoundList]`. It registers the device's media database
 * stand-in, starts the named activity (the launcher when none is named) and prints its screen.
 */
@RunWith(RobolectricTestRunner::class)
class Launch {

    @Test
    fun start() {
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        val context = RuntimeEnvironment.getApplication()
        val name = System.getProperty("activity")
        // The property must be a simple class name in com.galtavex.main, or Class.forName throws
        // ClassNotFoundException. Without it, a package that has no launcher entry fails on the
        // !!.
        val intent = if (name == null) context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            else Intent(context, Class.forName("com.galtavex.main.$name"))
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        println("== " + type.simpleName)
        show(activity.window.decorView)
    }

    private fun show(view: View) {
        // isShown is false when the view or any of its ancestors is not visible.
        if (!view.isShown) return
        when (view) {
            is WebView -> println("page: " + shadowOf(view).lastLoadedUrl)
            is TextView -> println(view.text.ifEmpty { view.hint ?: "" })
            is ViewGroup -> for (i in 0 until view.childCount) show(view.getChildAt(i))
        }
    }
}
