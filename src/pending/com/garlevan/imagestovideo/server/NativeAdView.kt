/*
 * Fills a LinearLayout with one in-app promotion. Construction reads a single styled boolean,
 * inflates native_ad_layout into this view and caches its children, then starts load() at once if
 * that boolean is set. load() fetches one ad record and loadList() fetches a list and picks one
 * from it. Either way, a usable record goes to setNative, which fills the cached views and wires
 * their clicks, and then onAdLoaded is reported. Unusable or unsuccessful responses hide the view
 * and report onAdFailed, while request errors only report; mListener is read when the callback
 * fires, not when the request starts.
 */
package com.garlevan.imagestovideo.server

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.server.retrofit.client.RetrofitClientApi
import com.garlevan.imagestovideo.server.retrofit.model.InAppAd
import com.garlevan.imagestovideo.util.Constants
import com.garlevan.imagestovideo.util.LogDebug
import com.garlevan.imagestovideo.util.IntentHelper
import com.garlevan.imagestovideo.util.animation.AnimationListener
import com.garlevan.imagestovideo.util.animation.AnimationUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.ae0
import unnamed.aq1
import unnamed.be0
import unnamed.he0

class NativeAdView : LinearLayout {

    companion object {
        private val TAG = NativeAdView::class.java.canonicalName
        private val mHandler = Handler(Looper.getMainLooper())
    }

    private var mCallToAction: Button? = null
    /**
     * Nullable on purpose: every call goes through ?., so events that happen before setAdListener,
     * or with no listener at all, are dropped silently.
     */
    internal var mListener: NativeAdViewListener? = null
    private var mMediaView: RelativeLayout? = null
    private var mIconImage: ImageView? = null
    internal var mChoicesInfoContainer: FrameLayout? = null
    private var mChoicesInfoIcon: ImageView? = null
    private var mChoicesInfoCloseIcon: ImageView? = null
    private var mChoicesInfoPrivacyText: TextView? = null
    private var mTitleText: TextView? = null
    private var mPriceText: TextView? = null
    private var mRatingBarStars: RatingBar? = null
    /**
     * Must be assigned before inflateView runs, because inflateView reads it to decide whether to
     * call load() during construction.
     */
    private var isAutoLoad: Boolean = false


