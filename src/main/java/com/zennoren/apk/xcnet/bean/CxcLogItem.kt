/*
 * Holds one access-log entry with the visiting and visited users, and formats their names and its
 * time for display.
 */
package com.zennoren.apk.xcnet.bean

import com.zendarel.kotlin.util.DateUtil

class CxcLogItem {
    var cname: String? = null
    var content: String? = null
    var create_time: Long? = null
    var model: String? = null
    var parent: LogUser? = null
    var url: String? = null
    var user: LogUser? = null
    /**
     * Falls back to 游客 only when user is null; a user with neither nick_name nor user_id yields an
     * empty string.
     */
    fun getUserName():String{ //获取方位人
        return user?.getDisplayName()?:"游客"
    }

    fun getParentName():String{ //被访问
        return parent?.getDisplayName()?:"游客"
    }
    fun getTime():String{
      return DateUtil.format(create_time?:0L,"yyyy-MM-dd HH:mm")
    }
    class LogUser{
        var nick_name: String? = null
        var phone: String? = null
        var user_id: String? = null
        fun getDisplayName():String{
            return  nick_name?:user_id?:""
        }
    }
}
