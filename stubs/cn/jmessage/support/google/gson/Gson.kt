// Stands in for the Gson that JMessage bundles under cn.jmessage.support: hands on to the served Gson.
package cn.jmessage.support.google.gson

typealias Gson = com.google.gson.Gson
typealias TypeAdapter<T> = com.google.gson.TypeAdapter<T>
