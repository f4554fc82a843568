/*
 * Screen where the user picks photos: a folder list and an image grid feed the selectedImages list
 * held by the VideoCreatorApp instance, and a sliding panel shows the picked images with a count.
 * After each adapter click the screen rereads that shared list, and updateCount enables the next
 * button only once more than two images are picked. When BasePermission.verifyGranted fails, a
 * permission view replaces the panel, and a grant reloads folders and recreates the activity. Back
 * presses first go through an interstitial ad. A banner and a bouncing menu icon carry further
 * ads.
 */
package com.garlevan.imagestovideo.ui.activity.videoeditor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.ui.perms.BasePermission
import com.garlevan.imagestovideo.view.CenteredToolbar
import com.garlevan.imagestovideo.view.EmptyRecyclerView
import com.garlevan.imagestovideo.view.ExpandIconView
import com.garlevan.imagestovideo.view.TappableButton
import com.garlevan.imagestovideo.view.VerticalSlidingPanel
import unnamed.ActivityLauncher
import unnamed.AdConfig
import unnamed.AdManager
import unnamed.AnimationLauncher
import unnamed.AppConfig
import unnamed.BannerAdListener
import unnamed.BaseActivity2
import unnamed.FolderAdapter
import unnamed.ImageGridAdapter
import unnamed.InterstitialAdListener
import unnamed.Logger
import unnamed.PackageChecker
import unnamed.SelectedImagesAdapter2
import unnamed.SnackBuilder
import unnamed.SnackType

/**
 * Registers itself as the panel's slide listener, so the header container and expand icon follow
 * the drag.
 */
class PhotoSelectionActivity : BaseActivity2(), VerticalSlidingPanel.PanelSlideListener {
    /**
     * Each view below is lazy and runs findViewById on first use, so none may be read before
     * setContentView in onCreate.
     */
    private val toolbarView by lazy { findViewById<CenteredToolbar>(R.id.toolbar) }
    /**
     * Inflated with no parent and later installed as the action view of the ad menu item.
     */
    private val adView by lazy {
        (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.animated_ad_view, null) as ImageView
    }
    private val loadingView by lazy { findViewById<ProgressBar>(R.id.pb_loading) }
    private val overviewPanel by lazy { findViewById<VerticalSlidingPanel>(R.id.overview_panel) }
    private val albumRecycler by lazy { findViewById<RecyclerView>(R.id.album_recyclerview) }
    private val imagesRecycler by lazy { findViewById<RecyclerView>(R.id.images_recyclerview) }
    private val selectedRecycler by lazy { findViewById<EmptyRecyclerView>(R.id.selected_images_recyclerview) }
    private val expandView by lazy { findViewById<ExpandIconView>(R.id.expand_view) }
    private val nextButton by lazy { findViewById<TappableButton>(R.id.next_button) }
    private val panelContainer by lazy { findViewById<View>(R.id.panel_container) }
    private val clearImage by lazy { findViewById<ImageView>(R.id.clear_imageview) }
    private val countText by lazy { findViewById<TextView>(R.id.count_textview) }
    private val permissionView by lazy { findViewById<View>(R.id.permission_view) }
    private val alertParent by lazy { findViewById<LinearLayout>(R.id.alert_parent) }
    private val permissionLabel by lazy { findViewById<TextView>(R.id.tv_permission_denied_label) }
    private val permissionText by lazy { findViewById<TextView>(R.id.tv_permission_denied_text) }
    private val permissionButton by lazy { findViewById<Button>(R.id.btn_permission_denied) }
    private val bannerView by lazy { findViewById<FrameLayout>(R.id.banner_ad_view) }
    private val albumAdapter by lazy { FolderAdapter(this) }
    private val imagesAdapter by lazy { ImageGridAdapter() }
    private val selectedAdapter by lazy { SelectedImagesAdapter2() }
    /**
     * getInstance may return null; most uses below assert it with !!, which throws on a null
     * instance.
     */
    private val app by lazy { VideoCreatorApp.getInstance() }
    private val adManager by lazy { AdManager.create(this) }
    /**
     * Set by onPause and cleared by onResume.
     */
    private var paused = false
    /**
     * Kept so onDestroy can stop the endlessly repeating bounce.
     */
    private var bounceAnimation: YoYo.YoYoString? = null
    /**
     * Built during construction, before onCreate runs, and shared by the permission button and
     * onRequestPermissionsResult.
     */
    private val permissionHelper = PermissionHelper(this@PhotoSelectionActivity, asActivity(), activityResultLauncher)

    /**
     * Back does not leave at once: it shows an interstitial first, and handleBack runs from the ad
     * listener.
     */
    override fun onBackPressedHook() {
        super.onBackPressedHook()
        requestStoragePermission()
    }

