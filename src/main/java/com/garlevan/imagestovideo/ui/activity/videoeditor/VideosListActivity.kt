/*
 * Lists the app's saved videos, lets the user play, share, repost, inspect or delete them, and
 * shows ads around that flow. A background task queries the media store for video rows under an
 * ImagesToVideo folder and fills videoItems; the adapter gets them on the main thread once the
 * task finishes. A long press opens an options dialog, and the options toolbar items drive a
 * selection (edit) mode. Deletion runs in background tasks that remove the same models from
 * videoItems and the adapter, so the two lists stay index-aligned. Back presses first leave edit
 * mode; otherwise they go through an interstitial ad whose callbacks call handleBack.
 */
package com.garlevan.imagestovideo.ui.activity.videoeditor

import android.content.DialogInterface
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.ui.activity.MainActivity
import com.garlevan.imagestovideo.ui.listener.OnDialogClickListener
import com.garlevan.imagestovideo.ui.listener.OnItemClickListener
import com.garlevan.imagestovideo.ui.model.OptionsMenuModel
import com.garlevan.imagestovideo.ui.model.VideosListModel
import com.garlevan.imagestovideo.view.EmptyRecyclerView

import java.io.File
import java.util.Date

import unnamed.ActivityLauncher
import unnamed.AdManager
import unnamed.AnimationLauncher
import unnamed.AppConfig
import unnamed.BackgroundTask
import unnamed.BannerAdListener
import unnamed.BaseActivity2
import unnamed.DialogBuilder
import unnamed.FileUtils
import unnamed.InterstitialAdListener
import unnamed.LoadingDialog
import unnamed.Logger
import unnamed.OptionsMenuAdapter
import unnamed.PackageChecker
import unnamed.RepostHelper
import unnamed.ResourceHelper
import unnamed.TaskError
import unnamed.VideoContentUris
import unnamed.VideoShareHelper
import unnamed.VideoUtils
import unnamed.VideosListAdapter
import unnamed.applySelectableBackground
import unnamed.getVideoDimensions

/**
 * Back handling goes through onBackPressedHook from BaseActivity2 rather than an override of
 * onBackPressed.
 */
class VideosListActivity : BaseActivity2() {

    /**
     * Created on first use, which is setupBannerAd in onCreate; onPause, onResume and onDestroy
     * forward the lifecycle to it.
     */
    private val adManager: AdManager by lazy { AdManager.create(this) }
    /**
     * Holds the rows on screen and the current selection; positions it reports are used directly
     * as indexes into videoItems, so both must hold the same rows in the same order.
     */
    private val adapter by lazy { VideosListAdapter() }

    /**
     * These view lookups are lazy, so they are only valid once setContentView has run in onCreate.
     */
    private val bannerView by lazy { findViewById<FrameLayout>(R.id.banner_ad_view) }
    private val emptyMessageView by lazy { findViewById<TextView>(R.id.empty_message_textview) }
    private val recyclerView by lazy { findViewById<EmptyRecyclerView>(R.id.recycler_view) }
    private val progressBar by lazy { findViewById<ProgressBar>(R.id.pb_loading) }
    private val toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    /**
     * Filled on a background thread by loadVideos and shrunk by the delete paths; every
     * position-based lookup in this class indexes into it.
     */
    private val videoItems = ArrayList<VideosListModel>()
    /**
     * Stays null until onCreateOptionsMenu runs, so menu-group changes made earlier are skipped by
     * the safe calls and only applied later through updateMenuVisibility.
     */
    private var menu: Menu? = null
    /**
     * Points at the last options or info dialog shown, so onDestroy can dismiss it.
     */
    private var optionsDialog: DialogBuilder? = null
    /**
     * Rebuilt for each delete and cleared in onDestroy.
     */
    private var progressDialog: LoadingDialog? = null
    /**
     * True while the selection toolbar group is shown; enterEditMode sets it and exitEditMode
     * clears it.
     */
    private var editMode = false
    private var returnToMain = false
    private var busy = false

