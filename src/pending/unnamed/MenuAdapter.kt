/*
 * RecyclerView adapter that shows menu items as uppercase titles with icon buttons and tracks one
 * selected item by id. Binding checks the item whose id equals selectedId. A button click updates
 * selectedId, redraws the old and new rows through setSelectedPosition, and reports the click to
 * the optional callback. The constructor fires the callback once with a null view, announcing the
 * initial selectedId.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.view.TappableButton
import java.util.Locale

class MenuAdapter(
        menuDataList: ArrayList<MenuItem3>,
        var selectedId: Int,
        private val callback: ((View?, Int, Int) -> Unit)?
    ) : RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {

    private var selectedPosition = 0
    val items: ArrayList<MenuItem3>

    /**
     * The previous row is notified before selectedPosition is replaced, so both rows rebind and
     * redraw their checked state.
     */
    fun setSelectedPosition(position: Int) {
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(holder: MenuAdapter.MenuViewHolder, i: Int) {
        val adapterPosition = holder.adapterPosition
        val menuData = items[adapterPosition]
        val checked = selectedId == menuData.getId()
        if (selectedId == menuData.getId()) {
            // selectedPosition is learned during binding, so it is accurate only after the
            // selected row has been bound.
            selectedPosition = adapterPosition
        }
        holder.getTitleView().isSelected = true
        // Underscores become spaces, so my_theme shows as MY THEME; a null name throws.
        holder.getTitleView().text = menuData.getName()!!.replace("_", " ").uppercase(Locale.ROOT)
        holder.getButtonView().setIcon(menuData.getIcon())
        holder.getButtonView().setCheck(checked)
        holder.getButtonView().setOnClickListener { view ->
            selectedId = menuData.getId()
            setSelectedPosition(adapterPosition)
            callback?.let { it(view, selectedId, menuData.getId()) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, paramInt: Int): MenuViewHolder {
        return MenuViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.editing_menu_items,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView
        private val buttonView: TappableButton

        fun getButtonView(): TappableButton {
            return buttonView
        }

        fun getTitleView(): TextView {
            return titleView
        }

        init {
            titleView = view.findViewById(R.id.theme_name_text)
            buttonView = view.findViewById(R.id.button_view)
        }
    }

    init {
        items = menuDataList
        // Runs during construction, before any row is bound, with 0 in the middle argument.
        callback?.let { it(null, 0, selectedId) }
    }
}
