/*
 * Process-wide store of media grouped by folder. It holds image and video lists keyed by folder
 * id, the lists of folder ids, the selected folder ids and a song list. Nothing here queries the
 * device; other code fills these fields and reads them back.
 */
package com.garlevan.imagestovideo.ui.model

import java.util.ArrayList
import java.util.HashMap
import unnamed.ImageData
import unnamed.MusicFile

object MediaStoreFetcher {
    var allImagesAlbum: HashMap<String, ArrayList<ImageData>> = hashMapOf()
    var allVideosAlbum: HashMap<String, ArrayList<VideoData>> = hashMapOf()
    var songsList: ArrayList<MusicFile> = arrayListOf()

    /** The device's songs as VideoCreatorApp.loadMusicList fills them. */
    fun fetchSongs(): ArrayList<MusicFile> = songsList

// ids
    var allImagesFolder: ArrayList<String> = arrayListOf()
    var allVideosFolder: ArrayList<String> = arrayListOf()
    var selectedVideoFolderId: String = ""
    var selectedImageFolderId: String = ""

// functions
    fun getImageByAlbum(folderId: String): ArrayList<ImageData> = allImagesAlbum[folderId] ?: arrayListOf()

    fun getVideoByAlbum(folderId: String): ArrayList<VideoData> = allVideosAlbum[folderId] ?: arrayListOf()
}
