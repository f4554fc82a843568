/*
 * Shows a web page named by intent extras. Its HTML is fetched with a Retrofit call and loaded
 * into the web view; if the body is null or the call fails, the URL itself is loaded instead. Page
 * callbacks switch visibility between the progress bar and the web view, and some network errors
 * load bundled asset error pages. A bouncing ad icon in the toolbar opens an interstitial or a
 * rewarded ad one second after a tap, chosen by the ad network name. A back press that reaches the
 * end of onBackPressedHook shows an interstitial, and the activity finishes once that ad is
 * dismissed, fails or sends a message.
 */
package com.garlevan.imagestovideo.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.ProgressBar
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.server.retrofit.client.RetrofitClient
import com.garlevan.imagestovideo.server.retrofit.client.RetrofitClientApi
import com.garlevan.imagestovideo.view.AdvancedWebView
import com.garlevan.imagestovideo.view.CenteredToolbar
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.AdListenerBase
import unnamed.AdManager
import unnamed.AppConfig
import unnamed.BaseActivity2
import unnamed.Logger
import unnamed.PackageChecker
import unnamed.PlaybackSettings
import unnamed.VideoUtils

class WebViewActivity : BaseActivity2(), AdvancedWebView.Listener {

    private val toolbar by lazy {
        findViewById<CenteredToolbar>(R.id.toolbar)
    }

    /**
     * Inflated without a parent so it can become the menu item's action view. The cast fails if
     * the layout's root is not an ImageView.
     */
    private val adView by lazy {
        getSystemService(Context.LAYOUT_INFLATER_SERVICE).run {
            this as LayoutInflater
            inflate(R.layout.animated_ad_view, null)
            .run {
                this as ImageView
            }
        }
    }

    private val webView by lazy {
        findViewById<AdvancedWebView>(R.id.web_view)
    }

    private val progressBar by lazy {
        findViewById<ProgressBar>(R.id.progress_bar)
    }

    /**
     * Created on first use, which is either an ad icon tap or a back press.
     */
    private val adManager by lazy {
        AdManager.create(asActivity())
    }

    /**
     * setupToolbar must run before loadPrivacyPolicy, because the page title is set on the support
     * action bar that setupToolbar installs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out)
        setContentView(R.layout.activity_webview)
        PackageChecker.setupDecorView(asActivity(), window.decorView, AppConfig.getFontResource())
        setupToolbar()
        loadPrivacyPolicy()
        initAdViews()
    }


    /**
     * Adds one item with id 0, visible only while PlaybackSettings.isActive. findItem(0) then gets
     * that same item so the animated ad view can replace its icon. Returning true lets the menu be
     * displayed.
     */
    override fun onCreateOptionsMenu(menu: Menu) = menu.run {
        add(Menu.NONE, 0, Menu.NONE, resources.getString(R.string.ad_flag))
            .setIcon(R.drawable.ic_ads)
            .setVisible(PlaybackSettings.isActive)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        findItem(0).setActionView(adView)
        true
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Every result is passed on to the web view, whatever its request code.
        webView.onActivityResult(requestCode, resultCode, intent)
        Logger.verbose(TAG, "onActivityResult($requestCode)")
    }

    override fun onPause() {
        super.onPause()
        // The web view is paused, resumed and destroyed in step with the activity's own lifecycle.
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.onDestroy()
    }

    override fun onBackPressedHook() {
        super.onBackPressedHook()
        // the web view handled the back press itself by going back a page
        if (!webView.onBackPressed()) return
        // Runs only when webView.onBackPressed returns true. The activity then finishes through
        // closeFromAd instead of a plain back navigation.
        showInterstitialAd()
    }

    /**
     * JavaScript is enabled and the web view is shown here. onPageStarted hides the view again each
     * time it is called.
     */
    override fun onPageFinished(url: String?) {
        webView.settings.javaScriptEnabled = true
        webView.visibility = VISIBLE
        progressBar.visibility = GONE
        Logger.verbose(TAG, "onPageFinished($url)")
    }

    override fun onPageStarted(url: String?, favicon: Bitmap?) {
        webView.visibility = GONE
    }

    override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {
        Logger.verbose(TAG, "WebViewError Code:  $errorCode  Message:  $description")
        progressBar.visibility = GONE
         try {

         // A null description becomes the text "null" here, which matches none of the three cases.
         if (description.toString().contains("net::ERR_INTERNET_DISCONNECTED")) {
         webView.loadUrl("file:///android_asset/error_internet.html")
         // onPageFinished is called directly so the asset page is shown and the spinner hidden.
         onPageFinished(failingUrl)
         }
         else if (description.toString().contains("net::ERR_NAME_NOT_RESOLVED")) {
         // Name resolution failures share the 404 asset page. failingUrl, not the asset URL, is
         // what gets passed to onPageFinished.
         webView.loadUrl("file:///android_asset/error_404.html")
         onPageFinished(failingUrl)
         }
         else if (description.toString().contains("net::ERR_CLEARTEXT_NOT_PERMITTED")) {
         // Unlike the cases above, onPageFinished is not called here. Any other error loads nothing and only
         // hides the progress bar.
         webView.loadUrl("file:///android_asset/error_404.html")
         }
          }catch ( e: Exception){
         e.printStackTrace()
          }

    }
    /**
     * Download requests are only logged with their size; this method starts no download.
     */
    override fun onDownloadRequested(
        url: String?, suggestedFilename: String?,
        mimeType: String?, contentLength: Long, contentDisposition: String?, userAgent: String?
    ) {
        Logger.verbose(TAG, "onDownloadRequested(${contentLength})")
    }

