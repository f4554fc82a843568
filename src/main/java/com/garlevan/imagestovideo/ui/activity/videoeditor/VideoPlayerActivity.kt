/*
 * Plays one video and surrounds it with per-app share buttons, a generic share button, an animated
 * ad icon in the toolbar and a banner ad. onCreate reads the video path and the from-progress flag
 * from the intent before it sets up the player, because setupVideoPlayer hands videoPath to the
 * player view. Every button tap goes through onClick, which does nothing while videoPath is null.
 * A back press shows an interstitial ad, and however that ad ends, exitToMainOrFinish runs. It
 * opens MainActivity only when the from-progress flag is set. The ad manager's pause, resume and
 * destroy follow the activity's own lifecycle.
 */
package com.garlevan.imagestovideo.ui.activity.videoeditor

import com.garlevan.imagestovideo.ui.activity.MainActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.ui.listener.OnVideoPlayerListener
import com.garlevan.imagestovideo.view.CenteredToolbar
import com.garlevan.imagestovideo.view.VideoPlayerView
import unnamed.AdConfig
import unnamed.AdListener
import unnamed.AdManager
import unnamed.AnimationLauncher
import unnamed.AppConfig
import unnamed.BannerAdListener
import unnamed.BaseActivity2
import unnamed.FileUtils
import unnamed.Logger
import unnamed.PackageChecker
import unnamed.ResourceHelper
import unnamed.VideoShareHelper
import unnamed.VideoUtils

class VideoPlayerActivity : BaseActivity2(), View.OnClickListener, OnVideoPlayerListener {

