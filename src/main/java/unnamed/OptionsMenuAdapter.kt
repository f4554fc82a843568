/*
 * Binds a list of option entries, each with a name, icon and id, to RecyclerView rows, and reports
 * row clicks to one optional listener. Items are appended through addItems, rows are inflated from
 * one layout and styled once in the holder, and each click plays an animation before the listener
 * receives the view, position and item id.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.ui.listener.OnItemClickListener
import com.garlevan.imagestovideo.ui.model.OptionsMenuModel

class OptionsMenuAdapter : RecyclerView.Adapter<OptionsMenuAdapter.ViewHolder>() {

    private val items: ArrayList<OptionsMenuModel> = ArrayList()
    private var listener: OnItemClickListener<Int>? = null


    //region Public Method
    fun setItemClickListener(listener: OnItemClickListener<Int>?) {
        this.listener = listener
    }

    /**
     * Appends every entry in order to the held list. Earlier entries are kept, so repeated calls
     * accumulate.
     */
    fun addItems(items: ArrayList<OptionsMenuModel>) {
        for (item in items) {
            this.items.add(item)
        }
    }
    //endregion

    //region RecyclerView.Adapter<OptionsMenuAdapter.ViewHolder> Methods
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.options_menu_items,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Uses the holder's adapter position and captures it with the item, so a click reports the
        // values from this bind.
        val currentPosition = holder.adapterPosition
        val optionsMenuItem = this.items[currentPosition]
        holder.nameView?.text = optionsMenuItem.name.toString()
        holder.nameView?.textSize = 15f
        holder.iconView?.setImageDrawable(ResourceHelper.getDrawable(holder.itemView.context,optionsMenuItem.icon))
        holder.itemView.setOnClickListener { view ->
            AnimationLauncher.create(view).startThen {
                this.listener?.onItemClick(view,currentPosition,optionsMenuItem.id)
            }
        }

    }
    //endregion

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var nameView: TextView? = null
        var iconView: ImageView? = null

        init {
            nameView = view.findViewById(R.id.tv_option_menu_name)
            iconView = view.findViewById(R.id.iv_option_menu_icon)
            ViewStyler.applyStyle(itemView.context,view, AppConfig.getFontResource())
        }
    }
}
