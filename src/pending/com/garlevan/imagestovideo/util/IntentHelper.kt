/*
 * Builds and starts ACTION_VIEW, ACTION_SEND and ACTION_SENDTO intents for store pages, browsers,
 * email, social profiles and file sharing. File-based methods turn a path into a shareable Uri
 * through FileHelper.setFileProvider, and they use the caller's format string or
 * FileHelper.getMimeType as the MIME type. Most methods catch the failure of the first
 * startActivity and then fall back to a web URL, a toast or a printed stack trace. A startActivity
 * inside a catch block is not guarded, so a failing fallback propagates to the caller.
 */
package com.garlevan.imagestovideo.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.ui.alert.Toasty
import java.io.File

object IntentHelper {
    fun launchApp(context: Context?, pkg: String) {
        val launchIntent = context!!.packageManager.getLaunchIntentForPackage(
            pkg
        )
        if (launchIntent != null) {
            context.startActivity(launchIntent)
            return
        }
        try {
            val myLaunchIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(String.format("market://details?id=%1s", pkg))
            )
            context.startActivity(myLaunchIntent)
        } catch (anfe: ActivityNotFoundException) {
            val myLaunchIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                    String.format(
                        "https://play.google.com/store/apps/details?id=%1s",
                        pkg
                    )
                )
            )
            context.startActivity(myLaunchIntent)
        }
    }

    fun moreApps(ctx: Context) {
        try {
            ctx.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleDeveloper")).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            ctx.startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/dev?id=DEVELOPER_ID"
                    )
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            anfe.printStackTrace()
        }
    }

    fun rateApp(ctx: Context, pkg: String) {
        try {
            // This is the same two-step fallback as launchApp but without the installed-app check,
            // and it targets the given package.
            ctx.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(String.format(("market://details?id=%1s"), pkg))
                ).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            ctx.startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        String.format(
                            ("https://play.google.com/store/apps/details?id=%1s"), pkg
                        )
                    )
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            anfe.printStackTrace()
        }
    }

    fun rateApp(ctx: Context) {
        try {
            // This variant rates the calling app itself, with ctx.packageName as the store id.
            ctx.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(String.format(("market://details?id=%1s"), ctx.packageName))
                ).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            ctx.startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        String.format(
                            ("https://play.google.com/store/apps/details?id=%1s"),
                            ctx.packageName
                        )
                    )
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            anfe.printStackTrace()
        }
    }

    fun shareApp(ctx: Context) {
        try {
            // Plain text goes to a chooser: the subject comes from share_app_label, and share_body
            // is formatted with the app's https store link. Any exception, including a missing
            // resource, is printed and swallowed.
            val sendEmail = Intent(Intent.ACTION_SEND)
            sendEmail.type = "text/plain"
            sendEmail.putExtra(Intent.EXTRA_EMAIL, "contact@mail.example")
            sendEmail.putExtra(Intent.EXTRA_SUBJECT, ResourcesCompat.getString(ctx, R.string.share_app_label))
            sendEmail.putExtra(
                Intent.EXTRA_TEXT, String.format(
                    ResourcesCompat.getString(ctx, R.string.share_body),
                    String.format("https://play.google.com/store/apps/details?id=%1s", ctx.packageName)
                )
            )

            ctx.startActivity(Intent.createChooser(sendEmail, ResourcesCompat.getString(ctx, R.string.share_with)))
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }

    fun shareMedia(context: Context?, filePath: String?, via: String?) {
        // The MIME type and the stream Uri are computed before the null-context check, so
        // FileHelper receives a null context when one is passed. A null filePath becomes the
        // string "null" through toString.
        val appIntent = Intent(Intent.ACTION_SEND)
        appIntent.type = FileHelper.getMimeType(filePath.toString())
        appIntent.putExtra(Intent.EXTRA_STREAM, FileHelper.setFileProvider(context, File(filePath.toString())))
        // With a null context the intent is built but never started.
        if (context != null) {
            try {
                context.startActivity(
                    Intent.createChooser(
                        appIntent, String.format(
                            ResourcesCompat.getString(context, R.string.share_vid_via_label), via
                        )
                    )
                )
            } catch (exp: Exception) {
                exp.printStackTrace()
            }
        }
    }

    /*
     * This one for sharing media using intent
    * */
    fun shareMediaFile(context: Context?, filePath: String?, format: String?, success_msg: String?) {
        try {
            // The outer Intent copies the inner one. format is used directly as the MIME type, and
            // a null format becomes "null".
            val intent = Intent(Intent(Intent.ACTION_SEND))
            intent.type = format.toString()
            intent.putExtra(Intent.EXTRA_STREAM, FileHelper.setFileProvider(context!!, File(filePath.toString())))
            val shareIntent = Intent.createChooser(intent, success_msg.toString())
            context.startActivity(shareIntent)
        } catch (exception: ActivityNotFoundException) {
            exception.printStackTrace()
            Toasty.info(context!!, context.resources.getString(R.string.ig_not_installed_msg), Toast.LENGTH_LONG).show()
        }
    }

    fun openBrowser(context: Context?, str: String) {
        if (context != null) {
            try {
                // The scheme is normalized first, so schemeless input such as "example.org" still
                // forms a URL. Any Throwable shows the please_install_browser toast.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(validateUrl(str))))
            } catch (ane: Throwable) {
                Toast.makeText(context, ResourcesCompat.getString(context, R.string.please_install_browser), Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    fun openAppInStore(context: Context?, appPackageName: String?) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // A null context skips the start without throwing. A failure falls back to openBrowser
            // with the https store page, and openBrowser also does nothing for a null context.
            context?.startActivity(intent)
        } catch (exp: Throwable) {
            openBrowser(context, "https://play.google.com/store/apps/details?id=$appPackageName")
        }
    }

    fun validateUrl(str: String): String {
        return if (str.startsWith("https://") || (str.startsWith("http://"))) {
            str
        } else {
            "http://$str"
        }
    }

    fun openMailer(activity: Activity, email: String, subject: String, text: String) {
        // The recipient sits in the mailto scheme-specific part. queryIntentActivities checks that
        // some app can handle it before the chooser opens; otherwise err_no_app_found is shown.
        val i = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null))
        i.putExtra(Intent.EXTRA_SUBJECT, subject)
        i.putExtra(Intent.EXTRA_TEXT, text)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            if (activity.packageManager.queryIntentActivities(i, PackageManager.GET_META_DATA)
                    .size > 0
            )
                activity.startActivity(
                    Intent.createChooser(
                        i, ResourcesCompat.getString(
                            activity, R.string.send_email_label
                        )
                    )
                )
            else
                Toast.makeText(activity, R.string.err_no_app_found, Toast.LENGTH_LONG).show()
        } catch (ane: Exception) {
            ane.printStackTrace()
        }
    }

    fun openMailer(
        activity: Activity, email: String, subject: String, text: String, file: File
    ) {
        val i = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null))
        i.putExtra(Intent.EXTRA_SUBJECT, subject)
        i.putExtra(Intent.EXTRA_TEXT, text)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://$file"))
        try {
            if (activity.packageManager.queryIntentActivities(i, PackageManager.GET_META_DATA)
                    .size > 0
            )
                activity.startActivity(
                    Intent.createChooser(
                        i, ResourcesCompat.getString(
                            activity, R.string.send_email_label
                        )
                    )
                )
            else
                Toast.makeText(activity, R.string.err_no_app_found, Toast.LENGTH_LONG).show()
        } catch (ane: Exception) {
            ane.printStackTrace()
        }
    }

    fun openUrl(context: Context, url: String?) {
        val builder: Intent
        try {
            // A null url is parsed as the string "null". Only ActivityNotFoundException is caught.
            builder = Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()))
            builder.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(builder)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    fun createWARePostIntent(context: Context?, mimeType: String?, path: String?) {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = mimeType.toString()
            // setPackage limits delivery to that one app with no chooser, so when that app is
            // absent, startActivity throws ActivityNotFoundException and the toast below appears.
            intent.setPackage("com.whatsapp")
            intent.putExtra(Intent.EXTRA_STREAM, FileHelper.setFileProvider(context!!, File(path.toString())))
            context.startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            exception.printStackTrace()
            Toasty.info(context!!, context.resources.getString(R.string.ig_not_installed_msg), Toast.LENGTH_LONG)
                .show()
        }
    }

    fun getOpenFacebookIntent(context: Context?, pageId: String?, pageName: String?) {
        try {
            // Throws when the Facebook app is not installed
            context!!.packageManager.getPackageInfo("com.facebook.katana", 0)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/$pageId"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/$pageName"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(intent)
        }
    }

    fun getOpenInstagramIntent(context: Context) {
        try {
            // Throws when the Instagram app is not installed
            context.packageManager.getPackageInfo("com.instagram.android", 0)
            // This follows the same probe-then-fallback order as the Facebook method, but the
            // context is non-null here, so the fallback calls startActivity directly.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/exampleuser"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/exampleuser"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    fun getOpenTwitterIntent(context: Context) {
        try {
            // Throws when the Twitter app is not installed
            context.packageManager.getPackageInfo("com.twitter.android", 0)
            // This uses the app's own URI scheme when the package is present and the https profile
            // otherwise.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=USER_ID"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/exampleuser"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    fun sendEmail(context: Context?, addresses: Array<String>, subject: String, text: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        // The "mailto:" data limits resolution to email apps, and the recipients travel in
        // EXTRA_EMAIL as an array. If nothing resolves, the method returns silently.
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, addresses)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, text)
        if (intent.resolveActivity(context!!.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    fun playVideoWithIntent(context: Context?, path: String?, format: String?) {
        val photoFile = File(path.toString())
        val videoURI = FileHelper.setFileProvider(context, photoFile)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(videoURI, format.toString())
        // The read grant lets the viewing app open the provider Uri. A null context skips the
        // start, but FileHelper is still called with null.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context?.startActivity(intent)
    }

    fun shareMedia(context: Context?, filePath: String?, format: String?, pkg: String, via: String) {
        val videoIntent = Intent(Intent.ACTION_SEND)
        // A null filePath throws at the !! before any check runs.
        videoIntent.putExtra(Intent.EXTRA_STREAM, FileHelper.setFileProvider(context, File(filePath!!)))
        videoIntent.type = format.toString()
        // The chooser is restricted to pkg only when Utils.isPackageInstalled confirms it;
        // otherwise please_install_label is formatted with via and shown as a short toast.
        if (Utils.isPackageInstalled(pkg, context!!.packageManager)) {
            videoIntent.setPackage(pkg)
            try {
                context.startActivity(
                    Intent.createChooser(
                        videoIntent, String.format(
                            ResourcesCompat.getString(context, R.string.share_vid_via_label), via
                        )
                    )
                )
            } catch (exp: Exception) {
                exp.printStackTrace()
            }
        } else {
            Toast.makeText(context, String.format(ResourcesCompat.getString(context, R.string.please_install_label), via), Toast
                    .LENGTH_SHORT).show()
        }
    }
}
