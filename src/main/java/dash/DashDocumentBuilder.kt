package dash

import android.util.Xml
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

/**
 * Turns a DASH manifest (XML text) into JSON: {"MPD": {...}}. An element's attributes become
 * string keys, its child elements keys of their own (an array when repeated) and its text
 * "content"; an element with neither attributes nor children becomes its text.
 */
class DashDocumentBuilder(private val xml: String) {
    class Document(val json: Any?)

    fun build(): Document {
        val parser = Xml.newPullParser()
        parser.setInput(StringReader(xml))
        val names = ArrayList<String>()
        val objects = ArrayList<JSONObject>()
        val texts = ArrayList<StringBuilder>()
        var root: JSONObject? = null
        while (true) {
            when (parser.next()) {
                XmlPullParser.START_TAG -> {
                    val obj = JSONObject()
                    for (i in 0 until parser.attributeCount) {
                        obj.put(parser.getAttributeName(i), parser.getAttributeValue(i))
                    }
                    names.add(parser.name)
                    objects.add(obj)
                    texts.add(StringBuilder())
                }
                XmlPullParser.TEXT -> texts.lastOrNull()?.append(parser.text)
                XmlPullParser.END_TAG -> {
                    val name = names.removeAt(names.size - 1)
                    val obj = objects.removeAt(objects.size - 1)
                    val text = texts.removeAt(texts.size - 1).trim()
                    val value: Any = if (obj.length() == 0) text else obj.apply { if (text.isNotEmpty()) put("content", text) }
                    if (objects.isEmpty()) root = JSONObject().put(name, value)
                    else objects.last().accumulate(name, value)
                }
                XmlPullParser.END_DOCUMENT -> return Document(root)
            }
        }
    }
}
