/*
 * Provides null-tolerant string checks and a regular-expression email test.
 */
package com.garlevan.imagestovideo.util

import java.util.regex.Matcher
import java.util.regex.Pattern

object TextUtils {
    fun isEmpty(text: String?): Boolean {
        // True for null, for empty or whitespace-only text, and for the word null in any case: "
        // " and "NULL" both give true, and "a" gives false.
        return text == null || text.isEmpty() || text.isBlank() || text.length == 0
                || text.isBlank() || text.equals("null", ignoreCase = true)
    }

    fun isNotEmpty(text: String?): Boolean {
        // Gives the exact negation of isEmpty for every input.
        return text != null && text.isNotEmpty() && text.isNotBlank()
                && text.isNotBlank() && !text.equals("null", ignoreCase = true)
    }

    fun isEmailValidate(email: String?): Boolean {
        return emailValidator(email)
    }

    fun isNotEmpty(taskModel: Class<Any>?): Boolean {
        return taskModel != null
    }

    fun isNotNull(absolutePath: String?): Boolean {
        return absolutePath != null
    }

    //Email Validation pattern
    private fun emailValidator(email: String?): Boolean {
        val EMAIL_PATTERN = "^[_A-Za-z0-9+-]+(\\.[_A-Za-z0-9+-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$"
        val pattern: Pattern = Pattern.compile(EMAIL_PATTERN)
        val matcher: Matcher = pattern.matcher(email)
        return matcher.matches()
    }
}
