/*
 * Holds a protocol string with its linked URL, made Parcelable so Android can pass it between
 * components by writing it to and reading it from a Parcel.
 */
package com.telvovan.zalbelor.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ProtocolBean(val protocol: String,
                        val linkedUrl: String) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; swapping either side would mix up
     * protocol and linkedUrl.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(protocol)
        parcel.writeString(linkedUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProtocolBean> {
        override fun createFromParcel(parcel: Parcel): ProtocolBean {
            return ProtocolBean(parcel)
        }

        override fun newArray(size: Int): Array<ProtocolBean?> {
            return arrayOfNulls(size)
        }
    }


}
