/*
 * Fills a MusicAdapter with five entries built from the bundled raw tracks and shows them in a
 * list inflated from fragment_music. onViewCreated builds the adapter and loads the tracks before
 * attaching it. updateMusic clears the adapter's selection later.
 */
package com.garlevan.imagestovideo.ui.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator

import com.garlevan.imagestovideo.R
import unnamed.MusicAdapter
import unnamed.MusicFile

/**
 * The callback is held but never invoked in this class. Song selection is handled entirely inside
 * MusicAdapter.
 */
class MusicFragment(
    val callback: ((v: Any, pos: Int) -> Unit)? = null
) : Fragment() {
    private var mSongAdapter: MusicAdapter? = null

    /**
     * Builds one MusicFile per raw resource in the same order as res, with every other field
     * fixed.
     */
    private fun getSongsFile(): ArrayList<MusicFile> {
        val songs = java.util.ArrayList<MusicFile>()
        // Any exception, such as requireContext() on a detached fragment, is printed and the
        // tracks added so far are still returned.
        try {
            val res = intArrayOf(
                R.raw._1,
                R.raw._2,
                R.raw._3,
                R.raw._4,
                R.raw._5
            )
            var index = 0
            while (index < 5) {
                val path = Uri.parse(
                    "android.resource://" + requireContext().packageName + "/" + "raw/_" + ++index + ".mp3"
                ).path
                val song = MusicFile(
                    "",
                    "Track $index",
                    path,
                    res[index-1],
                    System.currentTimeMillis(),
                    0,
                    65 + 450L,
                    2022,
                    "composer",
                    "album",
                    "artist",
                    ""
                )
                songs.add(song)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return songs
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.itemAnimator = DefaultItemAnimator()


        mSongAdapter = MusicAdapter()

        mSongAdapter!!.addMusics(getSongsFile())

        recyclerView.adapter = mSongAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_music, container, false)
    }

    /**
     * Does nothing until onViewCreated has created the adapter, because mSongAdapter is null
     * before then.
     */
    fun updateMusic(){
        mSongAdapter?.resetSelection()
    }

}
