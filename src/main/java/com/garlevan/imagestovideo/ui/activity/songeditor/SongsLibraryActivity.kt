/*
 * Lists the device's songs and opens the tapped one in SongEditorActivity, with a banner, a
 * bouncing ad icon in the toolbar, and interstitial or rewarded ads around the list. onCreate
 * applies the font, builds the toolbar, attaches an empty adapter that is filled from the
 * loadMusicList callback, starts the icon animation and requests the banner. Tapping the icon
 * shows a burst, then one second later shows an ad chosen by the configured network. Pressing back
 * shows an interstitial and finishes once it closes or fails. The lifecycle hooks pause, resume
 * and destroy the ad manager and stop or release the adapter's playback.
 */
package com.garlevan.imagestovideo.ui.activity.songeditor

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
import android.widget.ProgressBar

import androidx.appcompat.app.ActionBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.ui.adapter.SongsListAdapter
import com.garlevan.imagestovideo.ui.listener.OnItemClickListener
import com.garlevan.imagestovideo.view.CenteredToolbar

import unnamed.AdListenerBase
import unnamed.AdManager
import unnamed.AnimationLauncher
import unnamed.AppConfig
import unnamed.BaseActivity2
import unnamed.BannerAdListener
import unnamed.PackageChecker
import unnamed.PlaybackSettings
import unnamed.ResourceHelper
import unnamed.VideoUtils

/**
 * Item clicks arrive with the row position, which openEditor uses as an index into allSongs.
 */
class SongsLibraryActivity: BaseActivity2(), OnItemClickListener<Any?> {

