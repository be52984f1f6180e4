/*
 * Holds a visibility flag and a nullable list of HehLessonItem entries.
 */
package com.zennoren.apk.xcnet.bean

class HehLesson {
    var is_show: Boolean = false
    var list: List<HehLessonItem>? = null
}
