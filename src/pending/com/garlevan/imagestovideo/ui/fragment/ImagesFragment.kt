/*
 * Hosts a horizontal, snapping EditImageAdapter list along with two buttons that open the photo
 * selection and photo arrangement screens. Image taps reach the optional callback only when the
 * adapter reports its third flag as false. onCreateView inflates fragment_images, and
 * onViewCreated wires the list and the button listeners.
 */
package com.garlevan.imagestovideo.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.HORIZONTAL
import androidx.recyclerview.widget.c

import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.ui.activity.videoeditor.PhotoArrangeActivity
import com.garlevan.imagestovideo.ui.activity.videoeditor.PhotoSelectionActivity
import com.garlevan.imagestovideo.ui.adapter.EditImageAdapter
import com.garlevan.imagestovideo.view.SnappingLinearLayoutManager
import com.garlevan.imagestovideo.view.TapableButton

class ImagesFragment(
    val callback: ((v: View?, pos: Int, isDeleted: Boolean) -> Unit)? = null
) : Fragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager =
            SnappingLinearLayoutManager(requireContext(), HORIZONTAL, false)
        recyclerView.itemAnimator = c()
        // The adapter keeps a reference to the same RecyclerView it is attached to, and it runs
        // with editing turned off.
        val imagesAdapter =
            EditImageAdapter(
                onClick = { v, pos, x ->
                    if (!x) {
                        callback?.invoke(v, pos, x)
                    }
                },
                isEditing = false,
                rv_images = recyclerView
            )


        recyclerView.adapter = imagesAdapter
        val add_image_btn = view.findViewById<TapableButton>(R.id.add_image_button)

        // Both buttons start their activity with a plain Intent carrying no extras, and neither
        // expects a result back.
        add_image_btn.setOnClickListener {
            startActivity(Intent(requireContext(), PhotoSelectionActivity::class.java))
        }

        val edit_image_btn = view.findViewById<TapableButton>(R.id.edit_image_button)

        edit_image_btn.setOnClickListener {
            startActivity(Intent(requireContext(), PhotoArrangeActivity::class.java))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_images, container, false)
    }
}
