/*
 * Shows one row per transition effect in a RecyclerView and marks the row whose effect equals the
 * one stored on the app instance. Binding a marked row records its position. A click on an
 * unmarked row calls applyTheme, which starts deleting the old effect's folder on a separate
 * thread, clears the app's selected folders, stores the new effect, starts ImagesCreatorService
 * with it, calls the callback and redraws the old and new rows. The app instance is the shared
 * state: the mark follows its stored effect, not selectedPosition.
 */
package unnamed

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.services.ImagesCreatorService
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Lists every TransitionEffect value. The callback is always invoked with null and the chosen position.
 */
class ThemeAdapter(private val onThemeSelected: ((Any?, Int) -> Unit)?) : RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder>() {

    private val themesParkValues = ArrayList(TransitionEffect.values().toList())
    /**
     * Position of the marked row; both binding a matching row and setSelectedPosition overwrite
     * it.
     */
    private var selectedPosition = 0
    private var scope = CoroutineScope(Dispatchers.Main)
    private val app by lazy { VideoCreatorApp.getInstance() }
    fun getTheme(position: Int) = themesParkValues[position]

    /**
     * The non-null assertion throws if the app instance is null.
     */
    val currentTheme get() = app!!.transitionEffect

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun isSelected(themes: TransitionEffect): Boolean {
        return themes == currentTheme
    }

    /**
     * Notifies the old position before overwriting it, so both the previously marked row and the
     * new one rebind and show the current effect.
     */
    fun setSelectedPosition(position: Int) {
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(selectedPosition)
    }

    override fun getItemCount(): Int {
        return themesParkValues.size
    }

    override fun onBindViewHolder(holder: ThemeViewHolder, bindPosition: Int) {
        // Reads the holder's current adapter position rather than the bindPosition argument.
        val position = holder.adapterPosition
        themesParkValues[position].also { themes ->
            holder.checkedParent.visibility = when {
                // The mark comes from the app's stored effect, so after applyTheme changes it the
                // two notified rows swap their marks.
                isSelected(themes) -> {
                    selectedPosition = position
                    View.VISIBLE
                }
                else -> View.GONE
            }
            holder.nameView.isSelected = true
            // The enum name is shown with underscores turned to spaces and upper-cased, so a value
            // named SLIDE_LEFT reads SLIDE LEFT.
            holder.nameView.text = themes.name.replace("_", " ").uppercase(Locale.ROOT)
            Glide.with(holder.itemView.context).load(themes.thumbnailUrl).into(holder.thumbView)
            holder.clickerView.setOnClickListener {
                if (!isSelected(themes)) {
                    applyTheme(position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder {
        return ThemeViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.theme_items, parent, false)
        )
    }

    fun applyTheme(position: Int) {
        val theme = getTheme(position)
        // Runs before the effect is changed, so the directory named by the old effect's string is
        // the one deleted.
        DirectoryCleanerThread(currentTheme.toString()).start()
        app?.apply {
            // A new list, so a render still running for the old theme cannot append to it.
            clearSelectedFolders()
            transitionEffect = theme
            // currentTheme already reads back the effect stored on the line above, so
            // selectedTheme becomes the new effect's string, which is passed to the service.
            selectedTheme = currentTheme.toString()
            val serviceIntent = Intent(app, ImagesCreatorService::class.java).apply {
                    putExtra("selected_theme", selectedTheme)
                }
            startService(serviceIntent)
        }
        onThemeSelected?.invoke(null, position)
        // The old and new rows are redrawn only after the app state and the callback have been
        // updated.
        setSelectedPosition(position)
    }

    fun chooseTheme(position: Int) {
        applyTheme(position)
    }

    /**
     * Does the deletion on its own thread so applyTheme does not wait for it.
     */
    class DirectoryCleanerThread(private val dir:String): Thread() {
        override fun run() {
            FileUtils.deleteDirAsync(dir)
        }
    }

    class ThemeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val clickerView: View = view.findViewById(R.id.clicker_view)
        val thumbView: ImageView = view.findViewById(R.id.thumb_imageview)
        val nameView: TextView = view.findViewById(R.id.theme_name_textview)
        val checkedParent: LinearLayout = view.findViewById(R.id.checked_parent)
    }
}
