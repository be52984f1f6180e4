/*
 * Holds a result code, a message, a change count and a list of address records.
 */
package com.zennoren.apk.xcnet.widget.address

import java.util.ArrayList

class Address {
     var code: String? = null
     var message: String? = null
     var changeCount: Int = 0
    var changeRecords: MutableList<AddressRecord> = ArrayList()
}
