/*
 * RecyclerView that swaps visibility with a separate empty view. A single adapter observer shows
 * emptyView and hides the list when the adapter has no items, and does the reverse otherwise.
 * setAdapter registers the observer on each adapter it is given, and attachObserver and
 * refreshObserver re-run the check on demand.
 */
package com.garlevan.imagestovideo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyRecyclerView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null,
                                                  defStyle: Int = 0) : RecyclerView(context, attr, defStyle) {
	var emptyView: View? = null
	private val observer: RecyclerView.AdapterDataObserver = AdapterObserver()
	fun attachObserver() {
		try {
			// Registering an observer that is already registered throws IllegalStateException, so
			// the catch still runs the visibility check.
			adapter?.registerAdapterDataObserver(observer)
			observer.onChanged()
		} catch (e : Exception) {
			e.printStackTrace()
			observer.onChanged()
		}
	}

	fun refreshObserver() {
		try {
			observer.onChanged()
		} catch (e : IllegalStateException) {
			e.printStackTrace()
			adapter?.registerAdapterDataObserver(observer)
			observer.onChanged()
		}
	}

	/**
	 * Shows the adapter's current items, or the empty view when it has none.
	 */
	fun updateEmptyState() {
		// Reaches the observer's onChanged only if the observer is registered on the current
		// adapter.
		adapter?.notifyDataSetChanged()
	}

	override fun setAdapter(adapter: Adapter<*>?) {
		super.setAdapter(adapter)
		if (adapter != null) {
			adapter.registerAdapterDataObserver(observer)
		}
		observer.onChanged()
	}

	private inner class AdapterObserver : RecyclerView.AdapterDataObserver() {

		override fun onChanged() {
			val adapter = this@EmptyRecyclerView.adapter
			// Without an adapter or an emptyView nothing changes. With 0 items, emptyView becomes
			// VISIBLE and the list becomes GONE.
			if (adapter != null && emptyView != null) {
				if (adapter.itemCount == 0) {
					emptyView?.visibility = View.VISIBLE
					this@EmptyRecyclerView.visibility = View.GONE
				} else {
					emptyView?.visibility = View.GONE
					this@EmptyRecyclerView.visibility = View.VISIBLE
				}
			}
		}
	}

}
