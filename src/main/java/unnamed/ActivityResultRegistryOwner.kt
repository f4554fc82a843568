package unnamed

import androidx.activity.result.ActivityResultRegistry

/**
 * Interface to be implemented by classes that contain an [ActivityResultRegistry].
 */
public interface ActivityResultRegistryOwner {
    /**
     * Get the [ActivityResultRegistry] owned by this object.
     */
    public val activityResultRegistry: ActivityResultRegistry
}
