/*
 * Declares a fetch contract: one call blocks and returns a result, and the other delivers it
 * through a callback.
 */
package unnamed;

import java.util.Map;

public interface ResultFetcher {
   FetchResult fetch(FetchRequest request, Map<String, String> headers);

   void fetchAsync(FetchRequest request, Map<String, String> headers, ResultFetcher.Callback callback);

   public interface Callback {
      void onResult(FetchResult result);
   }
}
