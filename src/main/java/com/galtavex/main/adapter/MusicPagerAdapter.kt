/*
 * Feeds a ViewPager a single AudioFragment page that is created once in the constructor and
 * returned by position, and only the page on screen is resumed.
 */
package com.galtavex.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.galtavex.main.fragment.AudioFragment

import java.util.ArrayList

class MusicPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(
    fm,
    BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {
    private val mItems: MutableList<Fragment> = ArrayList()

    init {
        mItems.add(AudioFragment())
    }

    override fun getItem(position: Int): Fragment {
        return mItems[position]
    }

    override fun getCount(): Int {
        return mItems.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Every page gets an empty title.
        return ""
    }
}
