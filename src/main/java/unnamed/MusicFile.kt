/*
 * Mutable record of one track's metadata; every field except musicRawRes is nullable, and equality
 * compares all twelve fields.
 */
package unnamed

data class MusicFile(
    var musicAlbumArt: String?,
    var musicTitle: String?,
    var musicPath: String?,
    var musicRawRes: Int,
    var dataAdded: Long?,
    var duration: Int?,
    var size: Long?,
    var year: Int?,
    var composer: String?,
    var album: String?,
    var artist: String?,
    var type: String?
)
