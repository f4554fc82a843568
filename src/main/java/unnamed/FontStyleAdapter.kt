/*
 * Shows each font from ColorMatrix.getFontStyles as a row with the sample text "Abc" drawn in that
 * font's typeface, and reports row clicks to an optional callback with the view, position and
 * Font. The font list is read once, on first use by getItemCount or binding, and kept for the
 * adapter's lifetime.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.ui.model.Font

class FontStyleAdapter(private val onItemClick: ((View, Int, Font) -> Unit)?)
    : RecyclerView.Adapter<FontStyleAdapter.FontViewHolder>() {
    private val fonts by lazy { ColorMatrix.getFontStyles() }

    private fun handleClick(position: Int, font: Font, view: View) {
        onItemClick?.invoke(view, position, font)
    }

    override fun onBindViewHolder(holder: FontViewHolder, i: Int) {
        // Uses the holder's adapterPosition rather than the i argument; the click listener
        // captures this position and font at bind time.
        val position = holder.adapterPosition
        val font = fonts[position]
        holder.textView.text = "Abc"
        holder.textView.typeface = font.fontTypeFace
        font.let {
            holder.progressBar.visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            handleClick(position, font, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): FontViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.listitem_fontstyle, parent, false)
        return FontViewHolder(view)
    }

    override fun getItemCount(): Int {
        return fonts.count()
    }

    class FontViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.img_grid_item)
        val progressBar: ProgressBar = itemView.findViewById(R.id.pb_loading)
    }
}
