/*
 * Feeds an about screen list: position 0 is a header row of social and website links, and every
 * later position shows one AboutModel from an internal list filled by setItems. onCreateViewHolder
 * picks the holder class by view type, and onBindViewHolder fills item rows, shifting the adapter
 * position down by one to skip the header. Item taps play an animation and then report to the
 * listener set through setOnItemClickListener, so that listener should be set before rows are
 * tapped. openBrowserDialog builds an options dialog in code, and the header's website link uses
 * it to choose between an in-app web view and an outside browser.
 */
package com.garlevan.imagestovideo.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.a
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.ui.activity.WebViewActivity
import com.garlevan.imagestovideo.ui.listener.OnItemClickListener
import com.garlevan.imagestovideo.ui.model.AboutModel
import com.garlevan.imagestovideo.ui.model.OptionsMenuModel
import com.garlevan.imagestovideo.util.BaseApp
import com.garlevan.imagestovideo.util.Constants
import com.garlevan.imagestovideo.util.CustomTypefaceSpan
import com.garlevan.imagestovideo.util.FontUtil
import com.garlevan.imagestovideo.util.IntentHelper
import com.garlevan.imagestovideo.util.LogDebug
import com.garlevan.imagestovideo.util.ResourcesCompat
import com.garlevan.imagestovideo.util.Utils
import com.garlevan.imagestovideo.util.animation.AnimationListener
import com.garlevan.imagestovideo.util.animation.AnimationUtil
import unnamed.vm
import unnamed.w32

class AboutAdapter : RecyclerView.h<RecyclerView.c0>() {

    /**
     * Receives item taps from onBindViewHolder after the tap animation ends; while it is null,
     * taps only animate.
     */
    private var listener: OnItemClickListener<Int>? = null
    /**
     * Backing rows for positions 1 and up; setItems only appends, so repeated calls keep earlier
     * entries and any duplicates.
     */
    private val aboutModels = mutableListOf<AboutModel>()

