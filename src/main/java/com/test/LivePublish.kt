/*
 * Mutable holder for a published live session's ids and url.
 */
package com.test

class LivePublish {
    //直播间ID
    var room_id: Long = 0
    //直播ID
    var live_id: Long = 0
    var user_id: String = ""
    var url: String = ""
}
