/*
 * A RelativeLayout that loads a com.facebook.ads NativeAd and shows it in an inflated template.
 * The constructor reads styled attributes and inflates the child views. Callers set the ad unit
 * ID, and optionally a listener and style, before loadAd. loadAd builds the ad and a
 * NativeAdListener. A successful load hides the placeholder and binds the ad through setNative. An
 * error also hides the placeholder, leaving the empty content layout visible. release tears down
 * the media views and the ad.
 */
package unnamed

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.garlevan.imagestovideo.R
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.wang.avi.AVLoadingIndicatorView
import java.util.Random

class NativeAdView2(context: Context) : RelativeLayout(context) {
    private var adUnitId: String? = null
    private var showPlaceholder = false
    /**
     * Read from the style attributes, falling back to -1 when the attribute is absent.
     */
    private var primaryColor = -1
    private var secondaryColor = -1
    private var listener: AdCallback? = null
    private var adOptionsContainer: LinearLayout? = null
    private var adLayout: NativeAdLayout? = null
    private var advertiserNameView: TextView? = null
    private var bodyTextView: TextView? = null
    private var callToActionButton: Button? = null
    private var contentLayout: LinearLayout? = null
    private var coverMediaView: MediaView? = null
    private var loadingIndicator: AVLoadingIndicatorView? = null
    private var mediaView: MediaView? = null
    private var placeholderView: View? = null
    private var nativeAd: NativeAd? = null
    private var socialContextView: TextView? = null
    private var sponsoredView: TextView? = null
    /**
     * Optional per-field overrides applied in setNative. When null, the inflated layout's own look
     * is kept.
     */
    private var templateStyle: NativeTemplateStyle? = null
    private var retry = false

    /**
     * Passes null attrs and zero style ids, so only theme values or the -1 and false fallbacks
     * take effect.
     */
    init {
        initAttributes(context, null, 0, 0)
    }

    /**
     * Unregisters any earlier binding first, then rebuilds the AdChoices view at index 0 of its
     * container. It then copies the text fields, applies style overrides and finally registers the
     * views for clicks.
     */
    private fun setNative(ad: NativeAd) {
        ad.unregisterView()
        val adChoicesView = AdOptionsView(context, ad, adLayout)
        adOptionsContainer?.removeAllViews()
        adOptionsContainer?.addView(adChoicesView, 0)

        advertiserNameView?.text = ad.advertiserName
        sponsoredView?.text = ad.sponsoredTranslation
        socialContextView?.text = ad.adSocialContext
        bodyTextView?.text = ad.adBodyText
        callToActionButton?.text = ad.adCallToAction
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        callToActionButton?.visibility = if (ad.hasCallToAction()) View.VISIBLE else View.INVISIBLE

        // Values of -1 mean "keep the layout's default"
        templateStyle?.let { style ->
            val isDefaultAdvertiserColor = style.advertiserColor() == -1
            if (!isDefaultAdvertiserColor) {
                advertiserNameView?.setTextColor(style.advertiserColor())
            }
            if (style.advertiserTextSize() != -1f) {
                advertiserNameView?.textSize = style.advertiserTextSize()
            }
            // A null typeface keeps whatever the layout set.
            style.advertiserTypeface()?.let {
                advertiserNameView?.typeface = it
            }

            if (style.sponsoredColor() != -1) {
                sponsoredView?.setTextColor(style.sponsoredColor())
            }
            if (style.sponsoredTextSize() != -1f) {
                sponsoredView?.textSize = style.sponsoredTextSize()
            }
            style.sponsoredTypeface()?.let {
                sponsoredView?.typeface = it
            }

            if (style.socialColor() != -1) {
                socialContextView?.setTextColor(style.socialColor())
            }
            if (style.socialTextSize() != -1f) {
                socialContextView?.textSize = style.socialTextSize()
            }
            style.socialTypeface()?.let {
                socialContextView?.typeface = it
            }

            if (style.bodyColor() != -1) {
                bodyTextView?.setTextColor(style.bodyColor())
            }
            if (style.bodyTextSize() != -1f) {
                bodyTextView?.textSize = style.bodyTextSize()
            }
            style.bodyTypeface()?.let {
                bodyTextView?.typeface = it
            }

            if (style.ctaColor() != -1) {
                callToActionButton?.setTextColor(style.ctaColor())
            }
            if (style.ctaTextSize() != -1f) {
                callToActionButton?.textSize = style.ctaTextSize()
            }
            style.ctaTypeface()?.let {
                callToActionButton?.typeface = it
            }
            // The button's background is replaced only when the style supplies a drawable.
            style.ctaBackground()?.let {
                callToActionButton?.background = it
            }
        }

        // Includes this whole view, so a tap anywhere on the ad counts as a click, not only on the
        // name or button.
        val clickableViews = ArrayList<View?>().apply {
            add(advertiserNameView)
            add(callToActionButton)
            add(this@NativeAdView2)
        }
        // Must run after the text and style are set, since it binds the ad to this view and its
        // two media views.
        ad.registerViewForInteraction(this, mediaView, coverMediaView, clickableViews)
    }

