/*
 * Models the certification response. Its Data is Parcelable so it can travel in an Intent.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order. Int? fields
 * go through writeValue and readValue so a null Int survives, and String? fields go through
 * writeString and readString, which carry null as well.
 */
package com.seltalio.host.doctor_assistant.model.certification

import android.os.Parcel
import android.os.Parcelable

/**
 * The user's physician certification. Data travels between the certification screens as the
 * "rulsData" extra, so it is Parcelable; ids default to -1 and texts to empty.
 */
data class AuthDetailEntity(
        val data: Data? = null,
        val message: String? = "",
        val status: String? = ""
) {
    /**
     * authStatus: 0 not submitted, 1 under review, 2 passed, 3 refused (noPassAuth says why);
     * occupationAuthMode: 1 automatic, 2 manual (with the two certificate images).
     */
    data class Data(
            var id: Int? = -1,
            var authStatus: Int? = 0,
            var noPassAuth: String? = "",
            var occupationAuthMode: Int? = 1,
            var occupationType: Int? = 1,
            var fullName: String? = "",
            var certificatesNo: String? = "",
            var provinceId: Int? = -1,
            var provinceName: String? = "",
            var hospitalId: Int? = -1,
            var organizationName: String? = "",
            var departmentId: Int? = -1,
            var departmentName: String? = "",
            var dutyId: Int? = -1,
            var dutyName: String? = "",
            var certificatesZhengUrl: String? = "",
            var certificatesFanUrl: String? = ""
    ) : Parcelable {

        /**
         * Writes all 17 fields in constructor order. Adding, removing or moving a field here needs
         * the same change in createFromParcel, or every later value is read into the wrong field.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // writeValue records a null Int as null; writeInt would need a non-null value.
            dest.writeValue(id)
            dest.writeValue(authStatus)
            dest.writeString(noPassAuth)
            dest.writeValue(occupationAuthMode)
            dest.writeValue(occupationType)
            dest.writeString(fullName)
            dest.writeString(certificatesNo)
            dest.writeValue(provinceId)
            dest.writeString(provinceName)
            dest.writeValue(hospitalId)
            dest.writeString(organizationName)
            dest.writeValue(departmentId)
            dest.writeString(departmentName)
            dest.writeValue(dutyId)
            dest.writeString(dutyName)
            dest.writeString(certificatesZhengUrl)
            dest.writeString(certificatesFanUrl)
        }

        /**
         * 0 because no field is a file descriptor.
         */
        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Data> {
                override fun createFromParcel(source: Parcel): Data {
                    // readValue gets the class loader of the boxed Integer, the only kind of value
                    // written with writeValue here.
                    val loader = Int::class.javaObjectType.classLoader
                    // The values are read back by position, matching writeToParcel: each Int? is
                    // read with readValue and cast, each String with readString.
                    return Data(
                            source.readValue(loader) as Int?,
                            source.readValue(loader) as Int?,
                            source.readString(),
                            source.readValue(loader) as Int?,
                            source.readValue(loader) as Int?,
                            source.readString(),
                            source.readString(),
                            source.readValue(loader) as Int?,
                            source.readString(),
                            source.readValue(loader) as Int?,
                            source.readString(),
                            source.readValue(loader) as Int?,
                            source.readString(),
                            source.readValue(loader) as Int?,
                            source.readString(),
                            source.readString(),
                            source.readString()
                    )
                }

                // Lets the framework build arrays of Data when it unparcels a Parcelable array.
                override fun newArray(size: Int): Array<Data?> = arrayOfNulls(size)
            }
        }
    }
}
