package escape

import org.apache.commons.text.StringEscapeUtils
import org.apache.commons.text.translate.CharSequenceTranslator

/**
 * The unescaping chain for page text, applied firstPass to lastPass: the JS/JSON escapes (page data
 * may be escaped more than once), then HTML entities, XML last.
 */
object HtmlUnescaper {
    val firstPass: CharSequenceTranslator = StringEscapeUtils.UNESCAPE_JAVA
    val secondPass: CharSequenceTranslator = StringEscapeUtils.UNESCAPE_ECMASCRIPT
    val thirdPass: CharSequenceTranslator = StringEscapeUtils.UNESCAPE_JSON
    val fourthPass: CharSequenceTranslator = StringEscapeUtils.UNESCAPE_HTML4
    val lastPass: CharSequenceTranslator = StringEscapeUtils.UNESCAPE_XML
}
