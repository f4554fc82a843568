/*
 * Photo editor screen: it loads one image file named by the launching intent, prepares it for
 * display and layers edits on top of it before saving a flattened JPEG. Loading decodes the file,
 * turns it upright from its EXIF orientation, halves it when a side exceeds 3200 pixels, fits it
 * to the screen and shows it in a PhotoView sized to the bitmap. A tool menu opens the filter,
 * sticker and brightness panels, rotates or mirrors the view, starts CropImage, or opens a bottom
 * sheet where text is styled and turned into a sticker bitmap. Stickers are StickerView children
 * of editPhotoContainer, and only the one held in stickerView is in edit mode. Saving snapshots
 * the container, overlays that snapshot centred on the base bitmap, writes the result as a JPEG
 * and, once the rewarded ad reports back, returns the path as the activity result.
 */
package com.garlevan.imagestovideo.ui.activity.photoeditor

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.BlurMaskFilter
import android.graphics.Color
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.exifinterface.media.ExifInterface
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.ui.activity.photoeditor.crop.CropImage
import com.garlevan.imagestovideo.ui.adapter.photoeditor.FiltersAdapter
import com.garlevan.imagestovideo.ui.adapter.photoeditor.StickersAdapter
import com.garlevan.imagestovideo.ui.adapter.photoeditor.TextCardColorAdapter
import com.garlevan.imagestovideo.ui.model.Font
import com.garlevan.imagestovideo.util.Effects
import com.garlevan.imagestovideo.view.AutoFitGridLayoutManager
import com.garlevan.imagestovideo.view.CenteredToolbar
import com.garlevan.imagestovideo.view.TappableButton
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.co.cyberagent.android.gpuimage.GPUImage
import kotlin.jvm.internal.Ref
import unnamed.AdListenerBase
import unnamed.AdManager
import unnamed.AnimationLauncher
import unnamed.AppConfig
import unnamed.BannerAdListener
import unnamed.BaseActivity2
import unnamed.BitmapResizer
import unnamed.BitmapUtils
import unnamed.DrawableBuilder
import unnamed.FileUtils
import unnamed.FontStyleAdapter
import unnamed.Logger
import unnamed.MenuAdapter2
import unnamed.PackageChecker
import unnamed.PatternAdapter
import unnamed.StickerView
import unnamed.VideoUtils

/**
 * Views are looked up lazily, so none of them may be touched before setContentView in onCreate. Ad
 * loading, pausing, resuming and destruction all go through adManager.
 */
class EditImageActivity : BaseActivity2() {
    private val toolbar by lazy { findViewById<CenteredToolbar>(R.id.toolbar) }
    private val editPhotoContainer by lazy { findViewById<RelativeLayout>(R.id.edit_photo_container) }
    private val photoFrame by lazy { findViewById<FrameLayout>(R.id.frame_photo_container) }
    private val photoView by lazy { findViewById<PhotoView>(R.id.photo_view) }
    private val menuRecycler by lazy { findViewById<RecyclerView>(R.id.rv_menu) }
    private val filtersRecycler by lazy { findViewById<RecyclerView>(R.id.rv_filters) }
    private val stickersRecycler by lazy { findViewById<RecyclerView>(R.id.rv_stickers) }
    private val backLayout by lazy { findViewById<LinearLayout>(R.id.ll_back) }
    private val brightnessSeekBar by lazy { findViewById<SeekBar>(R.id.seek_brightness) }
    private val bannerAdView by lazy { findViewById<FrameLayout>(R.id.banner_ad_view) }
    /**
     * Created on first use, which is setupBanner during onCreate; the lifecycle callbacks below
     * forward pause, resume and destroy to this same instance.
     */
    private val adManager by lazy { AdManager.create(asActivity()) }

