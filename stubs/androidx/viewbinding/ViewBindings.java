// Stands for androidx.viewbinding.ViewBindings (androidx.databinding:viewbinding is not served); the
// served image cropper's generated bindings look their views up through it.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindings {
    private ViewBindings() {}

    /** The first direct child of rootView with the id, or null. */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i).findViewById(id);
            if (child != null) {
                @SuppressWarnings("unchecked") T found = (T) child;
                return found;
            }
        }
        return null;
    }
}
