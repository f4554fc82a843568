/*
 * Shows a Google Mobile Ads native ad inside a RelativeLayout, using one of three layouts chosen
 * by SizeMode. The constructor runs initView, which may take the template from styled attributes
 * and then calls inflateTemplate. That inflates the layout into this view, registers its child
 * views on the NativeAdView and picks the matching loaded-listener. A caller then sets the unit id
 * and calls buildAdLoader, then loadAds. When an ad arrives, the listener destroys the previous
 * ad, fills the registered views and swaps the placeholder for the ad view, while AdEventListener
 * forwards SDK events to the AdCallbackAdapter.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.garlevan.imagestovideo.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.wang.avi.AVLoadingIndicatorView
import kotlin.random.Random

class NativeAdTemplateView : RelativeLayout {
    private var placeholderView: View? = null
    private var loadingIndicator: AVLoadingIndicatorView? = null
    private var nativeAd: NativeAd? = null
    private var nativeAdView: NativeAdView? = null
    /**
     * Starts as the constructor argument; initView replaces it when the styled templateType
     * attribute is present.
     */
    private var template: SizeMode
    private var adLoader: AdLoader? = null
    /**
     * Stays -1 until inflateTemplate picks a layout.
     */
    private var layoutResId = -1
    private var templateCode: Int
    private var unitId: String? = null
    /**
     * Set by inflateTemplate to match the inflated layout. buildAdLoader dereferences it with !!,
     * which holds because the constructor inflates first.
     */
    private var adLoadedListener: NativeAd.OnNativeAdLoadedListener? = null
    private var isLoading = false
    private var listener: AdCallbackAdapter? = null
    private var inflater: LayoutInflater? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Passing null attrs to initView skips the attribute lookup, so the given template decides the
     * layout.
     */
    constructor(context: Context?, template: SizeMode) : super(context) {
        this.template = template
        templateCode = 1
        initView(null)
    }

    fun setListener(adListener: AdCallbackAdapter?) {
        listener = adListener
    }

    /**
     * Each loaded-listener calls this before storing the new ad, so the previous ad is released
     * before it is replaced.
     */
    fun destroyAd() {
        nativeAd?.destroy()
    }

    /**
     * Inflate the requested ad template type.
     */
    fun inflateTemplate(template: SizeMode) {
        // MEDIUM_BOTTOM and MEDIUM_TOP share the full binding and listener and differ only in
        // layout. Every other SizeMode gets the small layout, the basic binding and
        // BasicAdLoadedListener. View.inflate attaches the layout as a child of this view.
        when (template) {
            SizeMode.MEDIUM_BOTTOM -> {
                layoutResId = R.layout.medium_template_view_bottom_bar
                adLoadedListener = FullAdLoadedListener()
                View.inflate(context, layoutResId, this)
                bindFullViews()
            }

            SizeMode.MEDIUM_TOP -> {
                layoutResId = R.layout.medium_template_view_top_bar
                adLoadedListener = FullAdLoadedListener()
                View.inflate(context, layoutResId, this)
                bindFullViews()
            }

            else -> {
                layoutResId = R.layout.small_template_view
                adLoadedListener = BasicAdLoadedListener()
                View.inflate(context, layoutResId, this)
                bindBasicViews()
            }
        }
    }

    /**
     * Registers each asset view on the NativeAdView so the SDK knows which view shows which asset.
     * If an id is missing from the layout, findViewById returns null, and that null is registered.
     */
    fun bindFullViews() {
        nativeAdView = findViewById(R.id.native_ad_view)
        nativeAdView?.mediaView = findViewById(R.id.ad_media)
        nativeAdView?.headlineView = findViewById(R.id.ad_headline)
        nativeAdView?.bodyView = findViewById(R.id.ad_body)
        nativeAdView?.callToActionView = findViewById(R.id.ad_call_to_action)
        nativeAdView?.iconView = findViewById(R.id.ad_app_icon)
        nativeAdView?.priceView = findViewById(R.id.ad_price)
        nativeAdView?.starRatingView = findViewById(R.id.ad_stars)
        nativeAdView?.storeView = findViewById(R.id.ad_store)
        nativeAdView?.advertiserView = findViewById(R.id.ad_advertiser)
        loadingIndicator = findViewById(R.id.loading_indicator)
        placeholderView = findViewById(R.id.placeholder_view)
        // Picks a random style from IndicatorStyles.indicators(); Random.nextInt throws if that
        // list is empty, since its bound must be positive.
        if (loadingIndicator != null) {
            loadingIndicator?.setIndicator(
                IndicatorStyles.indicators()[Random.nextInt(IndicatorStyles.indicators().size)],
            )
        }
    }

    /**
     * The small layout registers only the headline, body, call-to-action and icon, which are the
     * views BasicAdLoadedListener fills.
     */
    fun bindBasicViews() {
        nativeAdView = findViewById(R.id.native_ad_view)
        nativeAdView?.headlineView = findViewById(R.id.ad_headline)
        nativeAdView?.bodyView = findViewById(R.id.ad_body)
        nativeAdView?.callToActionView = findViewById(R.id.ad_call_to_action)
        nativeAdView?.iconView = findViewById(R.id.ad_app_icon)
        loadingIndicator = findViewById(R.id.loading_indicator)
        placeholderView = findViewById(R.id.placeholder_view)
        if (loadingIndicator != null) {
            loadingIndicator?.setIndicator(
                IndicatorStyles.indicators()[Random.nextInt(IndicatorStyles.indicators().size)],
            )
        }
    }

    fun initView(
        attrs: AttributeSet?,
    ) {

        // The safe call yields null for a null context, and the non-null cast then throws.
        inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater

        if (attrs != null) {
            val attributes =
                context.theme.obtainStyledAttributes(attrs, R.styleable.NativeAdTemplateView, 0, 0)
            try {
                // If fromId maps the stored value to null, the !! throws; the finally block still
                // recycles the TypedArray.
                if (attributes.hasValue(R.styleable.NativeAdTemplateView_templateType)) {
                    template = SizeMode.fromId(
                        attributes.getInt(
                            R.styleable.NativeAdTemplateView_templateType,
                            1,
                        ),
                    )!!
                }
            } finally {
                attributes.recycle()
            }
        }

        inflateTemplate(template)
    }

    fun buildAdLoader() {
        // unitId.toString() turns a null id into the text "null", so setUnitId must run before
        // this. Video in the ad starts unmuted, and no custom mute-this-ad option is requested.
        val builder = AdLoader.Builder(context, unitId.toString())
        adLoader = builder.forNativeAd(adLoadedListener!!).withNativeAdOptions(
            NativeAdOptions.Builder().setVideoOptions(
                VideoOptions.Builder()
                    .setStartMuted(false).build()
            ).setRequestCustomMuteThisAd(false)
                .build(),
        ).withAdListener(AdEventListener()).build()
    }

    /**
     * -1 requests a single ad with loadAd; any other count goes to loadAds, e.g. 3 asks for three
     * ads. Before buildAdLoader runs, adLoader is null and this does nothing.
     */
    fun loadAds(numAds: Int) {
        if (numAds == -1) {
            adLoader?.loadAd(AdRequest.Builder().build())
        } else {
            adLoader?.loadAds(AdRequest.Builder().build(), numAds)
        }
    }

    /**
     * The loaded-listeners call this once the ad's views are filled.
     */
    fun showNativeAd() {
        placeholderView?.visibility = View.GONE
        nativeAdView?.visibility = View.VISIBLE
    }

    /**
     * Forwards SDK events to the listener under other names: clicked goes to onAdOpened, loaded to
     * onAdStarted and opened to onAdCompleted. Closed, failed and impression keep their names.
     */
    inner class AdEventListener : AdListener() {
        override fun onAdClicked() {
            super.onAdClicked()
            listener?.onAdOpened()
            Logger.verbose(TAG, "onAdClicked()")
        }

        override fun onAdClosed() {
            super.onAdClosed()
            listener?.onAdClosed()
            Logger.verbose(TAG, "onAdClosed()")
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)
            listener?.onAdFailed(loadAdError.message)
            Logger.verbose(
                TAG,
                "Failed to load native ad: " +
                        "onAdFailedToLoad(" + loadAdError.message + ")",
            )
        }

        override fun onAdImpression() {
            super.onAdImpression()
            listener?.onAdImpression()
            Logger.verbose(TAG, "onAdImpression()")
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            listener?.onAdStarted()
            Logger.verbose(TAG, "onAdLoaded()")
        }

        override fun onAdOpened() {
            super.onAdOpened()
            listener?.onAdCompleted()
            Logger.verbose(TAG, "onAdOpened()")
        }

    }

    /**
     * Used with the small layout. The casts and the icon drawable !! sit inside a try, so a
     * missing or mistyped view or a null drawable only prints a stack trace. In that case
     * showNativeAd is not reached and the placeholder stays shown.
     */
    inner class BasicAdLoadedListener : NativeAd.OnNativeAdLoadedListener {
        override fun onNativeAdLoaded(nativeAd: NativeAd) {
            destroyAd()
            this@NativeAdTemplateView.nativeAd = nativeAd
            try {
                (nativeAdView?.headlineView as TextView).text = nativeAd.headline
                (nativeAdView?.bodyView as TextView).text = nativeAd.body
                (nativeAdView?.callToActionView as Button).text = nativeAd.callToAction
                if (nativeAd.icon == null) {
                    nativeAdView?.iconView?.visibility = GONE
                } else {
                    (nativeAdView?.iconView as ImageView)
                        .setImageDrawable(nativeAd.icon!!.drawable!!)
                    nativeAdView?.iconView?.visibility = VISIBLE
                }
                nativeAdView?.setNativeAd(nativeAd)
                showNativeAd()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Used with both medium layouts. The view is read once into adView; if it is null, the new ad
     * is still stored but nothing is filled or shown. There is no try here, so a failing cast
     * throws out of the callback.
     */
    inner class FullAdLoadedListener : NativeAd.OnNativeAdLoadedListener {
        override fun onNativeAdLoaded(nativeAd: NativeAd) {
            Logger.verbose("NATIVE_LOADED", nativeAd.toString())
            val adView = nativeAdView
            destroyAd()
            this@NativeAdTemplateView.nativeAd = nativeAd
            if (adView != null) {
                (adView.headlineView as TextView).text = nativeAd.headline
                (adView.bodyView as TextView).text = nativeAd.body
                (adView.callToActionView as Button).text = nativeAd.callToAction

                // Icon and stars use GONE, which frees their space. An absent price, store or
                // advertiser uses INVISIBLE, which keeps it.
                if (adView.iconView == null || nativeAd.icon == null) {
                    adView.iconView?.visibility = View.GONE
                } else {
                    (adView.iconView as ImageView).setImageDrawable(
                        nativeAd
                            .icon!!.drawable,
                    )
                    adView.iconView?.visibility = View.VISIBLE
                }
                if (nativeAd.price == null) {
                    adView.priceView?.visibility = View.INVISIBLE
                } else {
                    (adView.priceView as TextView).text = nativeAd.price
                    adView.priceView?.visibility = View.VISIBLE
                }
                if (nativeAd.store == null) {
                    adView.storeView?.visibility = View.INVISIBLE
                } else {
                    (adView.storeView as TextView).text = nativeAd.store
                    adView.storeView?.visibility = View.VISIBLE
                }
                // starRating is a Double, so a value such as 4.5 becomes 4.5f for the RatingBar.
                if (adView.starRatingView == null || nativeAd.starRating == null) {
                    adView.starRatingView?.visibility = View.GONE
                } else {
                    (adView.starRatingView as RatingBar)
                        .rating = nativeAd.starRating!!.toFloat()
                    adView.starRatingView?.visibility = View.VISIBLE
                }
                if (nativeAd.advertiser == null) {
                    adView.advertiserView?.visibility = View.INVISIBLE
                } else {
                    (adView.advertiserView as TextView).text = nativeAd.advertiser
                    adView.advertiserView?.visibility = View.VISIBLE
                }
                isLoading = false
                // Registers the ad with the view whose asset views were set up in bindFullViews.
                nativeAdView?.setNativeAd(nativeAd)
                showNativeAd()
            }
        }
    }


    /**
     * A null argument is stored as the text "null". buildAdLoader reads the value when it runs, so
     * a later call does not change a loader that is already built.
     */
    fun setUnitId(unitId: String?) {
        this.unitId = unitId.toString()
    }

    companion object {
        /**
         * Used as the log tag for the ad event messages.
         */
        val TAG: String = NativeAdTemplateView::class.java.canonicalName
    }

}
