// Stand-in for the outside services the app calls at fixed https URLs: OpenWeatherMap, Aladhan,
// ip-api.com, ipapi.co and Google Drive. One HTTPS server on 127.0.0.1:443, whose certificate
// (keystore.p12) names all their hosts, answers each by its Host header. The JVM reaches it through
// -Djdk.net.hosts.file=stubs/hosts and trusts it through -Djavax.net.ssl.trustStore=stubs/truststore.p12
// (pom.xml), so the app's URLs stay as written.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.conscrypt.Conscrypt
import org.json.JSONObject
import java.io.File
import java.net.BindException
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class Reply(val status: Int, val contentType: String, val body: ByteArray) {
    constructor(status: Int, json: Map<String, Any?>) : this(status, "application/json", JSONObject(json).toString().toByteArray())
}

object StandIns {
    val dir = File("stubs")
    private const val AWAY = "standins.away"
    private val password = "standin".toCharArray()

    /**
     * Starts the server once; a port already bound means it runs (started by another class loader
     * of this JVM). Robolectric puts Conscrypt first, where a JDK TLS server fails its handshake, so
     * the server has a Conscrypt provider of its own.
     */
    @Synchronized
    fun start() {
        val server = try {
            HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0)
        } catch (e: BindException) {
            return
        }
        val ssl = SSLContext.getInstance("TLS", Conscrypt.newProvider())
        val keys = KeyStore.getInstance("PKCS12").apply { File(dir, "keystore.p12").inputStream().use { load(it, password) } }
        ssl.init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password) }.keyManagers, null, null)
        server.httpsConfigurator = HttpsConfigurator(ssl)
        server.executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
        server.createContext("/") { exchange ->
            try {
                answer(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
    }

    /** Takes the service of these hosts away (they answer 503), so the app's fall-backs run; none restores all. */
    fun takeAway(vararg hosts: String) {
        // A system property, as the server may run in another class loader than the caller.
        System.setProperty(AWAY, hosts.joinToString(","))
    }

    private fun answer(exchange: HttpExchange) {
        val host = exchange.requestHeaders.getFirst("Host").orEmpty().substringBefore(':')
        val uri = exchange.requestURI
        val caller = exchange.remoteAddress.address.hostAddress
        val reply = when {
            host in System.getProperty(AWAY, "").split(",") -> Reply(503, "text/plain", "stand-in taken away".toByteArray())
            host == "api.openweathermap.org" -> WeatherStandIn.answer(uri.path, query(uri))
            host == "api.aladhan.com" -> AladhanStandIn.answer(uri.path, query(uri))
            host == "ip-api.com" -> IpGeoStandIn.ipApi(caller)
            host == "ipapi.co" -> IpGeoStandIn.ipapiCo(caller)
            else -> DriveStandIn.answer(host, uri.path, query(uri))
        }
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, reply.body.size.toLong())
        exchange.responseBody.write(reply.body)
    }

    private fun query(uri: URI): Map<String, String> = uri.rawQuery.orEmpty().split("&").filter { "=" in it }
        .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
}
