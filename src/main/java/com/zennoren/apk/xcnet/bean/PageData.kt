/*
 * Wraps one page of a paged result with its counters and a generic payload, and counts the
 * payload's items directly or by summing fields read through reflection.
 */
package com.zennoren.apk.xcnet.bean

class PageData<T> {
        var pageNo = 0
        var pageSize = 0
        var totalRecord = 0
        var totalPage = 0
        var results: T? = null

    /**
     * True while the current page is below the total, e.g. pageNo 2 with totalPage 3 gives true,
     * and 3 with 3 gives false.
     */
    fun hasNext():Boolean = pageNo < totalPage

    /**
     * Returns 0 unless results is a List, and returns the list size when field1 is null.
     */
    fun getDataNums(field1: String? = null, field2: String? = null):Int{
        val data = results
        return if (data is List<*>){
            if (field1 == null){
                data.size
            }else{
                var num = 0
                data.forEach { d->
                    try {
                        // Reads field1 from each element; a list value adds its size, any other
                        // value is read as an int.
                        val f1 = d!!::class.java.getDeclaredField(field1).apply { isAccessible = true }
                        if (field2 == null){
                            when(val f2 = f1.get(d)){
                                is List<*> -> num += f2.size
                                else -> num += f1.getInt(d)
                            }
                        }else{
                            // With field2, sums the int field2 of each item in field1's list, or
                            // of field1's value itself.
                            when(val f2 = f1.get(d)){
                                is List<*> -> f2.forEach {
                                    val f = it!!::class.java.getDeclaredField(field2).apply { isAccessible = true }
                                    num += f.getInt(it)
                                }
                                else -> {
                                    val f = f2!!::class.java.getDeclaredField(field2).apply { isAccessible = true }
                                    num += f.getInt(f2)
                                }
                            }
                        }
                    }catch (e: Exception){
                        // An element with a missing, non-int or null field is skipped after the
                        // trace is printed, so the count leaves it out silently.
                        e.printStackTrace()
                    }
                }
                num
            }
        }else 0
    }
    }
