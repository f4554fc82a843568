/*
 * Option with id, name, description and icon; @JvmOverloads lets Java omit icon, which defaults to
 * 0.
 */
package unnamed

class OptionItem @JvmOverloads constructor(
    val id:Int,
    val name:String,
    val description:String,
    val icon:Int = 0
)
