/*
 * Shows a track path in the audio text view and opens a music picker over the screen. Each tap on
 * music makes frame_container visible and puts a new MusicViewpagerFragment in it under the
 * MEDIA_TAG tag, replacing any earlier one. setMusic only changes the text, and closeBottomSheet
 * only hides the container; neither removes the fragment.
 */
package com.galtavex.main

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galtavex.main.fragment.MusicViewpagerFragment

/**
 * Shows the chosen track (the "audio" extra, then each track picked in the music sheet) and
 * hosts the music picker sheet, MusicViewpagerFragment, in frame_container.
 */
open class RecordActivity : AppCompatActivity() {

    private lateinit var mAudio: TextView
    private lateinit var mSheet: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record)
        mAudio = findViewById(R.id.audio)
        mSheet = findViewById(R.id.frame_container)
        // The extra is optional: without it the text keeps the value from its layout.
        intent.getStringExtra("audio")?.let { setMusic(it) }

        findViewById<View>(R.id.music).setOnClickListener {
            mSheet.visibility = View.VISIBLE
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame_container, MusicViewpagerFragment(), "MEDIA_TAG")
                .commit()
        }
    }

    fun setMusic(path: String) {
        mAudio.text = path
    }

    fun closeBottomSheet() {
        mSheet.visibility = View.GONE
    }
}
