package com.zennoren.apk.xcnet.im

/**
 * Answers both the shop ("s_") and the user ("u_") query.
 */
class SearchUserPrefixCallback(list: ArrayList<JUser>, listener: OnUserListCallback) : SearchUserCallback(list, listener, 2)
