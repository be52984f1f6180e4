// Stands in for the app's own HTTP server (api/CxcService): a loopback server that answers the app's calls from state it keeps.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import javax.imageio.ImageIO

typealias Rec = MutableMap<String, Any?>

/** A refusal: answered as `status` with `msg`. */
class Refuse(val status: Int, msg: String) : Exception(msg)

fun no(msg: String, status: Int = 0): Nothing = throw Refuse(status, msg)

/** What a handler answers besides plain data: a success text, a token, or a body outside the BaseResponse frame. */
class Out(val data: Any?, val msg: String = "操作成功", val token: String? = null, val raw: Boolean = false)

val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).serializeNulls().disableHtmlEscaping().create()!!

class Req(val path: String, val p: Map<String, String>, val files: Map<String, ByteArray>) {
    fun s(vararg k: String) = k.firstNotNullOfOrNull { p[it]?.trim()?.takeIf { v -> v.isNotEmpty() && v != "null" } } ?: ""
    fun i(vararg k: String) = s(*k).toDoubleOrNull()?.toInt() ?: 0
    fun d(vararg k: String) = s(*k).toDoubleOrNull() ?: 0.0
    fun need(k: String, what: String) = s(k).ifEmpty { no("请输入$what") }
    /** Comma-separated values of the first key given, or its indexed form k[0], k[1]... */
    fun ids(k: String) = s(k).split(',').filter { it.isNotBlank() } + p.filterKeys { it.startsWith("$k[") }.values
    val user: Rec get() = Db.byToken(p["token"]) ?: no("登录信息过期，请重新登录", 2)
    val uid get() = user["userId"] as String
    val shop: Rec get() = Db.shopOf(user) ?: no("您还没有店铺")
    val sid get() = shop["shopId"] as String
    private val pg get() = maxOf(1, i("page", "pageNum", "pageNo"))
    private val rows get() = i("rows", "pageSize").takeIf { it > 0 } ?: 20
    private fun <T> cut(l: List<T>) = l.drop((pg - 1) * rows).take(rows)
    private fun pages(l: List<*>) = (l.size + rows - 1) / rows
    fun page(l: List<Any?>) = mapOf("pageNo" to pg, "pageSize" to rows, "totalRecord" to l.size, "totalPage" to pages(l), "results" to cut(l))
    fun page2(l: List<Any?>) = mapOf("pageNum" to pg, "pageSize" to rows, "total" to l.size, "pages" to pages(l), "list" to cut(l))
}

object Backend {
    private var server: HttpServer? = null
    val png: ByteArray by lazy {
        val img = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 64) for (y in 0 until 64) img.setRGB(x, y, if ((x / 16 + y / 16) % 2 == 0) 0x4a90d9 else 0xe8f0fa)
        ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    @Synchronized
    fun start(port: Int = 0): Int {
        server?.let { return it.address.port }
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server = s
        Db.load()
        s.createContext("/") { ex -> try { serve(ex) } finally { ex.close() } }
        s.start()
        return s.address.port
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    val base get() = "http://127.0.0.1:${server?.address?.port ?: 8089}"

    private fun serve(ex: HttpExchange) {
        val path = ex.requestURI.rawPath.trim('/')
        if (path.startsWith("img/")) return send(ex, 200, "image/png", Db.files[path] ?: png)
        synchronized(Db) { Db.find("packages", "apk", path) }?.let { return send(ex, 200, "application/vnd.android.package-archive", "${it["apk"]} ${it["version_name"]}".toByteArray()) }
        val body = ex.requestBody.readBytes()
        val p = HashMap<String, String>()
        val files = HashMap<String, ByteArray>()
        form(ex.requestURI.rawQuery, p)
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        when {
            type.startsWith("multipart/") -> multipart(body, type.substringAfter("boundary=").trim('"'), p, files)
            type.contains("json") -> gson.fromJson(String(body), Map::class.java)?.forEach { (k, v) -> p["$k"] = "$v" }
            else -> form(String(body), p)
        }
        val seg = path.split('/')
        val route = seg.indices.firstNotNullOfOrNull { Routes.all[seg.drop(it).joinToString("/")] }
        val out: Any? = try {
            route ?: no("未知请求: $path")
            synchronized(Db) { route(Req(path, p, files)) }
        } catch (e: Refuse) {
            return json(ex, mapOf("status" to e.status, "msg" to e.message))
        } catch (e: Exception) {
            e.printStackTrace()
            return send(ex, 500, "text/plain", "$e".toByteArray())
        }
        val o = out as? Out ?: Out(out)
        json(ex, if (o.raw) o.data else linkedMapOf("status" to 1, "msg" to "", "success" to o.msg, "token" to (o.token ?: p["token"] ?: ""), "data" to o.data))
    }

    private fun json(ex: HttpExchange, v: Any?) = send(ex, 200, "application/json; charset=UTF-8", gson.toJson(v).toByteArray())

    private fun send(ex: HttpExchange, code: Int, type: String, b: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, b.size.toLong())
        ex.responseBody.write(b)
    }

    private fun form(s: String?, into: MutableMap<String, String>) = s?.split('&')?.filter { '=' in it }?.forEach {
        into[URLDecoder.decode(it.substringBefore('='), "UTF-8")] = URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    private fun multipart(body: ByteArray, boundary: String, p: MutableMap<String, String>, files: MutableMap<String, ByteArray>) {
        val text = String(body, Charsets.ISO_8859_1)
        text.split("--$boundary").forEach { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@forEach
            val data = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            if ("filename=" in head) files[name] = data else p[name] = String(data, Charsets.UTF_8)
        }
    }
}

fun main(args: Array<String>) {
    val port = Backend.start(args.firstOrNull()?.toIntOrNull() ?: 8089)
    println("backend stand-in listening on http://127.0.0.1:$port")
}
