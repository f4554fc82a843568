/*
 * Pairs a tag string with an androidx.work.b value, both set once by the constructor.
 */
package unnamed;

public class WorkEntry {
   public final androidx.work.b workSpec;
   public final String tag;

   public WorkEntry(String tag, androidx.work.b workSpec) {
      this.tag = tag;
      this.workSpec = workSpec;
   }
}
