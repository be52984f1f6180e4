/*
 * Parcelable set of playback stream addresses in four formats, each empty by default.
 */
package com.test

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class LiveUrl(var m3u8: String = "", var rtmp: String = "", var flv: String = "", var webrtc: String = "") : Parcelable {

}
