/*
 * Fetches an ad description from a server with Retrofit and shows it in one of two inflated
 * layouts inside this RelativeLayout. Construction reads the styled attributes and initializes the
 * global image loader. load then stores the request fields and checks connectivity before fetchAd
 * enqueues the call. On success, the lowercase type string picks setNative or setInstagram. Each
 * of those clears the old children, inflates its layout, rebinds the view fields through a
 * find*Views method and fills them. Outcomes and clicks reach the caller through one AdListener,
 * which is kept from the first load call.
 */
package com.obriria.inapp.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.server.retrofit.client.RetrofitClient
import com.garlevan.imagestovideo.server.retrofit.client.RetrofitClientApi
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

import unnamed.AdResponse
import unnamed.AnimationLauncher
import unnamed.AppGithubAuth
import unnamed.InstagramAd
import unnamed.Logger
import unnamed.NativeAd
import unnamed.NetworkChecker
import unnamed.SocialIntents
import unnamed.StateListener

/**
 * The (Context, AttributeSet) constructor is the one used when the view is inflated from XML; the
 * init block below applies the attributes with default style values of 0.
 */
class InAppNativeAdView(context: Context?, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {
    private val imageLoader: ImageLoader by lazy { ImageLoader.getInstance() }
    /**
     * These view fields are assigned only by findNativeViews or findInstagramViews, so each stays
     * null until its layout has been inflated at least once.
     */
    private var adContainer: FrameLayout? = null
    private var nativeContainer: FrameLayout? = null
    private var backgroundFrame: FrameLayout? = null
    private var shareButton: ImageView? = null
    private var avatarView: CircleImageView? = null
    private var descriptionView: TextView? = null
    private var instagramButton: Button? = null
    private var nameView: TextView? = null
    private var handleView: TextView? = null
    private var callToActionButton: Button? = null

    private var titleView: TextView? = null
    private var sponsoredView: TextView? = null
    private var bodyView: TextView? = null
    private var ratingBar: RatingBar? = null
    private var iconView: ImageView? = null
    private var actionView: TextView? = null
    private var infoButton: ImageView? = null
    private var backgroundView: View? = null
    private var listener: AdListener? = null

    private var adType: AdType = AdType.APP
    /**
     * Filled by load from the AppGithubAuth fields and read only when fetchAd builds the request.
     */
    private var appId: String? = null
    private var secret: String? = null
    private var token: String? = null
    private var baseUrl: String? = null
    private var clientId: String? = null
    /**
     * Stays 0 unless the inAppBackgroundColor attribute is present.
     */
    private var backgroundColor = 0

    /**
     * Shared by the avatar, icon and background loads: bitmaps are cached in memory and on disk,
     * rotated by their EXIF data and decoded at four bytes per pixel.
     */
    private val options: DisplayImageOptions = DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.ARGB_8888)
        .build()

    private var showBadge = false

    /**
     * A null ad leaves the freshly inflated layout with its default content. Each field is written
     * only when its value is non-null, so missing values keep the layout's own text.
     */
    @SuppressLint("SetTextI18n")
    private fun setInstagram(inAppAd: InstagramAd?) {
        // The previous ad's layout is removed first, so findViewById binds this inflation's views.
        removeAllViews()
        View.inflate(context, R.layout.inapp_instagram_ad, this)
        findInstagramViews()
        if (inAppAd != null) {
            if (inAppAd.name() != null) {
                if (nameView != null) nameView!!.text = inAppAd.name()
            }
            if (inAppAd.avatarUrl() != null) {
                try {
                    // displayImage loads asynchronously into the avatar; an exception is printed
                    // and the avatar keeps its layout image.
                    if (imageLoader != null) imageLoader!!.displayImage(
                        inAppAd.avatarUrl(),
                        avatarView, options
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            if (inAppAd.buttonText() != null) {
                if (instagramButton != null) {
                    instagramButton!!.text = inAppAd.buttonText()
                }
            }
            if (inAppAd.description() != null) {
                if (descriptionView != null) descriptionView!!.text = inAppAd.description()
            }
            if (inAppAd.username() != null) {
                // For a username of abc, the handle shows "@abc".
                if (handleView != null) handleView!!.text = "@" + inAppAd.username()
                // The button gets a click action only when a username exists: it opens that
                // profile and then reports onAdClicked.
                if (instagramButton != null) instagramButton!!.setOnClickListener {
                    SocialIntents.openInstagram(
                        context, "" + inAppAd.username()
                    )
                    if (listener != null) listener!!.onAdClicked()
                }
            }
        }
    }

    private fun setNative(inAppAd: NativeAd?) {
        // Like the Instagram layout, this replaces the previous ad's layout before binding.
        removeAllViews()
        View.inflate(context, R.layout.inapp_native_ad, this)
        findNativeViews()
        if (inAppAd != null) {
            // The container is made visible only once an ad object exists; with a null ad the
            // inflated layout is left as it is.
            if (nativeContainer != null) nativeContainer!!.visibility = VISIBLE
            if (backgroundView != null) backgroundView!!.visibility = GONE
            if (inAppAd.title() != null) {
                if (titleView != null) titleView!!.text = inAppAd.title()
            }
            if (inAppAd.sponsoredText() != null) {
                if (sponsoredView != null) sponsoredView!!.text = inAppAd.sponsoredText()
            }
            if (inAppAd.iconUrl() != null) {
                if (imageLoader != null) imageLoader!!.displayImage(
                    inAppAd.iconUrl(),
                    iconView, options
                )
            }
            if (inAppAd.body() != null) {
                if (bodyView != null) bodyView!!.text = inAppAd.body()
            }
            if (inAppAd.callToAction() != null) {
                if (callToActionButton != null) callToActionButton!!.text = inAppAd.callToAction()
            }
            if (inAppAd.backgroundUrl() != null) {
                // loadImage is used instead of displayImage because the target is a FrameLayout
                // background, not an ImageView. The bitmap is wrapped in a BitmapDrawable with
                // this view's resources. On failure or cancellation the frame keeps its layout
                // background.
                imageLoader.loadImage(
                    inAppAd.backgroundUrl(),
                    options,
                    object : ImageLoadingListener {
                        override fun onLoadingStarted(
                            imageUri: String?,
                            view: View?
                        ) {
                        }

                        override fun onLoadingFailed(
                            imageUri: String?,
                            view: View?,
                            failReason: FailReason?
                        ) {
                        }

                        override fun onLoadingCancelled(
                            imageUri: String?,
                            view: View?
                        ) {
                        }

                        override fun onLoadingComplete(
                            imageUri: String?,
                            view: View?,
                            loadedImage: Bitmap?
                        ) {
                            if (backgroundFrame != null)
                                backgroundFrame!!.background =
                                    BitmapDrawable(resources, loadedImage)
                            if (backgroundView != null) backgroundView!!.visibility = GONE
                        }
                    })
            }
            // A rating of exactly 0.0 or none leaves the bar at its layout default.
            if (inAppAd.rating() != null && inAppAd.rating() != 0.0) {
                // The Double is narrowed to a Float, so a rating of 4.5 fills four and a half
                // stars.
                if (ratingBar != null) ratingBar!!.rating = inAppAd.rating()!!.toFloat()
            }
            if (inAppAd.storeLink() != null) {
                // This opens the store link and reports onAdClicked; without a store link the
                // button has no click action.
                if (callToActionButton != null) callToActionButton!!.setOnClickListener {
                    SocialIntents.openUrl(context, "" + inAppAd.storeLink())
                    if (listener != null) listener!!.onAdClicked()
                }
            }
            if (inAppAd.installLink() != null) {
                // share and info buttons show and hide the ad container after their animation
                if (shareButton != null) shareButton!!.setOnClickListener {
                    // The visibility change waits for onDestroy, so the ad container appears only
                    // after the button's animation has finished.
                    AnimationLauncher.create(it).start(object : StateListener {
                        override fun onDestroy() {
                            super.onDestroy()
                            if (adContainer != null) adContainer!!.visibility = VISIBLE
                        }
                    })
                }
                if (infoButton != null) infoButton!!.setOnClickListener {
                    AnimationLauncher.create(it).start(object : StateListener {
                        override fun onDestroy() {
                            super.onDestroy()
                            if (adContainer != null) adContainer!!.visibility = GONE
                        }
                    })
                }
                // After its animation, the action view opens the install link; unlike the
                // call-to-action button, it does not report onAdClicked.
                if (actionView != null) actionView!!.setOnClickListener {
                    AnimationLauncher.create(it).start(object : StateListener {
                        override fun onDestroy() {
                            super.onDestroy()
                            SocialIntents.openUrl(
                                context, "" + inAppAd.installLink()
                            )
                        }
                    })
                }
            }
        }
    }

    /**
     * A new Retrofit instance is built on every call, with its HTTP client taken from the factory
     * for clientId and Gson converting the body into AdResponse. There are four outcomes: HTTP
     * success with an available body calls onSuccess; a null or unavailable body gives "App is not
     * available"; a non-2xx status such as 404 gives "Error code is 404"; a transport failure
     * appends the throwable's message. A null callback is tolerated on every path.
     */
    fun fetchAd(callback: ResultCallback<AdResponse, String?>?) {
        val factory = RetrofitClientApi.getInstance(context)
        val retrofit: Retrofit = RetrofitClientApi.retrofitBuilder()
            .baseUrl("" + baseUrl)
            .client(factory.createClient("" + clientId))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val service = retrofit.create(RetrofitClient::class.java)
        val call = service.fetchNativeAd(
            "" + appId,
            "" + secret,
            "" + token
        )
        // enqueue runs the request off the main thread; the callback executor delivers these
        // callbacks on the main thread, which is what lets the success path inflate views
        // directly.
        call.enqueue(object : Callback<AdResponse?> {
            override fun onResponse(call: Call<AdResponse?>, response: Response<AdResponse?>) {
                Logger.verbose("RETROFIT_RESPONSE", "onResponse(" + response.message() + ")")
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        val result = response.body()
                        // isAvailable is the server's own flag; a parsed body with it false is
                        // reported the same way as an empty body.
                        if (result != null && result.isAvailable()) {
                            if (null != callback) {
                                callback.onSuccess(result)
                            }
                        } else {
                            if (null != callback) {
                                callback.onFailure("App is not available")
                            }
                        }
                    } else callback?.onFailure("App is not available")
                } else {
                    if (null != callback) {
                        callback.onFailure("Error code is " + response.code())
                    }
                }
            }

            override fun onFailure(call: Call<AdResponse?>, t: Throwable) {
                Logger.verbose(TAG, "onFailure(Message(" + t.message + "))")
                if (null != callback) {
                    callback.onFailure("Error code is " + t.message)
                }
            }
        })
    }

    /**
     * This must run right after the Instagram layout is inflated, because findViewById only
     * searches the current children.
     */
    fun findInstagramViews() {
        avatarView = findViewById(R.id.avatar)
        nameView = findViewById(R.id.name)
        handleView = findViewById(R.id.handle)
        descriptionView = findViewById(R.id.description)
        instagramButton = findViewById(R.id.instagram_button)
    }

    /**
     * This rebinds the native fields after each native inflation. References from an earlier
     * layout would otherwise point at views that removeAllViews detached.
     */
    fun findNativeViews() {
        nativeContainer = findViewById(R.id.native_container)
        backgroundFrame = findViewById(R.id.background_frame)
        iconView = findViewById(R.id.icon)
        shareButton = findViewById(R.id.share_button)
        adContainer = findViewById(R.id.ad_container)
        infoButton = findViewById(R.id.info_button)
        actionView = findViewById(R.id.action)

        titleView = findViewById(R.id.title)
        bodyView = findViewById(R.id.body)
        sponsoredView = findViewById(R.id.sponsored)
        ratingBar = findViewById(R.id.rating_bar)
        callToActionButton = findViewById(R.id.call_to_action)
    }

    /**
     * This installs a default configuration on the shared ImageLoader for this view's context; it
     * runs once for each constructed view.
     */
    fun initImageLoader() {
        if (imageLoader != null) imageLoader!!.init(ImageLoaderConfiguration.createDefault(context))
    }

    /**
     * recycle sits in finally, so the TypedArray is released even if fromId throws for an unknown
     * type value.
     */
    fun initAttributes(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val array = context!!.obtainStyledAttributes(
            attrs, R.styleable.InAppNativeAdView, defStyleAttr, defStyleRes
        )
        try {
            showBadge = array.getBoolean(R.styleable.InAppNativeAdView_inAppShowBadge, false)
            val index = R.styleable.InAppNativeAdView_inAppBackgroundColor
            if (array.hasValue(index)) backgroundColor = array.getColor(index, Color.WHITE)
            val typeIndex = R.styleable.InAppNativeAdView_inAppAdType
            if (array.hasValue(typeIndex)) {
                // An attribute value of 2 gives INSTAGRAM and 1 gives APP; any other value makes
                // fromId throw IllegalArgumentException.
                adType = AdType.fromId(array.getInt(typeIndex, 1))
            }
        } finally {
            array.recycle()
        }
        initImageLoader()
    }

    /**
     * This block sits after every property initializer, since Kotlin runs initializers and init
     * blocks in declaration order. A property with an initializer declared below it would
     * overwrite what initAttributes set.
     */
    init {
        initAttributes(context, attrs, 0, 0)
    }

    /**
     * The auth fields are mapped as: token becomes clientId, owner becomes appId, repo becomes
     * secret and path becomes token. The listener is stored only if none is set yet, so a later
     * call keeps the first listener. The offline path still notifies the listener passed in this
     * call, without making any request.
     */
    fun load(auth: AppGithubAuth, listener: AdListener?) {
        baseUrl = auth.baseUrl
        clientId = auth.token
        appId = auth.owner
        secret = auth.repo
        token = auth.path
        if (this.listener == null) this.listener = listener
        if (NetworkChecker(context).isConnected) {
            fetchAd(object : ResultCallback<AdResponse, String?> {
                override fun onSuccess(result: AdResponse) {
                    // The server type must equal "app" or "instagram" exactly; a value such as
                    // "App" matches neither branch. In that case nothing is inflated, yet
                    // onAdLoaded still fires below.
                    if (result.type() == "APP".lowercase(Locale.ROOT)) {
                        setNative(result.nativeAd())
                    } else if (result.type() == "INSTAGRAM".lowercase(Locale.ROOT)) {
                        setInstagram(result.instagramAd())
                    }
                    if (this@InAppNativeAdView.listener != null) this@InAppNativeAdView.listener!!.onAdLoaded()
                }

                override fun onFailure(error: String?) {
                    if (this@InAppNativeAdView.listener != null) this@InAppNativeAdView.listener!!.onError(error)
                }
            })
        } else {
            if (listener != null) listener.onNotAvailable("Error: no internet")
        }
    }

    /**
     * This alias behaves the same as load.
     */
    fun loadAd(auth: AppGithubAuth, listener: AdListener?) = load(auth, listener)

    /**
     * The typeface and size setters only touch views bound by the last native inflation. Before a
     * native ad loads they do nothing, and each new setNative inflates fresh views, so styling
     * must be reapplied after every load.
     */
    fun setTitleTypeface(font: Typeface) {
        if (titleView != null) titleView!!.typeface = font
    }

    fun setCallToActionTypeface(font: Typeface) {
        if (callToActionButton != null) callToActionButton!!.typeface = font
    }

    fun setCallToActionTextSize(size: Float) {
        if (callToActionButton != null) callToActionButton!!.textSize = size
    }

    fun setTitleTextSize(size: Float) {
        if (titleView != null) titleView!!.textSize = size
    }

    /**
     * onNotAvailable is raised only when there is no connection, and onError carries the fetch
     * failure text. onAdClicked comes from the call-to-action and Instagram buttons.
     */
    interface AdListener {
        fun onAdLoaded()
        fun onError(error: String?)
        fun onNotAvailable(error: String)
        fun onAdClicked()
    }

    /**
     * D is the success payload and E the error value; fetchAd uses AdResponse and a nullable
     * String.
     */
    interface ResultCallback<D, E> {
        fun onSuccess(result: D)
        fun onFailure(error: E)
    }

    /**
     * The ids match the integer values of the inAppAdType attribute.
     */
    enum class AdType(val id: Int) {
        APP(1), INSTAGRAM(2);

        companion object {
            fun fromId(id: Int): AdType {
                for (type in values()) {
                    if (type.id == id) return type
                }
                throw IllegalArgumentException()
            }
        }
    }

    companion object {
        /**
         * This is the class's canonical name, used as the log tag when a request fails.
         */
        private val TAG = InAppNativeAdView::class.java.canonicalName
    }
}