    companion object {

        /**
         * Tag passed to Logger by the player callbacks below.
         */
        private val className = VideoPlayerActivity::class.java.canonicalName
        /**
         * Held in the companion object, so one main-thread handler serves every instance of this
         * activity for the delayed click actions.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

    }

    /**
     * Path of the video to play and share, taken from the intent in onCreate; while it is null,
     * onClick ignores every tap.
     */
    var videoPath: String? = null
    /**
     * Set from the video_file_path_from_progress extra, defaulting to false; exitToMainOrFinish
     * reads it and then clears it.
     */
    var videoFromProgress = false

    /*
    |-------------------------------------------------------------------------------
    | Views.
    |-------------------------------------------------------------------------------
    */
    private val toolbar by lazy {
        findViewById<CenteredToolbar>(R.id.toolbar)
    }
    /**
     * Not part of the content layout: it is inflated on its own with no parent so that
     * onCreateOptionsMenu can install it as the ad menu item's action view; it is first touched in
     * setupClickListenersAndAnimation during onCreate.
     */
    private val adImageView by lazy {
        ((getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.animated_ad_view, null) as ImageView)
    }
    private val videoPlayerView by lazy {
        findViewById<VideoPlayerView>(R.id.video_player_view)
    }
    private val facebookView by lazy {
        findViewById<ImageView>(R.id.facebook_imageview)
    }
    private val instagramView by lazy {
        findViewById<ImageView>(R.id.instagram_imageview)
    }
    private val twitterView by lazy {
        findViewById<ImageView>(R.id.twitter_imageview)
    }
    private val whatsappView by lazy {
        findViewById<ImageView>(R.id.whatsapp_imageview)
    }
    private val shareView by lazy {
        findViewById<ImageView>(R.id.share_imageview)
    }
    private val playView by lazy {
        findViewById<ImageView>(R.id.play_imageview)
    }
    private val playParent by lazy {
        findViewById<LinearLayout>(R.id.play_parent)
    }
    private val bannerView by lazy {
        findViewById<FrameLayout>(R.id.banner_ad_view)
    }

    // Obtain AdManager instance
    private val adManager by lazy {
        // Fetched lazily once per activity; the lifecycle methods and every ad request below go
        // through this instance.
        AdManager.getInstance(this)
    }

    /**
     * Both extras are optional: a missing path leaves videoPath null and a missing flag reads as
     * false.
     */
    private fun readIntentExtras() {
        videoPath = intent.getStringExtra("video_file_input_path")
        videoFromProgress = intent.getBooleanExtra("video_file_path_from_progress", false)
    }

    /**
     * Closed, failed and message callbacks all end in exitToMainOrFinish, so the screen leaves
     * through the same path whether the ad showed or not.
     */
    private fun showInterstitialAd() {
        adManager.showInterstitialAd(asActivity(), listener = object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                exitToMainOrFinish()
            }

            override fun onAdFailed(message: String) {
                super.onAdFailed(message)
                exitToMainOrFinish()
            }

            override fun onAdMessage(message: String) {
                super.onAdMessage(message)
                exitToMainOrFinish()
            }
        })
    }

    override fun onVideoCompleted() {
        Logger.log(className, "onVideoCompleted()")
    }

    /**
     * The actual exit runs from the interstitial ad's callbacks rather than from this hook's own
     * code.
     */
    override fun onBackPressedHook() {
        super.onBackPressedHook()
        showInterstitialAd()
    }

    override fun onErrorWhileViewingVideo(what: Int, extra: Int) {
        Logger.log(className, "onErrorWhileViewingVideo($what, $extra)")
    }

    override fun onVideoPrepared() {
        Logger.log(className, "onVideoPrepared()")
    }

    private fun doNothing() {
        // Do nothing
    }

    /**
     * Takes the activity as a parameter because it runs from a delayed runnable; when
     * AdConfig.networkName equals "fan" ignoring case it shows an interstitial, and otherwise a
     * rewarded ad; both listeners show the bottom sheet on failure.
     */
    private fun shareAfterAd(context: VideoPlayerActivity) {
        if (AdConfig.networkName.equals("fan", true)) {
            context.adManager.showInterstitialAd(
                context.asActivity(),
                listener = ShareAdListener(context)
            )
        } else {
            context.adManager.showRewardedAd(context.asActivity(), ShareRewardListener(context))
        }
    }
    /*
    |-------------------------------------------------------------------------------
    | Click listener for views
    |-------------------------------------------------------------------------------
     */
    override fun onClick(view: View?) {
        // The click action runs in the startThen callback of the tap animation made for the
        // clicked view.
        AnimationLauncher.create(view).startThen {
            if (videoPath != null) {
                // The MIME type is derived once from the path and reused by every branch below.
                val mimeType = FileUtils.mimeTypeFromUrl(videoPath.toString())
                Logger.log("VIDEO_MIME_TYPE", mimeType)

                // Views are matched against the lazy fields by equality; a view that matches none
                // of them does nothing.
                if (view == facebookView) {
                    VideoShareHelper.shareVideoToPackage(
                        context = this,
                        videoPath = videoPath.toString(),
                        videoMimeType = mimeType,
                        packageName = "com.facebook.katana",
                        label = ResourceHelper.getString(this, R.string.facebook_label)
                    )
                } else if (view == whatsappView) {
                    VideoShareHelper.shareVideoToPackage(
                        context = this,
                        videoPath = videoPath.toString(),
                        videoMimeType = mimeType,
                        packageName = "com.whatsapp",
                        label = ResourceHelper.getString(this, R.string.whatsapp_label)
                    )
                } else if (view == instagramView) {
                    VideoShareHelper.shareVideoToPackage(
                        context = this,
                        videoPath = videoPath.toString(),
                        videoMimeType = mimeType,
                        packageName = "com.instagram.android",
                        label = ResourceHelper.getString(this, R.string.instagram_label)
                    )
                } else if (view == twitterView) {
                    VideoShareHelper.shareVideoToPackage(
                        context = this,
                        videoPath = videoPath.toString(),
                        videoMimeType = mimeType,
                        packageName = "com.twitter.android",
                        label = ResourceHelper.getString(this, R.string.twitter_label)
                    )
                } else if (view == shareView) {
                    // Generic share sheet with an empty third argument, unlike the branches above,
                    // which each target a fixed app package.
                    VideoShareHelper.shareVideo(this, videoPath.toString(), "")
                } else if (view == playView) {
                    mainHandler.postDelayed({
                        doNothing()
                    }, 300)
                    // videoPath cannot be null here because of the outer check, but it is passed
                    // as the nullable field itself.
                    VideoShareHelper.openVideo(
                        asActivity(), videoPath, mimeType
                    )
                } else if (view == adImageView) {
                    // Ad icon tap: the star burst plays first, and the ad is requested 1000 ms
                    // later on the main thread.
                    VideoUtils.showStarBurst(asActivity(), view)
                    mainHandler.postDelayed({
                        shareAfterAd(this)
                    }, 1000)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Slide-in transition played as this screen opens.
        overridePendingTransition(
            R.anim.trans_left_in,
            R.anim.trans_left_out
        )
        setContentView(R.layout.activity_video_player)
        /*
        |-------------------------------------------------------------------------------
        | PackageChecker
        |-------------------------------------------------------------------------------
        */
        PackageChecker.applyFont(this, window.decorView, AppConfig.getFontResource())

        // Read Intent Extras
        readIntentExtras()

        // Setup Toolbar
        setupToolbar()

        // Setup Click Listeners & Animation
        setupClickListenersAndAnimation()

        // Setup Video Player
        setupVideoPlayer()

        // Setup Banner Ad
        setupBannerAd()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Item id 0 is used both to add the item and to find it again; the item is visible only
        // when AdConfig.isActive and is always kept in the action bar.
        menu.add(0, 0, 0, resources.getString(R.string.ad_flag))
            .setIcon(R.drawable.ic_ads)
            .setVisible(AdConfig.isActive).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS
            )
        val item = menu.findItem(0)
        // With adImageView as the action view, taps on this item reach onClick through the click
        // listener set in setupClickListenersAndAnimation.
        item.actionView = adImageView
        return true
    }

    /*
    |-------------------------------------------------------------------------------
    | Life Cycle methods of Activity
    |-------------------------------------------------------------------------------
     */
    override fun onDestroy() {
        super.onDestroy()
        // Ad resources are released after the base class teardown.
        adManager.destroy()
    }

    override fun onPause() {
        super.onPause()
        adManager.pause()
        // Playback pauses whenever the screen leaves the foreground; onResume resumes only the ads
        // and does not restart the video.
        videoPlayerView.pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        adManager.resume()
    }
    /*
    |-------------------------------------------------------------------------------
    | Setup methods (separate each View & Listener out of onCreate)
    |-------------------------------------------------------------------------------
    */
    private fun setupClickListenersAndAnimation() {
        // All seven views share this activity as their listener, and onClick tells them apart.
        adImageView.setOnClickListener(this)
        shareView.setOnClickListener(this)
        playView.setOnClickListener(this)
        whatsappView.setOnClickListener(this)
        instagramView.setOnClickListener(this)
        twitterView.setOnClickListener(this)
        facebookView.setOnClickListener(this)

        // Start Bounce-Animation on ADs Icon
        try {
            // Bounces the ad icon in 700 ms cycles with no end; any error is only printed, so
            // onCreate carries on without the animation.
            YoYo.with(Techniques.Bounce)
                .duration(700)
                .repeat(YoYo.INFINITE)
                .playOn(adImageView)
        } catch (error: Throwable) {
            error.printStackTrace()
        }
    }

    private fun setupToolbar() {
        // The action bar is configured only after the toolbar is installed, so the apply block is
        // skipped if there is no support action bar.
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            setDisplayShowHomeEnabled(true)
            setTitle(R.string.video_player_label)

            // Set Toolbar back button icon
            setHomeAsUpIndicator(R.drawable.ic_return_arrow)
        }
    }

    private fun setupBannerAd() {
        // The banner container is shown only once an ad loads, and it goes back to GONE when the
        // ad fails or is hidden.
        adManager.showBannerAd(bannerView, object : BannerAdListener() {
            override fun onAdFailed(message: String) {
                super.onAdFailed(message)
                bannerView.visibility = View.GONE
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                bannerView.visibility = View.VISIBLE
            }

            override fun onAdHidden() {
                super.onAdHidden()
                bannerView.visibility = View.GONE
            }
        })

        // The banner container plays one of AnimationLauncher's random animations, like the export
        // screen's banner.
        AnimationLauncher.playRandom(bannerView)
    }

    private fun setupVideoPlayer() {
        // Runs after readIntentExtras, so the player gets the path from the intent, or null if the
        // extra was missing.
        videoPlayerView.setVideoPath(videoPath)
        videoPlayerView.setListener(this)
        // The play controls appear only after the player has its path and listener.
        playParent.visibility = View.VISIBLE
    }

    /**
     * Returns to MainActivity when a video has just been saved, otherwise only finishes this screen.
     */
    private fun exitToMainOrFinish() {
        // Clearing the flag first means any later call, for example from a second ad callback,
        // takes the plain finish branch.
        if (videoFromProgress) {
            videoFromProgress = false

            // Start MainActivity
            val mIntent = Intent(this, MainActivity::class.java)
            startActivity(mIntent)
            // This screen finishes after MainActivity is started, so going back from MainActivity
            // does not return to the player.
            super.finish()
        } else {
            super.finish()
        }
    }
}
