/*
 * Shows an About screen: a list of option rows built from OptionItem entries, plus a bouncing ad
 * icon in the toolbar. Row taps go through an adapter listener that plays a star burst and then
 * acts on the row's id. A back press does not close the screen at once: it requests an
 * interstitial, and the load, failure or error callback finishes the activity. A tap on the ad
 * icon waits one second, then loads an interstitial or a rewarded ad depending on
 * PlaybackSettings.networkName, and shows a bottom sheet if loading fails. The AdManager's pause,
 * resume and destroy follow the activity lifecycle.
 */
package com.garlevan.imagestovideo.ui.activity

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.ui.listener.OnItemClickListener
import com.garlevan.imagestovideo.view.CenteredToolbar

import unnamed.AboutAdapter
import unnamed.AdListenerBase
import unnamed.AdManager
import unnamed.AppConfig
import unnamed.BaseActivity2
import unnamed.FacebookUser
import unnamed.OptionItem
import unnamed.PackageChecker
import unnamed.PlaybackSettings
import unnamed.ResourceHelper
import unnamed.RewardedAdListener
import unnamed.SocialIntents
import unnamed.TwitterUser
import unnamed.VideoUtils
import unnamed.showBottomSheet

class AboutActivity : BaseActivity2() {

    /**
     * These views are found lazily, so they must not be read before setContentView in onCreate has
     * run.
     */
    private val toolbar by lazy {findViewById<CenteredToolbar>(R.id.toolbar)}
    private val progressBar by lazy {findViewById<ProgressBar>(R.id.loading_progress_bar)}
    /**
     * Inflated once with no parent on first access. The same ImageView is animated in
     * startAnimation, set as the menu item's action view and given the click listener, so all
     * three refer to one view.
     */
    private val adImageView by lazy {
        (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.animated_ad_view, null) as ImageView
    }
    /**
     * One AdManager per activity, created on first use; the lifecycle overrides below pause,
     * resume and destroy it.
     */
    private val adManager by lazy { AdManager.create(asActivity()) }
    private val recyclerView by lazy {findViewById<RecyclerView>(R.id.recycler_view)}
    private val adapter by lazy { AboutAdapter() }
    private var items: ArrayList<OptionItem> = arrayListOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out)

        // Must run before applyFont, startAnimation and the setup methods, because they all
        // resolve views through the lazy findViewById delegates.
        setContentView(R.layout.activity_about)
        PackageChecker.applyFont(asActivity(), window.decorView, AppConfig.fontResource)
        startAnimation()
        setupToolbar()
        setupItems()
        setupListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The item is added with id 0 so that findItem(0) below can attach the animated view. It
        // is visible only while PlaybackSettings.isActive is true.
        menu.add(0, 0, 0, resources.getString(R.string.ad_flag))
            .setIcon(R.drawable.ic_ads)
            .setVisible(PlaybackSettings.isActive)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu.findItem(0).actionView = adImageView
        return true
    }

    override fun onBackPressedHook() {
        super.onBackPressedHook()
        // The ad callbacks in loadAds do the finishing, so closing the screen waits on the
        // interstitial's outcome.
        loadAds()
    }

    private fun setupItems() {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(asActivity())
        // Starts a new list on each call, so calling setupItems again gives a fresh set of rows
        // rather than duplicates.
        items = arrayListOf()
        items.add(
            OptionItem(
                0,
                ResourceHelper.getString2(asActivity(), R.string.version_label),
                "v4.5.videocreator".replace(".videomaker", ""),
                R.drawable.ic_info_black_24dp
            )
        )
        items.add(
            OptionItem(
                R.id.about_contact_email,
                ResourceHelper.getString2(asActivity(), R.string.contact_email_label),
                "contact@mail.example",
                R.drawable.ic_email_black_24dp
            )
        )
        items.add(
            OptionItem(
                R.id.about_privacy_policy,
                ResourceHelper.getString2(asActivity(), R.string.privacy_policy_label),
                ResourceHelper.getString2(
                    asActivity(),
                    R.string.information_collect_msg
                ),
                R.drawable.ic_pan_tool_black_24dp
            )
        )
        // Like the version row this uses id 0 and passes no icon, so a tap on it matches no branch
        // in the click handler and only plays the star burst.
        items.add(
            OptionItem(
                0,
                ResourceHelper.getString2(asActivity(), R.string.about_label),
                ResourceHelper.getString2(asActivity(), R.string.about_text)
            )
        )
        adapter.addItems(items)
        recyclerView.adapter = adapter
    }

    private fun setupListeners() {
        adapter.setListener(object : OnItemClickListener<Int> {
            // The id is the OptionItem id of the tapped row. The star burst plays on every tap
            // before the when, even for ids that match no branch.
            override fun onItemClick(view: View, position: Int, id: Int) {
                VideoUtils.showStarBurst(asActivity(), view)
                when (id) {
                    R.id.about_facebook -> {
                        SocialIntents.openFacebook(
                            asActivity(),
                            FacebookUser("100000000000000", "example.page")
                        )
                    }
                    R.id.about_instagram -> {
                        SocialIntents.openInstagram(asActivity(), "example_user")
                    }
                    R.id.about_twitter -> {
                        SocialIntents.openTwitter(asActivity(), TwitterUser("1000000000", "example_writer"))
                    }
                    R.id.about_developer_name -> {
                        adapter.showOptionsSheet(asActivity(), AboutActivity.LinkType.DEVELOPER_WEBSITE)
                    }
                    R.id.about_contact_email -> {
                        SocialIntents.sendEmail(asActivity(),arrayOf("contact@mail.example"),ResourceHelper.getString2(
                            asActivity(), R.string.app_name),"")
                    }

                    R.id.about_our_site -> {
                        adapter.openWebsite(asActivity(), AboutActivity.LinkType.OUR_WEBSITE)
                    }
                    R.id.about_privacy_policy -> {
                        adapter.openWebsite(asActivity(), AboutActivity.LinkType.PRIVACY_POLICY)
                    }
                }
            }
        })
        adImageView.setOnClickListener { view -> onAdViewClick(this, view) }

    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        // supportActionBar is nullable, so each setter is guarded. With no action bar the title
        // and up arrow are skipped, and only the toolbar font is applied.
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_return_arrow)
        }
        if (supportActionBar != null) {
            supportActionBar!!.title = ResourceHelper.getString2(asActivity(), R.string.about_label)
        }
        PackageChecker.applyFont(asActivity(), toolbar, AppConfig.fontResource)
    }

    private fun startAnimation() {
        try {
            // repeat(-1) loops the 700 ms bounce with no end. Any throwable is printed and
            // swallowed, so the list is still shown below.
            YoYo.with(Techniques.Bounce).duration(700).repeat(-1).playOn(adImageView)
        } catch (ignored: Throwable) {
            ignored.printStackTrace()
        }

        // Nothing loads here: the progress bar is hidden and the list shown right away.
        progressBar.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }

    enum class LinkType {
        DEVELOPER_WEBSITE, OUR_WEBSITE, PRIVACY_POLICY
    }

    private fun finishActivity() {
        finish()
    }

    private fun loadAds() {
        // All three terminal callbacks finish the activity, so the screen closes whether the ad
        // loads, fails or errors.
        adManager.loadInterstitial(asActivity(), object : AdListenerBase()  {
            override fun onAdLoaded() {
                super.onAdLoaded()
                finishFrom(this@AboutActivity)
            }

            override fun onAdFailed(error: String?) {
                super.onAdFailed(error)
                finishFrom(this@AboutActivity)
            }

            override fun onAdError(message: String) {
                super.onAdError(message)
                finishFrom(this@AboutActivity)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad manager together with the activity; pause and resume below mirror the
        // activity state.
        adManager.destroy()
    }
    override fun onPause() {
        super.onPause()
        adManager.pause()
    }

    override fun onResume() {
        super.onResume()
        adManager.resume()
    }

    companion object {
        /**
         * One main-looper Handler shared by all instances, used to delay the ad request after a
         * tap on the icon.
         */
        private val MAIN_HANDLER = Handler(Looper.getMainLooper())

        private fun finishFrom(activity: AboutActivity) = activity.finishActivity()

        private fun onAdViewClick(activity: AboutActivity, view: View?) {
            VideoUtils.showStarBurst(activity.asActivity(), view)
            // Example: a tap at time t plays the burst at once and calls showAd at t + 1000 ms on
            // the main thread.
            MAIN_HANDLER.postDelayed({ showAd(activity) }, 1000)
        }

        private fun showAd(activity: AboutActivity) {
            // The network name is matched to "fan" ignoring case: a match loads an interstitial
            // and any other value loads a rewarded ad. Each listener overrides only onAdFailed,
            // which shows the bottom sheet; other events use the base listener's behaviour.
            if (PlaybackSettings.networkName.equals("fan", ignoreCase = true)) {
                activity.adManager.loadInterstitial(activity.asActivity(), object : AdListenerBase() {
                    override fun onAdFailed(error: String?) {
                        super.onAdFailed(error)
                        showBottomSheet(activity.asActivity())

                    }
                })
            } else {
                activity.adManager.loadRewarded(activity.asActivity(), object : RewardedAdListener()  {
                    override fun onAdFailed(error: String?) {
                        super.onAdFailed(error)
                        showBottomSheet(activity.asActivity())
                    }
                })
            }
        }
    }
}
