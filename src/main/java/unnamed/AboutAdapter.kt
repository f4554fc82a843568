/*
 * Feeds a RecyclerView with a fixed header row followed by option cards, and launches links from
 * those rows. Position 0 always binds a HeaderHolder with profile and social links, and positions
 * 1 and up map to the stored items shifted by one. Clicks on cards and on most header links go to
 * the single OnItemClickListener set through setListener, carrying an id, once an
 * AnimationLauncher run ends. showOptionsSheet and openWebsite turn an AboutActivity.LinkType into
 * a page title and URL. They open it in WebViewActivity or, from the sheet, through SocialIntents.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.TextPaint
import android.text.style.ClickableSpan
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
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.prefs.AppPreferences
import com.garlevan.imagestovideo.ui.activity.AboutActivity
import com.garlevan.imagestovideo.ui.activity.WebViewActivity
import com.garlevan.imagestovideo.ui.adapter.AboutOptionsAdapter
import com.garlevan.imagestovideo.ui.listener.OnItemClickListener
import com.garlevan.imagestovideo.ui.model.OptionsMenuModel
import com.garlevan.imagestovideo.util.BaseApp

class AboutAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

        /**
         * View-type codes: getItemViewType returns HEADER for position 0 only and DATA for every
         * other position, and onCreateViewHolder picks a layout by them.
         */
        private const val ITEM_TYPE_DATA = 1
        private const val ITEM_TYPE_HEADER = 2
    }

    /**
     * Holds data rows only, since the header is not stored here, so adapter position p shows
     * items[p - 1].
     */
    private val items: ArrayList<OptionItem> = ArrayList()
    /**
     * Receives row and header link clicks; while it is null, those clicks do nothing once their
     * animation ends.
     */
    private var listener: OnItemClickListener<Int>? = null
    /**
     * Main-looper handler, used to delay selecting a description in onBindViewHolder.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Signals a full data-set change on every add, so addItems with n items triggers n full
     * rebinds.
     */
    fun addItem(model: OptionItem) {
        items.add(model)
        notifyDataSetChanged()
    }

    /**
     * Builds the options sheet by hand: a bold centred title, a divider and a ListView with two
     * choices, open internally or externally. Picking one dismisses the sheet first and then maps
     * type to a page. DEVELOPER_WEBSITE and any other type both use AppConfig.getPortfolioFolder()
     * and differ only in title, while PRIVACY_POLICY builds a path from the saved language
     * preference.
     */
    fun showOptionsSheet(context: Context, type: AboutActivity.LinkType) {
        val sheet = BottomSheetDialog(context)
        sheet.setTitle(ResourceHelper.getString(context, R.string.options_label))
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        val title = TextView(context)
        val list = ListView(context)
        val separator = LinearLayout(context)
        val titleLp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)
        val listLp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        // A height of 1 pixel makes the divider a thin line between the title and the list.
        val separatorLp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1)
        title.layoutParams = titleLp
        list.layoutParams = listLp
        separator.layoutParams = separatorLp
        title.gravity = Gravity.CENTER
        title.text = ResourceHelper.getString(context, R.string.options_label)
        title.textSize = 20f
        title.setTextColor(ResourceHelper.getColor(context, R.color.textTintColor))
        title.setTypeface(null, Typeface.BOLD)
        title.setPadding(15, 25, 15, 25)
        PackageChecker.applyFont(context, title, AppConfig.getFontResource())
        separator.setBackgroundColor(ResourceHelper.getColor(context, R.color.dividerBackgroundColor))
        layout.addView(title)
        layout.addView(separator)
        layout.addView(list)
        // Shadows the adapter's items field; these are only the two sheet choices, whose R.id
        // values the click listener below switches on.
        val items = ArrayList<OptionsMenuModel>()
        items.add(OptionsMenuModel(R.id.about_open_url_internal,
                ResourceHelper.getString(context, R.string.open_in_internal_label),
                R.drawable.ic_chrome_reader_mode_black_24dp))
        items.add(OptionsMenuModel(R.id.about_open_url_external,
                ResourceHelper.getString(context, R.string.open_in_external_label),
                R.drawable.ic_open_in_new_black_24dp))
        val adapter = AboutOptionsAdapter(context, items)
        list.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener<Int> {
            // any carries the OptionsMenuModel id of the tapped entry; any other id only dismisses
            // the sheet.
            override fun onItemClick(view: View, position: Int, any: Int) {
                sheet.dismiss()
                when (any) {
                    R.id.about_open_url_internal -> {
                        val intent = Intent(context, WebViewActivity::class.java)
                        val pageTitle: String
                        when (type) {
                            AboutActivity.LinkType.DEVELOPER_WEBSITE -> pageTitle = ResourceHelper.getString(context, R.string.developer_website_label)
                            AboutActivity.LinkType.PRIVACY_POLICY -> pageTitle = ResourceHelper.getString(context, R.string.privacy_policy_label)
                            else -> pageTitle = ResourceHelper.getString(context, R.string.our_website_label)
                        }
                        intent.putExtra("fast_web_view_title", pageTitle)
                        when (type) {
                            AboutActivity.LinkType.DEVELOPER_WEBSITE -> intent.putExtra("fast_web_view_url", AppConfig.getPortfolioFolder())
                            AboutActivity.LinkType.PRIVACY_POLICY -> intent.putExtra("fast_web_view_url",
                                    String.format("android/privacy/videomaker/%1s", AppPreferences.instance().language))
                            else -> intent.putExtra("fast_web_view_url", AppConfig.getPortfolioFolder())
                        }
                        // NEW_TASK lets the activity start even when context is not an Activity,
                        // such as an application context.
                        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                    R.id.about_open_url_external -> when (type) {
                        AboutActivity.LinkType.DEVELOPER_WEBSITE -> SocialIntents.openUrl(context,
                                AppConfig.getPortfolioFolder())
                        AboutActivity.LinkType.PRIVACY_POLICY -> SocialIntents.openUrl(context,
                                String.format("android/privacy/videomaker/%1s", AppPreferences.instance().language))
                        else -> SocialIntents.openUrl(context, AppConfig.getPortfolioFolder())
                    }
                }
            }
        })
        sheet.setContentView(layout)
        sheet.show()
    }

    /**
     * For example, three items give a count of 4, with position 0 being the header.
     */
    override fun getItemCount(): Int {
        return this.items.size + 1; // 1 more for the header
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return ITEM_TYPE_HEADER
        }
        return ITEM_TYPE_DATA
    }

    /**
     * Opens the page for type directly in WebViewActivity, using the same title and URL choices as
     * the sheet's internal option.
     */
    fun openWebsite(context: Context, type: AboutActivity.LinkType) {
        val intent = Intent(context, WebViewActivity::class.java)
        val pageTitle: String
        when (type) {
            AboutActivity.LinkType.DEVELOPER_WEBSITE -> pageTitle = ResourceHelper.getString(context, R.string.developer_website_label)
            AboutActivity.LinkType.PRIVACY_POLICY -> pageTitle = ResourceHelper.getString(context, R.string.privacy_policy_label)
            else -> pageTitle = ResourceHelper.getString(context, (R.string.our_website_label))
        }
        // Uses the same extra keys as showOptionsSheet, so both paths must be kept in step.
        intent.putExtra("fast_web_view_title", pageTitle)
        when (type) {
            AboutActivity.LinkType.DEVELOPER_WEBSITE -> intent.putExtra("fast_web_view_url", AppConfig.getPortfolioFolder())
            AboutActivity.LinkType.PRIVACY_POLICY -> intent.putExtra("fast_web_view_url",
                    String.format("android/privacy/videomaker/%1s", AppPreferences.instance().language))
            else -> intent.putExtra("fast_web_view_url", AppConfig.getPortfolioFolder())
        }


        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun addItems(items: ArrayList<OptionItem>) {
        for (item in items) {
            addItem(item)
        }
    }

    /**
     * Replaces any earlier listener, because only one listener receives clicks.
     */
    fun setListener(listener: OnItemClickListener<Int>) {
        this.listener = listener
    }

    /**
     * Header and data rows inflate different layouts, and any view type other than HEADER gets an
     * AboutItemHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == ITEM_TYPE_HEADER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.about_header_items, parent, false)
            holder = HeaderHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.about_items, parent, false)
            holder = AboutItemHolder(view)
        }

        return holder
    }

    /**
     * Binds data rows only; the header wires its own handlers in HeaderHolder's init. The position
     * comes from holder.adapterPosition rather than i, and the click handler captures it. With
     * items A, B and C, position 2 binds B and reports position 2 with B's id.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val position = holder.adapterPosition
        if (holder !is AboutItemHolder) {
            return
        }

        // Position 0 is the header, so data items are shifted by one
        val s1 = items[position - 1]
        val b1 = holder as AboutItemHolder
        val context = b1.iconView.getContext()
        // The listener call waits for the AnimationLauncher run to reach onDestroy, so the click
        // is reported only after the animation.
        b1.cardView.setOnClickListener { view ->
            AnimationLauncher.create(view).start(object : StateListener {
                override fun onDestroy() {
                    super.onDestroy()
                    if (listener != null) listener!!.onItemClick(view, position, s1.id)
                }
            })
        }

        // Each branch sets visibility, single-line state and selection both ways, because recycled
        // holders keep values from an earlier row.
        if (s1.description == null) {
            b1.descriptionView.visibility = View.GONE
        } else {
            b1.descriptionView.visibility = View.VISIBLE
            // Only a description equal to information_collect_msg is kept to one line, and it is
            // selected 2000 ms later through the handler; the comparison is case-sensitive.
            if (s1.description.equals(ResourceHelper.getString(holder.itemView.context, R.string.information_collect_msg), ignoreCase = false)) {
                b1.descriptionView.isSingleLine = true
                handler.postDelayed({
                        b1.descriptionView.isSelected = true
                }, 2000)
            } else {
                b1.descriptionView.isSingleLine = false
                b1.descriptionView.isSelected = false
            }
        }

        b1.nameView.text = s1.name
        b1.descriptionView.text = s1.description.toString()
        b1.iconView.setImageResource(s1.icon)
        // An icon of 0 marks a row without an icon. Its icon and separator are hidden, and the
        // click_here_label text inside the description becomes a link that calls
        // SocialIntents.openStore.
        if (s1.icon == 0) {
            b1.iconView.visibility = View.GONE
            b1.separator.visibility = View.GONE
            val linkText = ResourceHelper.getString(holder.itemView.context, R.string.click_here_label)
            b1.descriptionView.setLinkTextColor(Color.BLUE)
            val f1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                widget.invalidate()
                SocialIntents.openStore(holder.itemView.context)
            }

            // Draws the link underlined at BaseApp.dimension(17). While the description is pressed
            // and its selected text equals the link text, the link is dark grey; otherwise it is
            // colorAccent.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.textSize = BaseApp.dimension(17)
                val v1 = (holder as AboutItemHolder).descriptionView
                // A selectionStart of -1 means there is no selection, so substring runs only when
                // a range exists.
                if (v1.isPressed && v1.selectionStart != -1) {
                    val selected = v1.text.toString().substring(v1.selectionStart, v1.selectionEnd)
                    if (selected == linkText) {
                        ds.color = Color.DKGRAY
                        return
                    }
                }
                ds.color = ResourceHelper.getColor(context, R.color.colorAccent)
            }
        }

        // Passes the link text and its span as matching one-element arrays.
        PackageChecker.setLinks(b1.descriptionView, arrayOf(linkText), arrayOf<ClickableSpan>(f1))
        } else {
            // Restores the icon and separator that a recycled icon-less row may have hidden.
            b1.iconView.visibility = View.VISIBLE
            b1.separator.visibility = View.VISIBLE
        }
        // Rows with an icon but empty description text hide the description and enlarge the name
        // to 20sp.
        if (s1.icon != 0 && b1.descriptionView.text == "") {
            b1.descriptionView.visibility = View.GONE
            b1.nameView.textSize = 20f
        }
    }

    /**
     * Looks up its views once, and the !! makes construction throw if the inflated layout lacks
     * any of these ids. The init block passes the whole row to PackageChecker.applyStyle with the
     * configured font.
     */
    class AboutItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView = itemView.findViewById<CardView>(R.id.card_view)!!
        val nameView: TextView = itemView.findViewById<TextView>(R.id.about_txt_name)!!
        val descriptionView: TextView = itemView.findViewById<TextView>(R.id.about_txt_description)!!
        val iconView: ImageView = itemView.findViewById<ImageView>(R.id.imageView)!!
        val separator = itemView.findViewById<View>(R.id.about_separator)!!

        init {
            PackageChecker.applyStyle(itemView.context, itemView, AppConfig.getFontResource())
        }
    }

    /**
     * Declared inner so its handlers can read the adapter's listener. Each social container
     * reports a fixed R.id together with the header's adapterPosition, normally 0. The profile
     * layout instead calls SocialIntents.openFacebook directly and skips the listener.
     */
    inner class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val profileLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.layout_profile)
        val websiteLayout = itemView.findViewById<LinearLayout>(R.id.container_website)
        val facebookLayout = itemView.findViewById<LinearLayout>(R.id.container_facebook)
        val instagramLayout = itemView.findViewById<LinearLayout>(R.id.container_instagram)
        val twitterLayout = itemView.findViewById<LinearLayout>(R.id.container_twitter)

        init {
            profileLayout.setOnClickListener { view ->
                AnimationLauncher.create(view).start(object : StateListener {
                    override fun onDestroy() {
                        super.onDestroy()
                        SocialIntents.openFacebook(view.context, FacebookUser(
                                "100000000000000", "sample.user"))
                    }
                })

            }
            websiteLayout.setOnClickListener { view ->
                AnimationLauncher.create(view).start(object : StateListener {
                    override fun onDestroy() {
                        super.onDestroy()
                        if (listener != null) listener!!.onItemClick(view, adapterPosition, R.id.about_our_site)
                    }
                })
            }
            facebookLayout.setOnClickListener { view ->
                AnimationLauncher.create(view).start(object : StateListener {
                    override fun onDestroy() {
                        super.onDestroy()
                        if (listener != null) listener!!.onItemClick(view, adapterPosition, R.id.about_facebook)
                    }
                })
            }
            instagramLayout.setOnClickListener { view ->
                AnimationLauncher.create(view).start(object : StateListener {
                    override fun onDestroy() {
                        super.onDestroy()
                        if (listener != null) listener!!.onItemClick(view, adapterPosition, R.id.about_instagram)
                    }
                })
            }
            twitterLayout.setOnClickListener { view ->
                AnimationLauncher.create(view).start(object : StateListener {
                    override fun onDestroy() {
                        super.onDestroy()
                        if (listener != null) listener!!.onItemClick(view, adapterPosition, R.id.about_twitter)
                    }
                })
            }
        }
    }
}