    override fun getItemCount(): Int {
        // One extra row for the header: with three models the count is 4, and with no models the
        // list still shows the header alone.
        return aboutModels.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Only the first position gets the header type, which is why item binding subtracts one
        // from the position.
        return if (position == 0) SOCIAL else ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.c0 {
        return if (viewType == SOCIAL) {
            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.about_header_items, parent, false)
            SocialHolder(v)
        } else {
            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.about_items, parent, false)
            ItemHolder(v)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.c0, position: Int) {
        if (getItemViewType(position) == ITEM) {
            // Reads the holder's absolute position rather than the position argument; for a row at
            // position 2 the index is 1, the second model.
            val index = holder.absoluteAdapterPosition - 1
            val viewHolder = holder as ItemHolder
            val model = this.aboutModels[index]
            // The click listener is replaced on every bind, so a recycled card reports the model
            // it currently shows.
            viewHolder.cvContainer.setOnClickListener { view ->
                LogDebug.d("ABOUT_ITEM_ID", "${model.id}")
                AnimationUtil.with(view).commit(object : AnimationListener() {
                    override fun onAnimationEnd() {
                        super.onAnimationEnd()
                        // Fires only after the animation finishes; the position passed on is index
                        // - 1, so the first model reports -1, while the third argument carries the
                        // model id.
                        listener?.onItemClick(view, index - 1, model.id)
                    }
                })
            }
            val utils = Utils
            val finalDescription: String = if (utils.isHttpOrHttpsUrl(model.description.toString())) {
                model.description.toString().replace("https://", "")
                    .replace("http://", "")
            } else {
                model.description.toString()
            }
            viewHolder.textName.text = model.name
            viewHolder.textDescription.text = finalDescription
            viewHolder.imageView.setImageResource(model.icon)
            // These resets matter because holders are reused: a row hidden or enlarged by the
            // branches below would otherwise keep that look when it later shows a normal model.
            viewHolder.imageView.visibility = View.VISIBLE
            viewHolder.viewSeparator.visibility = View.VISIBLE
            viewHolder.textDescription.visibility = View.VISIBLE
            // Restores the size read from the layout, in pixels, undoing the enlargement given to
            // rows with an empty description.
            viewHolder.textName.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.defaultNameSize)

            // An icon id of 0 marks the rate row: icon and separator are hidden and the
            // click_here_label text inside the description becomes a link that starts the rate
            // flow.
            if (model.icon == 0) {
                viewHolder.imageView.visibility = View.GONE
                viewHolder.viewSeparator.visibility = View.GONE
                // Looked up once per bind and also captured by the span, which compares the
                // pressed selection against it.
                val text = ResourcesCompat.getString(viewHolder.itemView.context, R.string.click_here_label)
                viewHolder.textDescription.setLinkTextColor(Color.BLUE)
                val rateGoClickableSpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(view: View) {
                        view.invalidate()
                        IntentHelper.rateApp(viewHolder.itemView.context)
                    }
                    @SuppressLint("ResourceType")
                    override fun updateDrawState(paint: TextPaint) {
                        super.updateDrawState(paint)
                        paint.isUnderlineText = true
                        paint.textSize = BaseApp.dimension(17)
                        // The label is drawn dark gray only while the description is pressed and
                        // its selection is exactly the label text; selectionStart is -1 when
                        // nothing is selected, and that case is excluded before substring is
                        // called.
                        if (viewHolder.textDescription.isPressed
                            && viewHolder.textDescription.selectionStart != -1) {
                            val subText = viewHolder.textDescription.text.toString().substring(
                                viewHolder.textDescription.selectionStart, viewHolder.textDescription.selectionEnd
                            )
                            if (subText == text) {
                                paint.color = Color.DKGRAY
                                return
                            }
                        }
                        // Every other case falls back to the primary color, so the link returns to
                        // it once the press ends.
                        paint.color = ResourcesCompat.getColor(holder.itemView.context, R.color.colorPrimary)
                    }
                }
                utils.makeLinks(viewHolder.textDescription,
                    arrayOf(text),
                    arrayOf(rateGoClickableSpan))
            }
            if (model.icon != 0) {
                // Rows with an icon but no description show the name alone, at a larger size that
                // this setter takes in scaled pixel units.
                if (viewHolder.textDescription.text == "") {
                    viewHolder.textDescription.setVisibility(View.GONE)
                    viewHolder.textName.textSize = 20f
                }
            }
        }
    }

    /**
     * Builds the options dialog entirely in code: a container holds a title header, a
     * one-pixel-high spacer and a list of two options. Choosing an option dismisses the dialog
     * before the passed listener, if any, gets the view, the list position and the option's id
     * resource.
     */
    fun openBrowserDialog(context: Context, listener: OnItemClickListener<Int>?) {
        var titleSt = ResourcesCompat.getString(context, R.string.options_label)
        // The styled title goes to the dialog itself, while a separate TextView inside the content
        // shows the same string as a header.
        val title: SpannableStringBuilder = SpannableStringBuilder(titleSt)
        //Custom font text or any style
        title.setSpan(
            CustomTypefaceSpan(
                "", Typeface.NORMAL, 15f, ResourcesCompat.getFont(
                    context, R.font.segoeui
                )
            ), 0, titleSt.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val dialog = a(context, R.style.inapp_BottomSheetDialogTheme)
        dialog.setTitle(title)
        val mainAll = LinearLayout(context)
        mainAll.orientation = LinearLayout.VERTICAL
        mainAll.layoutParams = (LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ))
        mainAll.background = w32(context).b(
            vm.d(context, R.color.inapp_dialog_background_color)
        ).c(
            mainAll.resources.getDimensionPixelSize(R.dimen.inapp_bottom_dialog_corner)
        ).a()
        val linearLayout1 = LinearLayout(context)
        linearLayout1.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        linearLayout1.gravity = Gravity.CENTER
        linearLayout1.background = w32(context).b(
            vm.d(context, R.color.inapp_dialog_title_bg_color)
        ).c(
            linearLayout1.resources.getDimensionPixelSize(R.dimen.inapp_bottom_dialog_corner)
        ).a()
        val textView1 = TextView(context)
        val params =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        // Margins are in raw pixels, so the space around the header title changes with screen
        // density.
        params.topMargin = 25
        params.bottomMargin = 25
        textView1.layoutParams = (params)
        textView1.gravity = Gravity.CENTER
        titleSt = ResourcesCompat.getString(context, R.string.options_label)
        textView1.text = (titleSt)
        textView1.textSize =
            ResourcesCompat.getDimensionToPixel(context, R.dimen._12sdp).toFloat()
        textView1.setTextColor(vm.d(context, R.color.textTintColor))
        textView1.setTypeface(null, Typeface.NORMAL)
        linearLayout1.addView(textView1)
        mainAll.addView(linearLayout1)
        val linearLayout2 = LinearLayout(context)
        // Height 1 gives a thin divider row between header and list.
        linearLayout2.layoutParams =
            (LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1
            ))
        mainAll.addView(linearLayout2)
        val listView = ListView(context)
        listView.layoutParams =
            (LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ))
        // The option ids are what callers compare against to choose an action, as the website link
        // in SocialHolder does.
        val dataList: MutableList<OptionsMenuModel> = ArrayList()
        dataList.add(
            OptionsMenuModel(
                R.id.about_open_url_internal,
                ResourcesCompat.getString(context, R.string.open_in_internal_label),
                R.drawable.ic_chrome_reader_mode_black_24dp
            )
        )
        dataList.add(
            OptionsMenuModel(
                R.id.about_open_url_external,
                ResourcesCompat.getString(context, R.string.open_in_external_label),
                R.drawable.ic_open_in_new_black_24dp
            )
        )
        val aboutOptionsAdapter =
            AboutOptionsAdapter(context, dataList).setOnItemClickListener(object :
                OnItemClickListener<Int> {
                override fun onItemClick(view: View, position: Int, data: Int?) {
                    // Dismissing first means the dialog closes even when no listener was given.
                    dialog.dismiss()
                    if (listener != null) {
                        listener.onItemClick(view, position, data)
                    }
                }
            })
        listView.adapter = (aboutOptionsAdapter)
        mainAll.addView(listView)
        // Runs after the child views are added so the whole tree built here is covered.
        FontUtil.overrideFonts(context, mainAll, R.font.segoeui)
        dialog.setContentView(mainAll)
        dialog.show()
    }

    /**
     * Appends without any change notification, so new rows show up only on a later full layout of
     * the list, such as when the adapter is first attached.
     */
    fun setItems(items: ArrayList<AboutModel>) {
        for (aboutModel in items) {
            aboutModels.add(aboutModel)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener<Int>?) {
        this.listener = listener
    }

    /**
     * Header row holding fixed links; its click handlers are set once in init, since the header
     * has no per-position data to bind.
     */
    class SocialHolder(itemView: View) : RecyclerView.c0(itemView) {

        private val containerProfile: LinearLayout = itemView.findViewById(R.id.layout_profile)
        private val containerWebSite: LinearLayout = itemView.findViewById(R.id.container_website)
        private val containerFacebook: LinearLayout = itemView.findViewById(R.id.container_facebook)
        private val containerInstagram: LinearLayout = itemView.findViewById(R.id.container_instagram)
        private val containerTwitter: LinearLayout = itemView.findViewById(R.id.container_twitter)

        init {
            Utils.deepChangeTextColor(itemView.context, itemView as ViewGroup, R.font.segoeui)
            containerProfile.setOnClickListener { v: View ->
                AnimationUtil.with(v).commit {
                    IntentHelper.getOpenFacebookIntent(v.context, "100000000000001", "exampledeveloper")
                }
            }
            containerWebSite.setOnClickListener { v: View ->
                AnimationUtil.with(v).commit {
                    // A fresh adapter instance is used only to reach openBrowserDialog, which
                    // reads no adapter state.
                    AboutAdapter().openBrowserDialog(v.context, object : OnItemClickListener<Int> {
                        override fun onItemClick(view: View, position: Int, data: Int?) {
                            if (data != null) {
                                if (data == R.id.about_open_url_internal) {
                                    // The in-app choice opens WebViewActivity with a title and a
                                    // URL as extras; the new-task flag lets the start work from a
                                    // context that is not an activity.
                                    v.context.startActivity(
                                        Intent(v.context, WebViewActivity::class.java).putExtra(
                                            "fast_web_view_title",
                                            ResourcesCompat.getString(v.context, R.string.developer_website_label)
                                        ).putExtra("fast_web_view_url", Constants.OUR_WEBSITE)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    )
                                } else if (data == R.id.about_open_url_external) {
                                    // The outside-browser choice uses a different constant from
                                    // the in-app one.
                                    IntentHelper.openBrowser(v.context, Constants.DEVELOPER_PORTFOLIO)
                                }
                            }
                        }
                    })
                }
            }
            containerFacebook.setOnClickListener { v: View ->
                AnimationUtil.with(v).commit {
                    IntentHelper.getOpenFacebookIntent(v.context, "600000000000002", "examplepage")
                }
            }
            containerInstagram.setOnClickListener { v: View ->
                AnimationUtil.with(v).commit {
                    IntentHelper.getOpenInstagramIntent(v.context)
                }
            }
            containerTwitter.setOnClickListener { v: View ->
                AnimationUtil.with(v).commit {
                    IntentHelper.getOpenTwitterIntent(v.context)
                }
            }
        }
    }

    /**
     * Item row views, looked up once per holder so binding only sets their values.
     */
    class ItemHolder(itemView: View) : RecyclerView.c0(itemView) {
        internal val cvContainer: CardView = itemView.findViewById(R.id.cv_container)
        internal val textName: TextView = itemView.findViewById(R.id.about_txt_name)
        internal val textDescription: TextView = itemView.findViewById(R.id.about_txt_description)
        internal val imageView: ImageView = itemView.findViewById(R.id.imageView)
        internal val viewSeparator: View = itemView.findViewById(R.id.about_separator)
        /**
         * Read at construction, before any binding changes it, so it is the layout's own size that
         * binding restores.
         */
        internal val defaultNameSize: Float = textName.textSize

        init {
            Utils.deepChangeTextColor(itemView.context, itemView as ViewGroup, R.font.segoeui)
        }
    }

    /**
     * View type values returned by getItemViewType; only the fact that they differ matters to the
     * adapter.
     */
    companion object {
        const val ITEM: Int = 1
        const val SOCIAL: Int = 2
    }
}
