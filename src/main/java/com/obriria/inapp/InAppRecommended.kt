/*
 * Shows one recommended-app card with a name, developer, price, install count, body text, rating,
 * icon and call-to-action button, plus a placeholder that can stand in for the content while
 * loading. Construction reads the XML attributes, inflates the layout into this view, looks up the
 * child views and then styles the card. After that, callers push content in through the setters.
 * The `animating` flag switches between placeholder and content in updateVisibility. URL icons
 * load through Universal Image Loader with this view as the listener, so a finished or failed load
 * hides the icon spinner.
 */
package com.obriria.inapp

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import com.wang.avi.AVLoadingIndicatorView
import java.util.Locale
import java.util.Random
import com.garlevan.imagestovideo.R
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import unnamed.AdStyles
import unnamed.IndicatorStyles
import unnamed.InstallsFormatter

/**
 * [RelativeLayout] that gives you the ability to display in-app recommended ads.
 */
class InAppRecommended(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs), ImageLoadingListener {
    /**
     * Set only by the lambda overload of setOnCallToActionClickListener; the View.OnClickListener
     * overload goes straight to the button.
     */
    private var callToActionClickListener: (() -> Unit)? = null

    /**
     * True shows the placeholder and hides the content; it starts from the inAppAnimation
     * attribute, which defaults to false.
     */
    private var animating = false
    /**
     * Null until setStyles assigns it. applyStyles dereferences it with !!, and setStyles is the
     * only caller, which assigns it just before.
     */
    private var styles: AdStyles? = null
    private var imageLoader: ImageLoader? = null

    /**
     * All view fields are filled by initViews from the inflated layout; each is null if its id is
     * missing, and the safe calls then skip it.
     */
    private var placeholderView: View? = null
    private var adContainer: RelativeLayout? = null
    private var cardView: CardView? = null
    private var contentLayout: LinearLayout? = null

    private var nameView: TextView? = null
    private var bodyView: TextView? = null
    private var priceView: TextView? = null
    private var developerView: TextView? = null
    private var installsView: TextView? = null
    private var callToActionButton: Button? = null

    private var iconView: ImageView? = null

    private var ratingBar: RatingBar? = null
    private var secondaryLoader: AVLoadingIndicatorView? = null
    private var iconLoader: AVLoadingIndicatorView? = null

    /**
     * Card attributes are copied from XML in initAttributes and pushed to the CardView once by
     * applyCardStyles.
     */
    private var cardBackgroundColor = Color.WHITE
    private var useCompatPadding = false
    private var cardElevation = 0f
    private var preventCornerOverlap = false
    private var cornerRadius = 0f
    /**
     * initAttributes overwrites this with the attribute value, defaulting to Color.WHITE, so RED
     * holds only before that read.
     */
    private var tintColor = Color.RED

    init {
        // No default style attribute or resource is passed, so only the layout's own attributes
        // and the theme apply.
        initAttributes(context, attrs, 0, 0)
        if (isInEditMode) {
        }
    }

    /**
     * Starting a load leaves the icon spinner as it is.
     */
    override fun onLoadingStarted(imageUri: String?, view: View?) {

    }

