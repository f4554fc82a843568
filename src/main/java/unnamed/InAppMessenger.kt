/*
 * Builds a plain dialog or a bottom sheet in code, then loads a list of InAppModel items over
 * Retrofit and shows them in a RecyclerView. The constructor copies the auth values into fields
 * that supply the base URL, key and request arguments. The chained with* setters should run before
 * showDialog, which reads their fields while it builds the UI. Item taps travel from the adapter
 * through an inner listener to the listener field. On a request failure, or when no item passes
 * the filter, the dialog closes and FallbackHandler runs 300 ms later.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.server.retrofit.client.RetrofitClient
import com.garlevan.imagestovideo.server.retrofit.client.RetrofitClientApi
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.ref.WeakReference
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class InAppMessenger
internal constructor(
  context: Context?,
  auth: AppGithubAuth

) {
  // Read only when a tap arrives, so calling withListener after showDialog still affects later
  // taps.
  private var listener: PackageSelectionListener? = null
  private var debug: Boolean = false
  // Applied right after the dialog is shown; defaults to true.
  private var cancelable: Boolean = true
  private var styles: AdStyles? = null
  private val handler = Handler(Looper.getMainLooper())
  private var message: String = ""
  private var subtitle: String = ""
  // -1f means not set: showDialog then leaves the message view at its default text size.
  private var textSize: Float = -1f
  private var typeface: Typeface? = null
  // A weak reference, so this object does not hold the Context alive; each use calls get() again,
  // and the !! calls assume the context stays reachable for the whole method.
  private var contextRef: WeakReference<Context> = WeakReference(context)

  // Read once here, so later changes to auth have no effect on requests.
  private var baseUrl: String? = auth.baseUrl
  private var apiKey: String? = auth.token
  private var clientId: String? = auth.owner
  private var deviceId: String? = auth.repo
  private var sdkVersion: String? = auth.path



  // Builds the view tree, shows it in the chosen mode, then either starts the request when online
  // or reveals the title and list at once when offline; the whole body is skipped if the context
  // is already gone.
  fun showDialog(modeInApp: DisplayMode) {
    var dialog: Dialog? = null
    if (contextRef.get() != null) {
      val layout =
        LinearLayout(contextRef.get()).apply {
          layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
              )
          orientation = LinearLayout.VERTICAL
          gravity = Gravity.CENTER
          background =
            DrawableBuilder(contextRef.get())
              .setSolidColor(
                ResourceHelper.getColor(contextRef.get()!!, R.color.sheetBackground)
              )
              .setPillCorners(contextRef.get()!!.resources.getDimensionPixelSize(R.dimen.cornerRadius))
              .build()
        }
      val progressBar =
        ProgressBar(contextRef.get())
          .apply {
            // Height is a scaled 50, while the margins are 50 raw pixels on each side.
            layoutParams =
              LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.MATCH_PARENT,
                  ScreenUtils.scaled(contextRef.get(), 50).toInt(),
                ).apply { setMargins(50, 50, 50, 50) }
              }

      val messageView =
        TextView(contextRef.get()).apply {
          layoutParams =
            LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT,
              LinearLayout.LayoutParams.WRAP_CONTENT,
            )
          background =
            DrawableBuilder(contextRef.get())
              .setSolidColor(
                ResourceHelper.getColor(contextRef.get()!!, R.color.messageBackground)
              )
              .setPillCorners(contextRef.get()!!.resources.getDimensionPixelSize(R.dimen.cornerRadius))
              .build()

          setTextColor(ResourceHelper.getColor(contextRef.get()!!, R.color.messageText))
          text = ResourceHelper.getString2(contextRef.get()!!, R.string.message)
          gravity = Gravity.CENTER_HORIZONTAL
          // Hidden until a successful response with a body arrives; both branches of that handler
          // then show it.
          visibility = View.GONE
        }

      val padding = ScreenUtils.scaled(contextRef.get(), 15).toInt()
      messageView.setPadding(padding, padding, padding, padding)

      // Only the message view takes the custom size and typeface; the title keeps its fixed 16f.
      if (textSize != -1f) messageView.textSize = textSize
      if (typeface != null) {
        messageView.typeface = typeface
      }

      val iconImageView =
        ImageView(contextRef.get()).apply {
          layoutParams =
            LinearLayout.LayoutParams(ScreenUtils.scaled(contextRef.get(), 80).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT).apply {
              // These margins use dpToPx, while the icon width uses ScreenUtils.scaled.
              marginStart = PixelConverter.dpToPx(10).toInt()
              marginEnd = PixelConverter.dpToPx(10).toInt()
            }
          setImageResource(R.drawable.icon)
          imageTintList =
            ColorStateList.valueOf(
              ResourceHelper.getColor(contextRef.get()!!, R.color.accent)
            )
        }

      val titleTextView =
        TextView(contextRef.get()).apply {
          layoutParams =
            LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT,
              LinearLayout.LayoutParams.WRAP_CONTENT,
            )
              .apply { gravity = Gravity.CENTER }

          text = ResourceHelper.getString2(contextRef.get()!!, R.string.cta)
          textSize = 16f
          setTextColor(
            ResourceHelper.getColor(contextRef.get()!!, R.color.accent)
          )
        }

      val titleLayout =
        LinearLayout(contextRef.get()).apply {
          layoutParams =
            LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT,
              LinearLayout.LayoutParams.WRAP_CONTENT,
            )
              .apply {
                // Raw pixel values, unlike the scaled sizes used elsewhere in this layout.
                bottomMargin = 50
                topMargin = 50
                marginStart = 10
                marginEnd = 10
              }
          gravity = Gravity.CENTER_VERTICAL
          addView(iconImageView)
          addView(titleTextView)
        }

      val recyclerView =
        RecyclerView(contextRef.get()!!).apply {
          layoutParams =
            LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT,
              LinearLayout.LayoutParams.MATCH_PARENT,
            )
        }
      layout.addView(messageView)
      layout.addView(progressBar)
      layout.addView(titleLayout)
      layout.addView(recyclerView)
      // Runs after every child is attached, so the whole tree is passed in one call.
      ViewStyler.applyStyle(contextRef.get()!!, layout, R.font.segoeui)
      val adapter = InAppRecommendedAdapter(contextRef.get(), styles)
      recyclerView.layoutManager = LinearLayoutManager(contextRef.get())
      recyclerView.adapter = adapter
      // Forwards each tap through the listener field as it stands at tap time, and does nothing
      // while that field is null.
      adapter.setListener(
        object : PackageSelectionListener {
          override fun onPackageSelected(pkg: String, index: Int) {
            listener?.onPackageSelected(pkg, index)
          }
        }
      )
      // Rechecked because the weak reference can be cleared during the build; if it is, dialog
      // stays null and nothing is shown.
      if (contextRef.get() != null) {
        when (modeInApp) {
          DisplayMode.NORMAL -> {
            val normalDialog = Dialog(contextRef.get()!!, R.style.dialogTheme).apply {
              setContentView(layout)
              window!!.attributes.windowAnimations = R.style.dialogAnimation
            }
            normalDialog.show()
            dialog = normalDialog
          }

          DisplayMode.SHEET_BOTTOM -> {
            val bottomSheetDialog = BottomSheetDialog(contextRef.get()!!, R.style.sheetTheme).apply {
              setContentView(layout)
            }
            // The zero-delay post runs the expansion as a later main-loop message, after show has
            // returned.
            bottomSheetDialog.setOnShowListener { handler.postDelayed({ expandSheet(it) }, 0) }
            bottomSheetDialog.show()
            dialog = bottomSheetDialog
          }
        }
      }
      // Safe call: with no dialog created, cancelable is never applied.
      dialog?.setCancelable(cancelable)
      // While online, the title and list stay hidden and the progress bar spins until the callback
      // runs; offline, no request is made.
      if (NetworkChecker(contextRef.get()).isConnected) {
        titleLayout.visibility = View.GONE
        recyclerView.visibility = View.GONE
        val client =
          RetrofitClientApi.getInstance(contextRef.get())
            .createClient(
              apiKey.toString()
            )

        // A new client and Retrofit instance are built on every showDialog call.
        val retrofit =
          RetrofitClientApi.retrofitBuilder()
            .baseUrl(baseUrl.toString())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val apiService = retrofit.create(RetrofitClient::class.java)
        // A null field is sent as the text "null", because toString on a null String? returns
        // that.
        val call = apiService.getInAppModels(clientId.toString(), deviceId.toString(),sdkVersion.toString())

        // On Android, Retrofit runs these callbacks on the main thread, which is why they can
        // touch the views directly.
        call.enqueue(
          object : Callback<List<InAppModel>> {
            override fun onFailure(call: Call<List<InAppModel>>, t: Throwable) {
              Logger.verbose("RETROFIT_RESPONSIVE_FAILURE", "onFailure(${t.message})")
              progressBar.visibility = View.GONE
              recyclerView.visibility = View.GONE
              messageView.visibility = View.GONE
              dialog?.dismiss()
              // The delay lets the dismissal finish first; if the context has been cleared by
              // then, the fallback is skipped.
              handler.postDelayed({ contextRef.get()?.let { FallbackHandler.handle(it) } }, 300)
            }

            override fun onResponse(
              call: Call<List<InAppModel>>,
              response: Response<List<InAppModel>>
            ) {
              Logger.verbose("RETROFIT_RESPONSIVE_SUCCESS", "onResponse($response)")
              // A non-success status or a null body changes nothing, so the progress bar stays
              // visible and the dialog stays open.
              if (response.isSuccessful) {
                response.body()?.let { list ->
                  val data = ArrayList<InAppModel>()

                  // Keeps only items that are visible and whose package differs from the host
                  // app's; e.g. three items, one hidden and one equal to packageName, leave one.
                  list.forEach { app ->
                    if (
                      app.isVisible() && app.getPackageId() != contextRef.get()!!.packageName
                    ) {
                      data.add(app)
                    }
                  }
                  // Only a non-empty filtered list reaches the adapter; the empty branch changes
                  // the icon and title and then closes the dialog.
                  if (data.isNotEmpty()) {
                    adapter.addItems(data)
                    recyclerView.visibility = View.VISIBLE
                  } else {
                    recyclerView.visibility = View.GONE
                    iconImageView.setImageResource(R.drawable.empty)
                    titleTextView.text = ResourceHelper.getString2(contextRef.get()!!, R.string.empty)
                    dialog?.dismiss()
                    handler.postDelayed({ contextRef.get()?.let { FallbackHandler.handle(it) } }, 300)
                  }
                  progressBar.visibility = View.GONE
                  messageView.visibility = View.VISIBLE
                }
              }
            }
          }
        )
      } else {
        titleLayout.visibility = View.VISIBLE
        recyclerView.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
      }
    }
  }

  // Only attached as the bottom sheet's show listener, so the cast holds there; the !! throws if
  // the design_bottom_sheet view is missing.
  private fun expandSheet(it: DialogInterface) {
    val sheet = it as BottomSheetDialog
    val bottomSheet: FrameLayout? = sheet.findViewById(R.id.design_bottom_sheet)
    val sheetBehavior = BottomSheetBehavior.from(bottomSheet!!)
    sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
  }

  // Each with* setter returns this so calls can be chained before showDialog.
  fun withDebug(debug: Boolean): InAppMessenger {
    this.debug = debug
    return this
  }

  fun withListener(listenerInApp: PackageSelectionListener): InAppMessenger {
    this.listener = listenerInApp
    return this
  }

  fun withCancelable(cancelable: Boolean): InAppMessenger {
    this.cancelable = cancelable
    return this
  }

  fun withStyles(styles: AdStyles): InAppMessenger {
    this.styles = styles
    return this
  }

  companion object {
    /**
     * Requires a non-null Context, unlike the internal constructor.
     */
    fun create(context: Context, auth: AppGithubAuth): InAppMessenger {
      return InAppMessenger(
        context,
        auth,
      )
    }
  }
}
