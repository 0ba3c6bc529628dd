package parser

import java.util.concurrent.ConcurrentHashMap

/** The set-cookie values each site's last response gave, by site name. */
object MediaCookieStore {
    val cookieMap: MutableMap<String, List<String>> = ConcurrentHashMap()
}
