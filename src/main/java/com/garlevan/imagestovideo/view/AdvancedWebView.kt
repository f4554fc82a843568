/*
 * setListener wires three hooks into one Listener: a WebViewClient for page start, finish and
 * main-frame errors, a WebChromeClient for file inputs, and a download listener. A file chooser
 * launches the activity's picker and keeps the page's callback until onActivityResult returns the
 * picked uris, so the host must forward its results here. The host also calls onBackPressed and
 * onDestroy.
 */
package com.garlevan.imagestovideo.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A WebView that reports page events to one Listener, shows HTML text, answers file choosers
 * through the activity's result and goes back a page on Back.
 */
class AdvancedWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    interface Listener {
        fun onPageStarted(url: String?, favicon: Bitmap?)
        fun onPageFinished(url: String?)
        fun onPageError(errorCode: Int, description: String?, failingUrl: String?)
        fun onDownloadRequested(url: String?, suggestedFilename: String?, mimeType: String?,
                                contentLength: Long, contentDisposition: String?, userAgent: String?)
        fun onExternalPageRequest(url: String?)
    }

    private var listener: Listener? = null
    /**
     * Only one chooser can wait at a time; it is answered and cleared in onActivityResult.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    fun setListener(activity: Activity, listener: Listener) {
        this.listener = listener
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) = listener.onPageStarted(url, favicon)
            override fun onPageFinished(view: WebView?, url: String?) = listener.onPageFinished(url)
            override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError) {
                // Errors on images, scripts and other subresources are ignored.
                if (request.isForMainFrame)
                    listener.onPageError(error.errorCode, error.description?.toString(), request.url.toString())
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(view: WebView?, callback: ValueCallback<Array<Uri>>?,
                                           params: FileChooserParams): Boolean {
                // A chooser still waiting is answered with null first, so its page is not left
                // waiting.
                filePathCallback?.onReceiveValue(null)
                filePathCallback = callback
                // The result arrives in the activity, which must pass it on to onActivityResult
                // with this request code.
                activity.startActivityForResult(params.createIntent(), REQUEST_CODE_FILE_PICKER)
                return true
            }
        }
        // The suggested name is the URL's last path segment; for a link ending in
        // /files/clip.mp4?x=1 it is clip.mp4.
        setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            listener.onDownloadRequested(url, Uri.parse(url).lastPathSegment, mimeType, contentLength,
                contentDisposition, userAgent)
        }
    }

    /** Shows the given HTML text as the page. */
    fun loadHtml(html: String) {
        // With no base URL, relative links in the HTML have nothing to resolve against.
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    /** Hands a file picked for a page's file input back to the page. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode != REQUEST_CODE_FILE_PICKER) return
        filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent))
        // Cleared so a later result cannot reach a finished chooser.
        filePathCallback = null
    }

    /** Goes back a page if it can and returns false; true when the activity should handle Back. */
    fun onBackPressed(): Boolean {
        if (!canGoBack()) return true
        goBack()
        return false
    }

    /**
     * Detaches the view from its parent before destroy; the view cannot be used afterwards.
     */
    fun onDestroy() {
        (parent as? android.view.ViewGroup)?.removeView(this)
        removeAllViews()
        destroy()
    }

    companion object {
        const val REQUEST_CODE_FILE_PICKER = 51426
    }
}
