/*
 * Names two font choices as plain enum constants with no data.
 */
package com.garlevan.imagestovideo.enums

enum class FontType {
    AR,
    EN
}
