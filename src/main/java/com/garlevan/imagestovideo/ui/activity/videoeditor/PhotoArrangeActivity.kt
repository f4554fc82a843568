/*
 * Shows the images held in the app-wide selection list and lets the user swap any one of them for
 * an edited copy. Tapping a checked item opens the image editor, and its result is written back
 * into the shared list at the index given by app.frameRate. The done item leaves at once. Back
 * first shows an interstitial, and each ad outcome then calls closeAfterAd. Leaving returns
 * RESULT_OK to the caller when the screen was opened with the preview extra. Otherwise the done
 * item moves on to the video editor, while back simply finishes. Banner and ad-manager lifecycle
 * calls are forwarded to AdManager.
 */
package com.garlevan.imagestovideo.ui.activity.videoeditor

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.ui.activity.photoeditor.EditImageActivity
import com.garlevan.imagestovideo.view.CenteredToolbar
import com.garlevan.imagestovideo.view.EmptyRecyclerView
import unnamed.AdManager
import unnamed.AnimationLauncher
import unnamed.AppConfig
import unnamed.BannerAdListener
import unnamed.BaseActivity2
import unnamed.ImageData
import unnamed.InterstitialAdListener
import unnamed.PackageChecker
import unnamed.SelectedImagesAdapter

class PhotoArrangeActivity : BaseActivity2() {

    private val toolbar by lazy { findViewById<CenteredToolbar>(R.id.toolbar) }
    private val recyclerView by lazy { findViewById<EmptyRecyclerView>(R.id.recycler_view) }
    private val bannerView by lazy { findViewById<FrameLayout>(R.id.banner_ad_view) }
    private val app by lazy { VideoCreatorApp.getInstance() }
    private val adManager: AdManager by lazy { AdManager.getInstance(this) }
    private var adapter: SelectedImagesAdapter? = null
    /**
     * True only when the launching intent carries the "extra_from_preview" key, whatever its
     * value; it picks between returning a result and opening the video editor.
     */
    private var fromPreview: Boolean = false


    companion object {
        /**
         * Assigned in onCreate, so instance gives the most recently created screen.
         */
        private var selfRef: PhotoArrangeActivity? = null

        val instance: PhotoArrangeActivity?
            get() = selfRef

        private val mainHandler = Handler(Looper.getMainLooper())

        private fun onEditorDelayed() {

        }

        private fun onReturnDelayed() {

        }
    }

    // Shows an interstitial before leaving the screen.
    override fun onBackPressedHook() {
        super.onBackPressedHook()
        loadAd()
    }

    /**
     * Clears loopEnabled, which onCreate set, on both exits. With fromPreview true the caller gets
     * RESULT_OK and this screen closes; otherwise control passes to EditVideoActivity.
     */
    private fun finishOrSave() {
        app?.loopEnabled = false
        fromPreview.let {
            if (it) {
                setResult(Activity.RESULT_OK, Intent().setData(Uri.parse("Result to be returned....")))
                finish()
            } else {
                openEditVideo()
            }
        }
    }

    /**
     * Reached after the back-press interstitial. Unlike finishOrSave, the non-preview path just
     * finishes and does not open the video editor.
     */
    private fun closeAfterAd() {
        if (fromPreview) {
            finishOrSave()
        } else {
            app?.loopEnabled = false
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.selection, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.itemId
        // The done item skips the interstitial that back shows.
        if (id == R.id.menu_done) {
            finishOrSave()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.arrange_images)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_return_arrow)
    }

    private fun setupRecyclerView() {
        // The callback opens the editor only when isChecked is true; an unchecked event does
        // nothing here.
        adapter = SelectedImagesAdapter(true, recyclerView, { _, position, isChecked ->
            if (isChecked)
                openEditor(position)

        })
        recyclerView.itemAnimator = DefaultItemAnimator()
        // EmptyRecyclerView shows this view instead of the list when the adapter has no items.
        recyclerView.emptyView = findViewById(R.id.empty_parent)
        recyclerView.adapter = adapter
    }


    private fun setupBannerAd(){

        // The banner container is shown only after a load succeeds and hidden again on failure or
        // when the ad hides.
        adManager.loadBanner(bannerView, object : BannerAdListener() {

            override fun onAdFailed(errorMessage: String?) {
                super.onAdFailed(errorMessage)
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

        AnimationLauncher.playRandom(bannerView)
    }

    /**
     * position must be a valid index into app.selectedImages. Only ActivityNotFoundException is
     * caught, so a bad index throws.
     */
    private fun openEditor(position: Int) {
        mainHandler.postDelayed({ onEditorDelayed() }, 300)
        try {
            val intent = Intent(applicationContext, EditImageActivity::class.java)
            // Request code 102 is the one onActivityResult checks before it replaces an image.
            startActivityForResult(
                intent.putExtra("IMAGE_SOURCE", app!!.selectedImages[position].imagePath),
                102
            )
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "Activity Not Found", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }


    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An OK result must carry extras, and the edited path is read from "ImgPath". Example:
        // list [a, b, c] and frameRate 1 give [a, c] after removal, then [a, new, c].
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            // The result handler reuses frameRate as the list index of the image being replaced;
            // removal then add at that same index keeps the list length and order, so only that
            // slot changes. The removal lowers the replaced image's badge.
            app!!.removeImageAt(app!!.frameRate)
            val item = ImageData()
            item.imagePath = data!!.extras!!.getString("ImgPath")
            app!!.selectedImages.add(app!!.frameRate, item)
            // Refreshes the whole list, because the removal also changes a badge elsewhere.
            adapter?.notifyDataSetChanged()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_place)
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out)
        PackageChecker.applyFont(this, window.decorView, AppConfig.fontResource)

        selfRef = this
        fromPreview = intent.hasExtra("extra_from_preview")
        // Set before the views are built; both exit paths reset it to false.
        app.loopEnabled = true

        setupToolbar()
        setupRecyclerView()
        setupBannerAd()
    }

    private fun openEditVideo() {
        mainHandler.postDelayed({ onReturnDelayed() }, 300)
        val intent = Intent(this, EditVideoActivity::class.java)
        // CLEAR_TOP brings an existing EditVideoActivity instance in the task forward and drops
        // the activities above it, and this screen then finishes itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }




    private fun loadAd() {
        // Each of the three listener outcomes (not shown, failed, dismissed) leads to
        // closeAfterAd, so the screen closes whether or not an ad appears.
        adManager.showInterstitial(asActivity(), listener = object : InterstitialAdListener() {

            override fun onAdNotShown(loaderName: String) {
                super.onAdNotShown(loaderName)
                closeAfterAd()
            }

            override fun onAdFailed(errorMessage: String?){
                super.onAdFailed(errorMessage)
                closeAfterAd()
            }

            override fun onAdDismissed() {
                super.onAdDismissed()
                closeAfterAd()
            }
          })
    }

    override fun onPause() {
        super.onPause()
        // The ad manager is paused, resumed and destroyed in step with this activity's lifecycle.
        adManager.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        adManager.destroy()
    }

    override fun onResume() {
        super.onResume()
        adManager.resume()
    }

}
