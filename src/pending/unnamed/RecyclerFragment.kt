/*
 * Shows items in a horizontal list laid out by SnappingLinearLayoutManager and forwards taps to an
 * optional caller callback. The adapter is created only in onViewCreated, so refreshItems does
 * nothing before the view exists. After that, refreshItems calls chooseTheme again with the
 * adapter's selected position.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.view.SnappingLinearLayoutManager

class RecyclerFragment(
    val itemClickCallback: ((Any, Int) -> Unit)? = null
) : Fragment() {

    private var adapter: ItemAdapter? = null

    fun refreshItems(){
        adapter?.let { it.chooseTheme(it.selectedPosition) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recycler_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = SnappingLinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        recyclerView.itemAnimator = DefaultItemAnimator()
        // Each click first notifies itemClickCallback, if one was given, and then calls r1 on the
        // list with the same position.
        adapter = ItemAdapter(
            clickCallback = { item: Any, position: Int ->
                itemClickCallback?.invoke(item, position)
                recyclerView.r1(position)
            }
        )
        recyclerView.adapter = adapter
    }
}