    /**
     * Builds a text-only dialog that describes the file behind videoItems[absolutePosition]; it is
     * reached from the Info entry of the options dialog.
     */
    private fun showInfoDialog(absolutePosition: Int) {
        val model = videoItems[absolutePosition]
        val dialog = DialogBuilder(asActivity()).apply {
            setTitle(ResourceHelper.getString(asActivity(), R.string.info_label))
            val frameLayout = FrameLayout(asActivity())
            val textView = TextView(asActivity()).apply {
                val layoutParams = FrameLayout.LayoutParams(-1, -2)
                layoutParams.topMargin = frameLayout.resources.getDimensionPixelSize(R.dimen._10sdp)
                setLayoutParams(layoutParams)
                background = ResourceHelper.getDrawable(asActivity(), R.drawable.background)
                PackageChecker.applyFont(asActivity(), this, AppConfig.getFontResource())
            }
            // The model's path is turned into a File, so the facts below come from the file system
            // rather than from the media-store row.
            val file = File(model.path.toString())
            var totalSize = 0L
            // For a folder, only the lengths of its direct entries are summed; subfolders are not
            // walked, and a null listFiles result leaves the total at 0.
            if (file.isDirectory) {
                file.listFiles()?.forEach { totalSize += it.length() }
            }
            textView.setLineSpacing(1.0f, 1.6f)
            val dimension = frameLayout.resources.getDimensionPixelSize(R.dimen._12sdp)
            textView.setPadding(dimension, dimension, dimension, dimension)
            textView.setTextColor(getColor(R.color.textTintColor))
            textView.textSize = 14f
            // For a file such as /x/ImagesToVideo/clip.mp4 this starts with the name "clip", the
            // location "/x/ImagesToVideo" and the formatted modification time.
            var info = "Name : ${FileUtils.withoutExtension(file.name)}\nLocation : ${file.parent}\nCreated At : ${VideoUtils.formatDate(file.lastModified())}"
            // Size uses the folder total or the file's own length; Type shows "Folder" for a
            // directory, or else the lower-cased extension, for example "mp4".
            info += "\nSize : ${FileUtils.formatSize(if (file.isDirectory) totalSize else file.length())}" +
                "\nType : ${if (file.isDirectory) "Folder" else FileUtils.extensionOf(file.absolutePath).lowercase()}" +
                (if (!file.isDirectory && file.isFile) {
                    val dimensions = file.getVideoDimensions(asActivity())
                    "\nResolution : (${dimensions.first}x${dimensions.second}"
                } else "") + (if (file.isDirectory) "\nItems : (" + file.listFiles()?.size else "") + ")"
            textView.text = info
            frameLayout.addView(textView)
            setCustomView(frameLayout)
            loadFromArguments()
            show()
        }
        // Assigned after show so onDestroy can still dismiss it if the activity ends while it is
        // open.
        optionsDialog = dialog
    }