    private val toolbar by lazy { findViewById<CenteredToolbar>(R.id.toolbar) }
    /**
     * Inflated with no parent, so it is not part of the layout; it is only displayed once
     * onCreateOptionsMenu sets it as the menu item's action view.
     */
    private val adView by lazy { (getSystemService("layout_inflater") as LayoutInflater).inflate(R.layout.animated_ad_view, null) as ImageView }
    private val loadingProgressBar by lazy { findViewById<ProgressBar>(R.id.loading_progress_bar) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val mBannerView by lazy { findViewById<FrameLayout>(R.id.banner_ad_view) }
    /**
     * The media store is queried on first access, and later reads reuse that list, so adapter
     * positions keep matching the same songs.
     */
    private val allSongs by lazy(SongListProvider)
    private val adManager by lazy { AdManager.create(getActivityContext()) }

    /**
     * Stays null until setupRecyclerView assigns it, which is why the lifecycle hooks call it with
     * ?.
     */
    private var listAdapter: SongsListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState) ; overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out)
        setContentView(R.layout.activity_songs_library)
        // Runs after setContentView so that the inflated views are already under the decor view.
        PackageChecker.applyFont(getActivityContext(), getWindow().getDecorView(), AppConfig.fontResource)
        setupToolbar()
        setupRecyclerView()
        animateLaunchingAd()
        loadBannerAd()
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        // getSupportActionBar can return null, so every setting is applied only inside this check.
        if (getSupportActionBar() != null) {
            (getSupportActionBar() as ActionBar).setDisplayHomeAsUpEnabled(true)
            (getSupportActionBar() as ActionBar).setDisplayShowHomeEnabled(true)
            (getSupportActionBar() as ActionBar).setHomeAsUpIndicator(R.drawable.ic_return_arrow)
            (getSupportActionBar() as ActionBar).setTitle(ResourceHelper.getString(this, R.string.music_label))
        }
    }

    private fun setupRecyclerView() {

        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(LinearLayoutManager(getActivityContext()))

        val adapter = SongsListAdapter(this)
        recyclerView.setAdapter(adapter)
        // The progress bar is hidden only after the songs are handed to the adapter, once the
        // media-store scan has filled them.
        VideoCreatorApp.getInstance().loadMusicList {
            adapter.updateData(allSongs, this)
            loadingProgressBar.setVisibility(View.GONE)
            recyclerView.setVisibility(View.VISIBLE)
        }
        listAdapter = adapter
    }

    override fun onItemClick(view: View, position: Int, `object`: Any?) {
        openEditor(position)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // Visibility is read from PlaybackSettings only when the menu is built.
        menu.add(0, 0, 0, getResources().getString(R.string.ad_flag))
            .setIcon(R.drawable.ic_ads)
            .setVisible(PlaybackSettings.isActive)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        // Id 0 matches the item just added; its action view is shown instead of the icon.
        menu.findItem(0).setActionView(adView)

        return true
    }

    /**
     * Finishing is left to the ad listener in showAdThenClose, so the screen does not close before
     * the interstitial's result.
     */
    override fun onBackPressedHook() { super.onBackPressedHook() ; showAdThenClose() }
    /**
     * Playback is stopped so that audio does not continue after the screen is left.
     */
    override fun onPause() { super.onPause() ; adManager.pause() ; listAdapter?.stopPlaying() }

    override fun onResume() { super.onResume() ; adManager.resume() }

    override fun onStart() { super.onStart() ; currentActivity = this }

    private fun animateLaunchingAd() {

        // A repeat count of -1 makes the bounce loop without end; a failure is only printed, so
        // the click listener below is still set.
        try { YoYo.with(Techniques.Bounce).duration(700L).repeat(-1)
                .playOn(adView) }

            catch (ignored: Throwable) { ignored.printStackTrace() }

            adView.setOnClickListener {
                VideoUtils.showStarBurst(getActivityContext(), it)
                mainHandler.postDelayed({ showAdThenContinue() }, 1000L)
            }
    }

    override fun onDestroy() { super.onDestroy(); listAdapter?.releaseMediaPlayer() ; adManager.onDestroy() }

    private fun loadBannerAd() {

        adManager.loadBanner(mBannerView, object: BannerAdListener() {

            override fun onFailed(code: String) { super.onFailed(code) ; mBannerView.visibility = View.GONE }
            override fun onLoaded() { super.onLoaded() ; mBannerView.visibility = View.VISIBLE }
            override fun onDismissed() { super.onDismissed() ; mBannerView.visibility = View.GONE } })

        AnimationLauncher.playRandom(mBannerView)
    }

    private fun showAdThenClose() {
        // Close, load failure and show failure all call finishSafely, so the screen finishes in
        // each of these outcomes.
        adManager.showInterstitial(getActivityContext(), listener = object: AdListenerBase() {
            override fun onAdClosed() { super.onAdClosed() ; finishSafely() }
            override fun onAdFailedToLoad(error: String?) { super.onAdFailedToLoad(error) ; finishSafely() }
            override fun onAdFailedToShow(error: String?) { super.onAdFailedToShow(error) ; finishSafely() } }) }

    private fun showAdThenContinue() {
        // The comparison ignores case, so "FAN" also selects the interstitial; any other network
        // name uses the rewarded ad.
        if (PlaybackSettings.networkName.equals("fan", ignoreCase = true)) {
            adManager.showInterstitial(getActivityContext(), listener = LoadErrorListener(this))
        } else { adManager.showRewarded(getActivityContext(), FallbackErrorListener(this)) } }

    private fun finishSafely() {
        listAdapter?.stopPlaying() ; this.finish()
    }

    private fun openEditor(position: Int) {
        mainHandler.postDelayed({ }, 300L)
        val intent = Intent(getActivityContext(), SongEditorActivity::class.java)
        intent.putExtra("audio_path", allSongs[position].musicPath)
        intent.putExtra("audio_title", allSongs[position].musicTitle)
        startActivity(intent)
        // Passing 0 for both animations turns off the transition into the editor.
        overridePendingTransition(0, 0)
    }

    companion object {
        /**
         * Lives in the companion object, so every instance posts through the same main-thread
         * handler.
         */
        private var mainHandler = Handler(Looper.getMainLooper())
        /**
         * Returns the last instance that reached onStart.
         */
        val activity: SongsLibraryActivity? get() = currentActivity
        // Last started instance of this screen
        private var currentActivity: SongsLibraryActivity? = null
    }
}
