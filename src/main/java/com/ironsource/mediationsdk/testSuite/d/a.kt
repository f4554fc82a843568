/*
 * Formats values as text. Strings are wrapped in single quotes, other values use toString, a list
 * becomes bracketed comma-separated items, and an argument list is joined with commas.
 */
package com.ironsource.mediationsdk.testSuite.d

object a {
    fun a(value: Any?): String {
        return if (value is String) {
            "'$value'"
        } else {
            value.toString()
        }
    }

    fun b(list: List<*>): String {
        var formattedString = "["
        for (element in list) {
            formattedString += "${a(element)},"
        }
        formattedString = formattedString.removeSuffix(",")
        formattedString += "]"
        return formattedString
    }

    /**
     * For example, listOf("x", 1, listOf(2, "y")) gives 'x',1,[2,'y'], and an empty list gives an
     * empty string.
     */
    fun a(methodArgs: List<Any?>): String {
        var args = ""
        methodArgs.forEach {
            args += when (it) {
                is List<*> -> b(it)
                else -> a(it)
            } + ","
        }
        args = args.removeSuffix(",")
        return args
    }

    fun a(vararg items: Any?): List<Any?> {
        return listOf(*items)
    }
}
