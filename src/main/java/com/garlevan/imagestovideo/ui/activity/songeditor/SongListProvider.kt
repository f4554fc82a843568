/*
 * Function object used as a lazy initializer; each invoke calls MediaStoreFetcher.fetchSongs and
 * returns the resulting list.
 */
package com.garlevan.imagestovideo.ui.activity.songeditor

import java.util.ArrayList

import unnamed.MusicFile
import com.garlevan.imagestovideo.ui.model.MediaStoreFetcher

object SongListProvider : () -> ArrayList<MusicFile> {
    override fun invoke(): ArrayList<MusicFile> =
        MediaStoreFetcher.fetchSongs()
}