    private lateinit var mainTextView: TextView
    /**
     * The sticker currently selected. It is null until the first sticker is added, so every use
     * before that point goes through a safe call.
     */
    private var stickerView: StickerView? = null
    /**
     * Path of the image being edited. It is set from the intent in loadImage and replaced by the
     * cropped file's path after a crop, so a second crop starts from the cropped image.
     */
    private var imagePath: String? = null
    /**
     * The base bitmap after rotation and scaling. saveImage draws the final image from it, and it
     * is replaced whenever a crop result arrives.
     */
    private var bitmap: Bitmap? = null
    /**
     * Screen size in pixels, filled in by loadImage and reused when a crop result is sized. Both
     * stay 0 if loadImage returned early because the file could not be decoded.
     */
    private var screenHeight = 0
    private var screenWidth = 0
    /**
     * Every sticker added to the container, in insertion order. Deleting a sticker removes it, and
     * bringing one to the front moves it to the end of the list.
     */
    private var stickerViews: ArrayList<View> = ArrayList()
    /**
     * Divisor of 1 or 2 applied to both sides of a decoded image before it is fitted to the
     * screen.
     */
    private var scaleFactor = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out)
        setContentView(R.layout.activity_image_editor)

        // The order of these calls matters. loadImage must run before setupFilters, because the
        // filter adapter is built from imagePath, and the drawing cache is prepared before any
        // image is shown.
        setupToolbar()
        prepareDrawingCache()
        loadImage()
        setupPhotoClicks()
        setupMenu()
        setupFilters()
        setupStickers()
        setupBanner()
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_return_arrow)
        supportActionBar?.setTitle(resources.getString(R.string.editor_image_label))
    }

    /**
     * Only the banner's visibility follows the load result: it is shown on load and hidden when it
     * closes or fails.
     */
    private fun setupBanner() {
        adManager.loadBanner(bannerAdView, object : BannerAdListener() {
            override fun onLoaded() {
                super.onLoaded()
                bannerAdView.visibility = View.VISIBLE
            }

            override fun onClosed() {
                super.onClosed()
                bannerAdView.visibility = View.GONE
            }

            override fun onFailed(error: String) {
                super.onFailed(error)
                bannerAdView.visibility = View.GONE
            }

        })

        // This animation starts right after the load request and does not wait for the banner to
        // appear.
        AnimationLauncher.playRandom(bannerAdView)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_done, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Only the done item triggers a save. Every item, including done, is still passed on to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == R.id.menu_done) {
            saveImage()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Measures and lays out the container once, before the first layout pass, so that it has a
     * size and a drawing cache from the start. saveImage reads that cache later.
     */
    private fun prepareDrawingCache() {
        editPhotoContainer.isDrawingCacheEnabled = true
        // A measure spec built from size 0 and mode 0 is UNSPECIFIED, so the container measures to
        // whatever its content needs.
        editPhotoContainer.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0))
        editPhotoContainer.layout(0, 0, editPhotoContainer.measuredWidth, editPhotoContainer.measuredHeight)
        editPhotoContainer.buildDrawingCache(true)
        // The whole window's decor view is handed to this call together with the configured font
        // resource.
        PackageChecker.applyStyle(this, window.decorView, AppConfig.getFontResource())
    }

    /**
     * Requires an IMAGE_SOURCE string extra. A null extras bundle throws; an undecodable file leaves
     * the photo empty.
     */
    private fun loadImage() {
        val intent = intent
        val extras = intent.extras
        // A missing extras bundle throws here. A missing key leaves imagePath null, and decodeFile
        // then yields no bitmap.
        imagePath = extras!!.getString("IMAGE_SOURCE")

        try {
            bitmap = BitmapFactory.decodeFile(imagePath)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        // An undecodable file leaves the photo view empty.
        if (bitmap == null) return

        var exiv: ExifInterface? = null
        try {
            exiv = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ExifInterface(imagePath!!)
            } else {
                ExifInterface(imagePath!!)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // A missing Orientation tag, or a file that could not be read, reads as 1 (normal).
        val orientation = exiv?.getAttributeInt("Orientation", 1) ?: 1
        // The EXIF orientation code is converted to a rotation in degrees, and a result of 0
        // leaves the bitmap as it is.
        val angle = VideoUtils.getRotationDegrees(orientation)
        val matrix = Matrix()

        // The rotation is baked into the pixels because later steps read width and height; a
        // 90-degree turn of a 3000x4000 bitmap gives 4000x3000.
        if (angle != 0) {
            matrix.preRotate(angle.toFloat())
            bitmap = Bitmap.createBitmap(bitmap!!, 0, 0, bitmap!!.width, bitmap!!.height, matrix, false)
            System.gc()
        }


        // Either side above 3200 halves both sides. For example, 4000x3000 becomes 2000x1500 in
        // the scaled copy below, and integer division turns 3201 into 1600. A bitmap of 3200 or
        // smaller keeps scaleFactor 1, and the copy below then has the same size.
        if (bitmap!!.width > 3200) {
            scaleFactor = 2
        } else {
            if (bitmap!!.height > 3200) {
                scaleFactor = 2
            }
        }


        bitmap = Bitmap.createScaledBitmap(bitmap!!, bitmap!!.width / scaleFactor, bitmap!!.height / scaleFactor, false)

        // The screen metrics read here are kept in fields for the crop path as well.
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenHeight = displayMetrics.heightPixels
        screenWidth = displayMetrics.widthPixels

        // Only an image that is both wider and taller than the screen is resized to the full
        // screen size here. The frame is resized in a post callback so that it can use the photo
        // view's measured size after the next layout.
        if (bitmap!!.width > screenWidth) {
            if (bitmap!!.height > screenHeight) {
                bitmap = BitmapResizer.resize(bitmap!!, screenWidth, screenHeight)
                photoView.layoutParams.height = bitmap!!.height
                photoView.layoutParams.width = bitmap!!.width
                photoView.setImageBitmap(bitmap)
                photoView.post {
                    photoFrame.layoutParams.height = photoView.measuredHeight
                    photoFrame.layoutParams.width = photoView.measuredWidth
                    photoFrame.requestLayout()
                }
            }
        }

        // A side that still exceeds the screen is clamped while the other side is kept as it is.
        // For example, 2000x1500 on a 1080x2200 screen skips the block above and is resized with
        // 1080 and 1500 here.
        if (bitmap!!.width > screenWidth) {
            bitmap = BitmapResizer.resize(bitmap!!, screenWidth, bitmap!!.height)
        } else {
            if (bitmap!!.height > screenHeight) {
                bitmap = BitmapResizer.resize(bitmap!!, bitmap!!.width, screenHeight)
            }
        }

        // The photo view is sized exactly to the final bitmap. Stickers later copy these same
        // layout params, so they cover the photo area.
        photoView.layoutParams.height = bitmap!!.height
        photoView.layoutParams.width = bitmap!!.width
        photoView.setImageBitmap(bitmap)

    }


    /**
     * Wires the back strip, sticker deselection on background taps, and the brightness slider.
     */
    private fun setupPhotoClicks() {
        // The back strip hides itself together with whichever tool panel is open.
        backLayout.setOnClickListener {
            if (backLayout.visibility == View.VISIBLE) {
                backLayout.visibility = View.GONE
            }
            if (brightnessSeekBar?.visibility == View.VISIBLE) {
                brightnessSeekBar?.visibility = View.GONE
            }

            if (filtersRecycler.visibility == View.VISIBLE) {
                filtersRecycler.visibility = View.GONE
            }

            if (stickersRecycler.visibility == View.VISIBLE) {
                stickersRecycler.visibility = View.GONE
            }
        }
        // Tapping empty space or the photo takes the selected sticker out of edit mode without
        // changing which sticker is selected.
        editPhotoContainer.setOnClickListener { stickerView?.setInEdit(false) }
        photoView.setOnClickListener { stickerView?.setInEdit(false) }

        brightnessSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The slider's progress is shifted by 100 before it is applied, so progress 0 is
                // passed as 100 and progress 50 as 150.
                BitmapUtils.instance.applyBrightness(photoView, progress + 100)
                brightnessSeekBar!!.visibility = View.VISIBLE
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
    }

    /**
     * Routes each menu id to its tool. The rotation step and the flip flag are locals captured by
     * the click lambda, so they keep their values across clicks for as long as the adapter exists.
     */
    private fun setupMenu() {
        // current rotation step (1..4) and horizontal flip state
        var angle = 1
        var isFlipped = true
        menuRecycler.itemAnimator = DefaultItemAnimator()
        val menuAdapter = MenuAdapter2 { v, pos, id ->
            when (id) {
                // The stickers, effect and brightness entries each show their own panel together
                // with the back strip and hide the other panels. Stickers and effects also take
                // the current sticker out of edit mode.
                R.id.stickers -> {
                    filtersRecycler.visibility = View.GONE
                    brightnessSeekBar?.visibility = View.GONE
                    if (backLayout.visibility == View.GONE) {
                        backLayout.visibility = View.VISIBLE
                    }
                    stickersRecycler.visibility = View.VISIBLE
                    stickerView?.setInEdit(false)
                }
                R.id.effect -> {
                    stickersRecycler.visibility = View.GONE
                    brightnessSeekBar?.visibility = View.GONE
                    if (backLayout.visibility == View.GONE) {
                        backLayout.visibility = View.VISIBLE
                    }

                    filtersRecycler.visibility = View.VISIBLE
                    stickerView?.setInEdit(false)
                }
                R.id.text -> {
                    brightnessSeekBar!!.visibility = View.GONE
                    showAddTextDialog()
                }
                R.id.brightness -> {
                    filtersRecycler.visibility = View.GONE
                    stickersRecycler.visibility = View.GONE
                    if (backLayout.visibility == View.GONE) {
                        backLayout.visibility = View.VISIBLE
                    }

                    brightnessSeekBar!!.visibility = View.VISIBLE
                }

                // Each tap advances the view rotation by a quarter turn: 90, 180, 270 and then
                // 360, which looks the same as the start. Only the view's rotation changes; the
                // bitmap is left untouched.
                R.id.rotate -> {
                    brightnessSeekBar!!.visibility = View.GONE
                    when (angle) {
                        1 -> {
                            photoView.rotation = 90f
                            angle = 2
                        }
                        2 -> {
                            photoView.rotation = 180f
                            angle = 3
                        }
                        3 -> {
                            photoView.rotation = 270f
                            angle = 4
                        }
                        4 -> {
                            photoView.rotation = 360f
                            angle = 1
                        }
                    }
                }
                // Alternates rotationY between 180, which mirrors the view, and 360, which looks
                // unmirrored. The first tap mirrors because the flag starts out true.
                R.id.flip -> {
                    if (isFlipped) {
                        photoView.rotationY = 180f
                        isFlipped = false
                    } else {
                        photoView.rotationY = 360f
                        isFlipped = true
                    }
                }
                R.id.crop -> {
                    brightnessSeekBar?.visibility = View.GONE
                    stickerView?.setInEdit(false)
                    handler.postDelayed({ }, 300)
                    // The crop screen gets a file URI for the current imagePath, and its result is
                    // delivered to onActivityResult.
                    CropImage.activity(Uri.fromFile(File(imagePath!!))).setActivityTitle("Crop Image").start(asActivity())
                }
            }
        }
        menuRecycler.adapter = menuAdapter
    }

    /**
     * The adapter receives the image path as text, so it must be created after loadImage has set
     * imagePath.
     */
    private fun setupFilters() {
        filtersRecycler.itemAnimator = DefaultItemAnimator()

        // Position 1 resets the photo to the identity colour matrix. Every other position applies
        // the matrix that the adapter passes in. The filter is drawn by the view and is not stored
        // in bitmap.
        filtersRecycler.adapter = FiltersAdapter(imagePath.toString()) { v, pos, matrix ->
            if (pos == 1) {
                photoView.colorFilter = ColorMatrixColorFilter(Effects.identityMatrix())
            } else {
                photoView.colorFilter = ColorMatrixColorFilter(matrix)
            }
        }
    }

    /**
     * A picked asset becomes a sticker, after which the sticker panel and the back strip are
     * closed.
     */
    private fun setupStickers() {
        stickersRecycler.itemAnimator = DefaultItemAnimator()
        stickersRecycler.adapter = StickersAdapter { view, position, asset ->
            Logger.verbose("STICKER_ASSET", asset)
            // The asset name is turned into a URI that Glide loads in addStickerFromPath.
            addStickerFromPath(FileUtils.assetUri(asActivity(), asset))
            stickersRecycler.visibility = View.GONE
            backLayout.visibility = View.GONE
        }
        // At this point in onCreate no sticker exists yet, so stickerView is still null and this
        // call does nothing.
        stickerView?.setInEdit(false)
    }

    /**
     * Handles the result delivered with code 203 by rebuilding the base bitmap from the returned
     * file with the same sizing rules that loadImage uses. No EXIF rotation is applied on this
     * path.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A missing result or a null uriContent throws here. A file that cannot be decoded also
        // throws once its width is read.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 203) {
            val res = CropImage.getActivityResult(data)
            if (resultCode == RESULT_OK) {
                imagePath = res!!.uriContent!!.path
                var bitmapCrop = BitmapFactory.decodeFile(imagePath)

                // The reset is required because loadImage may have left scaleFactor at 2. Without
                // it, a small cropped image would be halved again.
                scaleFactor = 1

                // This is the same 3200-pixel rule as in loadImage. For example, a 3400x1000 crop
                // becomes 1700x500.
                if (bitmapCrop.width > 3200) {
                    scaleFactor = 2
                } else {
                    if (bitmapCrop.height > 3200) {
                        scaleFactor = 2
                    }
                }

                bitmapCrop = Bitmap.createScaledBitmap(
                        bitmapCrop, bitmapCrop.width / scaleFactor,
                        bitmapCrop.height / scaleFactor, false
                )

                bitmap = bitmapCrop

                // The view has already been laid out at this point, so every size change is
                // followed by requestLayout. The screen size used here was captured in loadImage.
                if (bitmap!!.width > screenWidth) {
                    if (bitmap!!.height > screenHeight) {
                        bitmap = BitmapResizer.resize(bitmap!!, screenWidth, screenHeight)
                        photoView.layoutParams.height = bitmap!!.height
                        photoView.layoutParams.width = bitmap!!.width
                        photoView.requestLayout()
                        photoView.setImageBitmap(bitmap)
                        // Unlike loadImage, the frame takes the bitmap's own size here rather than
                        // the photo view's measured size.
                        photoView.post {
                            photoFrame.layoutParams.height = bitmap!!.height
                            photoFrame.layoutParams.width = bitmap!!.width
                            photoFrame.requestLayout()
                        }
                    }
                }

                // The same clamping as in loadImage: only the side that is over the limit is
                // passed as the screen size.
                if (bitmap!!.width > screenWidth) {
                    bitmap = BitmapResizer.resize(bitmap!!, screenWidth, bitmap!!.height)
                } else {
                    if (bitmap!!.height > screenHeight) {
                        bitmap = BitmapResizer.resize(bitmap!!, bitmap!!.width, screenHeight)
                    }
                }

                photoView.layoutParams.height = bitmap!!.height
                photoView.layoutParams.width = bitmap!!.width
                photoView.requestLayout()
                photoView.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * Adds a ready bitmap, here the rendered text, as a new sticker. It becomes the selected
     * sticker at once.
     */
    fun addStickerFromBitmap(bitmap: Bitmap) {
        // The sticker being edited so far leaves edit mode, or its handles would be saved.
        stickerView?.setInEdit(false)
        // The new view replaces the selection. The previous sticker stays in the container and in
        // stickerViews.
        stickerView = StickerView(asActivity())
        stickerView!!.setBitmap(bitmap)

        if (stickerView != null) {
            // onDelete acts on whatever stickerView holds when the callback fires, and removes
            // that view from both the list and the container.
            stickerView!!.setOperationListener(object : StickerView.OperationListener {
                override fun onDelete() {
                    stickerViews.remove(stickerView!!)
                    editPhotoContainer.removeView(stickerView!!)
                }

                // Switching stickers deselects the current one before the tapped one becomes
                // current and enters edit mode, so at most one sticker shows its edit state.
                override fun onEdit(stickerView: StickerView) {
                    this@EditImageActivity.stickerView!!.setInEdit(false)
                    this@EditImageActivity.stickerView = stickerView
                    this@EditImageActivity.stickerView!!.setInEdit(true)
                }

                // Moves the sticker to the end of stickerViews unless it is already last. Only the
                // list is reordered here; the container's child order is not changed.
                override fun onBringToFront(stickerView: StickerView) {
                    val currentIndex = stickerViews.indexOf(stickerView)
                    if (currentIndex != stickerViews.size - 1) {
                        stickerViews.add(stickerViews.removeAt(currentIndex))
                    }
                }
            })
        }

        // Each sticker covers the photo (not more, or the wrap_content container would grow) and is
        // added above the existing children. It then joins stickerViews at the front and becomes
        // selected.
        val layoutParams = RelativeLayout.LayoutParams(photoView.layoutParams.width, photoView.layoutParams.height)
        editPhotoContainer.addView(stickerView!!, layoutParams)
        stickerViews.add(stickerView!!)
        selectSticker(stickerView!!)
    }

    /**
     * Builds a sticker from an image location that Glide can load. It follows the same steps as
     * addStickerFromBitmap, except that the bitmap arrives later.
     */
    fun addStickerFromPath(res: String) {
        stickerView?.setInEdit(false)
        stickerView = StickerView(asActivity())


        // Glide delivers the image asynchronously, so the view is added and selected below before
        // it has a bitmap. The bitmap is set on whatever stickerView holds when the image arrives.
        Glide.with(asActivity()).asBitmap().load(res).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                stickerView!!.setBitmap(resource)
            }
        })

        if (stickerView != null) {
            stickerView!!.setOperationListener(object : StickerView.OperationListener {
                override fun onDelete() {
                    stickerViews.remove(stickerView!!)
                    editPhotoContainer.removeView(stickerView!!)
                }

                override fun onEdit(stickerView: StickerView) {
                    this@EditImageActivity.stickerView!!.setInEdit(false)
                    this@EditImageActivity.stickerView = stickerView
                    this@EditImageActivity.stickerView!!.setInEdit(true)
                }

                override fun onBringToFront(stickerView: StickerView) {
                    val currentIndex = stickerViews.indexOf(stickerView)
                    if (currentIndex != stickerViews.size - 1) {
                        stickerViews.add(stickerViews.removeAt(currentIndex))
                    }
                }
            })
        }


        // As in addStickerFromBitmap, the sticker is sized to the photo view's layout params and
        // added on top of the existing children.
        val layoutParams = RelativeLayout.LayoutParams(photoView.layoutParams.width, photoView.layoutParams.height)
        editPhotoContainer.addView(stickerView!!, layoutParams)
        stickerViews.add(stickerView!!)
        selectSticker(stickerView!!)
    }

    // textview
    fun setMainText(text: String, radius: Float, dx: Float, dy: Float) {
        // mainTextView is lateinit and is first assigned when the text sheet opens, so calling
        // this earlier throws. Every caller in this file passes a radius of 0, which removes any
        // shadow layer.
        mainTextView.text = text
        mainTextView.setShadowLayer(radius, dx, dy, Color.BLACK)
    }

    /**
     * Makes the given sticker current and puts it into edit mode.
     */
    fun selectSticker(stickerView: StickerView) {
        this.stickerView = stickerView
        stickerView.setInEdit(false)
        this.stickerView = stickerView
        stickerView.setInEdit(true)
    }

    /**
     * The blur radius is a tenth of the text size in pixels, so 40 px text gets a 4 px blur.
     */
    private fun applyBlur(textView: TextView, style: BlurMaskFilter.Blur) {
        val r = textView.textSize
        val filter = BlurMaskFilter(r / 10f, style)
        // The mask filter is drawn through a software layer. The none option below also keeps the
        // software layer and only clears the filter.
        textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        textView.paint.maskFilter = filter
    }

    override fun onDestroy() {
        super.onDestroy()
        adManager.destroy()
    }

    /**
     * Going back shows an interstitial first, and the screen finishes on completion, on error and
     * on message alike.
     */
    override fun onBackPressedHook() {
        super.onBackPressedHook()
        showAdThenFinish()
    }

    private fun showAdThenFinish() {
        adManager.showInterstitial(asActivity(), object : AdListenerBase() {
            override fun onComplete() {
                super.onComplete()
                finish()
            }

            override fun onError(error: String) {
                super.onError(error)
                finish()
            }

            override fun onMessage(message: String) {
                super.onMessage(message)
                finish()
            }
        })
    }

    override fun onPause() {
        super.onPause()
        adManager.pause()
    }

    override fun onResume() {
        super.onResume()
        adManager.resume()
    }

    fun closeActivity() {
        finish()
    }

    /**
     * Sends the saved path back to the caller under the ImgPath key with RESULT_OK, then closes
     * the screen.
     */
    fun returnImagePath(path: String) {
        val returnIntent = Intent()
        returnIntent.putExtra("ImgPath", path)
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Flattens the edit into a JPEG. The selection is cleared first so that edit handles are not
     * captured in the snapshot.
     */
    private fun saveImage() {
        stickerView?.setInEdit(false)

        // GPUImage is given the base bitmap with no filter set. The colour filter and view
        // transforms that were applied to the photo view come in through the container snapshot
        // instead.
        val gpuImage = GPUImage(asActivity())
        gpuImage.setImage(bitmap)

        editPhotoContainer.isDrawingCacheEnabled = true
        // The snapshot is copied into a mutable ARGB_8888 bitmap because the drawing cache is
        // released when caching is switched off on the next line.
        val bmWaterMark = editPhotoContainer.drawingCache.copy(Bitmap.Config.ARGB_8888, true)
        editPhotoContainer.isDrawingCacheEnabled = false

        // The container snapshot, which holds the photo view and every sticker as drawn, is
        // overlaid centred on the base bitmap.
        val compliteBitmap = BitmapUtils.instance.overlayCentered(gpuImage.bitmapWithFilterApplied, bmWaterMark)

        // The file name is the current local time in the pattern yyyyMMdd_HHmmss with ".jpeg"
        // appended.
        var timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        timeStamp += ".jpeg"

        var filePath = timeStamp
        // The bytes are written to the file that FileUtils.moviesFile returns for this name.
        var file = FileUtils.moviesFile(timeStamp)

        file.renameTo(file)
        // The path used for the media scan and returned to the caller is built from moviesRoot
        // followed by the same file name.
        filePath = FileUtils.moviesRoot().absolutePath + "/" + filePath

        try {
            val fos = FileOutputStream(file)
            // A compress call that returns false is turned into an IOException, so it ends in the
            // same toast and early return as a write error, and no path is returned.
            if (!compliteBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) throw IOException()
            fos.flush()
            fos.close()
            // The scan broadcast asks the media scanner to index the new file.
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(filePath))))
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(asActivity(), "Could not save image", Toast.LENGTH_SHORT).show()
            return
        }

        // The path is returned on completion, on error and on message alike. This happens only
        // after the write above succeeded.
        val finalFilePath = filePath
        adManager.showRewardedAd(asActivity(), object : AdListenerBase() {

            override fun onComplete() {
                super.onComplete()
                returnImagePath(finalFilePath)
            }

            override fun onError(error: String) {
                super.onError(error)
                returnImagePath(finalFilePath)
            }

            override fun onMessage(message: String) {
                super.onMessage(message)
                returnImagePath(finalFilePath)
            }
        })
    }


    /**
     * Builds and shows the text bottom sheet. Text is typed, confirmed, styled with colour, font,
     * pattern, size and blur, then rendered to a bitmap and added as a sticker.
     */
    private fun showAddTextDialog() {
        // The confirmed text is shared by reference with the colour, font and pattern listeners,
        // so each of them re-applies the last confirmed text. Until Done is pressed it holds an
        // empty string, which those listeners write into the preview.
        val addedText = Ref.ObjectRef<String>()
        addedText.element = ""
        var txtBitmap: Bitmap? = null

        val bottomSheetDialog = BottomSheetDialog(asActivity(), R.style.BottomSheetDialogTheme)
        bottomSheetDialog.setContentView(R.layout.photo_edit_addtext_dialog)

        val innerBottom = bottomSheetDialog.findViewById<LinearLayout>(R.id.lin_add_text)
        if (innerBottom != null) {
            innerBottom.background = DrawableBuilder(asActivity())
                    .setSolidColor(getColor(R.color.inapp_dialog_background_color))
                    .setPillCorners(resources.getDimensionPixelSize(R.dimen.inapp_bottom_dialog_corner))
                    .build()
        }

        val navbar = bottomSheetDialog.findViewById<LinearLayout>(R.id.layout_navbar)
        if (navbar != null) {
            navbar.background = DrawableBuilder(asActivity())
                    .setSolidColor(getColor(R.color.inapp_dialog_title_bg_color))
                    .setPillCorners(resources.getDimensionPixelSize(R.dimen.inapp_bottom_dialog_corner))
                    .build()
        }

        // This assigns the lateinit preview field. Each !! lookup below throws if the inflated
        // layout lacks that id.
        mainTextView = bottomSheetDialog.findViewById<TextView>(R.id.txt_main)!!
        val radioGroup = bottomSheetDialog.findViewById<RadioGroup>(R.id.rg)!!
        val imgTextDown = bottomSheetDialog.findViewById<ImageView>(R.id.text)!!
        imgTextDown.setImageResource(R.drawable.btn_add_text_hover)

        val TextTapOk = bottomSheetDialog.findViewById<TextView>(R.id.btn_text_done)!!
        val AlignmentTapOk = bottomSheetDialog.findViewById<TextView>(R.id.btn_alignment_done)!!
        val PatternTapOk = bottomSheetDialog.findViewById<TextView>(R.id.btn_pattern_done)!!
        val FontStyleTapOk = bottomSheetDialog.findViewById<TextView>(R.id.btn_fontstyle_done)!!
        val btnTextDone = bottomSheetDialog.findViewById<TappableButton>(R.id.btn_addtext_done)!!
        val ColorTapOk = bottomSheetDialog.findViewById<TextView>(R.id.btn_color_done)!!
        val relAllDrawText = bottomSheetDialog.findViewById<RelativeLayout>(R.id.relAllDrawText)!!
        val llEditText = bottomSheetDialog.findViewById<CardView>(R.id.llEditText)!!
        val relIconTypeAdd = bottomSheetDialog.findViewById<RelativeLayout>(R.id.relTextSize)!!
        val relIconAlign = bottomSheetDialog.findViewById<RelativeLayout>(R.id.relconAlign)!!
        val relPattern = bottomSheetDialog.findViewById<RelativeLayout>(R.id.relPattern)!!
        val relFontStyle = bottomSheetDialog.findViewById<RelativeLayout>(R.id.relFontStyle)!!
        val relAddText = bottomSheetDialog.findViewById<RelativeLayout>(R.id.relAddText)!!
        val relTextPick = bottomSheetDialog.findViewById<RelativeLayout>(R.id.relTextColor)!!
        val linAddText = bottomSheetDialog.findViewById<LinearLayout>(R.id.lin_text)!!
        val linTextSize = bottomSheetDialog.findViewById<LinearLayout>(R.id.lin_textSize)!!
        val linColor = bottomSheetDialog.findViewById<LinearLayout>(R.id.lin_color)!!
        val linPattern = bottomSheetDialog.findViewById<LinearLayout>(R.id.lin_pattern)!!
        val linStyle = bottomSheetDialog.findViewById<LinearLayout>(R.id.lin_style)!!
        val linAlign = bottomSheetDialog.findViewById<LinearLayout>(R.id.lin_alignment)!!
        val linCancel = bottomSheetDialog.findViewById<ImageView>(R.id.lin_back)!!
        val btnTextSave = bottomSheetDialog.findViewById<ImageView>(R.id.main_img_save)!!
        val textSeekBar = bottomSheetDialog.findViewById<SeekBar>(R.id.sekTextSize)!!
        val imgTextDownColor = bottomSheetDialog.findViewById<ImageView>(R.id.color)!!
        val imgTextDownStyle = bottomSheetDialog.findViewById<ImageView>(R.id.style)!!
        val imgTextDownPattern = bottomSheetDialog.findViewById<ImageView>(R.id.pattern)!!
        val imgTextDownAlign = bottomSheetDialog.findViewById<ImageView>(R.id.imgAlignment)!!
        val imgTextDownSize = bottomSheetDialog.findViewById<ImageView>(R.id.textSize)!!
        val patternList = bottomSheetDialog.findViewById<RecyclerView>(R.id.grid_pattern)!!
        val fontStyleList = bottomSheetDialog.findViewById<RecyclerView>(R.id.grid_fontstyle)!!
        val colorList = bottomSheetDialog.findViewById<RecyclerView>(R.id.grid_color)!!
        val edtAddText = bottomSheetDialog.findViewById<EditText>(R.id.edt_text)!!

        linCancel.setOnClickListener { bottomSheetDialog.dismiss() }

        // Returns to the typing card. The tab icons are reset so that only the add-text tab is
        // highlighted, and the option panels are hidden.
        linAddText.setOnClickListener {
            llEditText.visibility = View.VISIBLE
            imgTextDown.setImageResource(R.drawable.btn_add_text_hover)
            imgTextDownColor.setImageResource(R.drawable.btn_color)
            imgTextDownSize.setImageResource(R.drawable.btn_text_size)
            imgTextDownPattern.setImageResource(R.drawable.btn_pattern)
            imgTextDownStyle.setImageResource(R.drawable.btn_style)
            imgTextDownAlign.setImageResource(R.drawable.btn_alignment)
            relIconAlign.visibility = View.GONE
            relIconTypeAdd.visibility = View.GONE
            relPattern.visibility = View.GONE
            relFontStyle.visibility = View.GONE
        }

        val gestureDetector = GestureDetector(GestureListener())

        mainTextView.setOnTouchListener { v, event -> gestureDetector.onTouchEvent(event) }

        TextTapOk.setOnClickListener { relIconTypeAdd.visibility = View.GONE }

        AlignmentTapOk.setOnClickListener { relIconAlign.visibility = View.GONE }

        PatternTapOk.setOnClickListener { relPattern.visibility = View.GONE }

        FontStyleTapOk.setOnClickListener { relFontStyle.visibility = View.GONE }

        ColorTapOk.setOnClickListener { relTextPick.visibility = View.GONE }

        // Done hides the keyboard and the input card, shows the preview area and the save button,
        // and copies the typed text into the preview.
        btnTextDone.setOnClickListener {
            VideoUtils.hideKeyboardDelayed(TextTapOk)
            relAllDrawText.visibility = View.VISIBLE
            llEditText.visibility = View.GONE
            btnTextSave.visibility = View.VISIBLE
            // An empty text shows a toast instead of being applied.
            if (edtAddText.text.toString().isEmpty()) {
                Toast.makeText(asActivity(), "add text first", Toast.LENGTH_SHORT).show()
            } else {
                val enteredText = edtAddText.text.toString()
                addedText.element = enteredText
                setMainText(enteredText, 0f, 0f, 0f)
            }
        }

        // Each style tab hides the other panels and toggles its own. The colour, style and pattern
        // tabs also build a new layout manager and adapter on every click.
        linColor.setOnClickListener {
            runOnUiThread {
                relIconAlign.visibility = View.GONE
                relIconTypeAdd.visibility = View.GONE
                relFontStyle.visibility = View.GONE
                relPattern.visibility = View.GONE
                if (relTextPick.visibility == View.GONE)
                    relTextPick.visibility = View.VISIBLE
                else
                    relTextPick.visibility = View.GONE

                colorList.layoutManager = AutoFitGridLayoutManager(asActivity(), 100)
                // The colour listener gets the edit field and the shared text holder, so a pick
                // recolours both the field and the preview.
                colorList.adapter = TextCardColorAdapter(ColorSelectListener(this@EditImageActivity, edtAddText, addedText))
            }
        }

        linStyle.setOnClickListener {
            runOnUiThread {
                relIconAlign.visibility = View.GONE
                relIconTypeAdd.visibility = View.GONE
                relTextPick.visibility = View.GONE
                relPattern.visibility = View.GONE
                if (relFontStyle.visibility == View.GONE)
                    relFontStyle.visibility = View.VISIBLE
                else
                    relFontStyle.visibility = View.GONE

                fontStyleList.layoutManager = AutoFitGridLayoutManager(asActivity(), 200)
                fontStyleList.adapter = FontStyleAdapter(FontSelectListener(this@EditImageActivity, addedText))
            }
        }

        linPattern.setOnClickListener {
            runOnUiThread {
                relIconAlign.visibility = View.GONE
                relIconTypeAdd.visibility = View.GONE
                relFontStyle.visibility = View.GONE
                relTextPick.visibility = View.GONE

                if (relPattern.visibility == View.GONE)
                    relPattern.visibility = View.VISIBLE
                else
                    relPattern.visibility = View.GONE

                patternList.layoutManager = AutoFitGridLayoutManager(asActivity(), 200)
                patternList.adapter = PatternAdapter(PatternSelectListener(this@EditImageActivity, edtAddText, addedText))
            }
        }

        linTextSize.setOnClickListener {
            runOnUiThread {
                relIconAlign.visibility = View.GONE
                relPattern.visibility = View.GONE
                relFontStyle.visibility = View.GONE
                relTextPick.visibility = View.GONE

                if (relIconTypeAdd.visibility == View.GONE)
                    relIconTypeAdd.visibility = View.VISIBLE
                else
                    relIconTypeAdd.visibility = View.GONE
            }
        }

        linAlign.setOnClickListener {
            runOnUiThread {
                relIconTypeAdd.visibility = View.GONE
                relPattern.visibility = View.GONE
                relFontStyle.visibility = View.GONE
                relTextPick.visibility = View.GONE
                if (relIconAlign.visibility == View.GONE)
                    relIconAlign.visibility = View.VISIBLE
                else
                    relIconAlign.visibility = View.GONE
            }
        }

        // Each radio id maps to one blur style. The none option clears the mask filter.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rb_none) {
                mainTextView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                mainTextView.paint.maskFilter = null
            }
            if (checkedId == R.id.rb_inner) {
                applyBlur(mainTextView, BlurMaskFilter.Blur.INNER)
            }
            if (checkedId == R.id.rb_normal) {
                applyBlur(mainTextView, BlurMaskFilter.Blur.NORMAL)
            }
            if (checkedId == R.id.rb_outer) {
                applyBlur(mainTextView, BlurMaskFilter.Blur.OUTER)
            }
            if (checkedId == R.id.rb_solid) {
                applyBlur(mainTextView, BlurMaskFilter.Blur.SOLID)
            }
        }

        // The progress is set before the listener is attached, so this first value does not change
        // the text size. Later progress p gives a size of p + 30 sp, so 10 maps to 40.
        textSeekBar.progress = 10

        textSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                mainTextView.textSize = (progress + 30).toFloat()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        // With caching enabled, the save handler can capture the preview's rendered pixels through
        // its drawing cache.
        mainTextView.isDrawingCacheEnabled = true

        // Only a non-empty preview is converted. Its drawing cache is placed in a hidden
        // ImageView, captured, trimmed of transparent edges and added as a sticker, after which
        // the sheet closes.
        btnTextSave.setOnClickListener {
            if (mainTextView.text.toString() == "") {
                Toast.makeText(asActivity(), "add text first to continue", Toast.LENGTH_SHORT).show()
            } else {
                val withoutTransparent = ImageView(this@EditImageActivity.applicationContext)

                mainTextView.buildDrawingCache()
                withoutTransparent.setImageBitmap(mainTextView.drawingCache)
                withoutTransparent.visibility = View.GONE

                txtBitmap = BitmapUtils.instance.captureView(withoutTransparent)
                txtBitmap = BitmapUtils.instance.trimTransparentEdges(txtBitmap!!)
                addStickerFromBitmap(txtBitmap!!)

                bottomSheetDialog.dismiss()
                handler.postDelayed({ }, 300)

            }
        }
        bottomSheetDialog.show()

        // The back key closes the sheet only on a key-up that was not cancelled, and that event is
        // consumed. Every other key is left to the dialog.
        bottomSheetDialog.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && !event.isCanceled) {
                bottomSheetDialog.dismiss()

                return@OnKeyListener true
            }
            false
        })
    }

    /** A colour picked in the text sheet colours the typed text and the preview (dropping a pattern). */
    private class ColorSelectListener(private val activity: EditImageActivity, private val editText: EditText,
                                      private val addedText: Ref.ObjectRef<String>) : (View, Int, Int) -> Unit {
        /**
         * The shader is cleared before the colour is set, so a pattern picked earlier no longer
         * covers the chosen colour.
         */
        override fun invoke(view: View, position: Int, color: Int) {
            editText.setTextColor(color)
            activity.mainTextView.paint.shader = null
            activity.mainTextView.setTextColor(color)
            activity.setMainText(addedText.element, 0f, 0f, 0f)
        }
    }

    /** A font picked in the text sheet sets the preview's typeface. */
    private class FontSelectListener(private val activity: EditImageActivity,
                                     private val addedText: Ref.ObjectRef<String>) : (View, Int, Font) -> Unit {
        /**
         * Only the preview's typeface changes here; the edit field keeps its font.
         */
        override fun invoke(view: View, position: Int, font: Font) {
            activity.mainTextView.typeface = font.fontTypeFace
            activity.setMainText(addedText.element, 0f, 0f, 0f)
        }
    }

    /** A pattern (an asset image) picked in the text sheet fills the letters, tiled. */
    private class PatternSelectListener(private val activity: EditImageActivity, private val editText: EditText,
                                        private val addedText: Ref.ObjectRef<String>) : (View, Int, String) -> Unit {
        override fun invoke(view: View, position: Int, pattern: String) {
            // The pattern asset is decoded from the activity's assets, and the stream is closed by
            // use.
            val tile = activity.assets.open(pattern).use { BitmapFactory.decodeStream(it) }
            // The tile repeats in both directions, so a pattern smaller than the text still fills
            // the letters.
            val shader = BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            editText.paint.shader = shader
            activity.mainTextView.paint.shader = shader
            activity.setMainText(addedText.element, 0f, 0f, 0f)
        }
    }

    private class GestureListener : GestureDetector.SimpleOnGestureListener()

    companion object {
        /**
         * A single main-thread Handler lives in the companion object and is shared by every
         * instance of this activity.
         */
        private val handler = Handler(Looper.getMainLooper())
    }

}