    fun setAdListener(listener: AdCallback?) {
        this.listener = listener
    }

    /**
     * Destroys the media views before the ad. nativeAd is not cleared, so calling loadAd again
     * creates a fresh instance.
     */
    fun release() {
        coverMediaView?.destroy()
        mediaView?.destroy()
        nativeAd?.unregisterView()
        nativeAd?.destroy()
    }

    /**
     * context must be non-null or the !! throws. The TypedArray is recycled in finally even if a
     * read fails, and inflation happens only after the attributes are read.
     */
    fun initAttributes(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val attributes: TypedArray = context!!.theme.obtainStyledAttributes(attrs, R.styleable.NativeAdView2, defStyleAttr, defStyleRes)
        try {
            showPlaceholder = attributes.getBoolean(R.styleable.NativeAdView2_nativeShowPlaceholder, false)
            primaryColor = attributes.getColor(R.styleable.NativeAdView2_nativePrimaryColor, -1)
            secondaryColor = attributes.getColor(R.styleable.NativeAdView2_nativeSecondaryColor, -1)
        } finally {
            attributes.recycle()
        }
        inflateViews()
    }

    fun inflateViews() {
        // Attaches the layout as children of this view, so the findViewById lookups below search
        // the inflated tree.
        inflate(context, R.layout.fan_native_ad_view, this)
        adLayout = findViewById(R.id.fan_native_ad_layout)
        contentLayout = findViewById(R.id.fan_content_layout)
        placeholderView = findViewById(R.id.fan_placeholder_view)
        adOptionsContainer = findViewById(R.id.fan_ad_options_container)
        coverMediaView = findViewById(R.id.fan_cover_media_view)
        advertiserNameView = findViewById(R.id.fan_advertiser_name)
        mediaView = findViewById(R.id.fan_media_view)
        socialContextView = findViewById(R.id.fan_social_context)
        bodyTextView = findViewById(R.id.fan_body_text)
        sponsoredView = findViewById(R.id.fan_sponsored_label)
        callToActionButton = findViewById(R.id.fan_call_to_action)
        loadingIndicator = findViewById(R.id.fan_loading_indicator)
        // Picks a random indicator on each inflate. For example, with 5 styles nextInt(5) yields
        // an index from 0 to 4. An empty style list would make nextInt throw.
        loadingIndicator?.setIndicator(
            IndicatorStyles.indicators()[
                Random().nextInt(IndicatorStyles.indicators().size)
            ]
        )
    }

    fun loadAd() {
        // Throws IllegalStateException unless setAdUnitId was called with non-empty text.
        check(!TextChecks.isEmptyText(adUnitId)) { "The ad unit ID must be set on NativeUnitId before loadAd is called." }
        
        // Each call replaces nativeAd with a new instance built for the current ad unit ID.
        nativeAd = NativeAd(context, adUnitId)
        nativeAd?.unregisterView()
        
        val adListener = object : NativeAdListener {
            override fun onAdClicked(ad: Ad?) {
                listener?.onAdClicked()
            }
            
            // The outer listener hears every load. The view binds only when the loaded ad is the
            // current nativeAd, so a late callback from an ad replaced by a newer loadAd is
            // ignored.
            override fun onAdLoaded(ad: Ad?) {
                listener?.onAdLoaded()
                if (nativeAd == null || nativeAd != ad) return
                showPlaceholder = false
                updateVisibility()
                setNative(nativeAd!!)
            }
            
            override fun onError(ad: Ad?, adError: AdError?) {
                // adError is forced non-null here, so a null error would throw before the
                // placeholder is hidden.
                listener?.onError("Ad failed to load: ${adError!!.errorMessage}")
                showPlaceholder = false
                updateVisibility()
            }
            
            override fun onLoggingImpression(ad: Ad?) {
                listener?.onAdImpression()
            }
            
            override fun onMediaDownloaded(ad: Ad?) {
            }
        }
        
        loadAdWithListener(adListener)
    }

    /**
     * Does nothing while nativeAd is null, because every step is a safe call.
     */
    fun loadAdWithListener(listener: NativeAdListener?) {
        nativeAd?.loadAd(nativeAd?.buildLoadAdConfig()?.withAdListener(listener)?.build())
    }

    /**
     * With showPlaceholder true the content is INVISIBLE and keeps its space. With it false the
     * placeholder is GONE and takes none.
     */
    fun updateVisibility() {
        if (showPlaceholder) {
            placeholderView?.visibility = View.VISIBLE
            contentLayout?.visibility = View.INVISIBLE
        } else {
            placeholderView?.visibility = View.GONE
            contentLayout?.visibility = View.VISIBLE
        }
    }

    fun setAdUnitId(id: String?) {
        adUnitId = id
    }

    @Deprecated("")
    fun setRetry(retry: Boolean) {
        this.retry = retry
    }

    /**
     * Read only when setNative runs, so it must be set before the ad loads for the overrides to
     * apply.
     */
    fun setTemplateStyle(style: NativeTemplateStyle?) {
        templateStyle = style
    }

    companion object
}
