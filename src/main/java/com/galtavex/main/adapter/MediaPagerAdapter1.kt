/*
 * Supplies a pager with exactly one page, a VideoFragment built once in init, and returns an empty
 * title for it; only the current page is resumed.
 */
package com.galtavex.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.galtavex.main.fragment.VideoFragment

class MediaPagerAdapter1(fm: FragmentManager) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val mItems: MutableList<Fragment> = ArrayList<Fragment>()

    override fun getItem(position: Int): Fragment {
        return mItems.get(position)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        when (position) {
            0 -> return ""
        }
        return ""
    }

    override fun getCount(): Int {
        // The count is fixed at one, so getItem only ever receives position 0.
        return 1
    }

    init {
        mItems.add(VideoFragment())
    }
}
