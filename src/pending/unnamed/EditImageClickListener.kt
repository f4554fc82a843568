/*
 * Click listener that forwards each click, with the clicked view, to
 * EditImageActivity.handleEditClick together with the text, layout, card, image and edit views and
 * activity it was built with. Ref.ObjectRef is Kotlin's mutable box, so listeners sharing one
 * instance can read and replace the currently selected TextView.
 */
package unnamed

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.garlevan.imagestovideo.ui.activity.photoeditor.EditImageActivity

import kotlin.jvm.internal.Ref

class EditImageClickListener(
    private val textView: TextView,
    private val layout: RelativeLayout,
    private val cardView: CardView,
    private val imageView: ImageView,
    private val editText: EditText,
    private val activity: EditImageActivity,
    private val selectedRef: Ref.ObjectRef<TextView?>
) : View.OnClickListener {
    override fun onClick(view: View) {
        EditImageActivity.handleEditClick(
            textView,
            layout,
            cardView,
            imageView,
            editText,
            activity,
            selectedRef,
            view
        )
    }
}