    /**
     * External links are only logged; nothing is opened for them.
     */
    override fun onExternalPageRequest(url: String?) {
        Logger.verbose(TAG, "onExternalPageRequest($url)")
    }


    /**
     * The web view listener is registered here, so page callbacks start only after onCreate
     * reaches this call.
     */
    private fun initAdViews(){
        webView.setListener(asActivity(), this)
        adView.run {
            // Animation errors are caught, so the click listener below is still attached even if
            // the bounce animation fails.
            try {
                YoYo
                    .with(Techniques.Bounce)
                    .duration(700)
                    .repeat(YoYo.INFINITE)
                    .playOn(this@run)
            }catch (t:Throwable){
                t.printStackTrace()
            }
            setOnClickListener {
                VideoUtils.showStarBurst(asActivity(), it)
                // The ad is shown 1000 ms after the star burst, posted on the shared main-thread
                // handler. For example, a network name of "FAN" matches regardless of case and
                // opens an interstitial; any other name opens a rewarded ad. Both listeners show a
                // bottom sheet on failure.
                mainHandler.postDelayed({
                    if(PlaybackSettings.networkName.equals("fan", ignoreCase = true)){
                        val enforcedFailure = AdFailureHandler(this@WebViewActivity)
                        adManager.showInterstitial(asActivity(), listener = enforcedFailure)
                    }else{
                        val autoCallback = AdFailureFallback(this@WebViewActivity)
                        adManager.showRewarded(asActivity(), autoCallback)
                    }
                }, 1000)
            }
        }
    }

    private fun setupToolbar(){
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_return_arrow)
    }

    private fun loadPrivacyPolicy() {

        // Without extras, nothing is fetched or loaded and the title is left unset.
        val bundle = intent.extras ?: return
        val loadUrl = bundle.getString("fast_web_view_url")

        supportActionBar?.title = bundle.getString("fast_web_view_title")

        Logger.verbose("PRIVACY_POLICY_PATH", loadUrl)

        // The HTTP client comes from the factory keyed by AppConfig's third value, and the base
        // URL is AppConfig's first value.
        val clientFactory = RetrofitClientApi.getInstance(this)
        val apiKey = AppConfig.getThirdValue()

        val okHttpClient = clientFactory.createClient(apiKey)
        val baseUrl = AppConfig.getFirstValue()

        val retrofit = RetrofitClientApi.retrofitBuilder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        val request = retrofit.create(RetrofitClient::class.java)
        // The request sends AppConfig's fourth and fifth values together with the page URL from
        // the extras.
        val call = request.fetchPolicy(
            AppConfig.getFourthValue(),
            AppConfig.getFifthValue(),
            loadUrl.toString())

        // Runs asynchronously. On Android, Retrofit delivers these callbacks on the main thread,
        // so the web view can be touched directly.
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Retrofit gives a null body for unsuccessful HTTP responses, so an error status
                // also falls back to loading the URL directly.
                if (response.body() != null) {
                    // string() reads the whole body and can only be consumed once.
                    val readResponse: String = response.body()!!.string()
                    webView.loadHtml(readResponse)
                } else {
                    webView.loadUrl(loadUrl.toString())
                }
            }


            // Network errors also fall back to loading the URL directly, so the page can still
            // come from the web view's own request.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Logger.verbose("RETROFIT_RESPONSE", "onFailure(${t.message})")
                webView.loadUrl(loadUrl.toString())
            }

        })
    }

    /**
     * The pending transition is set before finish so the slide-out animation applies to this exit.
     */
    private fun finishWithTransition() {
        overridePendingTransition(R.anim.nothing, R.anim.trans_right_out)
        finish()
    }

    /**
     * Each of the three callbacks closes the activity, so the screen ends whether the ad is
     * dismissed, fails or reports a message.
     */
    private fun showInterstitialAd(){
        val listener = object : AdListenerBase(){
            override fun onAdDismissed() {
                super.onAdDismissed()
                closeFromAd(this@WebViewActivity)
            }

            override fun onAdFailed(error: String?) {
                super.onAdFailed(error)
                closeFromAd(this@WebViewActivity)
            }

            override fun onAdMessage(error: String?) {
                super.onAdMessage(error)
                closeFromAd(this@WebViewActivity)
            }
        }
        adManager.showInterstitial(asActivity(), listener = listener)
    }


    companion object{

        private val TAG = WebViewActivity::class.java.canonicalName

        /**
         * One handler is shared by all instances; the delayed ad display from initAdViews runs on
         * it.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * Lets the companion object reach the private finishWithTransition of a given instance.
         */
        private fun closeFromAd(activity: WebViewActivity){
            activity.finishWithTransition()
        }
    }
}
