/*
 * Receives the details once the region picker ends its choice.
 */
package com.zennoren.apk.xcnet.widget.address

interface OnAddressSelectedListener {
    fun onAddressSelected(address: AddressDetails)
}
