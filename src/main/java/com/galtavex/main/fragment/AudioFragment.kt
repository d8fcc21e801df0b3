/*
 * Hosts a WebView that loads a remote page and lets that page's script ask the app to download an
 * audio file. onViewCreated turns on JavaScript, registers a JsInterface bound to this fragment,
 * sets scrolling and zoom, and only then loads the page. When the page calls get_musicurl__, the
 * interface accepts only http or https URLs. It streams the response into music.mp3 in the app's
 * private files directory, so each new download replaces the previous one.
 */
package com.galtavex.main.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.galtavex.main.R
import com.galtavex.main.entity.Music
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

class AudioFragment : Fragment() {

    private var mMusics: List<Music> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_audio, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val webView = view.findViewById<WebView>(R.id.webview);

        webView.settings.javaScriptEnabled = true
        // The page script reaches the bridge under this name, and only methods annotated with
        // @JavascriptInterface are visible to it; registering it before loadUrl means the first
        // page load already sees it.
        webView.addJavascriptInterface(JsInterface(this), "JSInterface1")


        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // The value is a percentage, so the page starts at 120% zoom.
        webView.setInitialScale(120);

        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setScrollContainer(true);
        webView.bringToFront();
        webView.setScrollbarFadingEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.loadUrl("https://cdn.app.example/main/version4.3/au.html")


    }

    // Exposed to the page's JavaScript as "JSInterface1"
    class JsInterface(private val audioFragment: AudioFragment) {

        private var activity: Activity? = null

        @JavascriptInterface
        @Throws(IOException::class)
        fun get_musicurl__(audio: String) {

            // A string that cannot be parsed as a URL throws MalformedURLException, which is an
            // IOException, back toward the page's call.
            val protocol = URL(audio).protocol
            if (!protocol.equals("https", ignoreCase = true) && !protocol.equals("http", ignoreCase = true)) {
                return
            }
            // requireContext throws if the fragment is no longer attached when the page calls in.
            download(audio, File(audioFragment.requireContext().filesDir, "music.mp3").path)
        }

        @Throws(IOException::class)
        fun download(link: String, path: String) {
            // Both streams are closed by use even if copyTo throws midway; the copy blocks the
            // calling thread until the whole body is written.
            URL(link).openStream().use { `in` ->
                FileOutputStream(File(path)).use { out ->
                    `in`.copyTo(out)
                }
            }
        }

    }

    @Throws(IOException::class)
    fun download(link: String, path: String) {
        URL(link).openStream().use { `in` ->
            FileOutputStream(File(path)).use { out ->
                `in`.copyTo(out)
            }
        }
    }

    // Downloads the URL held by the receiver into the file at path
    @Throws(IOException::class)
    fun String.saveTo(path: String) {
        URL(this).openStream().use { `in` ->
            FileOutputStream(File(path)).use { out ->
                `in`.copyTo(out)
            }
        }
    }
}
