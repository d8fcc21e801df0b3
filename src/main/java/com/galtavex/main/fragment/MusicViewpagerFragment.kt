/*
 * Shows a music picker inside either RecordActivity or EditorActivity. A vertical list passes each
 * chosen item to the host's setMusic. Two text tabs switch between this list and the SoundList
 * screen, and a close button asks the host to dismiss its bottom sheet. All host calls go through
 * type checks, so any other host activity ignores selections and close taps.
 */
package com.galtavex.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.galtavex.main.EditorActivity
import com.galtavex.main.R
import com.galtavex.main.RecordActivity
import com.galtavex.main.SoundList
import com.galtavex.main.adapter.MusicAdapter
import com.galtavex.main.adapter.MusicPagerAdapter

class MusicViewpagerFragment : Fragment() {

    private var mTabLayout: TabLayout? = null
    private var mAdapter: MusicPagerAdapter? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_musicviewpager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView : RecyclerView  = view.findViewById(R.id.music_recycler)
        recyclerView.visibility = View.VISIBLE
        // Initial tab state: the list is visible and the video label starts black, matching the
        // colour the image handler gives it.
        requireView().findViewById<TextView>(R.id.video)
            .setTextColor(resources.getColor(R.color.black))

        // The lambda receives the tapped item and reads activity at tap time, so after the
        // fragment is detached activity is null, neither branch matches, and the tap does nothing.
        recyclerView.adapter = MusicAdapter(requireActivity()){
            val activity = activity
            if (activity is RecordActivity) {
                activity.setMusic(it)
            } else if (activity is EditorActivity) {
                activity.setMusic(it)
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)

        view.findViewById<View>(com.trinity.R.id.image).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Each tab handler recolours both labels, so only the tapped one ends up in
                // colorPrimary.
                requireView().findViewById<TextView>(R.id.video)
                    .setTextColor(resources.getColor(R.color.black));
                requireView().findViewById<TextView>(R.id.image)
                    .setTextColor(resources.getColor(R.color.colorPrimary));
                // The list is left as it is here; SoundList opens as a separate activity on top.
                startActivity(Intent(context, SoundList::class.java))
            }
        })

        view.findViewById<View>(R.id.video).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requireView().findViewById<TextView>(R.id.image)
                    .setTextColor(resources.getColor(R.color.black));
                requireView().findViewById<TextView>(R.id.video)
                    .setTextColor(resources.getColor(R.color.colorPrimary));
                // Builds a new adapter with the same selection callback as the first one, which
                // rebuilds the list from scratch. The new layout manager also returns the scroll
                // position to the top.
                recyclerView.adapter = MusicAdapter(requireActivity()){
                    val activity = activity
                    if (activity is RecordActivity) {
                        activity.setMusic(it)
                    } else if (activity is EditorActivity) {
                        activity.setMusic(it)
                    }
                }
                recyclerView.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
            }
        })

        view.findViewById<View>(R.id.close).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Like the selection callback, this does nothing when the host is neither activity
                // type or the fragment is detached.
                val activity = activity
                if (activity is RecordActivity) {
                    activity.closeBottomSheet()
                } else if (activity is EditorActivity) {
                    activity.closeBottomSheet()
                }
            }
        })

    }


}
