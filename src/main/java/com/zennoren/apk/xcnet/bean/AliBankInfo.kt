/*
 * Card lookup result whose cardType getter turns the codes CC, DC and SCC into card-type labels.
 * Any other value, null included, becomes the prepaid label.
 */
package com.zennoren.apk.xcnet.bean

class AliBankInfo {
    var validated: Boolean = false
    var stat: String? = ""
    var bank: String? = ""
    var key: String? = ""
    var cardType: String? = ""
        get() = when (field) {
            "CC" -> "信用卡"
            "DC" -> "储蓄卡"
            "SCC" -> "准贷记卡"
            else -> "预付费卡"
        }
        set(value) {
            // The raw code is stored here, and only the getter translates it, so reading the
            // property back never returns the code.
            field = value
        }
}
