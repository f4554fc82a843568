/*
 * Backs a view pager with two parallel lists, one of fragments and one of page titles, matched
 * index by index. Fragments can be added first with blank titles that addTitle fills later in
 * order, or added together with their titles, singly or as equal-length lists.
 */
package com.garlevan.imagestovideo.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentsPagerAdapter(
    fm: FragmentManager
) : FragmentPagerAdapter(fm) {

    private val fragments = arrayListOf<Fragment>()
    private val titles = arrayListOf<String>()

    fun addFragment(fragment: Fragment) {
        this.fragments.add(fragment)
        this.titles.add("")
    }
    /**
     * Fills the first empty title left by addFragment, or appends when none remains.
     */
    fun addTitle(title: String) {
        val slot = this.titles.indexOf("")
        if (slot >= 0) this.titles[slot] = title else this.titles.add(title)
    }
    /**
     * Example: after two single-fragment adds, addTitle("A", "B", "C") fills both blank titles and
     * appends "C" as a third.
     */
    fun addTitle(vararg titles: String) {
        for (title in titles) {
            addTitle(title)
        }
    }
    fun addFragment(vararg fragments: Fragment?) {
        for (fragment in fragments) {
            // A null entry throws here, after the entries before it have already been added.
            this.fragments.add(fragment!!)
            this.titles.add("")
        }
    }

    fun addFragment(fragment: Fragment, title: String) {
        this.fragments.add(fragment)
        this.titles.add(title)
        notifyDataSetChanged()
    }

    fun addFragment(fragments: ArrayList<Fragment>, titles: ArrayList<String>) {
        // Lists of different sizes throw before anything is added, so both lists keep equal
        // lengths.
        if (fragments.size != titles.size) {
            throw IllegalStateException("Please add fragment and title")
        }

        val total = fragments.size
        for (i in 0 until total)
        {
            this.fragments.add(fragments[i])
            this.titles.add(titles[i])
        }

        notifyDataSetChanged()
    }

    /**
     * The page count comes from titles, so every title index must also have a fragment for
     * getItem.
     */
    override fun getCount() = titles.size

    override fun getItem(position: Int) = fragments[position]

    override fun getPageTitle(position: Int) = titles.get(position)

    fun getSize(): Int = getCount()
}