    /**
     * Order matters: the layout must be set before any lazy view is read. setUpPermissionView runs
     * last among the view steps, so its choice between the panel and the permission view decides
     * what is visible.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out)
        setContentView(R.layout.activity_image_selection)
        PackageChecker.applyFont(this, window.decorView, AppConfig.fontResource)
        // Read through the companion getInstance. Each onCreate overwrites it, including the one
        // after recreate() on a permission grant.
        instance = this
        setUpToolbar()
        setUpListeners()
        setUpViews()
        setUpPermissionView()
        setUpBanner()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Id 0 is the only item added, so findItem(0) below returns it. It is hidden when
        // AdConfig.isActive is false.
        menu.add(0, 0, 0, resources.getString(R.string.ad_flag))
            .setIcon(R.drawable.ic_ads)
            .setVisible(AdConfig.isActive)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // Taps then reach adView's own click listener, set in setUpListeners.
        menu.findItem(0).actionView = adView
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        bounceAnimation?.stop()
        adManager.destroy()
    }

    override fun onPanelAnchored(view: View) {

    }

    /**
     * A collapsed panel shows the container and an expanded one hides it. Both cases recompute the
     * selected list's empty state.
     */
    override fun onPanelCollapsed(view: View) {
        if (panelContainer != null) {
            panelContainer.visibility = View.VISIBLE
        }
        selectedRecycler.updateEmptyState()
    }

    override fun onPanelExpanded(view: View) {
        if (panelContainer != null) {
            panelContainer.visibility = View.GONE
        }
        selectedRecycler.updateEmptyState()
    }

    fun onPanelShown(view: View) {

    }

    /**
     * The expand icon tracks the raw offset. The container is hidden below 0.005 and shown from
     * 0.005 up, so 0.004 hides it and 0.01 shows it. Visibility is written only when it would
     * change.
     */
    override fun onPanelSlide(view: View, slideOffset: Float) {
        if (expandView != null) {
            expandView.setFraction(slideOffset, false)
        }

        if (slideOffset >= 0.005f) {
            if (panelContainer != null && panelContainer.visibility != View.VISIBLE) {
                panelContainer.visibility = View.VISIBLE
            }
        } else {
            if (panelContainer != null && panelContainer.visibility == View.VISIBLE) {
                panelContainer.visibility = View.GONE
            }
        }
    }

    override fun onPause() {
        super.onPause()
        adManager.pause()
        paused = true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        adManager.resume()
        // Clears the flag that onPause set. When the flag is already false, the lambda returns
        // without changing anything.
        runOnUiThread { paused = if (paused) {
            false
        } else return@runOnUiThread }
    }

