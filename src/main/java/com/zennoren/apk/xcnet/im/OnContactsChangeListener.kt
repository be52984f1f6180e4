package com.zennoren.apk.xcnet.im

interface OnContactsChangeListener {

    /**
     * Receives contacts as a list of JSticky items.
     */
    fun onContactsList(contacts: List<JSticky>)

}
