/*
 * Lists music in a vertical RecyclerView and returns the user's pick to the caller as an activity
 * result.
 */
package com.galtavex.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtavex.main.adapter.MusicAdapter

class MusicActivity : AppCompatActivity() {

    private lateinit var mMusicRecycler: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music)
        mMusicRecycler = findViewById(R.id.music_recycler)
        // The adapter calls this with the chosen item, which is sent back under the "music" extra
        // with RESULT_OK before the activity closes.
        mMusicRecycler.adapter = MusicAdapter(this) {
            setResult(Activity.RESULT_OK, Intent().putExtra("music", it))
            finish()
        }
        mMusicRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

}
