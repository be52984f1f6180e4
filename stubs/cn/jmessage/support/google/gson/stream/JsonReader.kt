// Stands in for JMessage's bundled Gson JsonReader: hands on to the served Gson.
package cn.jmessage.support.google.gson.stream

typealias JsonReader = com.google.gson.stream.JsonReader