    /**
     * A failed load also hides the spinner; the ImageView keeps whatever it showed before.
     */
    override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
        this.iconLoader?.visibility = View.GONE
    }

    override fun onLoadingComplete(imageUri: String?, view: View?, bitmap: Bitmap?) {
        this.iconLoader?.visibility = View.GONE
    }

    /**
     * A cancelled load leaves the spinner's visibility unchanged.
     */
    override fun onLoadingCancelled(imageUri: String?, view: View?) {

    }

    /**
     * Stops the loading animation and shows the content.
     */
    fun stopAnimation() {
        animating = false
        updateVisibility()
    }

    /**
     * Applies [styles] to the designated views
     */
    private fun applyStyles() {
        // Pairs styles with views as title to name, caption to developer, icon to price, body to
        // body and button to call-to-action. setTextSize(float) reads the sizes as sp.
        styles!!.apply {
            nameView?.typeface = this.titleTypeface
            developerView?.typeface = this.captionTypeface
            priceView?.typeface = this.iconTypeface
            bodyView?.typeface = this.bodyTypeface
            callToActionButton?.typeface = this.buttonTypeface

            nameView?.setTextSize(this.titleSize)
            developerView?.setTextSize(this.captionSize)
            priceView?.setTextSize(this.iconSize)
            bodyView?.setTextSize(this.bodySize)
            callToActionButton?.setTextSize(this.buttonSize)

            nameView?.setTextColor(this.titleColor)
            developerView?.setTextColor(this.captionColor)
            priceView?.setTextColor(this.iconColor)
            bodyView?.setTextColor(this.bodyColor)
            callToActionButton?.setTextColor(this.buttonColor)
        }
    }

    private fun applyCardStyles() {
        cardView?.setCardBackgroundColor(cardBackgroundColor)
        cardView?.useCompatPadding = useCompatPadding
        // For example, an elevation of 4 is applied, while the -1 read for a missing attribute is
        // skipped. Elevation is read as a raw float, not as a dimension.
        if (cardElevation >= 0f) cardView?.cardElevation = cardElevation
        cardView?.preventCornerOverlap = preventCornerOverlap
        if (cornerRadius >= 0f) cardView?.radius = cornerRadius
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes : Int) {
        // The TypedArray is recycled in finally, even if a read throws.
        context.obtainStyledAttributes(attrs, R.styleable.InAppRecommended, defStyleAttr, defStyleRes).apply {
            try {
                this.getColor(R.styleable.InAppRecommended_inAppCardBackgroundColor, Color.WHITE).also { cardBackgroundColor = it }
                this.getBoolean(R.styleable.InAppRecommended_inAppUseCompatPadding, false).also { useCompatPadding = it }
                this.getBoolean(R.styleable.InAppRecommended_inAppPreventCornerOverlap, false).also { preventCornerOverlap = it }
                // When the attribute is absent this is -1, and the card keeps its layout value.
                this.getFloat(R.styleable.InAppRecommended_inAppCardElevation, -1f).also { cardElevation = it }
                // Same here: it is -1 when unset and the card keeps its layout radius.
                this.getDimension(R.styleable.InAppRecommended_inAppCornerRadius, -1f).also { cornerRadius = it }

                // This initial state is applied by the updateVisibility call at the end of
                // initViews, which runs after this read.
                this.getBoolean(R.styleable.InAppRecommended_inAppAnimation, false).also { animating = it }
                this.getColor(R.styleable.InAppRecommended_inAppTintColor, Color.WHITE).also { tintColor = it }
            } finally {
                this.recycle()
            }
        }
        // Inflation must come before applyCardStyles; otherwise cardView is still null and the
        // card styling is silently skipped.
        initViews(context)
        applyCardStyles()
    }

    private fun initViews(context: Context) {
        // Inflating with this as root attaches the layout to this RelativeLayout and returns it,
        // so the findViewById calls below search this view.
        View.inflate(context, R.layout.inapp_recommended_content, this).apply {
                placeholderView = findViewById(R.id.rec_placeholder)
                contentLayout = findViewById(R.id.rec_content)

                cardView = findViewById(R.id.rec_card)
                adContainer = findViewById(R.id.rec_ad_container)

                iconView = findViewById(R.id.rec_icon)
                iconLoader = findViewById(R.id.rec_icon_loader)

                nameView = findViewById(R.id.rec_name)
                developerView = findViewById(R.id.rec_developer)
                priceView = findViewById(R.id.rec_price)

                installsView = findViewById(R.id.rec_installs)
                bodyView = findViewById(R.id.rec_body)

                ratingBar = findViewById(R.id.rec_rating)
                callToActionButton = findViewById(R.id.rec_call_to_action)

                secondaryLoader = findViewById(R.id.rec_secondary_loader)
                // Each spinner draws its own random index from 0 to size-1 into
                // IndicatorStyles.indicators(), so the two spinners can differ; an empty list
                // would make nextInt throw.
                secondaryLoader?.setIndicator(
                    IndicatorStyles.indicators()[Random().nextInt(
                        IndicatorStyles.indicators().size
                    )]
                )

                iconLoader?.setIndicator(
                    IndicatorStyles.indicators()[Random().nextInt(
                        IndicatorStyles.indicators().size
                    )]
                )

                updateVisibility()
            }
    }

    private fun updateVisibility() {
        // The content is made INVISIBLE, not GONE, so it still takes its layout space while the
        // placeholder shows.
        if (animating) {
            placeholderView?.visibility = View.VISIBLE
            contentLayout?.visibility = View.INVISIBLE
        } else {
            placeholderView?.visibility = View.GONE
            contentLayout?.visibility = View.VISIBLE
        }
    }

    fun setAnimation(animation: Boolean) {
        animating = animation
        updateVisibility()
    }

    fun setCallToAction(action: String?) {
        // Kotlin's toString on a null String? gives "null", so a null argument shows that literal
        // text; setDeveloper, setName and setPrice behave the same way.
        callToActionButton?.text = action.toString()
    }

    fun setDeveloper(developer: String?) {
        developerView?.text = developer.toString()
    }

    fun setIcon(url: String?) {
        // Every call fetches the shared ImageLoader instance and initializes it with a fresh config;
        // the icon's load reports to this view.
        imageLoader = ImageLoader.getInstance()
        imageLoader?.init(ImageLoaderConfiguration.createDefault(context))

        // Caches in memory and on disk, applies EXIF orientation and decodes to ARGB_8888.
        val options = DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build()

        // Passing this as the listener routes completion and failure to the callbacks above, which
        // hide the icon spinner.
        imageLoader?.displayImage(url, iconView, options, this)
    }

    fun setIcon(icon: Drawable) {
        iconView?.setImageDrawable(icon)
        // The direct-image overloads hide the spinner at once, since no load will report back. The
        // !! requires the layout to contain the icon loader view.
        if (iconLoader!!.visibility == View.VISIBLE) {
            iconLoader?.visibility = View.GONE
        }
    }

    fun setIcon(@DrawableRes icon: Int) {
        iconView?.setImageResource(icon)
        if (iconLoader!!.visibility == View.VISIBLE) {
            iconLoader?.visibility = View.GONE
        }
    }

    fun setIcon(icon: Bitmap) {
        iconView?.setImageBitmap(icon)
        if (iconLoader!!.visibility == View.VISIBLE) {
            iconLoader?.visibility = View.GONE
        }
    }

    fun setInstalls(installs: Number) {
        if (installsView != null) {
            // The formatter's output is used as a format pattern, and Locale.ENGLISH keeps the
            // formatting the same on every device locale.
            val installsText = InstallsFormatter.format(installs)
            val formattedText = String.format(Locale.ENGLISH, installsText!!, null)
            installsView?.text = formattedText
        }
    }

    fun setName(name: String?) {
        nameView?.text = name.toString()
    }

    /**
     * This overload replaces any click listener on the button; the lambda overload below only
     * stores the lambda.
     */
    fun setOnCallToActionClickListener(listener: View.OnClickListener) {
        callToActionButton?.setOnClickListener(listener)
    }

    fun setOnCallToActionClickListener(listener: () -> Unit) {
        callToActionClickListener = listener
    }

    fun setPrice(price: String?) {
        priceView?.text = price.toString()
    }

    fun setReview(rating: Float) {
        // The value goes straight to the RatingBar, with no scaling here.
        ratingBar?.rating = rating
    }

    fun setStyles(adStyles: AdStyles?) {
        styles = adStyles
        // Styles apply at once to the current views; the text setters change only text, so the
        // typefaces, sizes and colors stay.
        applyStyles()
    }
}
