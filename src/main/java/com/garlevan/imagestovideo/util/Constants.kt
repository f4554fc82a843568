/*
 * Collects the app's fixed values in one place: social and store identifiers, URL templates,
 * server addresses read from Config, request codes, MediaStore column aliases, asset folder names,
 * file extensions and intent extra keys. Plain literals are const and inlined at compile time.
 * Values that come from Config objects or framework Uris are ordinary vals, which are set when
 * Constants is first accessed.
 */
package com.garlevan.imagestovideo.util

import android.net.Uri
import android.provider.MediaStore.Audio
import android.provider.MediaStore.Images.Media
import android.provider.MediaStore.Video
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.encryption.Config

object Constants {
    const val TWITTER_ID = "1000000001"
    const val TEMP_AUDIO = "temp.mp3"
    const val TEMP = "temp"
    const val WEB_VIEW_TITLE_KEY = "fast_web_view_title"
    const val WEB_VIEW_URL_KEY = "fast_web_view_url"
    const val DIR_NAME = "ImagesToVideo"
    const val DEVELOPER_EMAIL = "developer@mail.example"
    private const val PLAY_STORE_DEVELOPER_ID = "1000000000000000001"
    private const val PLAY_STORE_DEVELOPER_NAME = "SampleDeveloper"
    const val PLAY_STORE_DETAIL_SCHEMA = "market://details?id=%1s"
    const val PLAY_STORE_DETAIL_URL = "https://play.google.com/store/apps/details?id=%1s"
    /**
     * Interpolating the private constants is allowed in a const because both are compile-time
     * strings.
     */
    const val PLAY_STORE_DEVELOPER_SCHEMA = "market://search?q=pub:$PLAY_STORE_DEVELOPER_NAME"
    const val PLAY_STORE_DEVELOPER_URL = "https://play.google.com/store/apps/dev?id=$PLAY_STORE_DEVELOPER_ID"
    const val FACEBOOK_PROFILE_USERNAME = "sampleuser"
    const val FACEBOOK_PROFILE_ID = "100000000000001"
    const val FACEBOOK_PAGE_USERNAME = "samplepage"
    const val FACEBOOK_PAGE_ID = "100000000000002"
    const val TWITTER_USERNAME = "sampleuser"
    const val INSTAGRAM_USERNAME = "sample_insta_user"
    /**
     * Converted with toString() when the object initializes, so these are not compile-time
     * constants.
     */
    val SERVER_URL = Config.serverUrlCrypt.toString()
    val OUR_WEBSITE = Config.developerSiteUrlCrypt.toString()
    /**
     * Declared after OUR_WEBSITE because object properties initialize in declaration order; the
     * path is appended with no separator, and the template takes an identifier and a language
     * code.
     */
    val PRIVACY_POLICY = OUR_WEBSITE+"apps/privacy/?identifier=%1s&hl=%2s"
    val DEVELOPER_PORTFOLIO = OUR_WEBSITE+"portfolio"
    @JvmStatic
    val GITHUB_OUR_API_URL = Config.githubApiUrlCrypto.toString()
    @JvmStatic
    val GITHUB_OUR_BASE_URL = Config.githubBaseUrlCrypto.toString()
    @JvmStatic
    val GITHUB_ACCESS_TOKEN = Config.githubAccessTokenCrypto.toString()
    @JvmStatic
    val GITHUB_OUR_OWNER = Config.githubOwnerCrypto.toString()
    @JvmStatic
    val GITHUB_OUR_REPO = Config.githubRepoCrypto.toString()


    /**
     * This is a resource ID, and const compiles only because R.font.segoeui is a compile-time
     * constant in this module.
     */
    const val DEFAULT_FONT = R.font.segoeui

    /**
     * Android package names of the apps that the profile constants above refer to.
     */
    object PACKAGES {
        const val FACEBOOK = "com.facebook.katana"
        const val TWITTER = "com.twitter.android"
        const val INSTAGRAM = "com.instagram.android"
        const val WHATSAPP = "com.whatsapp"
    }

    /**
     * Relative paths without a leading slash; INAPPAD_HOME nests under INAPPAD.
     */
    object PATH {
        const val VERSION = "android/version"
        const val AUDIENCES = "android/audiences"
        const val INAPPAD = "android/inappad"
        const val INAPPAD_HOME = "android/inappad/videomaker"
    }

    /**
     * Each code is distinct, so a returned result can be matched to the request that started it.
     */
    object REQUEST {
        const val SOMETHING_CLICK = 99
        const val SELECT_AUDIO = 100
        const val PICK_AUDIO = 101
        const val PICK_EDIT = 102
        const val PICK_IMAGES = 103
    }

