/*
 * Null-safe text checks that also treat blank text and the word null, in any letter case, as
 * empty.
 */
package unnamed

import android.text.TextUtils

object TextChecks {
    
    fun isEmptyText(text: String?): Boolean {
       return (text == null || TextUtils.isEmpty(text) || text.isEmpty() || text.isBlank() || text.trim().isBlank() || text.trim().isEmpty() || text.equals("null", true))
    }

    fun isNotEmptyText(text: String?): Boolean {
        // Returns the exact opposite of isEmptyText for every input.
        return (text != null && !TextUtils.isEmpty(text) && text.toString().isNotEmpty()  && text.toString().isNotBlank()  && !text.equals("null",true))
    }
}
