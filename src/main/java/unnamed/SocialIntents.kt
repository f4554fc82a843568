/*
 * Launches other apps from a Context. It shares a file to WhatsApp, opens social profiles, store
 * pages and web links, sends email and shares this app. Several methods first try an app-specific
 * intent and fall back to a web address when that app is missing or can't open it. Others catch
 * the failure and show a toast or print the trace. Most add FLAG_ACTIVITY_NEW_TASK, which lets
 * them start from a context that isn't an activity. withHttpPrefix is a pure text helper used by
 * openUrl.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.garlevan.imagestovideo.R
import java.io.File

object SocialIntents {
    fun shareWhatsApp(context: Context, type: String?, srcPath: String?) {
        try {
            val whatsappIntent = Intent(Intent.ACTION_SEND)
            // A null type becomes the text "null". setPackage limits the intent to WhatsApp, so
            // when it isn't installed startActivity throws ActivityNotFoundException and the toast
            // is shown.
            whatsappIntent.setType(type.toString())
            whatsappIntent.setPackage("com.whatsapp")
            // A null srcPath likewise becomes a file named "null".
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, FileUriHelper.getFileUri(context, File(srcPath.toString())))
            context.startActivity(whatsappIntent)
        } catch (ex: ActivityNotFoundException) {
            ex.printStackTrace()
            Toast.makeText(context, context.resources.getString(R.string.whatsapp_not_found), Toast.LENGTH_LONG).show()
        }
    }

    fun openFacebook(context: Context, facebook: FacebookUser) {
        try {
            // getPackageInfo throws when the Facebook app isn't installed, which sends control to
            // the web fallback; the same catch also takes a failed start of the app link.
            context.packageManager.getPackageInfo("com.facebook.katana", 0)
            val intent = Intent(
                    Intent.ACTION_VIEW, Uri.parse("fb://page/" + facebook.id))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            val intent = Intent(
                    Intent.ACTION_VIEW, Uri
                    .parse("https://www.facebook.com/" + facebook.username))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    fun openInstagram(context: Context, username: String) {
        // This _u address is opened only when the Instagram app is found; otherwise the plain
        // profile page over https is used.
        val uri = Uri.parse("http://instagram.com/_u/$username")
        try {
            context.packageManager.getPackageInfo("com.instagram.android", 0)
            val intent = Intent(
                    Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            val intent = Intent(
                    Intent.ACTION_VIEW, Uri
                    .parse("https://instagram.com/$username"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    fun openTwitter(context: Context, twitter: TwitterUser) {
        try {
            // Follows the openFacebook pattern: the app link uses the numeric id and the web
            // fallback uses the username.
            context.packageManager.getPackageInfo("com.twitter.android", 0)
            val intent = Intent(
                    Intent.ACTION_VIEW, Uri
                    .parse("twitter://user?user_id=" + twitter.id))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            val intent = Intent(
                    Intent.ACTION_VIEW, Uri
                    .parse("https://twitter.com/" + twitter.username))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * "%1s" is a string format with a minimum width of one, so the whole id is inserted; a null
     * storeId becomes "null".
     */
    fun openDeveloperPage(context: Context, storeId: String? = "YOUR_DEVELOPER_ID") {
        try {
            val uri = Uri
                    .parse(String.format("https://play.google.com/store/apps/dev?id=%1s", storeId.toString()))
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Restricted to the Play Store app; if it is absent, the ActivityNotFoundException is
            // only printed and nothing opens.
            intent.setPackage("com.android.vending")
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Tries the market scheme first and, if no app handles it, opens the web details page with the
     * same id.
     */
    fun openStoreListing(context: Context, appId: String?) {
        try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(String.format("market://details?id=%1s", appId))
                        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri
                        .parse(
                            String.format("https://play.google.com/store/apps/details?id=%1s", appId)
                        )
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            e.printStackTrace()
        }
    }

    /**
     * Adds a scheme when one is missing, then catches any Throwable from the start and shows a
     * toast instead.
     */
    fun openUrl(context: Context, str: String) {
         try {
             return context.startActivity(Intent(Intent.ACTION_VIEW,Uri.parse(withHttpPrefix(str))));
         } catch (ex:Throwable) {
             Toast.makeText(
                 context,
                 ResourceHelper.getString(context, R.string.open_url_failed),
                 Toast.LENGTH_LONG
             ).show()
         }
    }

    /**
     * Defaults to this app's own package, so a call without appId opens this app's listing.
     */
    fun openStore(context: Context, appId: String? = context.packageName): Unit {
        openStoreListing(context, appId)
    }

    fun sendEmail(
        context: Context,
        addresses: Array<String>,
        subject: String,
        text: String
    ) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.setData(Uri.parse("mailto:")) // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, addresses)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, text)
        // When no app resolves the mailto intent the start is skipped, so nothing happens and no
        // error is shown.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    fun shareApp(
        context: Context,
        data: ShareData
    ) {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.setType("text/plain")
            intent.putExtra(Intent.EXTRA_EMAIL, data.email)
            intent.putExtra(Intent.EXTRA_SUBJECT, data.label)
            // data.body is a format string: its first placeholder gets appName and the second gets
            // the store link built from this app's package name.
            intent.putExtra(Intent.EXTRA_TEXT, String.format(data.body, data.appName, String.format("https://play.google.com/store/apps/details?id=%1s", context.packageName)))
            context.startActivity((Intent.createChooser(intent, data.via)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun withHttpPrefix(url:String):String {
          var result = url;
          if (!url.startsWith("https://") && !url.startsWith("http://")) {
              result = "http://" + url;
          }
          return result;
    }
}