    /**
     * Network tags are compared as exact, case-sensitive strings.
     */
    object NETWORK {
        const val UNITY = "UNITY"
        const val ADMOB = "ADMOB"
        const val IRONSOURCE = "IRONSOURCE"
        const val MAX = "MAX"
        const val FAN = "FAN"
    }

    object NOTIFICATIONS {
        /**
         * These keys read fields from a notification's data payload, so they must match the
         * sender's names exactly.
         */
        object KEYS {
            const val IMAGE_URL = "imageUrl"
            const val TITLE = "title"
            const val BODY = "body"
            const val PKG_NAME = "packageName"
            const val TIMESTAMP = "timestamp"
        }

        object IDS {
            /**
             * Reusing one fixed ID makes each new post replace the earlier notification instead of
             * adding another.
             */
            const val NOTIFICATION_PERSISTENT_ID = 32
        }
    }

    object MEDIA {
        object STORE {
            object IMAGES {
                /**
                 * Uri cannot be const, so this is a val that is set at initialization.
                 */
                val EXTERNAL_CONTENT_URI: Uri = Media.EXTERNAL_CONTENT_URI

                const val ID = Media._ID
                const val DATE_TAKEN = Media.DATE_TAKEN
                const val BUCKET_ID = Media.BUCKET_ID
                const val BUCKET_DISPLAY_NAME = Media.BUCKET_DISPLAY_NAME
                const val DATA = Media.DATA
            }

            object AUDIO {
                val EXTERNAL_CONTENT_URI: Uri = Audio.Media.EXTERNAL_CONTENT_URI
                const val ID = Audio.Media._ID
                const val ALBUM_ID = Audio.Media.ALBUM_ID
                const val ALBUM = Audio.Media.ALBUM
                const val ARTIST = Audio.Media.ARTIST
                const val COMPOSER = Audio.Media.COMPOSER
                const val DATE_ADDED = Audio.Media.DATE_ADDED
                const val DURATION = Audio.Media.DURATION
                const val TITLE = Audio.Media.TITLE
                const val YEAR = Audio.Media.YEAR
                const val IS_MUSIC = Audio.Media.IS_MUSIC
                const val SIZE = Audio.Media.SIZE
                const val DATA = Audio.Media.DATA
                const val MIME_TYPE = Audio.Media.MIME_TYPE
                const val DISPLAY_NAME = Audio.Media.DISPLAY_NAME
            }

            object VIDEO {
                val EXTERNAL_CONTENT_URI: Uri = Video.Media.EXTERNAL_CONTENT_URI
                const val ID = Video.Media._ID
                const val BUCKET_ID = Video.Media.BUCKET_ID
                const val BUCKET_DISPLAY_NAME = Video.Media.BUCKET_DISPLAY_NAME
                const val SIZE = Video.Media.SIZE
                const val DATA = Video.Media.DATA
                const val MIME_TYPE = Video.Media.MIME_TYPE
                const val DISPLAY_NAME = Video.Media.DISPLAY_NAME
                const val TITLE = Video.Media.TITLE
                const val ARTIST = Video.Media.ARTIST
                const val DATE_ADDED = Video.Media.DATE_ADDED
                const val DATE_TAKEN = Video.Media.DATE_TAKEN
                const val DATE_MODIFIED = Video.Media.DATE_MODIFIED
                const val DURATION = Video.Media.DURATION
                /**
                 * MediaStore has a RELATIVE_PATH column only from API level 29.
                 */
                const val RELATIVE_PATH = Video.Media.RELATIVE_PATH
            }
        }
    }

    /**
     * Folder names inside the app's assets, without slashes.
     */
    object ASSETS {
        const val FRAMES = "frames"
        const val PATTERNS = "patterns"
        const val PATTERNS_THUMB = "thumbs"
        const val STICKERS = "stickers"
        const val FONTS = "fonts"
    }

    /**
     * Extensions are lowercase and have no leading dot, so a comparison must strip the dot and
     * match case.
     */
    object EXTENSION {
        const val PNG = "png"
        const val JPG = "jpg"
        const val TTF = "ttf"
        const val OTF = "otf"
        const val MP3 = "mp3"
        /**
         * Arrays cannot be const, and these shared arrays stay mutable.
         */
        val IMAGES = arrayOf(PNG, JPG)
        val FONTS = arrayOf(TTF, OTF)
    }

    /**
     * Intent extra keys; the sender and the receiver must use the same constant.
     */
    object EXTRA {
        const val KEY_SELECTED_THEME = "selected_theme"

        const val KEY_FROM_PREVIEW = "extra_from_preview"
        const val KEY_FROM_VIDEO_PROGRESS = "video_file_path_from_progress"
        const val KEY_VIDEO_NAME = "video_name"
        const val KEY_VIDEO_PATH = "video_file_input_path"
        const val KEY_AUDIO_PATH = "audio_path"
        const val KEY_AUDIO_TITLE = "audio_title"
    }
}