    /**
     * Inflates a vertical list of seven actions for one row; tapping an action dismisses the
     * options dialog first and then dispatches on the tapped id.
     */
    private fun createOptionsView(absolutePosition: Int, callback: (() -> Unit)? = null): View {
        // The model is captured when the dialog is built, so every action works on the row that
        // was long-pressed, even if the list changes afterwards.
        val model = videoItems[absolutePosition]
        val inflate = LayoutInflater.from(asActivity()).inflate(R.layout.video_opt_layout, null)
        val findViewById = inflate.findViewById<RecyclerView>(R.id.recycler_view)
        val linearLayoutManager = LinearLayoutManager(asActivity(), RecyclerView.VERTICAL, false)
        val dividerItemDecoration = DividerItemDecoration(asActivity(), linearLayoutManager.orientation)
        val drawable = ResourceHelper.getDrawable(asActivity(), R.drawable.background)
        // The !! throws if the background drawable cannot be resolved.
        dividerItemDecoration.setDrawable(drawable!!)
        findViewById.addItemDecoration(dividerItemDecoration)
        findViewById.layoutManager = linearLayoutManager
        val optionsAdapter = OptionsMenuAdapter().apply {
            val arrayList = ArrayList<OptionsMenuModel>().apply {
                add(OptionsMenuModel(R.id.option_menu_play, ResourceHelper.getString(asActivity(), R.string.play_video_label), R.drawable.ic_play))
                add(OptionsMenuModel(R.id.option_menu_edit, ResourceHelper.getString(asActivity(), R.string.edit_label), R.drawable.ic_edit))
                add(OptionsMenuModel(R.id.option_menu_share, ResourceHelper.getString(asActivity(), R.string.share_label), R.drawable.ic_share_app))
                add(OptionsMenuModel(R.id.option_menu_repost, ResourceHelper.getString(asActivity(), R.string.repost_label), R.drawable.ic_repost))
                add(OptionsMenuModel(R.id.option_menu_select, ResourceHelper.getString(asActivity(), R.string.select_label), R.drawable.ic_check_mark_multiple))
                add(OptionsMenuModel(R.id.option_menu_remove, ResourceHelper.getString(asActivity(), R.string.delete_label), R.drawable.ic_delete))
                add(OptionsMenuModel(R.id.option_menu_info, ResourceHelper.getString(asActivity(), R.string.info_label), R.drawable.ic_info_black_24dp))
            }
            addItems(arrayList)
            setItemClickListener(object : OnItemClickListener<Int> {
                // item is compared against the R.id values that were passed into each
                // OptionsMenuModel above.
                override fun onItemClick(view: View, p1: Int, item: Int) {
                    val path = model.path.toString()
                    // Dismissing first means the dialogs that some actions open are not stacked on
                    // top of the options dialog.
                    optionsDialog?.dismiss()
                    when (item) {
                        R.id.option_menu_play -> openVideo(view, absolutePosition)
                        R.id.option_menu_share -> VideoShareHelper.shareVideoWithChooser(asActivity(), path, "video/*", resources.getString(R.string.share_vid_via_label, ""))
                        R.id.option_menu_repost -> RepostHelper.repost(asActivity(), "video/*", path)
                        // Select starts edit mode with this row as the first selection.
                        R.id.option_menu_select -> enterEditMode(absolutePosition)
                        R.id.option_menu_remove -> confirmDeleteItem(path, absolutePosition)
                        R.id.option_menu_info -> showInfoDialog(absolutePosition)
                    }
                    optionsDialog = null
                }
            })
        }
        findViewById.adapter = optionsAdapter
        return inflate
    }


    override fun onBackPressedHook() {
        super.onBackPressedHook()
        // While anything is selected or edit mode is on, Back only leaves edit mode; otherwise it
        // waits for the interstitial, whose callbacks then call handleBack.
        if (adapter.selectedItems.size >= 1 || editMode) {
            exitEditMode()
        } else {
            showInterstitialAd()
        }
    }


