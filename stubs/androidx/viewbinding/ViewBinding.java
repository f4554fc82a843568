// Stands for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding is not served); the
// served image cropper's generated bindings implement it.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
