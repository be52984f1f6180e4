package com.zennoren.apk.xcnet.im

interface OnVerifyChangeListener {

    /**
     * Receives verification records as a list of JVerify items.
     */
    fun onVerifyChange(verifys: List<JVerify>)

}
