// Stand-in for ip-api.com (GET ip-api.com/json/) and ipapi.co (GET ipapi.co/json/): the place of the
// caller's IPv4 address from the ranges in data/ip-ranges.csv, in the shapes of IpGeoResponse and
// IpApiCoResponse. An address in no range gives ip-api's failure status and an ipapi.co error.
package stubs

import java.io.File

object IpGeoStandIn {
    private fun number(address: String) = address.split(".").fold(0L) { n, part -> n * 256 + part.toLong() }

    private fun place(address: String): List<String>? {
        if (address.count { it == '.' } != 3) return null
        return File(StandIns.dir, "data/ip-ranges.csv").readLines().filter { it.isNotBlank() && !it.startsWith("#") }
            .map { it.split(",") }
            .firstOrNull { number(address) in number(it[0])..number(it[1]) }
    }

    fun ipApi(address: String): Reply {
        val place = place(address) ?: return Reply(200, mapOf("status" to "fail", "message" to "reserved range", "query" to address))
        return Reply(
            200,
            mapOf(
                "status" to "success", "countryCode" to place[6], "city" to place[2], "lat" to place[3].toDouble(),
                "lon" to place[4].toDouble(), "timezone" to place[5], "query" to address
            )
        )
    }

    fun ipapiCo(address: String): Reply {
        val place = place(address) ?: return Reply(200, mapOf("ip" to address, "error" to true, "reason" to "Reserved IP Address"))
        return Reply(
            200,
            mapOf(
                "ip" to address, "city" to place[2], "latitude" to place[3].toDouble(), "longitude" to place[4].toDouble(),
                "timezone" to place[5], "country_code" to place[6]
            )
        )
    }
}