    /**
     * Premium users never open the target. The screen returns RESULT_OK to its caller and
     * finishes. Everyone else gets the given activity started on top.
     */
    private fun openActivity(activity: Class<*>) {
        val intent: Intent
        if (app!!.isPremium) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            mainHandler.postDelayed({}, 300)
            intent = Intent(this@PhotoSelectionActivity, activity)
            startActivity(intent)
        }
    }

    /**
     * Sets the header as the panel's drag handle and attaches the three adapters. It ends with
     * updateCount so the counter and next button match any selection that already exists.
     */
    private fun setUpViews() {
        loadingView.visibility = View.GONE
        overviewPanel.setEnableDragViewTouchEvents(true)
        overviewPanel.setDragView(findViewById(R.id.settings_pane_header))
        overviewPanel.setPanelSlideListener(this)
        albumRecycler.itemAnimator = DefaultItemAnimator()
        albumRecycler.adapter = albumAdapter
        imagesRecycler.itemAnimator = DefaultItemAnimator()
        imagesRecycler.adapter = imagesAdapter
        selectedRecycler.itemAnimator = DefaultItemAnimator()
        selectedRecycler.adapter = selectedAdapter
        // Assigned before any updateEmptyState call from the panel callbacks or click listeners.
        selectedRecycler.emptyView = findViewById(R.id.empty_parent)
        updateCount()
    }

    private fun setUpListeners() {
        // A folder click only makes the image grid rebind.
        albumAdapter.setOnItemClickListener { _, _, _ -> imagesAdapter.notifyDataSetChanged() }
        // Only size 1, the step out of an empty selection, recomputes the empty state. Later picks
        // just update the count.
        imagesAdapter.itemClickListener = { _, position, _ ->
            updateCount()
            if (app!!.selectedImages.size == 1) {
                selectedRecycler.updateEmptyState()
            }
            Logger.log("SELECTED_IMAGE_EXPANDED", position.toString())
        }
        // Removing from the selected strip rebinds the grid so its marks follow the shared list.
        // When the list becomes empty, refreshObserver is called.
        selectedAdapter.onItemClickListener = { _, _, _ ->
            updateCount()
            imagesAdapter.notifyDataSetChanged()
            if (app!!.selectedImages.isEmpty()) {
                selectedRecycler.refreshObserver()
            }
        }
        clearImage?.setOnClickListener { clearSelection() }
        // Same threshold as updateCount: with 2 images the toast appears, and with 3 the arrange
        // screen opens.
        nextButton.setOnClickListener {
            AnimationLauncher.create(it).startThen {
                if (app!!.selectedImages.size <= 2) {
                    Toast.makeText(applicationContext, resources.getString(R.string.select_more2image), Toast.LENGTH_LONG).show()
                } else {
                    openActivity(PhotoArrangeActivity::class.java)
                }
            }
        }
        // Shows an interstitial with no listener, so nothing happens after it closes.
        adView.setOnClickListener { adManager.showInterstitial(asActivity(), false) }
        try {
            // Bounces without end in 700 ms cycles. A failure is only printed, so setup goes on
            // without the animation.
            bounceAnimation = YoYo.with(Techniques.Bounce)
                    .duration(700)
                    .repeat(-1)
                    .playOn(adView)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    private fun setUpPermissionView() {
        permissionLabel.text = resources.getString(R.string.permission_required_label)
        // Fills the message's placeholder with the app name.
        permissionText.text = String.format(resources.getString(R.string.storage_permission_granted_msg), resources.getString(R.string.app_name))
        permissionButton.text = resources.getString(R.string.allow_access_label)
        permissionButton.setOnClickListener { AnimationLauncher.create(it).startThen { permissionHelper.requestPermissions() } }
        // Exactly one of the panel and the permission view is left visible, and the loading
        // spinner is hidden in both cases.
        if (!BasePermission.verifyGranted(this)) {
            loadingView.visibility = View.GONE
            overviewPanel.visibility = View.GONE
            permissionView.visibility = View.VISIBLE
        } else {
            loadingView.visibility = View.GONE
            permissionView.visibility = View.GONE
            overviewPanel.visibility = View.VISIBLE
        }
    }

    private fun setUpToolbar() {
        setSupportActionBar(toolbarView)
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.select_photos)
            setHomeAsUpIndicator(R.drawable.ic_return_arrow)
        }
    }

    /**
     * Banner visibility follows the ad: shown on load, hidden on failure or close.
     */
    private fun setUpBanner() {
        adManager.loadBanner(bannerView, object : BannerAdListener() {
            override fun onAdFailed(error: String?) {
                super.onAdFailed(error)
                bannerView.visibility = View.GONE
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                bannerView.visibility = View.VISIBLE
            }

            override fun onAdClosed() {
                super.onAdClosed()
                bannerView.visibility = View.GONE
            }
        })
        AnimationLauncher.playRandom(bannerView)
    }

    /**
     * When the panel is expanded, a back press only collapses it. Otherwise the screen finishes,
     * and premium users also get RESULT_OK.
     */
    private fun handleBack() {
        if (overviewPanel.isExpanded()) {
            overviewPanel.collapsePane()
        } else {
            if (app!!.isPremium) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                finish()
            }
        }
    }

    /**
     * Dismissal, failure and skip all end in handleBack, so leaving never hangs on the ad.
     */
    private fun requestStoragePermission() {
        adManager.showInterstitial(asActivity(), false, object : InterstitialAdListener() {
            override fun onAdDismissed() {
                super.onAdDismissed()
                handleBack()
            }

            override fun onAdFailed(error: String) {
                super.onAdFailed(error)
                handleBack()
            }

            override fun onAdSkipped(message: String) {
                super.onAdSkipped(message)
                handleBack()
            }
        })

    }

    /**
     * Removes from the last index down to 0 so earlier indices stay valid. With 3 images it
     * removes 2, then 1, then 0.
     */
    private fun clearSelection() {
        for (i: Int in app!!.selectedImages.size - 1 downTo 0) {
            app?.removeImageAt(i)
        }
        updateCount()
        imagesAdapter.notifyDataSetChanged()
        selectedRecycler.updateEmptyState()
    }

    /**
     * The button is enabled only for more than two images: 2 leaves it off and 3 turns it on.
     */
    private fun updateCount() {
        val size = app!!.selectedImages.size
        countText.text = size.toString()
        nextButton.setEnableButton(size > 2)
    }

    /**
     * Keeps the concrete activity so the callbacks can reach alertParent, its resources and
     * recreate().
     */
    internal class PermissionHelper(private val activity: PhotoSelectionActivity, hostActivity: AppCompatActivity, launcher: ActivityLauncher<Intent, ActivityResult>) : BasePermission(hostActivity, launcher) {

        /**
         * Reloads the folders, then recreates the screen so setUpPermissionView runs again and
         * shows the panel.
         */
        override fun onPermissionGranted(requestCode: Int) {
            VideoCreatorApp.getInstance()?.loadImageFolders()
            activity.runOnUiThread { activity.recreate() }
        }

        /**
         * Shows a dismissible info snack inside alertParent for 3000 ms.
         */
        override fun onPermissionDenied(requestCode: Int) {
            SnackBuilder.make(activity.asActivity(), SnackType.INFO)
                    .setDismissible(true)
                    .setDuration(3000)
                    .setParentView(activity.alertParent)
                    .setMessage(activity.resources.getString(R.string.permission_access_msg))
                    .show()
        }
    }

    companion object {
        /**
         * Static reference to the most recently created screen. It is never cleared in onDestroy.
         */
        private var instance: PhotoSelectionActivity? = null

        fun getInstance(): PhotoSelectionActivity? {
            return instance
        }

        /**
         * Bound to the main looper and shared by all instances.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
