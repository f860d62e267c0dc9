// Stand-in for EasyPhotos' Photo: a picked picture, by its file path.
package com.huantansheng.easyphotos.models.album.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class Photo(val path: String) : Parcelable
