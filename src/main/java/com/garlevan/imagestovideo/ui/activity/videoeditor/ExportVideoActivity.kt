/*
 * Runs the screen shown while a video export finishes, then offers the result for sharing. On
 * creation it writes a frame image and a watermark image, waits until `ImagesCreatorService`
 * reports rendering, and then starts `VideoCreatorService`. Progress comes back through the status
 * callback on the shared `VideoCreatorApp`, which drives the wave progress view; the FINISH status
 * delivers the output path. That path is stored in `outputPath`, which every button click
 * requires. The ad slot tries a native ad, then an in-app native ad, then a banner, and a back
 * press shows an interstitial before leaving.
 */
package com.garlevan.imagestovideo.ui.activity.videoeditor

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
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.bumptech.glide.Glide
import com.obriria.inapp.view.InAppNativeAdView
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.services.ImagesCreatorService
import com.garlevan.imagestovideo.services.VideoCreatorService
import com.garlevan.imagestovideo.view.CenteredToolbar
import me.itangqi.waveloadingview.WaveLoadingView
import unnamed.AdListenerBase
import unnamed.AdManager
import unnamed.AnimationLauncher
import unnamed.AppConfig
import unnamed.AppGithubAuth
import unnamed.BannerAdListener
import unnamed.BaseActivity2
import unnamed.FileUtils
import unnamed.Logger
import unnamed.NativeAdListener2
import unnamed.PackageChecker
import unnamed.PlaybackSettings
import unnamed.ResourceHelper
import unnamed.VideoShareHelper
import unnamed.VideoUtils
import java.io.IOException

/**
 * One `onClick` serves all seven clickable views, and it tells them apart by comparing view
 * identity.
 */
class ExportVideoActivity : BaseActivity2(), View.OnClickListener {
    
    companion object {
        /**
         * Bound to the main looper and held in the companion, so every instance posts its delayed
         * work, ad fallbacks and render polling onto the UI thread through this one handler.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Stays null until `onVideoSaved` runs, and `onClick` ignores every tap while it is null.
     */
    private var outputPath: String? = null

    /**
     * Read from the intent extra "video_name"; when it is null, `onCreate` starts no export.
     */
    private var videoName: String? = null
    private val toolbar:CenteredToolbar by lazy {findViewById(R.id.toolbar)}
    /**
     * Inflated with no parent because it becomes the menu item's action view in
     * `onCreateOptionsMenu`; it also carries the endless bounce animation and its own click
     * listener.
     */
    private val adImageView: ImageView by lazy {
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.animated_ad_view, null) as ImageView
    }
    private val exportContainer: LinearLayout by lazy { findViewById(R.id.export_container) }
    private val exportVideoContainer: LinearLayout  by lazy {   findViewById(R.id.export_video_container)}
    private val facebookButton: ImageView  by lazy {  findViewById(R.id.facebook_imageview)}
    private val instagramButton:ImageView  by lazy {  findViewById(R.id.instagram_imageview)}
    private val twitterButton: ImageView  by lazy {  findViewById(R.id.twitter_imageview)}
    private val whatsappButton:ImageView  by lazy {  findViewById(R.id.whatsapp_imageview)}
    private val shareButton:ImageView  by lazy {  findViewById(R.id.share_imageview)}
    private val clickerView: CardView  by lazy {  findViewById(R.id.clicker_view)}
    private val videoThumbnail: ImageView  by lazy {  findViewById(R.id.video_thumbnail_imageview)}
    private val messageView: TextView  by lazy {  findViewById(R.id.export_video_message)}
    private val waveLoadingView: WaveLoadingView  by lazy {  findViewById(R.id.wave_loading_view)}
    private val loadingIndicatorView: View  by lazy {  findViewById(R.id.loading_indicator_view)}
    private val nativeAdView: FrameLayout  by lazy {  findViewById(R.id.native_view)}
    private val bannerAdView: FrameLayout  by lazy {  findViewById(R.id.banner_ad_view)}
    private val inAppNativeAdView:InAppNativeAdView  by lazy {  findViewById(R.id.inapp_native_view)}
    private val videoCreatorApp: VideoCreatorApp by lazy { VideoCreatorApp.getInstance() }
    private val adManager by lazy { AdManager.getInstance(this)}

    /**
     * Leaving is handed to the interstitial listener in `loadInterstitialAd`, whose callbacks all
     * end in `finishOrWait`.
     */
    override fun onBackPressedHook() {
        super.onBackPressedHook()
        loadInterstitialAd()
    }

