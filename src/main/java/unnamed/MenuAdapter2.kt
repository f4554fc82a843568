package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlevan.imagestovideo.R

class MenuAdapter2(private val onItemClick: ((View, Int, Int) -> Unit)?) : RecyclerView.Adapter<MenuAdapter2.MenuViewHolder>() {

    private var selectedPosition = 0

    val menus by lazy { ColorMatrix.editorMenus() }

    fun select(position: Int) {
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(selectedPosition)
    }

    override fun onBindViewHolder(itemHolder: MenuViewHolder, i: Int) {
        val position = itemHolder.adapterPosition
        val currentItem = menus[position]
        itemHolder.nameView.text = currentItem.name
        itemHolder.iconView.setImageResource(currentItem.icon)
        if (selectedPosition == position && position < 3) itemHolder.selectorView.visibility = View.VISIBLE
        else itemHolder.selectorView.visibility = View.GONE
        itemHolder.itemView.setOnClickListener {
            onItemClick?.invoke(it, position, currentItem.id )
            if (position < 3) select(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.img_editor_menu_items, parent, false)
        return MenuViewHolder(itemView)
    }
    override fun getItemCount(): Int {
        val size = menus.size
        return size
    }

    class MenuViewHolder(mainView: View) : RecyclerView.ViewHolder(mainView) {
        val nameView: TextView = mainView.findViewById(R.id.name_textview)
        val iconView: ImageView = mainView.findViewById(R.id.icon_imageview)
        val selectorView: View = mainView.findViewById(R.id.view_selector)
    }
}
