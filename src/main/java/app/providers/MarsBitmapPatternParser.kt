/*
 * Parses a Mars bitmap pattern XML stream with Android's pull parser into three lists in the
 * companion object (vulnerability, privacy and behavior items) and records the pattern version
 * globally. An opening vul, privacy or behavior tag starts a current item. Child tags fill that
 * item's fields, and the closing tag adds it to its list unless an equal item is already there.
 * Every parser instance writes to the same companion lists and version. reloadData starts a
 * PatternFileLoader on the IO dispatcher and returns at once.
 */
package app.providers

import android.util.Xml
import app.core2.AppGlobals
import app.core2.TmmsLogger2
import app.coroutine.AppScope
import app.file.BigIntLabel
import app.file.NameAtPackage
import app.scan.engine.EngineTaskTag
import app.util.LogHelper
import java.io.ByteArrayInputStream
import java.math.BigInteger
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MarsBitmapPatternParser {

    /**
     * The counts start at zero on each call and count only the items that this parse adds to the
     * lists; they are logged once the document ends.
     */
    fun parseStream(inputStream: ByteArrayInputStream) {
        val parser = Xml.newPullParser()
        parser.setInput(inputStream, "UTF-8")
        var event = parser.eventType
        var vulCount = 0
        var privacyCount = 0
        var behaviorCount = 0
        // At most one item of each kind is open at a time. A field tag goes to the first open item
        // in the order vul, privacy, behavior.
        var currentVul: EngineTaskTag? = null
        var currentPrivacy: NameAtPackage? = null
        var currentBehavior: BigIntLabel? = null

        // The codes follow XmlPullParser: 0 is START_DOCUMENT, 1 is END_DOCUMENT, 2 is START_TAG
        // and 3 is END_TAG. Text and other events fall through and are ignored.
        while (event != 1) {
            val name = parser.getName()
            // Runs once per event; every path leaves it with break so the parser advances
            block@ while (true) {
                if (event != 0) {
                    if (event != 2) {
                        if (event != 3) {
                            break
                        }
                        if ("vul" == name) {
                            if (currentVul != null) {
                                // contains uses the item's equals, so a duplicate is dropped and
                                // is not counted. The current item is reset either way.
                                if (!vulnerabilityItems.contains(currentVul)) {
                                    vulCount++
                                    vulnerabilityItems.add(currentVul!!)
                                }
                                currentVul = null
                            }
                        } else if ("privacy" == name) {
                            if (currentPrivacy != null) {
                                if (!privacyItems.contains(currentPrivacy)) {
                                    privacyCount++
                                    privacyItems.add(currentPrivacy!!)
                                }
                                currentPrivacy = null
                            }
                        } else if ("behavior" == name && currentBehavior != null) {
                            if (!behaviorItems.contains(currentBehavior)) {
                                behaviorCount++
                                behaviorItems.add(currentBehavior!!)
                            }
                            currentBehavior = null
                        }
                    } else {
                        if ("VERSION" == name) {
                            // nextText reads the element's text and moves to its end tag. The
                            // version replaces the companion value and is stored under
                            // "MarsBitmap" in patternVersions.
                            version = parser.nextText()
                            AppGlobals.patternVersions.put("MarsBitmap", version)
                            LogHelper.logWithPrefix("MarsPatternVersion: ", version, "MarsBitmapPatternParser")
                            break
                        }
                        if ("vul" == name) {
                            currentVul = EngineTaskTag()
                        } else if ("privacy" == name) {
                            currentPrivacy = NameAtPackage()
                        } else if ("behavior" == name) {
                            currentBehavior = BigIntLabel()
                        } else {
                            var bigInt: BigInteger? = null
                            if ("id" != name) {
                                if ("name" == name) {
                                    // Name text is always read, but it is stored only on an open
                                    // vul or privacy item. An open behavior item ignores it.
                                    val labelText = parser.nextText()
                                    if (currentVul != null) {
                                        currentVul!!.label = labelText
                                    } else if (currentPrivacy != null) {
                                        currentPrivacy!!.name = labelText
                                    }
                                    break
                                } else if ("description" == name) {
                                    if (currentVul != null) {
                                        currentVul!!.source = parser.nextText()
                                    } else if (currentPrivacy != null) {
                                        currentPrivacy!!.packageName = parser.nextText()
                                    }
                                    break
                                } else if ("os" == name) {
                                    if (currentVul != null) {
                                        currentVul!!.suffix = parser.nextText()
                                    } else if (currentPrivacy != null) {
                                        // For a privacy item the os text is read and discarded.
                                        parser.nextText()
                                    }
                                    break
                                } else if ("securityLevel" == name) {
                                    if (currentVul != null) {
                                        // A non-numeric securityLevel throws
                                        // NumberFormatException. That exception is not caught in
                                        // parseStream, so it ends the parse.
                                        val levelText = parser.nextText()
                                        levelText.toInt()
                                    } else if (currentPrivacy != null) {
                                        val levelText = parser.nextText()
                                        currentPrivacy!!.kind = levelText.toInt()
                                    }
                                    break
                                } else if ("label" == name && currentBehavior != null) {
                                    currentBehavior!!.label = parser.nextText()
                                    break
                                }
                                // Unknown tags are skipped. Their text then arrives as a later
                                // text event, which is also ignored.
                                break
                            } else {
                                var idText: String = parser.nextText()
                                var first = false
                                var start = 0
                                // The loop first moves start past leading characters with code 32
                                // or lower, then sets first and moves end back. For example, "
                                // 0x1F\n" becomes "0x1F". An empty id leaves end at -1 and yields
                                // "", which then fails to parse.
                                var end = idText.length - 1

                                // Strip characters up to and including ' ' from both ends
                                while (start <= end) {
                                    val comparison = if (!first) start else end
                                    val isSpace = idText[comparison].code <= 32
                                    if (first) {
                                        if (isSpace) {
                                            end--
                                        } else {
                                            break
                                        }
                                    } else if (isSpace) {
                                        start++
                                    } else {
                                        first = true
                                    }
                                }

                                idText = idText.subSequence(start, end + 1).toString()
                                val locale = Locale.ENGLISH
                                // Lowercasing with an English locale lets an "0X" prefix match the
                                // "0x" check below.
                                idText = idText.lowercase(locale)

                                try {
                                    // An id starting with "0x" is read as hex after each "0x" in
                                    // the text is removed. Otherwise it is read as binary. So
                                    // "0x1f" gives 31, "101" gives 5, and "12" throws.
                                    val radix = if (idText.startsWith("0x", false)) {
                                        idText = idText.replace("0x", "", false)
                                        16
                                    } else {
                                        2
                                    }

                                    bigInt = BigInteger(idText, radix)

                                    // An id inside a vul is not stored, but a malformed one still
                                    // drops the vul through the catch below.
                                    if (currentVul != null) {
                                        break
                                    }
                                    if (currentPrivacy != null) {
                                        currentPrivacy!!.bigId = bigInt
                                        break
                                    }

                                    if (currentBehavior != null) {
                                        currentBehavior!!.bigValue = bigInt
                                        break
                                    }
                                    break
                                } catch (ignored: NumberFormatException) {
                                    // The failed id discards the whole open item, checked in the
                                    // order vul, privacy, behavior. Its closing tag then finds
                                    // null and adds nothing.
                                    if (currentVul != null) {
                                        currentVul = null
                                    } else if (currentPrivacy != null) {
                                        currentPrivacy = null
                                    } else if (currentBehavior != null) {
                                        currentBehavior = null
                                    }
                                    break
                                }
                            }
                        }
                    }
                } else {
                    // At document start the vulnerability, privacy and behavior lists are emptied,
                    // so a new parse replaces them.
                    vulnerabilityItems.clear()
                    privacyItems.clear()
                    behaviorItems.clear()
                }
                // Each pass through the one-shot block ends here, so the parser always advances.
                break
            }
            event = parser.next()
        }

        TmmsLogger2.debugTagged(
            "MarsBitmapPatternParser",
            LogHelper.buildMessage(
                "parse vul-item:",
                vulCount,
                " , privacy-item:"
            ).append(privacyCount).append(", behavior-item:").append(behaviorCount).toString()
        )
    }

    fun reloadData() {
        TmmsLogger2.debugTagged("MarsBitmapPatternParser", "reload data for mars pattern")
        // invokeSuspend is called directly inside a coroutine launched in AppScope on
        // Dispatchers.IO, so the reload finishes after this method has returned.
        AppScope.get().launch(Dispatchers.IO) { PatternFileLoader(this@MarsBitmapPatternParser, null).invokeSuspend(Unit) }
    }

    companion object {
        @JvmField
        var version: String = ""
        @JvmField
        val vulnerabilityItems: MutableList<EngineTaskTag> =
            Collections.synchronizedList(ArrayList<EngineTaskTag>())
        @JvmField
        val privacyItems: MutableList<NameAtPackage> =
            Collections.synchronizedList(ArrayList<NameAtPackage>())
        @JvmField
        val behaviorItems: MutableList<BigIntLabel> =
            Collections.synchronizedList(ArrayList<BigIntLabel>())
        /**
         * Built from ServiceProviders.parserFactory, whose kind 0 constructs a new
         * MarsBitmapPatternParser.
         */
        val instance = AppScope.lazyOf<MarsBitmapPatternParser>(
            ServiceProviders.parserFactory
        )
    }
}
