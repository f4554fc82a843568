/*
 * RecyclerView adapter for recommended apps. Models pass addItem's filter into a private list.
 * Each bound row fills an InAppRecommended view from its model and the shared styles.
 * Call-to-action clicks go to the registered PackageSelectionListener with the package name and
 * the row's position; with no listener set, clicks do nothing.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlevan.imagestovideo.R
import com.obriria.inapp.InAppRecommended

class InAppRecommendedAdapter(
  val context: Context?,
  val styles: AdStyles?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private val appModelList = ArrayList<InAppModel>()
  private var listener: PackageSelectionListener? = null

  fun addItem(item: InAppModel) {
    // Drops invalid models and the host app's own package. A null context throws here.
    if (item.isValid && item.packageName != context!!.packageName) {
      appModelList.add(item)
      // Only the appended slot is announced; for example, a list that grows to size 3 notifies
      // position 2.
      notifyItemInserted(appModelList.size - 1)
    }
  }

  fun addItems(items: List<InAppModel>) {
    for (w in items) addItem(w)
  }

  fun setListener(listenerInApp: PackageSelectionListener) {
    this.listener = listenerInApp
  }

  override fun getItemCount(): Int {
    return appModelList.size
  }

  override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.inapp_recommended, viewGroup, false)
    return AppViewHolder(itemView)
  }

  override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    val w = appModelList[position]
    val a = viewHolder as AppViewHolder
    a.recommendedView.setName(w.name)
    a.recommendedView.setDeveloper(w.developer)
    // review and installs must be non-null, or binding throws.
    a.recommendedView.setReview(w.review!!.toFloat())
    a.recommendedView.setInstalls(w.installs!!)
    a.recommendedView.setIcon(w.icon)
    a.recommendedView.setStyles(styles)
    a.recommendedView.stopAnimation()
    a.recommendedView.setOnCallToActionClickListener { view ->
      onCtaClick(w, this@InAppRecommendedAdapter, a, view)
    }
  }

  companion object {
    private fun onCtaClick(
      inAppModel: InAppModel,
      adapter: InAppRecommendedAdapter,
      holder: AppViewHolder,
      view: View
    ) {
      if (inAppModel.packageName != null && adapter.listener != null) {
        // adapterPosition is read at click time, so it reflects moves made since binding.
        adapter.listener!!.onPackageSelected(inAppModel.packageName!!, holder.adapterPosition)
      }
    }
  }

  inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val recommendedView: InAppRecommended = itemView.findViewById(R.id.inapp_recommended)

  }
}
