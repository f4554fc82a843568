/*
 * Shows a horizontally snapping list of themes and passes each pick to the optional callback.
 * onCreateView inflates the shared recycler layout. onViewCreated then sets up the layout manager,
 * the animator and the adapter. updateTheme re-applies the adapter's current selection. The
 * adapter exists only once onViewCreated has run, so an earlier updateTheme call does nothing.
 */
package com.garlevan.imagestovideo.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.view.SnappingLinearLayoutManager
import unnamed.ThemeAdapter

class ThemeFragment(val callback: ((Any?, Int) -> Unit)? = null) : Fragment() {
    private var mThemeAdapter: ThemeAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_recycler_view, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val rvTheme = view.findViewById<RecyclerView>(R.id.recycler_view)
        rvTheme.layoutManager = SnappingLinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        val itemAnimator = DefaultItemAnimator()
        rvTheme.itemAnimator = itemAnimator
        mThemeAdapter =
            ThemeAdapter { model, position ->
                callback?.invoke(model, position)
                // This runs after the callback, so a tap reports the model and position first and
                // then scrolls the chosen theme into view. Without a callback, only the scroll
                // happens.
                rvTheme.smoothScrollToPosition(position)
            }
        rvTheme.adapter = mThemeAdapter
    }

    fun updateTheme() {
        mThemeAdapter?.chooseTheme(mThemeAdapter?.getSelectedPosition() ?: 0)
    }
}