    private fun setupViews(){

        facebookButton.setOnClickListener(this)
        whatsappButton.setOnClickListener(this)
        instagramButton.setOnClickListener(this)
        twitterButton.setOnClickListener(this)
        shareButton.setOnClickListener(this)
        clickerView.setOnClickListener(this)
        adImageView.setOnClickListener(this)

        // A failed animation is only logged, so view setup still reaches the message text below.
        try {
            YoYo.with(Techniques.Bounce)
                .duration(700)
                .repeat(YoYo.INFINITE)
                .playOn(adImageView)
        }catch (t:Throwable){
            t.printStackTrace()
        }

        // The message's current text is used as a format template, with the hourglass filled into
        // its placeholder.
        messageView.text = String.format(messageView.text.toString(), "⌛")
    }


    private fun setupToolbar(){
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setTitle(R.string.video_ready_to_export_label)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_return_arrow)
    }


    /**
     * Last step of the ad fallback chain; every outcome hides the loading indicator, and only a
     * successful load leaves a banner visible.
     */
    private fun loadBannerAd(){
        adManager.loadBanner(bannerAdView,object : BannerAdListener(){
            override fun onError(error: String) {
                super.onError(error)
                loadingIndicatorView.visibility = View.GONE
                bannerAdView.visibility = View.GONE
            }
            override fun onLoaded() {
                super.onLoaded()
                loadingIndicatorView.visibility = View.GONE
                nativeAdView.visibility = View.GONE
                bannerAdView.visibility = View.VISIBLE
            }
            override fun onUnavailable(message: String?) {
                super.onUnavailable(message)
                loadingIndicatorView.visibility = View.GONE
                bannerAdView.visibility = View.GONE
            }
        })
        // The entrance animation starts right after the request is made, without waiting for the
        // load result.
        AnimationLauncher.playRandom(bannerAdView)
    }

    /**
     * First step of the ad chain; a failed native load falls through to `loadInAppNativeAd`, and a
     * successful one hides the banner and the in-app view.
     */
    private fun loadNativeAd(){
        val load = Runnable { loadInAppNativeAd() }
        val listener = object : NativeAdListener2() {
            override fun onError(error: String) {
                super.onError(error)
                // The fallback is posted through the main-looper handler, so the in-app load runs
                // on the UI thread.
                mainHandler.post(load)
                Logger.verbose("ADMOB_LOAD_NATIVE","$error")
            }
            override fun onLoaded() {
                super.onLoaded()
                inAppNativeAdView.visibility = View.GONE
                nativeAdView.visibility = View.VISIBLE
                bannerAdView.visibility = View.GONE
                loadingIndicatorView.visibility = View.GONE
                Logger.verbose("ADMOB_LOAD_NATIVE","onAdLoaded()")
            }
        }
        adManager.loadNative(asActivity(), nativeAdView, listener = listener)
    }

    /**
     * Second step of the chain: an error moves on to `loadBannerAd`, while "not available" hides
     * all four ad-related views and ends the chain.
     */
    private fun loadInAppNativeAd(){
        inAppNativeAdView.load(AppGithubAuth(
            AppConfig.getFirstValue(),
            AppConfig.getThirdValue(),
            AppConfig.getFourthValue(),
            AppConfig.getFifthValue(),
            "android/inappad/videomaker"
        ), object : InAppNativeAdView.AdListener {
            override fun onError(error: String?) {
                Logger.verbose("ERROR_LOAD_NATIVE",error)
                loadBannerAd()
            }

            override fun onAdClicked() {

            }

            override fun onNotAvailable(reason: String) {
                loadingIndicatorView.visibility = View.GONE
                nativeAdView.visibility = View.GONE
                bannerAdView.visibility = View.GONE
                inAppNativeAdView.visibility = View.GONE
            }

            override fun onAdLoaded() {
                bannerAdView.visibility = View.GONE
                inAppNativeAdView.visibility = View.VISIBLE
                loadingIndicatorView.visibility = View.GONE
            }
        })
    }

    /**
     * Stays on screen with a toast only while the service is running and not stopping; for
     * example, running=true with stopping=true still reaches `finish()`.
     */
    private fun finishOrWait(){

        if (VideoCreatorService.running && !VideoCreatorService.stopping){
            Toast.makeText(this, getString(R.string.please_wait_until_this_process_complete), Toast.LENGTH_LONG).show()
            mainHandler.postDelayed({
            }, 300)
        }else{
            mainHandler.postDelayed({

            }, 300)
            finish()
        }
    }

    /**
     * Callable from any thread, because it hops to the UI thread before touching views.
     */
    fun onVideoReady(path:String) {
        runOnUiThread { onVideoSaved(path) }
    }

    /**
     * Swaps the progress container for the share container, loads the thumbnail from the saved
     * file path and stops the wave animation.
     */
    private fun onVideoSaved(path:String) {
        outputPath = path
        exportContainer.visibility = View.GONE
        exportVideoContainer.visibility = View.VISIBLE
        supportActionBar?.title = getString(R.string.saved_label)
        messageView.text = getString(R.string.saved_label)
        Glide.with(asActivity()).load(outputPath).into(videoThumbnail)
        waveLoadingView.cancelAnimation()
        mainHandler.postDelayed({
            // Show the interstitial ad once the video has been saved
            showInterstitialAd()
        }, 1000)
    }

    private fun showInterstitialAd(){
        adManager.showInterstitial(asActivity(), false)
    }

    /**
     * Passes the saved path with a flag marking that the player is opened from the progress
     * screen, then finishes so Back does not return here.
     */
    private fun openVideoPlayer(){

        mainHandler.postDelayed({
        }, 300)

        val intent = Intent(asActivity(), VideoPlayerActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("video_file_input_path", outputPath)
            putExtra("video_file_path_from_progress", true)
        }
        startActivity(intent)
        finish()
    }

    /**
     * Reports success through `callback` rather than a return value. A null or empty `sourcePath`
     * succeeds at once without writing a frame. Otherwise the asset is saved as frame.png at the
     * canvas size, and it succeeds only when the save reports no error.
     */
    private fun applyFrame(sourcePath:String?, callback:((Boolean,Exception?)->Unit)? = null ){

        try {
            // The image directory is cleared first; an `IOException` is only logged, and the frame
            // step still runs.
            FileUtils.deleteRecursive(FileUtils.imageDir())
        }catch (e:IOException){
            e.printStackTrace()
        }

        Logger.verbose("CURRENT_FRAME_NAME","$sourcePath")

        try {
            if (sourcePath == null || sourcePath == ""){
                callback?.invoke(true,null)
            }else {
                FileUtils.saveAssetBitmap(
                    asActivity(),
                    sourcePath,
                    "frame.png",
                    VideoCreatorApp.getCanvasWidth(), VideoCreatorApp.getCanvasHeight()
                ) { _,error ->
                    callback?.invoke(error == null,error)
                }
            }
        }catch (ex:Exception){
            ex.printStackTrace()
            // Exceptions thrown synchronously by the save are reported as failure, with the
            // exception passed to the callback.
            callback?.invoke(false,ex)
        }
    }

    /**
     * Saves the app icon as a 100 by 100 watermark.png and delivers the result on the UI thread;
     * success needs the file to exist and no error.
     */
    private fun addWatermark(callback:((Boolean, Exception?)->Unit)? ){

        FileUtils.saveResourceBitmap(
            asActivity(), R.drawable.ic_app, "watermark.png",
            100, 100
        ) { file, error ->
            runOnUiThread {
                callback?.invoke(file!!.exists() && error == null, error)
            }
        }
  }

    /**
     * Assigned in every `onResume`, so the shared app object's status callback refers to this
     * instance after it resumes.
     */
    private fun observeProgress(){
        videoCreatorApp.statusCallback = { status, data ->
            when (status) {
                VideoCreatorApp.ExportStatus.START->{
                    runOnUiThread {
                        supportActionBar?.title = String.format(messageView.text.toString(), "⌛")
                        waveLoadingView.setAnimDuration(3000)
                        waveLoadingView.startAnimation()
                    }
                }
                VideoCreatorApp.ExportStatus.PROGRESS->{
                    runOnUiThread {
                        // For PROGRESS, `data` must be an Int; a value of 42 shows "42%" in the
                        // centre and sets the wave level to 42.
                        val progress = data as Int
                        Logger.verbose("IMAGE_CREATING_PROGRESS","$progress")
                        waveLoadingView.setCenterTitle("$data%")
                        waveLoadingView.setProgressValue(progress)
                    }
                }
                VideoCreatorApp.ExportStatus.FINISH->{
                    // The FINISH payload is turned into the output path string; `onVideoReady`
                    // does its own switch to the UI thread.
                    onVideoReady("$data")
                }
                VideoCreatorApp.ExportStatus.ERROR->{
                    runOnUiThread {
                        // On ERROR the animation stops and the title and message switch to the
                        // error text; no retry is attempted.
                        waveLoadingView.cancelAnimation()
                        supportActionBar?.title = getString(R.string.making_video_error_label)
                        messageView.text = String.format(getString(R.string.making_video_error_message), "\uD83D\uDE1F")
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Shows an interstitial; being closed, failing or not being shown all lead to `finishOrWait`,
     * so a back press ends there in every case.
     */
    private fun loadInterstitialAd(){
        adManager.showInterstitial(asActivity(), listener = object : AdListenerBase(){
            override fun onClosed() {
                super.onClosed()
                finishOrWait()
            }
            override fun onError(error: String) {
                super.onError(error)
                finishOrWait()
            }
            override fun onNotShown(error: String?) {
                super.onNotShown(error)
                finishOrWait()
            }
        })
    }

    override fun onClick(v: View) {
        // The chosen action runs only after the press animation completes.
        AnimationLauncher.create(v).startThen {
            if (outputPath != null) {
                // The MIME type is derived from the output path and passed to each targeted share.
                val mimeType = FileUtils.mimeTypeFromUrl("$outputPath")
                Logger.verbose("VIDEO_MIME_TYPE", mimeType)
                // Each social button passes its own package name and display label to
                // `shareVideoToPackage`; the generic share button uses `shareVideo` with an empty
                // third argument.
                if (v == facebookButton) {
                    VideoShareHelper
                        .shareVideoToPackage(this, "$outputPath", mimeType, "com.facebook.katana", ResourceHelper.getString(this, R.string.facebook_label))
                } else if (v == whatsappButton) {
                    VideoShareHelper
                        .shareVideoToPackage(this, "$outputPath", mimeType, "com.whatsapp", ResourceHelper.getString(this, R.string.whatsapp_label))
                } else if (v == instagramButton) {
                    VideoShareHelper
                        .shareVideoToPackage(this, "$outputPath", mimeType, "com.instagram.android", ResourceHelper.getString(this, R.string.instagram_label))
                } else if (v == twitterButton) {
                    VideoShareHelper
                        .shareVideoToPackage(this, "$outputPath", mimeType, "com.twitter.android", ResourceHelper.getString(this, R.string.twitter_label))
                } else if (v == shareButton) {
                    VideoShareHelper
                        .shareVideo(this, "$outputPath", "")
                } else if (v == clickerView) {
                    openVideoPlayer()
                } else if (v == adImageView) {
                    // The toolbar ad icon plays a star burst and then shows an interstitial.
                    VideoUtils.showStarBurst(asActivity(), v)
                    adManager.showInterstitial(asActivity(), false)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out)
        // The layout must be set before `setupToolbar` and `setupViews`, because they resolve the
        // lazy view fields through `findViewById`.
        setContentView(R.layout.activity_processing)
        PackageChecker.applyFont(this, window.decorView, AppConfig.getFontResource())
        videoName = intent.getStringExtra("video_name")
        setupToolbar()
        setupViews()
        // The ad chain starts whether or not an export will run.
        loadNativeAd()
        // Opened again from a notification (no video name), the screen starts no export.
        if (videoName != null) applyFrame(videoCreatorApp.outputPath) { _, _ ->
        // The render service is started at most once, after frame.png and watermark.png are
        // written: running is set before polling, so a second onCreate while it runs skips this
        // block. Polling waits until ImagesCreatorService reports rendering, checking every 200 ms.
        addWatermark { _, _ ->
            if (!VideoCreatorService.running){
                VideoCreatorService.running = true
                mainHandler.post(object : Runnable {
                    override fun run() {
                        if (ImagesCreatorService.isRendering) {
                            startCreatorService()
                            // Clears any pending copy of this poller once the service has been
                            // started.
                            mainHandler.removeCallbacks(this)
                        } else {
                            mainHandler.postDelayed(this, 200)
                        }
                    }
                })
            }
        }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Adds item id 0, shown only while `PlaybackSettings.isActive` is set; it is looked up
        // again by that id on the next line.
        menu.add(0, 0, 0, resources.getString(R.string.ad_flag))
            .setIcon(R.drawable.ic_ads)
            .setVisible(PlaybackSettings.isActive)
            .setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS
            )
        // Replacing the item with the bouncing image view means taps go to its click listener and
        // therefore to `onClick`.
        menu.findItem(0).actionView = adImageView
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ad lifecycle calls follow the activity: destroy here, pause in `onPause` and resume in
        // `onResume`.
        adManager.destroy()
    }

    override fun onPause() {
        super.onPause()
        adManager.pause()
    }

    override fun onResume() {
        super.onResume()
        adManager.resume()
        // Registering here, not in `onCreate`, re-attaches this screen to export updates whenever
        // it comes back to the foreground.
        observeProgress()
    }

    /**
     * Started on a new thread by the render poller; `videoName` is sent both as the video name and
     * as the input path extra.
     */
    private fun startCreatorService(){
        Thread {
            try {
                val intent = Intent(asActivity(), VideoCreatorService::class.java).apply {
                    putExtra("video_name", videoName)
                    putExtra("video_file_input_path", "$videoName")
                }
                startService(intent)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }.start()
    }
}
