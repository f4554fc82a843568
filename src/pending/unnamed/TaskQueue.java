package unnamed;

/**
 * Declares membership, removal, emptiness and insertion for queued tasks; add returns a boolean.
 */
public interface TaskQueue {
   boolean contains(QueuedTask task);

   void remove(QueuedTask task);

   boolean isEmpty();

   boolean add(QueuedTask task);
}
