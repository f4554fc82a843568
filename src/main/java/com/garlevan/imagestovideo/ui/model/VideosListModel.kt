/*
 * Holds the fields of one video entry and lets it travel through an Android Parcel. writeToParcel
 * and the Parcel constructor must keep the same field order, because a Parcel stores no field
 * names. CREATOR is what the platform calls to rebuild an instance.
 */
package com.garlevan.imagestovideo.ui.model

import android.os.Parcel
import android.os.Parcelable
import java.io.File
import java.util.Date

class VideosListModel constructor(): Parcelable {
	var id: Int = 0
	var title: String? = null
	var date: Date? = null
	var count: Int = 0
	var subtitle : String? = null
	var path: String? = null
	var thumbnail: String? = null
	var label: String? = null
	var files: Array<File>? = null
	var uri: String? = null
	var isSelected = false
	var sourcePath: String? = null
	var duration: String? = null
	var resolution: String? = null
	var size: String? = null


	/**
	 * Reads the fields back in exactly the order writeToParcel wrote them. isSelected comes last
	 * here, even though it is declared before sourcePath.
	 */
	constructor(parcel: Parcel) : this() {
		id = parcel.readInt()
		title = parcel.readString()
		date = parcel.readSerializable() as Date?
		count = parcel.readInt()
		subtitle = parcel.readString()
		path = parcel.readString()
		thumbnail = parcel.readString()
		label = parcel.readString()
		// readArray returns null when a null array was written, so files stays null in that case;
		// otherwise each element is cast back to File.
		files = parcel.readArray(File::class.java.classLoader)?.map { it as File }?.toTypedArray()
		uri = parcel.readString()
		sourcePath = parcel.readString()
		duration = parcel.readString()
		resolution = parcel.readString()
		size = parcel.readString()
		isSelected = parcel.readByte() != 0.toByte()
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(id)
		parcel.writeString(title)
		parcel.writeSerializable(date)
		parcel.writeInt(count)
		parcel.writeString(subtitle)
		parcel.writeString(path)
		parcel.writeString(thumbnail)
		parcel.writeString(label)
		parcel.writeArray(files)
		parcel.writeString(uri)
		parcel.writeString(sourcePath)
		parcel.writeString(duration)
		parcel.writeString(resolution)
		parcel.writeString(size)
		parcel.writeByte(if (isSelected) 1 else 0)
	}

	/**
	 * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
	 * requires.
	 */
	companion object CREATOR : Parcelable.Creator<VideosListModel> {
		override fun createFromParcel(parcel: Parcel): VideosListModel {
			return VideosListModel(parcel)
		}

		override fun newArray(size: Int): Array<VideosListModel?> {
			return arrayOfNulls(size)
		}
	}
}
