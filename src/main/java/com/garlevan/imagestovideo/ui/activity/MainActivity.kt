/*
 * Runs the app's home screen: a navigation drawer, a toolbar ad icon and buttons that start video
 * creation, open the video list, share, rate or show other apps, plus chains of ad fallbacks and
 * two update checks. At creation the views are wired, a native ad is requested and a remote
 * version list is fetched. When an ad fails, the next source is tried: the native ad, then the
 * in-app native view, then a banner. Each step sets which of the header, loading indicator and ad
 * containers is visible. Play in-app updates are queried in onStart, and their install listener is
 * dropped in onStop or once installation ends. Back presses close the drawer first, and otherwise
 * open an exit bottom sheet that runs the same ad chain inside the dialog.
 */
package com.garlevan.imagestovideo.ui.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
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
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.cardview.widget.CardView
import androidx.core.content.pm.PackageInfoCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.obriria.inapp.view.InAppNativeAdView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.db.VideoDraftDbManager
import com.garlevan.imagestovideo.server.retrofit.client.RetrofitClient
import com.garlevan.imagestovideo.server.retrofit.client.RetrofitClientApi
import com.garlevan.imagestovideo.ui.activity.videoeditor.EditVideoActivity
import com.garlevan.imagestovideo.ui.activity.videoeditor.PhotoSelectionActivity
import com.garlevan.imagestovideo.ui.activity.videoeditor.VideosListActivity
import com.garlevan.imagestovideo.view.CenteredToolbar
import com.garlevan.imagestovideo.view.TappableButton
import com.garlevan.imagestovideo.VideoCreatorApp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.AdListenerBase
import unnamed.AppConfig
import unnamed.AppGithubAuth
import unnamed.AppVersion
import unnamed.BannerAdListener
import unnamed.BaseActivity2
import unnamed.DialogBuilder
import unnamed.DrawableBuilder
import unnamed.Logger
import unnamed.NativeAdListener2
import unnamed.PackageChecker
import unnamed.PlaybackSettings
import unnamed.RewardedAdListener
import unnamed.ShareData
import unnamed.SocialIntents
import unnamed.AnimationLauncher
import unnamed.ResourceHelper
import unnamed.VideoUtils
import unnamed.NetworkChecker
import unnamed.AdManager
import unnamed.showBottomSheet

