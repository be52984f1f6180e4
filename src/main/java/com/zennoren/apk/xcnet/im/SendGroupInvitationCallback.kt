/*
 * Adds no behaviour to SendInvitationCallback under its own name.
 */
package com.zennoren.apk.xcnet.im

class SendGroupInvitationCallback(callback: (() -> Unit)?, title: String, content: String) : SendInvitationCallback(callback, title, content)