    /**
     * Same divider setup as the options list, plus the default item animator so row removals
     * animate.
     */
    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(asActivity(), RecyclerView.VERTICAL, false)
        val dividerItemDecoration = DividerItemDecoration(asActivity(), linearLayoutManager.orientation)
        val drawable = ResourceHelper.getDrawable(asActivity(), R.drawable.background)
        dividerItemDecoration.setDrawable(drawable!!)
        recyclerView.addItemDecoration(dividerItemDecoration)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
    }

    private fun setupListeners() {
        // The empty-state message is clickable and opens PhotoSelectionActivity, so an empty list
        // leads straight to making a video.
        emptyMessageView.setOnClickListener { view ->
            ActivityLauncher.launch(view, Intent(this, PhotoSelectionActivity::class.java))
        }

        adapter.setSelectionListener(object : VideosListAdapter.SelectionListener {
            override fun onSelectionChanged(selectedCount: Int) {
                // A count of -1 shows the bare label; any other count is appended, so 3 gives the
                // label followed by " 3".
                supportActionBar?.title = ResourceHelper.getString(asActivity(), R.string.items_label) + if (selectedCount != -1) " $selectedCount" else ""
            }

            override fun onItemClick(view: View?, position: Int) {
                // The tapped view's animation finishes before the player opens; view!! throws if
                // the adapter passes a null view.
                AnimationLauncher.create(view).startThen {
                    Logger.info(TAG, position.toString())
                    openVideo(view!!, position)
                }
            }
        })

        adapter.setLongClickListener(object : VideosListAdapter.LongClickListener {
            override fun onItemLongClick(view: View, position: Int) {
                // A long press opens the options dialog for that row.
                showOptionsDialog(position)
            }
        })
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_return_arrow)
        supportActionBar?.title = ResourceHelper.getString(asActivity(), R.string.saved_videos_label)
    }

    private fun setupBannerAd() {
        // The banner is shown only after an ad loads and hidden again when loading fails or the ad
        // is hidden.
        adManager.loadBanner(bannerView, object : BannerAdListener() {
            override fun onAdFailedToLoad(error: String) {
                super.onAdFailedToLoad(error)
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
        bannerView.applySelectableBackground(true)
    }

    /**
     * Keeps the two menu groups mutually exclusive according to editMode; it is called from
     * onCreateOptionsMenu so that a mode set before the menu existed is still shown.
     */
    private fun updateMenuVisibility() {
        if (editMode) {
            menu?.setGroupVisible(R.id.default_menu, false)
            menu?.setGroupVisible(R.id.editing_menu, true)
        } else {
            menu?.setGroupVisible(R.id.default_menu, true)
            menu?.setGroupVisible(R.id.editing_menu, false)
        }
    }

    /**
     * Reached only through the interstitial callbacks; returnToMain takes precedence, then edit
     * mode, and otherwise the activity simply finishes.
     */
    private fun handleBack() {
        if (returnToMain) {
            ActivityLauncher.launch(recyclerView, Intent(asActivity(), MainActivity::class.java))
            finish()
        } else if (editMode) {
            exitEditMode()
        } else {
            finish()
        }
    }

    /**
     * position must be a valid index into videoItems; the player receives the model's path under
     * the "video_file_input_path" extra.
     */
    private fun openVideo(view: View, position: Int) {
        MAIN_HANDLER.postDelayed({ doNothing() }, 300L)
        val model = videoItems[position]
        ActivityLauncher.launch(
            view,
            Intent(asActivity(), VideoPlayerActivity::class.java)
                .putExtra("video_file_input_path", model.path)
        )
    }

    private fun doNothing() {}

    /**
     * Resets title, home icon, menu groups and the adapter's selection; both delete paths also
     * call it after they finish, whatever mode was active.
     */
    private fun exitEditMode() {
        editMode = false
        supportActionBar?.title = getString(R.string.saved_videos_label)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_return_arrow)
        menu?.setGroupVisible(R.id.default_menu, true)
        menu?.setGroupVisible(R.id.editing_menu, false)
        adapter.clearSelection()
    }


    private fun showInterstitialAd() {
        // Closing, failing to load and failing to show each end in handleBack, so Back completes
        // whether or not an ad appears.
        adManager.showInterstitial(asActivity(), listener = object : InterstitialAdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                handleBack()
            }

            override fun onAdFailedToLoad(error: String) {
                super.onAdFailedToLoad(error)
                handleBack()
            }

            override fun onAdShowFailed(error: String) {
                super.onAdShowFailed(error)
                handleBack()
            }
        })
    }


    /**
     * Called with a row index from the options dialog, or with -1 from the edit toolbar item; with
     * no videos it only shows a toast and leaves all state unchanged.
     */
    private fun enterEditMode(position: Int) {
        if (videoItems.isNotEmpty()) {
            menu?.setGroupVisible(R.id.default_menu, false)
            menu?.setGroupVisible(R.id.editing_menu, true)
            editMode = true
            adapter.enterSelectionMode(position, 0)
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_exit)
            // The title starts at the preselected count; the selection listener updates it as rows
            // are picked.
            supportActionBar?.title = ResourceHelper.getString(asActivity(), R.string.items_label) + " ${adapter.selectedItems.size}"
        } else {
            Toast.makeText(asActivity(), resources.getString(R.string.there_no_item_msg), 0).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the left-in and left-out transition to the launch of this screen.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out)
        setContentView(R.layout.activity_videos)
        applyStatusBarStyle()
        // Applies the configured font to the whole view tree once the layout is set.
        PackageChecker.applyFont(this, window.decorView, AppConfig.getFontResource())
        // The toolbar, list and listeners are set up before loadVideos, so the task's callbacks
        // can already use the adapter and the empty view.
        setupToolbar()
        setupRecyclerView()
        setupListeners()
        loadVideos()
        setupBannerAd()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.view_album, menu)
        // Kept so that later edit-mode changes can toggle its groups.
        this.menu = menu
        updateMenuVisibility()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases ad resources, then dismisses any open dialogs so none outlives the activity's
        // window.
        adManager.destroy()
        optionsDialog?.dismiss()
        progressDialog?.dismiss()
        progressDialog = null
        optionsDialog = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Read when the item is tapped and handed to deleteSelectedItems only if the user confirms
        // later.
        val selectedItems = adapter.selectedItems
        when (item.itemId) {
            R.id.item_delete -> {
                // With nothing selected, Delete only shows a toast and falls through to the super
                // call.
                if (selectedItems.size < 1) {
                    Toast.makeText(asActivity(), getString(R.string.no_items_selected_msg), 0).show()
                } else {
                    // Returns right after showing the confirmation; the deletion itself happens
                    // only in the positive-button callback.
                    confirmDelete {
                        deleteSelectedItems(selectedItems)
                    }
                    return false
                }
            }
            // -1 is passed, so this comes from the toolbar rather than from a specific row.
            R.id.item_edit -> enterEditMode(-1)
            R.id.item_select_all -> adapter.toggleSelectAll()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        adManager.pause()
    }

    override fun onResume() {
        super.onResume()
        adManager.resume()
    }

    /**
     * Shows a yes/no dialog; callback runs only from onPositiveClick, and no other button handler
     * is set here.
     */
    private fun confirmDelete(callback: () -> Unit) {
        DialogBuilder.create(asActivity()).apply {
            setMessage(ResourceHelper.getString(asActivity(), R.string.delete_item_selected_msg))
            setPositiveText(ResourceHelper.getString(asActivity(), R.string.yes_label))
            setNegativeText(ResourceHelper.getString(asActivity(), R.string.no_label))
            setListener(object : OnDialogClickListener {
                override fun onPositiveClick(dialog: DialogInterface?) {
                    super.onPositiveClick(dialog)
                    callback.invoke()
                }
            })
            loadFromArguments()
            show()
        }
    }

    /**
     * Deletes each selected file in a background task, shows progress in a loading dialog, then
     * removes those models from videoItems and the adapter on the main thread.
     */
    private fun deleteSelectedItems(items: ArrayList<VideosListModel>) {
        progressDialog = LoadingDialog.create(asActivity(), getString(R.string.deleting_label), false).build()
        progressDialog?.setTextSize(15f)
        // busy is set in onStart and cleared when the dialog is dismissed, which happens both on
        // completion and on cancellation.
        progressDialog?.setOnDismissListener { busy = false }
        progressDialog?.setOnCancelListener {
            Logger.debug(TAG, "setOnDismissListener ")
        }
        object : BackgroundTask<Void>() {
            override fun doInBackground(): Void? {
                // Progress is published as a running count, so three items report 1, 2 and then 3.
                items.forEachIndexed { index, it ->
                    val file = File(it.path.toString())
                    FileUtils.deleteFile(asActivity(), file) { result, exception ->
                        when (result) {
                            // Runs on the background thread, so the removal is posted to the main
                            // thread; onPostExecute removes the same items again, and
                            // removing an absent element is a no-op, so the second pass only
                            // clears any that the callback did not.
                            FileUtils.DeleteResult.SUCCESS -> MAIN_HANDLER.post { videoItems.remove(it) }
                            // An EXCEPTION result is rethrown, which ends the loop early; items
                            // after this one are neither deleted nor counted in the progress, and
                            // the task's failure path runs before onPostExecute.
                            FileUtils.DeleteResult.EXCEPTION -> throw RuntimeException(exception)
                            else -> {}
                        }
                    }
                    publishProgress(index + 1)
                }
                return null
            }

            override fun onCancelled(error: TaskError) {
                // Only the dialog is dismissed; videoItems and the adapter keep whatever the
                // callbacks have not already removed.
                super.onCancelled(error)
                progressDialog?.dismiss()
            }

            override fun onProgress(progress: Int) {
                super.onProgress(progress)
                progressDialog?.setProgress(progress)
            }

            override fun onStart() {
                super.onStart()
                busy = true
                progressDialog?.show()
            }

            /**
             * Runs on the main thread: dismiss the dialog, leave edit mode, drop the same items
             * from both lists, and show the empty view if none remain.
             */
            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                progressDialog?.dismiss()
                exitEditMode()
                Logger.info("LOAD_VIDEOS_FINISH", videoItems.isNotEmpty().toString())
                // Both lists are trimmed with the same items so that positions stay aligned.
                videoItems.removeAll(items.toSet())
                adapter.removeItems(items)
                if (videoItems.isEmpty()) {
                    recyclerView.emptyView = emptyMessageView
                }
                recyclerView.refreshObserver()
            }
        }.execute()
    }

    /**
     * Deletes one file in the background; the row at position is removed in onPostExecute, and the
     * deleteFile result is not looked at.
     */
    private fun deleteItem(path: String, position: Int) {
        progressDialog = LoadingDialog.create(asActivity(), getString(R.string.deleting_label), false).build()
        progressDialog?.setTextSize(15f)
        progressDialog?.setOnDismissListener { busy = false }
        progressDialog?.setOnCancelListener {
            Logger.debug(TAG, "setOnDismissListener")
        }
        object : BackgroundTask<Void>() {
            override fun doInBackground(): Void? {
                val file = File(path)
                FileUtils.deleteFile(asActivity(), file)
                // A single item is published as progress 1.
                publishProgress(1)
                return null
            }

            override fun onCancelled(error: TaskError) {
                super.onCancelled(error)
                progressDialog?.dismiss()
            }

            override fun onProgress(progress: Int) {
                super.onProgress(progress)
                progressDialog?.setProgress(progress)
            }

            override fun onStart() {
                super.onStart()
                busy = true
                progressDialog?.show()
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                progressDialog?.dismiss()
                exitEditMode()
                // position is the index captured when the options dialog opened; the same index is
                // removed from both lists so that they stay aligned.
                videoItems.removeAt(position)
                adapter.removeItem(position)
                if (videoItems.isEmpty()) {
                    recyclerView.emptyView = emptyMessageView
                }
                recyclerView.refreshObserver()
                MAIN_HANDLER.postDelayed({ noop() }, 300L)
            }

            private fun noop() {}
        }.execute()
    }

    /**
     * Used by the options dialog's delete action, so a single row is also confirmed before
     * anything is removed.
     */
    private fun confirmDeleteItem(path: String, position: Int) {
        confirmDelete {
            deleteItem(path, position)
        }
    }

    /**
     * Opens the action list for one row and stores the dialog in optionsDialog so it can be
     * dismissed later.
     */
    private fun showOptionsDialog(absolutePosition: Int) {
        val dialog = DialogBuilder(asActivity()).apply {
            setTitle(ResourceHelper.getString(asActivity(), R.string.take_action_label))
            setCustomView(createOptionsView(absolutePosition))
            loadFromArguments()
            show()
        }
        optionsDialog = dialog
    }

    /**
     * Rebuilds the whole list from the media store in a background task; onStart clears both lists
     * first, so a reload replaces the rows rather than appending.
     */
    private fun loadVideos() {
        object : BackgroundTask<Void>() {
            override fun doInBackground(): Void? {
                try {
                    val obj = VideoContentUris.videoContentUri
                    val strArr = arrayOf("_id", "title", "_data", "datetaken", "_size")
                    // Only rows whose _data path contains /ImagesToVideo/ are returned, newest
                    // first by date_added.
                    val query = contentResolver.query(obj, strArr, "_data like ? ", arrayOf("%/ImagesToVideo/%"), "date_added DESC")
                    // A null or empty cursor adds nothing, so onPostExecute shows the empty view.
                    if (query != null && query.moveToFirst()) {
                        val columnIndexOrThrow = query.getColumnIndexOrThrow("_id")
                        val columnIndexOrThrow2 = query.getColumnIndexOrThrow("title")
                        val columnIndexOrThrow3 = query.getColumnIndexOrThrow("datetaken")
                        val columnIndexOrThrow4 = query.getColumnIndexOrThrow("_data")
                        val columnIndexOrThrow5 = query.getColumnIndexOrThrow("_size")
                        do {
                            val path = query.getString(columnIndexOrThrow4)
                            // Rows whose path FileUtils.isVideoPath rejects are skipped without
                            // opening them.
                            if (FileUtils.isVideoPath(path.toString())) {
                                val i = query.getInt(columnIndexOrThrow)
                                val string = query.getString(columnIndexOrThrow2)
                                val j = query.getLong(columnIndexOrThrow3)
                                val size = query.getLong(columnIndexOrThrow5)
                                val mediaMetadataRetriever = MediaMetadataRetriever()
                                // setDataSource throws for an unreadable file; only that row is
                                // left out and the scan goes on with the next one.
                                try {
                                    mediaMetadataRetriever.setDataSource(path)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    mediaMetadataRetriever.release()
                                    continue
                                }
                                // The resolution text is built as the value of key 18, then "x",
                                // then the value of key 19; a missing value becomes the text
                                // "null".
                                val extractMetadata = mediaMetadataRetriever.extractMetadata(19)
                                val extractMetadata2 = mediaMetadataRetriever.extractMetadata(18)
                                mediaMetadataRetriever.release()
                                // Models are appended on the background thread; the adapter only
                                // receives them later, in onPostExecute on the main thread.
                                videoItems.add(VideosListModel().apply {
                                    this.id = i
                                    this.title = string
                                    this.date = Date(j)
                                    this.path = path
                                    this.sourcePath = path
                                    // The duration text is computed from a Uri parsed from the raw
                                    // file path.
                                    this.duration = VideoUtils.getDurationText(asActivity(), Uri.parse(path))
                                    this.resolution = "${extractMetadata2}x$extractMetadata"
                                    this.size = FileUtils.formatSize(size)
                                })
                            }
                        } while (query.moveToNext())
                        query.close()
                    }
                } catch (e: Exception) {
                    // Any exception stops the scan; the rows added so far are kept and shown.
                    e.printStackTrace()
                }
                return null
            }

            override fun onCancelled(error: TaskError) {
                super.onCancelled(error)
                recyclerView.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                // On cancellation the spinner is hidden and the empty view is set no matter what
                // has already loaded.
                adapter.addItems(null)
                recyclerView.emptyView = emptyMessageView
                recyclerView.refreshObserver()
            }

            override fun onProgress(progress: Int) {
                super.onProgress(progress)
            }

            override fun onStart() {
                super.onStart()
                // Hides the list and shows the spinner until the task ends.
                recyclerView.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
                adapter.clearItems()
                videoItems.clear()
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                // An empty result hands nothing to the adapter and shows the empty message
                // instead.
                if (videoItems.isNotEmpty()) {
                    adapter.addItems(videoItems)
                } else {
                    recyclerView.emptyView = emptyMessageView
                }
                recyclerView.refreshObserver()
                recyclerView.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }
        }.execute()
    }

    companion object {
        /**
         * TAG is used as the log tag for this screen's Logger calls.
         */
        private val TAG = VideosListActivity::class.java.canonicalName
        /**
         * Shared main-looper handler that lets background delete callbacks update videoItems on
         * the main thread; it also carries the delayed empty runnables.
         */
        private val MAIN_HANDLER = Handler(Looper.getMainLooper())
    }
}
