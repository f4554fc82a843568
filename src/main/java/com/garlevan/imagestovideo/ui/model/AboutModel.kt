/*
 * Holds an entry's id, name, description and icon resource. Both shorter constructors delegate to
 * the four-argument one, using 0 for a missing icon and an empty string for a missing description.
 */
package com.garlevan.imagestovideo.ui.model

class AboutModel {
    var id: Int
    var name: String?
    var description: String?
    var icon: Int

    constructor(id: Int, name: String, description: String) : this(id, name, description, 0)
    constructor(id: Int, name: String, icon: Int) : this(id, name, "", icon)
    constructor(id: Int, name: String, description: String, icon: Int) {
        this.id = id
        this.name = name
        this.description = description
        this.icon = icon
    }
}
