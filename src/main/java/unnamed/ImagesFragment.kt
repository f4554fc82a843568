package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.ui.activity.videoeditor.PhotoArrangeActivity
import com.garlevan.imagestovideo.ui.activity.videoeditor.PhotoSelectionActivity
import com.garlevan.imagestovideo.view.SnappingLinearLayoutManager
import com.garlevan.imagestovideo.view.TappableButton

class ImagesFragment (val callback: ((View?, Int, Boolean) -> Unit)? = null) : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_images, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = SnappingLinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = SelectedImagesAdapter(false, recyclerView) { v, position, editMode ->
            if (editMode) return@SelectedImagesAdapter else callback?.invoke(v, position, editMode)
        }

        val addImageButton: TappableButton = view.findViewById(R.id.add_image_button)
        // Opened from the editor, photo selection returns here instead of going on.
        addImageButton.setOnClickListener {
            VideoCreatorApp.getInstance().isPremium = true
            startActivityForResult(Intent(requireContext(), PhotoSelectionActivity::class.java), 1)
        }

        val editImageButton: TappableButton = view.findViewById(R.id.edit_image_button)
        editImageButton.setOnClickListener { startActivity(Intent(requireContext(), PhotoArrangeActivity::class.java).putExtra("extra_from_preview", true)) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        VideoCreatorApp.getInstance().isPremium = false
    }

    override fun onResume() {
        super.onResume()
        // Photos added, moved or removed on the other screens show on return.
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.notifyDataSetChanged()
    }
}
