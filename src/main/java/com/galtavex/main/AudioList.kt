/*
 * Shows a remote page in a WebView and lets its script hand back an audio URL, which is downloaded
 * into app storage and passed on to RecordActivity. The page calls get_musicurl__ through the
 * JSInterface bridge, which calls saveTo and then startRecordActivity on the owning activity. The
 * close button reloads the page, and the done button swaps in a music fragment.
 */
package com.galtavex.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.galtavex.main.fragment.MusicViewpagerFragment
import java.io.File
import java.io.FileOutputStream
import java.net.URL

class AudioList : AppCompatActivity() {


    /**
     * Bridge object exposed to the page's script; it keeps the activity it was built with so that
     * downloads land in that activity's files directory.
     */
    class JavaScriptInterface(private val audioList: AudioList) {
        private var activity: Activity? = null

        fun JavaScriptInterface(activity: Activity?) {
            this.activity = activity
        }

        /**
         * Runs on the WebView's script thread, not the UI thread. The file name is fixed, so each
         * call overwrites the previous download, and if saveTo throws, RecordActivity is not
         * started.
         */
        @JavascriptInterface
        fun get_musicurl__(audio: String) {
            val path = File(audioList.filesDir, "music.mp3").path
            with(audioList) { audio.saveTo(path); startRecordActivity(path) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_list)

        val webView = findViewById<WebView>(R.id.webview)
        webView.visibility = View.VISIBLE
        val mMusicRecycler: RecyclerView = findViewById(R.id.music_recycler)

        webView.settings.javaScriptEnabled = true
        intent.getStringExtra("activity")
        webView.addJavascriptInterface(JavaScriptInterface(this), "JSInterface")

        webView.scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY

        webView.setInitialScale(120)


        webView.isScrollContainer = true

        webView.bringToFront()
        webView.isScrollbarFadingEnabled = true
        webView.isVerticalScrollBarEnabled = true
        webView.isHorizontalScrollBarEnabled = true
        webView.settings.builtInZoomControls = true
        webView.settings.useWideViewPort = true
        webView.loadUrl("https://cdn.galtavex.com/in_di_main/version4.3/au.html")


        val close: View = findViewById(R.id.close1)
        // Applies the same WebView setup again and reloads the page, putting the view back in its
        // starting state.
        close.setOnClickListener {
            webView.visibility = View.VISIBLE
            webView.settings.javaScriptEnabled = true
            webView.scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
            webView.setInitialScale(120)


            webView.isScrollContainer = true

            webView.bringToFront()
            webView.isScrollbarFadingEnabled = true
            webView.isVerticalScrollBarEnabled = true
            webView.isHorizontalScrollBarEnabled = true
            webView.settings.builtInZoomControls = true
            webView.settings.useWideViewPort = true
            webView.loadUrl("https://cdn.galtavex.com/in_di_main/version4.3/au.html")

        }

        val done: View = findViewById(R.id.done1)
        done.setOnClickListener {

            val fragment = MusicViewpagerFragment()
            val transaction = supportFragmentManager.beginTransaction()
            // Replaces whatever frame_container holds, and the tag lets the fragment be looked up
            // later by that name.
            transaction.replace(R.id.frame_container, fragment, "MEDIA_TAG")
            transaction.commit()

        }

    }

    // Downloads the content at this URL into the file at the given path.
    fun String.saveTo(path: String) {
        // Both streams are closed by use even when the copy fails, and FileOutputStream truncates
        // an existing file. The copy blocks the calling thread until the whole response body is
        // read.
        URL(this).openStream()
            .use { input -> FileOutputStream(File(path)).use { output -> input.copyTo(output) } }
    }

    fun startRecordActivity(path: String) {
        Intent(this, RecordActivity::class.java).apply {
            this.putExtra("audio", path)
            startActivity(this)
        }

    }
}
