// Stands in for JMessage's MessageSendingOptions: asks for a read receipt from the receivers.
package cn.jpush.im.android.api.options

class MessageSendingOptions {
    internal var needReadReceipt = false

    fun setNeedReadReceipt(need: Boolean) {
        needReadReceipt = need
    }
}