    constructor(context: Context) : super(context) {
        initViews(context, null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The same value is passed as both defStyleAttr and defStyleRes to obtainStyledAttributes,
        // unlike the four-argument constructor, which keeps them separate.
        initViews(context, attrs, defStyleAttr, defStyleAttr)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initViews(context, attrs, defStyleAttr, defStyleRes)
    }

    /**
     * onAdClick comes only from the call-to-action button. onAdFailed gets messages such as "Error
     * code is 404" or "App is not available".
     */
    interface NativeAdViewListener {
        fun onAdFailed(message: String)
        fun onAdLoaded()
        fun onAdClick()
    }

    fun setAdListener(listener: NativeAdViewListener) {
        this.mListener = listener
    }

    fun setCallToActionTextSize(textSizePx: Float) {

    }

    fun setTitleTextSize(textSizePx: Float) {
        // TextView.setTextSize(float) treats the value as scaled pixels (sp), so passing 14f gives
        // 14sp despite the parameter name.
        this.mTitleText?.setTextSize(textSizePx)
    }

    fun setCallToActionTypeface(typeface: Typeface) {

    }

    fun setTitleTypeface(typeface: Typeface) {
        this.mTitleText?.setTypeface(typeface)
    }

    /**
     * Runs only after inflation has added the layout's children. Any id that is not found stays
     * null, and the later ?. calls skip that view.
     */
    private fun findViews() {
        mCallToAction = findViewById(R.id.install_button)
        mMediaView = findViewById(R.id.media_image)
        mIconImage = findViewById(R.id.icon_image)
        mChoicesInfoIcon = findViewById(R.id.choices_info_image)
        mChoicesInfoContainer = findViewById(R.id.choices_info_container)
        mChoicesInfoCloseIcon = findViewById(R.id.choices_info_close)
        mChoicesInfoPrivacyText = findViewById(R.id.choices_info_privacy)
        mTitleText = findViewById(R.id.title_text)
        mPriceText = findViewById(R.id.price_text)
        mRatingBarStars = findViewById(R.id.rating_bar)
    }

    private fun inflateView(context: Context?) {
        // Passing this as the root attaches the inflated views as children of this layout, so
        // findViewById in findViews can reach them.
        LinearLayout.inflate(context, R.layout.native_ad_layout, this)
        findViews()
        if (isAutoLoad) {
            load()
        }
    }

    private fun initViews(context: Context, attrs: AttributeSet?, defAttr: Int, defStyle: Int) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.NativeAdView,
            defAttr,
            defStyle
        )
        try {
            // Reads index 0 of the NativeAdView styleable and falls back to false when the
            // attribute is absent.
            isAutoLoad = typedArray.getBoolean(0, false)
        } finally {
            // In finally, so the TypedArray is recycled even if reading the value throws.
            typedArray.recycle()
        }
        inflateView(context)
    }

    /**
     * A null record changes nothing. Within a record, each null or zero field is skipped, so the
     * view keeps whatever that part already showed, such as layout defaults or an earlier ad.
     */
    private fun setNative(mde: InAppAd?) {
        if (mde != null) {
            if (mde.name != null) {
                mTitleText?.setText(mde.name)
            }
            if (mde.icon != null) {
                // The icon value is handed to ae0, and the anonymous aq1 subclass puts the
                // delivered he0 into the icon ImageView when onResourceReady is called.
                ae0.v(context).l(mde.icon).l(object : aq1<he0>() {
                    override fun onResourceReady(
                        resource: he0,
                        transition: be0<in he0>?
                    ) {
                        mIconImage?.setImageDrawable(resource)
                    }
                })
            }
            if (mde.cover != null) {
                ae0.v(context).l(mde.cover).l(object : aq1<he0>() {
                    override fun onResourceReady(
                        resource: he0,
                        transition: be0<in he0>?
                    ) {
                        // The cover is set as the RelativeLayout's background, so it stretches to
                        // that layout's bounds rather than being scaled like an ImageView's
                        // content.
                        mMediaView?.background = (resource)
                    }
                })
            }
            // Zero counts as no rating: a record with 0 stars leaves the bar's current rating
            // unchanged instead of clearing it.
            if (mde.ratedStars != 0F) {
                mRatingBarStars?.rating = mde.ratedStars
            }

            //Listener to open the app in the app store
            if (mde.packageName != null)
                // When packageName is null, no click listener is attached here. On click, both the
                // store launch and onAdClick run inside the block given to commit.
                mCallToAction?.setOnClickListener { view ->
                    AnimationUtil.with(view).commit {
                        IntentHelper.openAppInStore(context, mde.packageName)
                        mListener?.onAdClick()
                    }
                }

            //Change the visibility of the Privacy Info
            if (mde.privacy != null) {
                // The icon shows the privacy container and the close icon hides it. All three
                // privacy handlers are attached only when the record has privacy data.
                mChoicesInfoIcon?.setOnClickListener { view ->
                    AnimationUtil.with(view).commit(object : AnimationListener() {
                        override fun onAnimationEnd() {
                            super.onAnimationEnd()
                            mChoicesInfoContainer?.visibility = View.VISIBLE
                        }
                    })
                }
                mChoicesInfoCloseIcon?.setOnClickListener { view ->
                    AnimationUtil.with(view).commit(object : AnimationListener() {
                        override fun onAnimationEnd() {
                            super.onAnimationEnd()
                            mChoicesInfoContainer?.visibility = View.GONE
                        }
                    })
                }
                mChoicesInfoPrivacyText?.setOnClickListener { view ->
                    AnimationUtil.with(view).commit(object : AnimationListener() {
                        override fun onAnimationEnd() {
                            super.onAnimationEnd()
                            // Opens the browser with privacy's toString() form, so the field's
                            // string form must be the target address.
                            IntentHelper.openBrowser(context, mde.privacy.toString())
                        }
                    })
                }
            }
        }
    }

    /**
     * Asks for one ad record at a fixed path and delivers the result asynchronously through the
     * Callback. Returning from load() does not mean the ad has been shown yet.
     */
    fun load() {
        try {
            RetrofitClientApi.getInstance(context)
                .getRetrofitClientApiWithAuth(
                    Constants.GITHUB_OUR_API_URL, Constants.GITHUB_ACCESS_TOKEN
                )
                .getInAppAdHomeScreen(
                    Constants.GITHUB_OUR_OWNER,
                    Constants.GITHUB_OUR_REPO,
                    "android/inappad/videomaker"
                )
                .enqueue(object : Callback<InAppAd?> {
                    override fun onFailure(call: Call<InAppAd?>, throwable: Throwable) {
                        LogDebug.d(TAG, "onFailure(Message(" + throwable.message + "))")
                        mListener?.onAdFailed("Error message " + throwable.message)
                    }

                    override fun onResponse(
                        call: Call<InAppAd?>,
                        response: Response<InAppAd?>
                    ) {
                        try {
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    val mde: InAppAd? = response.body()
                                    // A record marked unavailable is handled like a failure: the
                                    // view is hidden and nothing is drawn.
                                    if (mde != null && mde.available) {
                                        setNative(mde)
                                        mListener?.onAdLoaded()
                                    } else {
                                        // GONE also frees the space this view took in its parent
                                        // layout, not just hiding its content.
                                        setVisibility(View.GONE)
                                        mListener?.onAdFailed("App is not available")
                                    }
                                }
                            } else {
                                setVisibility(View.GONE)
                                mListener?.onAdFailed("Error code is " + response.code())
                            }
                            // Logged after either branch, so a successful response is logged too.
                            LogDebug.d("RETROFIT_RESPONSE", "onResponse(" + response.message() + ")")
                        } catch (ignored: Exception) {
                            // Exceptions thrown while applying the response are printed here and
                            // never reach the listener.
                            ignored.printStackTrace()
                        }
                    }
                })
        } catch (ignored: Exception) {
            // Catches only exceptions thrown while building or queuing the request; anything from
            // the callbacks is handled inside them.
            LogDebug.d(TAG, "onFailure(Message(" + ignored.message + "))")
            mListener?.onAdFailed("Error message " + ignored.message)
        }
    }

    /**
     * Same flow as load(), but fetches a list from a different path and picks one entry before
     * calling setNative.
     */
    fun loadList() {
        try {
            RetrofitClientApi.getInstance(context)
                .getRetrofitClientApiWithAuth(
                    Constants.GITHUB_OUR_API_URL, Constants.GITHUB_ACCESS_TOKEN
                )
                .getInAppAd(
                    Constants.GITHUB_OUR_OWNER,
                    Constants.GITHUB_OUR_REPO,
                    "android/inappad"
                )
                .enqueue(object : Callback<List<InAppAd?>> {
                    override fun onFailure(call: Call<List<InAppAd?>>, throwable: Throwable) {
                        LogDebug.d(TAG, "onFailure(Message(" + throwable.message + "))")
                        mListener?.onAdFailed("Error message " + throwable.message)
                    }

                    override fun onResponse(
                        call: Call<List<InAppAd?>>,
                        response: Response<List<InAppAd?>>
                    ) {
                        try {
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    // Keep the last available ad that is not this app itself
                                    var mde: InAppAd? = null
                                    // Example: for [A available, B with this app's package, C
                                    // unavailable], mde ends as A. For [A available, D available],
                                    // it ends as D, because later matches overwrite earlier ones.
                                    response.body()?.forEach { item ->
                                        if (item!!.available && !item.packageName.equals(context.packageName)) {
                                            mde = item
                                        }
                                    }
                                    // No matching item, including an empty list, is reported
                                    // exactly like an unavailable single ad.
                                    if (mde != null) {
                                        setNative(mde)
                                        mListener?.onAdLoaded()
                                    } else {
                                        setVisibility(View.GONE)
                                        mListener?.onAdFailed("App is not available")
                                    }
                                }
                            } else {
                                setVisibility(View.GONE)
                                mListener?.onAdFailed("Error code is " + response.code())
                            }
                            LogDebug.d("RETROFIT_RESPONSE", "onResponse(" + response.message() + ")")
                        } catch (ignored: Exception) {
                            ignored.printStackTrace()
                        }
                    }
                })
        } catch (ignored: Exception) {
            LogDebug.d(TAG, "onFailure(Message(" + ignored.message + "))")
            mListener?.onAdFailed("Error message " + ignored.message)
        }
    }

}
