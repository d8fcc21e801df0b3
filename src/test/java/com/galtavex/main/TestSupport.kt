/*
 * Holds the helpers the tests share. Results of background work reach views only when the main
 * looper runs, so each wait here runs that looper and polls.
 */
package com.galtavex.main

import android.content.ContentValues
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import media.MediaProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Registers the device's media database stand-in, as a device has it, with a row for each path. */
fun addMedia(uri: Uri, vararg paths: String) {
    Robolectric.setupContentProvider(MediaProvider::class.java, "media")
    for (path in paths) {
        // The name is the text after the last slash: /sdcard/Music/one.mp3 gives one.mp3, stored
        // as both title and display name. Every row gets artist Artist and duration 1000.
        val name = path.substringAfterLast('/')
        RuntimeEnvironment.getApplication().contentResolver.insert(uri, ContentValues().apply {
            put("_data", path); put("title", name); put("_display_name", name); put("artist", "Artist"); put("duration", 1000L)
        })
    }
}

/** Runs the main looper until the condition holds: background work posts its results there. */
fun idleUntil(condition: () -> Boolean) {
    // At most 500 rounds with 10 ms sleeps, about five seconds plus looper time, before the
    // AssertionError.
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not reached")
}

/** The music list under root, once its rows are shown. */
fun shownList(root: View): RecyclerView {
    val list = root.findViewById<RecyclerView>(R.id.music_recycler)
    idleUntil { list.childCount > 0 }
    return list
}