class MainActivity : BaseActivity2(),
    NavigationView.OnNavigationItemSelectedListener,
    View.OnClickListener,
    InstallStateUpdatedListener {
    /**
     * Shared by every instance of the screen.
     */
    companion object {
        val TAG: String? = MainActivity::class.java.canonicalName
        /**
         * Every post in this class goes through this one main-looper handler, so ad and network
         * callbacks reach views only on the UI thread, and delayed actions are queued on it.
         */
        val mainHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Every view field is lazy and is looked up on first read, so none may be touched before
     * setContentView runs in onCreate.
     */
    private val toolbar: CenteredToolbar by lazy { findViewById(R.id.toolbar) }

    /**
     * Inflated with no parent, so the view stands on its own. It serves both as the options menu
     * action view and as a click target with a bounce animation. Its first read is in
     * setupClickListeners, which comes before the menu is created.
     */
    private val animatedAdView: ImageView by lazy {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.animated_ad_view, null) as ImageView
    }

    private val drawerLayout: DrawerLayout by lazy { findViewById(R.id.drawer_layout) }
    private val navigationView: NavigationView by lazy { findViewById(R.id.nav_view) }

    private val createVideoButton: TappableButton by lazy { findViewById(R.id.create_video_button) }
    private val videoLibraryButton: TappableButton by lazy { findViewById(R.id.video_library_button) }
    private val ourAppsButtonInstance: TappableButton by lazy { findViewById(R.id.our_apps_button) }
    private val shareAppButtonInstance: TappableButton by lazy { findViewById(R.id.share_app_button) }
    private val rateAppButtonInstance: TappableButton by lazy { findViewById(R.id.rate_app_button) }

    private val homeHeader: CardView by lazy { findViewById(R.id.parent_home_header) }
    private val loadingIndicatorView: View by lazy { findViewById(R.id.loading_indicator_view) }
    private val nativeAdContainer: FrameLayout by lazy { findViewById(R.id.native_view) }
    private val bannerAdContainer: FrameLayout by lazy { findViewById(R.id.banner_ad_view) }
    private val inAppNativeAdView: InAppNativeAdView by lazy { findViewById(R.id.inapp_native_view) }

    /**
     * Resolved on first use and nullable because the helper returns Drawable?. The menu icon is
     * set both on the action bar and on the drawer toggle.
     */
    private val menuIconDrawable: Drawable? by lazy { ResourceHelper.getDrawable(asActivity(), R.drawable.ic_side_menu) }
    private val backgroundDrawable: Drawable? by lazy { ResourceHelper.getDrawable(asActivity(), R.drawable.background) }

    /**
     * Built on first use, which is checkForAppUpdate from onStart. The same manager registers,
     * unregisters and completes updates.
     */
    private val appUpdateManager: AppUpdateManager by lazy {
        AppUpdateManagerFactory.create(asActivity())
    }
    /**
     * The draft store. onClick asks it whether a saved draft exists before a new video is started.
     */
    private val adHelperInstance: VideoDraftDbManager by lazy { VideoDraftDbManager(asActivity()) }
    /**
     * Created and initialized on first access, which is loadNative during onCreate. Every later ad
     * request, and the pause, resume and destroy calls, use this same instance.
     */
    private val adManager: AdManager by lazy {
        AdManager.newInstance(asActivity()).apply { initialize() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The entry transition is set before the content is inflated.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out)
        setContentView(R.layout.activity_main)

        // The font covers only the views inflated so far. Dialogs and the drawer header inflated
        // later get their own applyFont calls.
        PackageChecker.applyFont(
            asActivity(),
            window.decorView,
            AppConfig.getAppFont()
        )
        // setupToolbar must make the toolbar the action bar before setupDrawer binds its toggle to
        // it and takes over the navigation icon.
        setupToolbar()
        setupClickListeners()
        setupDrawer()
        // This starts the home ad chain. Whichever ad outcome comes last hides the loading
        // indicator.
        loadNativeAd()
        // The version check runs on every onCreate, recreations included, and its dialog appears
        // only if a newer entry is found.
        checkLatestVersion()
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            // setupDrawer sets the same indicator on the toggle again after disabling the drawer
            // icon.
            setHomeAsUpIndicator(menuIconDrawable)
            setTitle(resources.getString(R.string.app_title))
        }
    }


    /**
     * Last step of the home ad chain, reached from the in-app view's onError. Every outcome hides
     * the loading indicator and brings back the header.
     */
    private fun loadBannerAd() {
        adManager.loadBanner(bannerAdContainer, object : BannerAdListener() {
            override fun onAdFailed(error: String?) {
                super.onAdFailed(error)
                loadingIndicatorView.visibility = View.GONE
                homeHeader.visibility = View.VISIBLE
                bannerAdContainer.visibility = View.GONE
            }

            // A loaded banner shows next to the header, and the native container is hidden.
            override fun onAdLoaded() {
                super.onAdLoaded()
                loadingIndicatorView.visibility = View.GONE
                homeHeader.visibility = View.VISIBLE
                nativeAdContainer.visibility = View.GONE
                bannerAdContainer.visibility = View.VISIBLE
            }

            // Unlike onAdFailed and onAdClosed, an error leaves the banner container's visibility
            // as it was.
            override fun onAdError(error: String?) {
                super.onAdError(error)
                loadingIndicatorView.visibility = View.GONE
                homeHeader.visibility = View.VISIBLE
            }

            // Once the banner is closed, its container is hidden and the header stays.
            override fun onAdClosed() {
                super.onAdClosed()
                loadingIndicatorView.visibility = View.GONE
                homeHeader.visibility = View.VISIBLE
                bannerAdContainer.visibility = View.GONE
            }

        })
        // The entrance animation plays right after the request, not when the banner arrives.
        AnimationLauncher.playRandom(bannerAdContainer)
    }

    /**
     * First step of the home ad chain, into nativeAdContainer.
     */
    private fun loadNativeAd() {
        adManager.loadNative(
            asActivity(),
            nativeAdContainer,
            listener = object : NativeAdListener2() {
                override fun onAdFailed(error: String?) {
                    super.onAdFailed(error)
                    // The fallback is posted to the main handler so the in-app view starts loading
                    // on the UI thread, whatever thread this callback came from.
                    mainHandler.post(Runnable { loadInAppNativeAd() })
                    Logger.verbose("ADMOB_LOAD_NATIVE", "$error")
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    // A loaded native ad takes the header's place, and every other ad view is
                    // hidden.
                    homeHeader.visibility = View.GONE
                    inAppNativeAdView.visibility = View.GONE
                    nativeAdContainer.visibility = View.VISIBLE
                    bannerAdContainer.visibility = View.GONE
                    loadingIndicatorView.visibility = View.GONE
                    Logger.verbose("ADMOB_LOAD_NATIVE", "onAdLoaded()")
                }
            })
    }

    /**
     * Second step. The request is built from the config's base URL, token, owner and repository,
     * plus a fixed path for this app's in-app ad.
     */
    private fun loadInAppNativeAd() {
        inAppNativeAdView.loadAd(
            AppGithubAuth(
                AppConfig.getBaseUrl(),
                AppConfig.getAuthToken(),
                AppConfig.getOwner(),
                AppConfig.getRepository(),
                "android/inappad/videomaker"
            ),
            object : InAppNativeAdView.AdListener {
                override fun onError(error: String?) {
                    Logger.verbose("ERROR_LOAD_NATIVE", error)
                    // An error moves on to the banner, whose listener then sets the header and
                    // container visibility.
                    loadBannerAd()
                }

                override fun onAdClicked() {
                }

                // Not-available ends the chain with no banner attempt, leaving only the header
                // shown.
                override fun onNotAvailable(error: String) {
                    loadingIndicatorView.visibility = View.GONE
                    homeHeader.visibility = View.VISIBLE
                    nativeAdContainer.visibility = View.GONE
                    bannerAdContainer.visibility = View.GONE
                    inAppNativeAdView.visibility = View.GONE
                }

                // A loaded in-app ad leaves the header and native container as they were.
                override fun onAdLoaded() {
                    bannerAdContainer.visibility = View.GONE
                    inAppNativeAdView.visibility = View.VISIBLE
                    loadingIndicatorView.visibility = View.GONE
                }

            })
    }

    /**
     * All six views share this activity's onClick, which compares the clicked view by identity.
     */
    private fun setupClickListeners() {
        rateAppButtonInstance.setOnClickListener(this)
        ourAppsButtonInstance.setOnClickListener(this)
        shareAppButtonInstance.setOnClickListener(this)
        videoLibraryButton.setOnClickListener(this)
        createVideoButton.setOnClickListener(this)
        animatedAdView.setOnClickListener(this)

        // A bounce of 700 ms repeats forever. Any throwable is printed, so a failed animation
        // cannot stop onCreate.
        try {
            YoYo.with(Techniques.Bounce)
                .duration(700)
                .repeat(YoYo.INFINITE)
                .playOn(animatedAdView)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Wires the drawer so that the toolbar's custom menu icon opens it, and styles the navigation
     * menu.
     */
    private fun setupDrawer() {
        val toggle = object : ActionBarDrawerToggle(
            asActivity(),
            drawerLayout,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        ) {

            // Runs on every drawer open, not only the first.
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                // The name is compared ignoring case, so both "admob" and "AdMob" skip the
                // interstitial. Any other network name shows one each time the drawer opens.
                if (!PlaybackSettings.networkName.equals("admob", true)) {
                    adManager.showInterstitial(asActivity())
                }
            }
        }
        drawerLayout.addDrawerListener(toggle)
        // The toggle is synced, then its drawer icon is turned off. With the icon off, the toggle
        // shows the home-as-up drawable, and toolbar navigation clicks go to the listener set
        // below instead of toggling the drawer.
        toggle.syncState()
        toggle.isDrawerIndicatorEnabled = false

        navigationView.setNavigationItemSelectedListener(this)
        // The drawer background and the item icon and text colours come from resources, so each
        // item uses a single colour in every state.
        navigationView.background = backgroundDrawable
        navigationView.itemIconTintList = ColorStateList.valueOf(
            ResourceHelper.getColor(
                this,
                R.color.iconTintColor
            )
        )
        navigationView.itemTextColor = ColorStateList.valueOf(
            ResourceHelper.getColor(
                this,
                R.color.textTintColor
            )
        )
        navigationView.clipToPadding = true
        // This covers the menu items. The header view at index 0 gets its font in the call below.
        PackageChecker.applyFontToNavigation(navigationView, AppConfig.getAppFont())
        // With the drawer icon disabled, this listener is the only toolbar path that opens the
        // drawer.
        toggle.setToolbarNavigationClickListener { view -> onMenuButtonClicked(view) }
        toggle.setHomeAsUpIndicator(menuIconDrawable)
        PackageChecker.applyFont(
            asActivity(),
            navigationView.getHeaderView(0),
            AppConfig.getAppFont()
        )
    }

    /**
     * The view parameter is ignored. The drawer always opens from the start edge.
     */
    private fun onMenuButtonClicked(layout: View) {
        drawerLayout.openDrawer(GravityCompat.START)
    }

    /**
     * Receives Play install-state changes only while checkForAppUpdate has registered this
     * activity and neither onStop nor a finished install has removed it.
     */
    override fun onStateUpdate(state: InstallState) {
        // 11: update downloaded, 4: update installed.
        if (state.installStatus() == 11) {
            // After the update is downloaded, show a notification
            // and request user confirmation to restart the app.
            showUpdateSnackbar()
        } else if (state.installStatus() == 4) {
            // onStop also unregisters, so this covers an install that finishes while the screen is
            // visible.
            appUpdateManager.unregisterListener(this)
        }
    }

    /* Display a message requesting app restart and provide
     a button to trigger completeUpdate()*/
    private fun showUpdateSnackbar() {
        // Anchored in snack_container and shown without a timeout, so it stays until the action is
        // tapped or it is replaced.
        val snackbar = Snackbar.make(
            findViewById(R.id.snack_container),
            ResourceHelper.getString2(asActivity(), R.string.new_version_ready_msg),
            Snackbar.LENGTH_INDEFINITE
        )
        // The action calls completeUpdate, which installs the downloaded flexible update and
        // restarts the app.
        snackbar.setAction(
            ResourceHelper.getString2(
                asActivity(),
                R.string.install_label
            )
        ) { appUpdateManager.completeUpdate() }
        snackbar.setActionTextColor(
            ResourceHelper.getColor(
                asActivity(),
                R.color.colorAccent
            )
        )
        snackbar.show()
    }

    /**
     * Used by the rate button. The navigation drawer's rate item opens the store directly instead.
     */
    private fun requestInAppReview() {
        val reviewManager: ReviewManager = ReviewManagerFactory.create(asActivity())
        val request: Task<ReviewInfo> = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task: Task<ReviewInfo> ->
            if (task.isSuccessful()) {
                // A successful task is taken to carry a ReviewInfo, and the non-null assertion
                // throws if it does not.
                val reviewInfo: ReviewInfo = task.getResult()!!
                val flow: Task<Void> = reviewManager.launchReviewFlow(asActivity(), reviewInfo)
                // The completion listener is empty, so nothing follows the review flow whatever
                // its outcome.
                flow.addOnCompleteListener { _: Task<Void> -> }
            } else {
                // The review flow could not be requested; open the store rating instead.
                SocialIntents.openStore(
                    asActivity()
                )
            }
        }
    }

    // -----------------------------------------------------------------------------------------
    // App Share
    // -----------------------------------------------------------------------------------------
    private fun shareApp() {
        // ShareData is built from a fixed contact string and four string resources, passed in the
        // order its constructor takes them.
        SocialIntents.shareApp(
            asActivity(),
            ShareData(
                "support@mail.example",
                ResourceHelper.getString2(
                    asActivity(),
                    R.string.app_name
                ),
                ResourceHelper.getString2(
                    asActivity(),
                    R.string.share_app_label
                ),
                ResourceHelper.getString2(
                    asActivity(),
                    R.string.share_body
                ),
                ResourceHelper.getString2(
                    asActivity(),
                    R.string.share_with
                )
            )
        )
    }

    /**
     * Fetches a remote list of version entries and, if any entry for this package has a higher
     * version code than the installed one, shows a dialog that is not cancelable and offers the
     * store listing.
     */
    private fun checkLatestVersion() {

        // Built before the request, but only posted when a newer entry is found.
        val showUpdate = Runnable {
            val viewRoot =
                LayoutInflater.from(asActivity()).inflate(
                    R.layout.update_latest_version_layout,
                    null
                )

            val builder = DialogBuilder.create(
                asActivity()
            )
                .setTitle(
                    ResourceHelper.getString2(
                        asActivity(),
                        R.string.update_available_label
                    )
                )
                .setView(viewRoot)
                .setCancelable(false)
                .build()
            // The dialog returned by show is the one both button handlers dismiss.
            val dialog = builder.show()
            viewRoot
                .findViewById<View>(R.id.upgrade_now__button)
                .setOnClickListener { view ->
                    dialog.dismiss()
                    // Opens the store page for this app's own package name.
                    SocialIntents.openStoreListing(
                        asActivity(),
                        packageName
                    )
                }
            viewRoot.findViewById<View>(R.id.no_thanks_button)
                .setOnClickListener { view -> dialog.dismiss() }

            PackageChecker.applyFont(
                asActivity(),
                viewRoot,
                AppConfig.getAppFont()
            )

        }

        // A new Retrofit client is built on each call from the configured base URL, an
        // OkHttp-style client made from the token value, and a Gson converter.
        val githubClientFactory = RetrofitClientApi.getInstance(asActivity())
        val baseUrl = AppConfig.getBaseUrl()
        val owner = AppConfig.getAuthToken()
        val cr = RetrofitClientApi.retrofitBuilder()
            .baseUrl(baseUrl)
            .client(githubClientFactory.createClient(owner))
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(RetrofitClient::class.java)
        // The owner, repository and a fixed path name which list of versions to read.
        cr.getVersions(
            AppConfig.getOwner(),
            AppConfig.getRepository(),
            "android/version"
        ).enqueue(object : Callback<List<AppVersion>?> {
            // A failed request is only logged. No dialog is shown and there is no retry.
            override fun onFailure(
                call: Call<List<AppVersion>?>,
                t: Throwable
            ) {
                Logger.verbose(
                    "CURRENT_VERSION", "Error "
                            + t.message
                )
            }

            override fun onResponse(
                call: Call<List<AppVersion>?>,
                response: Response<List<AppVersion>?>
            ) {
                Logger.verbose(
                    "CURRENT_VERSION", "" +
                            "${response.body()}"
                )
                // The try covers the package lookup and the loop, so any exception there is
                // printed and no dialog appears.
                try {
                    val res = response.body()
                    // A non-2xx status or a null body skips the check without a dialog.
                    if (response.isSuccessful && res != null) {
                        val responseBody =
                            response.body()
                        if (responseBody != null) {
                            // Only entries whose package name matches exactly, case included, are
                            // checked against the installed version code. Any newer entry posts the
                            // update dialog once, and the log line is written for every match.
                            val installed = PackageInfoCompat.getLongVersionCode(
                                packageManager.getPackageInfo(packageName, 0)
                            )
                            var newer = false
                            // For example, with 40 installed and entries of this package at 41,
                            // another package at 50 and this package at 39: 41 sets newer, 50 is
                            // skipped on name, and 39 does not count. That gives two log lines and
                            // one dialog post.
                            for (k in responseBody) {
                                if (k.getPackageName().equals(
                                        packageName,
                                        false
                                    )
                                ) {
                                    val v =
                                        k.getVersionCode().toLong()
                                    // The remote code is widened to Long so it compares with the
                                    // long installed version code.
                                    if (v > installed) {
                                        newer = true
                                    }
                                    Logger.verbose(
                                        "CURRENT_VERSION",
                                        "New version is live now  $v old version is $installed"
                                    )
                                }
                            }
                            if (newer) {
                                // Posted to the main handler so the dialog is inflated and shown
                                // on the UI thread.
                                mainHandler.post(showUpdate)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Runs on every onStart. The listener is registered before the query so that progress of any
     * download is reported to onStateUpdate.
     */
    private fun checkForAppUpdate() {
        // Register for install state updates.
        appUpdateManager.registerListener(this)
        val appUpdateInfoTask: Task<AppUpdateInfo> =
            appUpdateManager.getAppUpdateInfo()
        // Only a success listener is attached, so a failed query shows nothing.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->

            // 2: update available, 0: flexible update, 11: update downloaded.
            if (appUpdateInfo.updateAvailability() == 2) {
                try {
                    if (appUpdateInfo.updateAvailability() == 2 &&
                        appUpdateInfo.isUpdateTypeAllowed(0)
                    ) {
                        // Starts the flexible update flow with request code 11. A
                        // SendIntentException is printed and the screen carries on.
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo, 0,
                            asActivity(), 11
                        )
                    }
                } catch (exception: IntentSender.SendIntentException) {
                    exception.printStackTrace()
                }
            } else if (appUpdateInfo.installStatus() == 11
            ) {
                // An update downloaded earlier shows the restart snackbar again each time the
                // screen starts.
                showUpdateSnackbar()
            }
        }
    }

    /**
     * Shown by onClick only when a saved draft exists, after the current video has been reset. It
     * lets the user start fresh or resume the draft.
     */
    private fun showDraftDialog() {
        val viewRoot = LayoutInflater.from(asActivity())
            .inflate(R.layout.draft_video_layout, null)
        val cvCreateNew: CardView = viewRoot.findViewById(R.id.cv_create_new)
        val cvDraft: CardView = viewRoot.findViewById(R.id.cv_draft)

        PackageChecker.applyFont(
            asActivity(),
            viewRoot,
            AppConfig.getAppFont()
        )

        val bottomSheetDialog = BottomSheetDialog(asActivity())
        bottomSheetDialog.setContentView(viewRoot)
        bottomSheetDialog.show()
        // Each card plays its press animation first, then dismisses the sheet and only then starts
        // the next screen.
        cvCreateNew.setOnClickListener { v ->
            AnimationLauncher.create(v).startThen {
                bottomSheetDialog.dismiss()
                startActivity(Intent(asActivity(), PhotoSelectionActivity::class.java))
            }
        }
        cvDraft.setOnClickListener { v ->
            AnimationLauncher.create(v).startThen {
                bottomSheetDialog.dismiss()

                // Only the draft path adds the video_is_draft extra, set to true.
                startActivity(
                    Intent(
                        asActivity(),
                        EditVideoActivity::class.java
                    ).putExtra("video_is_draft", true)
                )
            }
        }

    }

    /**
     * A back press closes an open drawer first. Only with the drawer closed does it offer the exit
     * dialog.
     */
    override fun onBackPressedHook() {
        super.onBackPressedHook()
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            showExitDialog()
        }
    }

    /**
     * Builds the exit sheet with quit, stay and rate buttons, and, when online, runs the dialog's
     * own ad chain: native ad, then in-app native view, then banner.
     */
    private fun showExitDialog() {
        val bottomSheetDialog =
            BottomSheetDialog(
                asActivity(),
                R.style.inapp_BottomSheetDialogTheme
            )
        // Not cancelable, so only the three buttons close the sheet.
        bottomSheetDialog.setCancelable(false)
        // Once shown, the sheet is expanded rather than left half open.
        bottomSheetDialog.setOnShowListener { dialogInterface -> expandBottomSheetDelayed(dialogInterface) }
        val viewRoot = LayoutInflater.from(asActivity())
            .inflate(R.layout.exit_app_layout, null)
        PackageChecker.applyFont(
            asActivity(),
            viewRoot,
            AppConfig.getAppFont()
        )
        val parentContainer =
            viewRoot.findViewById<LinearLayout>(R.id.parent_container)
        // The rounded background is drawn on the inner layout. The window background is made
        // transparent further down so these corners show.
        parentContainer.background = DrawableBuilder(asActivity())
            .setSolidColor(
                ResourceHelper.getColor(
                    asActivity(),
                    R.color.inapp_dialog_background_color
                )
            )
            .setPillCorners(resources.getDimensionPixelSize(R.dimen.inapp_bottom_dialog_corner))
            .build()
        val tvName =
            viewRoot.findViewById<TextView>(R.id.name_textview)
        tvName.background = DrawableBuilder(asActivity())
            .setSolidColor(
                ResourceHelper.getColor(
                    asActivity(),
                    R.color.inapp_dialog_background_color
                )
            )
            .setPillCorners(resources.getDimensionPixelSize(R.dimen.inapp_bottom_dialog_corner))
            .build()
        // These views belong to the dialog and hide the activity's fields of the same names inside
        // this method.
        val inAppNativeAdView =
            viewRoot.findViewById<InAppNativeAdView>(R.id.inapp_native_ad_view)
        val nativeContainer =
            viewRoot.findViewById<FrameLayout>(R.id.native_view)
        val bannerAdContainer =
            viewRoot.findViewById<FrameLayout>(R.id.banner_ad_view)
        val tvDescription = viewRoot.findViewById<TextView>(R.id.tv_description)
        viewRoot.findViewById<TappableButton>(R.id.positive_button)
            .setOnClickListener { view ->
                setSkipBackPress(false)
                AnimationLauncher.create(view).startThen {
                    bottomSheetDialog.dismiss()
                    // finishAffinity closes this activity and any below it in the task that share
                    // its affinity.
                    finishAffinity()
                }
            }
        viewRoot.findViewById<TappableButton>(R.id.negative_button)
            .setOnClickListener { view ->
                AnimationLauncher.create(view).startThen {
                    bottomSheetDialog.dismiss()
                }
            }
        viewRoot.findViewById<TappableButton>(R.id.rate_button)
            .setOnClickListener { view ->
                AnimationLauncher.create(view).startThen {
                    bottomSheetDialog.dismiss()
                    SocialIntents.openStore(
                        asActivity()
                    )
                }
            }
        PackageChecker.applyFont(
            asActivity(),
            viewRoot,
            AppConfig.getAppFont()
        )
        // Ads are requested only when the network checker reports a connection.
        if (NetworkChecker.create(asActivity()).isConnected) {
            // The runnables chain the fallbacks: a native failure posts loadDialogNativeAd, whose
            // error posts loadBannerAd.
            val loadBannerAd = Runnable {
                showBannerInDialog(
                    this@MainActivity,
                    bannerAdContainer,
                    inAppNativeAdView,
                    tvDescription
                )
            }
            val loadDialogNativeAd = Runnable {
                loadDialogNativeAd(
                    inAppNativeAdView,
                    nativeContainer,
                    bannerAdContainer,
                    tvDescription,
                    loadBannerAd
                )
            }
            // The native ad loads into the dialog's own container, using the inflated view's
            // context.
            adManager.loadNative(viewRoot.context, nativeContainer, listener = object : NativeAdListener2() {
                override fun onAdFailed(error: String?) {
                    super.onAdFailed(error)
                    // Posted so the in-app fallback starts on the UI thread.
                    mainHandler.post(loadDialogNativeAd)
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    Logger.verbose("ADMOB_LOAD_NATIVE", "onAdLoaded()")
                    nativeContainer.visibility = View.VISIBLE
                    inAppNativeAdView.visibility = View.GONE
                    bannerAdContainer.visibility = View.GONE
                }
            })
        } else {
            // Offline, the banner and in-app views are hidden and the native container keeps its
            // inflated visibility.
            bannerAdContainer.visibility = View.GONE
            inAppNativeAdView.visibility = View.GONE
        }
        bottomSheetDialog.setContentView(viewRoot)
        // Replaces the show listener set above with the same action, so the sheet is expanded once
        // per show.
        bottomSheetDialog.setOnShowListener { dialogInterface -> expandBottomSheetDelayed(dialogInterface) }
        // setContentView has already run, so the window is taken as non-null here.
        val window = bottomSheetDialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bottomSheetDialog.show()
    }

    private fun expandBottomSheetDelayed(dialogInterface: DialogInterface) {
        // Posting with zero delay queues the expansion behind the current main-thread work, so it
        // runs after the show callback has returned.
        mainHandler.postDelayed({ expandBottomSheet(dialogInterface) }, 0)
    }

    private fun expandBottomSheet(dialogInterface: DialogInterface) {
        val d = dialogInterface as BottomSheetDialog
        // design_bottom_sheet is the Material container that holds the sheet's content. The
        // non-null assertion throws if it is absent.
        val layout = d.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val beh = BottomSheetBehavior.from(
            layout!!
        )
        beh.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * The nativeContainer parameter receives the dialog's banner container, so every visibility
     * change here acts on the banner slot.
     */
    private fun showBannerInDialog(
        activity: MainActivity,
        nativeContainer: FrameLayout,
        inAppNativeAdView: InAppNativeAdView,
        tvDescription: TextView
    ) {
        adManager.loadBanner(nativeContainer, object : BannerAdListener() {
            override fun onAdFailed(error: String?) {
                super.onAdFailed(error)
                // A failure hides only the banner slot, leaving the description as it was.
                nativeContainer.visibility = View.GONE
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                inAppNativeAdView.visibility = View.GONE
                nativeContainer.visibility = View.VISIBLE
            }

            // An error also hides the description and, through activity, the home screen's native
            // container.
            override fun onAdError(error: String?) {
                super.onAdError(error)
                nativeContainer.visibility = View.GONE
                activity.nativeAdContainer.visibility = View.GONE
                tvDescription.visibility = View.GONE
            }
        })
        // The animation runs on the slot right after the request, before any ad arrives.
        AnimationLauncher.playRandom(nativeContainer)
    }

    /**
     * Middle step of the exit dialog's chain. The in-app ad uses the same request values as the
     * home screen's.
     */
    private fun loadDialogNativeAd(
        inAppNativeAdView: InAppNativeAdView,
        nativeContainer: FrameLayout,
        bannerAdContainer: FrameLayout,
        tvDescription: TextView,
        loadBannerAd: Runnable
    ) {
        inAppNativeAdView.loadAd(
            AppGithubAuth(
                AppConfig.getBaseUrl(),
                AppConfig.getAuthToken(),
                AppConfig.getOwner(),
                AppConfig.getRepository(),
                "android/inappad/videomaker"
            ),
            object : InAppNativeAdView.AdListener {
                override fun onError(error: String?) {
                    tvDescription.visibility = View.GONE
                    Logger.verbose("ERROR_LOAD_NATIVE", error)
                    // Posted so the banner step starts on the UI thread.
                    mainHandler.post(loadBannerAd)
                }

                override fun onAdClicked() {
                }

                // Not-available ends the chain here. No banner is tried and the description keeps
                // its state.
                override fun onNotAvailable(error: String) {
                    nativeContainer.visibility = View.GONE
                    bannerAdContainer.visibility = View.GONE
                }

                override fun onAdLoaded() {
                    nativeContainer.visibility = View.GONE
                    bannerAdContainer.visibility = View.GONE
                    // The description is shown only while the in-app ad is visible.
                    tvDescription.visibility = View.VISIBLE
                }

            })
    }

    /**
     * Plays the press animation on the tapped view and, when it finishes, acts on which field the
     * view is.
     */
    override fun onClick(view: View) {
        AnimationLauncher
            .create(view)
            .startThen {
                // Comparison is by identity against the lazily found views. The dispatch needs no
                // ids because these are the same instances the listeners were set on.
                if (view === createVideoButton) {
                    // The app-wide video state is reset before the branch, so both the draft
                    // dialog and the fresh path begin with no current video.
                    VideoCreatorApp.setOpenedFromDraft(false)
                    VideoCreatorApp.getInstance().setCurrentVideo(null)
                    // With a draft, the choice goes to the bottom sheet and no interstitial is
                    // shown.
                    if (adHelperInstance.getDraftInfo().hasDraft()) {
                        showDraftDialog()
                    } else {
                        VideoCreatorApp.getInstance().clearCurrentVideo()
                        // Dismiss, failure and skip all lead to launchActivity.
                        adManager.showInterstitial(
                            asActivity(),
                            listener = object : AdListenerBase() {
                                override fun onAdDismissed() {
                                    super.onAdDismissed()
                                    launchActivity(
                                        PhotoSelectionActivity::class.java
                                    )
                                }

                                override fun onAdFailed(error: String?) {
                                    super.onAdFailed(error)
                                    launchActivity(
                                        PhotoSelectionActivity::class.java
                                    )
                                }

                                override fun onAdSkipped(message: String?) {
                                    super.onAdSkipped(message)
                                    launchActivity(
                                        PhotoSelectionActivity::class.java
                                    )
                                }
                            })
                    }
                } else if (view === videoLibraryButton) {
                    // Dismiss, failure and skip all open the video list.
                    adManager.showInterstitial(
                        asActivity(),
                        listener = object : AdListenerBase() {
                            override fun onAdDismissed() {
                                super.onAdDismissed()
                                launchActivity(
                                    VideosListActivity::class.java
                                )
                            }

                            override fun onAdFailed(error: String?) {
                                super.onAdFailed(error)
                                launchActivity(
                                    VideosListActivity::class.java
                                )
                            }

                            override fun onAdSkipped(message: String?) {
                                super.onAdSkipped(message)
                                launchActivity(
                                    VideosListActivity::class.java
                                )
                            }
                        })
                } else if (view === ourAppsButtonInstance) {
                    // Both the button and the drawer item open the same other-apps sheet.
                    showBottomSheet(
                        asActivity()
                    )
                } else if (view === shareAppButtonInstance) {
                    shareApp()
                } else if (view === rateAppButtonInstance) {
                    requestInAppReview()
                } else if (view === animatedAdView) {
                    VideoUtils.showStarBurst(
                        asActivity(),
                        view
                    )
                    // The 1000 ms delay lets the star burst play before the ad or sheet appears.
                    mainHandler.postDelayed(Runnable { showMoreAppsWithAd(this) }, 1000)
                }
            }
    }

    /**
     * Shows an ad first, and falls back to the other-apps sheet only when the ad fails.
     */
    private fun showMoreAppsWithAd(activity: MainActivity) {
        // For "fan", ignoring case, an interstitial is shown. A dismissed or skipped ad opens
        // nothing.
        if (PlaybackSettings.networkName.equals("fan", true)) {
            adManager.showInterstitial(activity.asActivity(), listener = object : AdListenerBase() {
                override fun onAdFailed(error: String?) {
                    super.onAdFailed(error)
                    showBottomSheet(
                        activity.asActivity()
                    )
                }
            })
            return
        }
        // Any other network name uses a rewarded ad. Only onAdFailed leads on to the sheet.
        adManager.showRewarded(activity.asActivity(), object : RewardedAdListener() {
            override fun onAdFailed(error: String?) {
                super.onAdFailed(error)
                showBottomSheet(
                    activity.asActivity()
                )
            }
        })
    }


    /**
     * The item id is 0 so that findItem(0) can find it again. It is visible only while
     * PlaybackSettings.isActive is true.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(
            0, 0, 0,
            resources.getString(R.string.ad_flag)
        )
            .setIcon(R.drawable.ic_ads)
            .setVisible(PlaybackSettings.isActive)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // Placing the animated view as the action view means taps reach onClick instead of
        // onOptionsItemSelected.
        menu.findItem(0).actionView = animatedAdView
        // Returning true lets the menu be displayed.
        return true
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The chosen action runs 350 ms later on the main thread. Ids not listed do nothing, and
        // the drawer is not closed here.
        mainHandler.postDelayed({
            when (item.itemId) {
                R.id.nav_rateIt -> {
                    SocialIntents.openStore(
                        asActivity()
                    )
                }
                R.id.nav_share -> {
                    shareApp()
                }
                R.id.nav_moreApps -> {
                    showBottomSheet(
                        asActivity()
                    )
                }
                R.id.nav_about -> {
                    startActivity(
                        Intent(
                            asActivity(),
                            AboutActivity::class.java
                        )
                    )
                }
                R.id.nav_feedback -> {
                    startActivity(
                        Intent(
                            asActivity(),
                            FeedbackActivity::class.java
                        )
                    )
                }
                R.id.nav_settings -> {
                    startActivity(
                        Intent(
                            asActivity(),
                            SettingsActivity::class.java
                        )
                    )
                }
            }
        }, 350)
        // Returning true marks the tapped item as selected in the drawer.
        return true
    }


    override fun onDestroy() {
        super.onDestroy()
        // The ad manager is released after the base class has torn down.
        adManager.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Ad pause and resume follow the activity's own pause and resume.
        adManager.pause()
    }

    override fun onResume() {
        super.onResume()
        adManager.resume()
    }

    override fun onStart() {
        super.onStart()
        // Update checks start on each onStart and pair with the unregistration in onStop.
        checkForAppUpdate()
    }

    override fun onStop() {
        super.onStop()
        // This stops install-state callbacks while the screen is not visible. The next onStart
        // registers again.
        appUpdateManager.unregisterListener(this)
    }

    /**
     * @param activityClass the activity to start, once the caller's interstitial is over
     */
    private fun launchActivity(activityClass: Class<*>) {
        // A plain explicit intent with no extras or flags.
        startActivity(Intent(asActivity(), activityClass))
    }
}
