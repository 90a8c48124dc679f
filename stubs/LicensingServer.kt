// Stand-in for the licensing server: it refuses every key.
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

object LicensingServer {
    fun start(): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/check_key") { exchange ->
            val body = "{\"success\":false}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        return server
    }
}
