/*
 * Serves a ViewPager2 a list of fragments, returning the entry at each position and the list size
 * as the page count.
 */
package com.renbetra.radiomixvalleduparco.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    private var mFragmentList: List<Fragment> = ArrayList<Fragment>()

    /**
     * Replaces the list reference; no change notification is sent here.
     */
    fun setFragment(mFragmentList: List<Fragment>) {
        this.mFragmentList = mFragmentList
    }

    override fun createFragment(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getItemCount(): Int {
        return mFragmentList.size
    }
}
