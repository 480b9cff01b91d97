/*
 * Parses a result page whose INI header sits inside the first HTML comment, with the popup text
 * after it. parseResult splits the string at the first "<!--" and "-->" and reads the INI lines
 * into sections. It pulls the VER, RET, POPUP, INTERVAL and SKIPPOPUP numbers into iniResult and,
 * unless POPUP is 0, takes the popup title, error title and description from <font> elements into
 * popupInfo. It returns false on any format error. iniResult and popupInfo are filled in place, so
 * their contents are only meaningful after a true result.
 */
package app.popup;

import android.util.Log;


import app.coroutine.AppScope;


import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.PatternSyntaxException;

import app.error.ErrorPopupData;
import result.IniSection;

public final class PopupResultParser {
    public static final String TAG = AppScope.getTag(PopupResultParser.class);
    public final String resultHtml;
    public final IniResult iniResult;
    public final ErrorPopupData popupInfo;

    public final boolean parseResult() {
        String tag = TAG;
        String iniPart;
        String htmlPart;
        // A null page fails at once, without logging.
        if (this.resultHtml == null) {
            return false;
        }
        try {
            // Only the first comment counts: for "<!--[A]\nX=1-->body", iniPart is "[A]\nX=1" and
            // htmlPart is "body". If "-->" comes before "<!--", substring throws and the catch
            // reports failure.
            int position = this.resultHtml.indexOf("<!--");
            int iniEndPos = this.resultHtml.indexOf("-->");
            if (position == -1 || iniEndPos == -1) {
                Log.e(tag, "::parse() - Format error of result.htm.");
                return false;
            }
            iniPart = this.resultHtml.substring(position + 4, iniEndPos);
            htmlPart = this.resultHtml.substring(iniEndPos + 3, this.resultHtml.length());
        } catch (IndexOutOfBoundsException e) {
            Log.e(tag, "::parse() - failed to divide ini part and popup part of result.htm.");
            return false;
        }
        IniData iniSets = new IniData(iniPart);
        StringReader sRead = new StringReader((String) iniSets.text);
        BufferedReader br = new BufferedReader(sRead);
        boolean isValid = true;
        try {
            String buffer = br.readLine();
            IniSection cs = null;
            for (; buffer != null; buffer = br.readLine()) {
                // 91 is '[' and 61 is '='. A line with '[' and no '=' opens a section, and any
                // line with '=' is a key/value pair. A blank line, or one whose trimmed text
                // starts with ';', is skipped; anything else is a format error.
                int pos01 = buffer.indexOf(91);
                int pos02 = buffer.indexOf(61);
                if (pos01 == -1 || pos02 != -1) {
                    if (pos02 != -1) {
                        // A pair that comes before any section, or after "[ ]" whose trimmed name
                        // is empty, fails the whole parse.
                        if (cs == null || cs.name.isEmpty()) {
                            isValid = false;
                            break;
                        }
                        // Keys are trimmed and upper-cased, so "ver = 3" is stored under VER with
                        // the value "3".
                        String key = buffer.substring(0, pos02).trim().toUpperCase();
                        String value = buffer.substring(pos02 + 1, buffer.length()).trim();
                        cs.entries.put(key, value);
                    } else if (!buffer.trim().isEmpty() && buffer.trim().indexOf(59) != 0) {
                        isValid = false;
                        break;
                    }
                } else {
                    // A section is stored only when the next one opens; the last one is stored
                    // after the loop.
                    if (cs != null) {
                        ((ArrayList) iniSets.sections).add(cs);
                    }
                    cs = new IniSection();
                    // 93 is ']'; a '[' without a closing bracket fails the parse.
                    int pos03 = buffer.indexOf(93);
                    if (pos03 == -1) {
                        isValid = false;
                        break;
                    }
                    cs.name = buffer.substring(pos01 + 1, pos03).trim();
                }
            }
            if (cs != null) {
                ((ArrayList) iniSets.sections).add(cs);
            }
        } catch (IOException | IndexOutOfBoundsException e) {
            isValid = false;
        }
        if (isValid) {
            // INI text that parses but has no section at all still counts as a failure.
            isValid = !((ArrayList) iniSets.sections).isEmpty();
        }
        boolean result;
        if (!isValid) {
            result = false;
        } else {
            IniResult resultValue = this.iniResult;
            result = false;
            String resultString = "::parseIniPart() - response data format error. [";
            try {
                String value = iniSets.getValue("VER");
                String value2 = iniSets.getValue("RET");
                String value3 = iniSets.getValue("POPUP");
                String value4 = iniSets.getValue("INTERVAL");
                String value5 = iniSets.getValue("SKIPPOPUP");
                // A missing key becomes -1, but a present non-numeric value throws. For VER=2 and
                // RET=x, VER is stored before RET fails, so the log shows the values set so far
                // next to whatever the later fields held before.
                int parsed = value == null ? -1 : Integer.parseInt(value);
                resultValue.a = parsed;
                parsed = value2 == null ? -1 : Integer.parseInt(value2);
                resultValue.b = parsed;
                parsed = value3 == null ? -1 : Integer.parseInt(value3);
                resultValue.c = parsed;
                parsed = value4 == null ? -1 : Integer.parseInt(value4);
                resultValue.d = parsed;
                parsed = value5 == null ? -1 : Integer.parseInt(value5);
                resultValue.e = parsed;
                result = true;
            } catch (NumberFormatException e) {
                StringBuilder sb = new StringBuilder(resultString);
                sb.append(resultValue.a);
                sb.append(" ");
                sb.append(resultValue.b);
                sb.append(" ");
                sb.append(resultValue.c);
                sb.append(" ");
                sb.append(resultValue.d);
                sb.append(" ");
                sb.append(resultValue.e);
                resultString = sb.append("]").toString();
            }
            if (!result) {
                Log.e(tag, resultString);
                return false;
            } else if (this.iniResult.c == 0) {
                return true;
            } else {
                PopupHtml parts = new PopupHtml(htmlPart);
                isValid = false;
                // 62 is '>'. Each text runs from the '>' after "<font" to the next "</font>"; a
                // substring error, such as a missing "</font>", ends the scan.
                int tokenPos = ((String) parts.html).indexOf("<font");
                int beginPos = ((String) parts.html).indexOf(62, tokenPos) + 1;
                int endPos = ((String) parts.html).indexOf("</font>", tokenPos);
                int count = 0;

                // The first three non-empty <font> texts are the title, the error title and the description.
                while (tokenPos != -1) {
                    String text;
                    try {
                        text = ((String) parts.html).substring(beginPos, endPos).replaceAll("<br>|<BR>", " ");
                    } catch (IndexOutOfBoundsException | PatternSyntaxException e) {
                        break;
                    }
                    // Empty font texts do not count toward the three.
                    if (!text.isEmpty()) {
                        count++;
                        if (count == 1) {
                            HashMap texts = new HashMap();
                            parts.texts = texts;
                            texts.put("POPUP_TITLE", text);
                        } else if (count == 2) {
                            ((HashMap) parts.texts).put("POPUP_ERROR_TITLE", text);
                        } else if (count == 3) {
                            ((HashMap) parts.texts).put("POPUP_DESCRIPTION", text);
                            isValid = true;
                            break;
                        }
                    }
                    // The next search starts one character past the current "<font", so each
                    // following tag is visited in turn.
                    tokenPos = ((String) parts.html).indexOf("<font", tokenPos + 1);
                    beginPos = ((String) parts.html).indexOf(62, tokenPos) + 1;
                    endPos = ((String) parts.html).indexOf("</font>", tokenPos);
                }
                if (tokenPos == -1 && 3 <= count) {
                    isValid = true;
                }

                // Fewer than three non-empty font texts make the html part invalid.
                if (!isValid) {
                    Log.e(tag, "::parseHtmlPart() - Format error in html part of result.htm");
                    return false;
                } else {
                    String popupTitle = (String) ((HashMap) parts.texts).get("POPUP_TITLE");
                    ErrorPopupData errorPopupData = this.popupInfo;
                    errorPopupData.title = popupTitle;
                    errorPopupData.errorTitle = (String) ((HashMap) parts.texts).get("POPUP_ERROR_TITLE");
                    errorPopupData.description = (String) ((HashMap) parts.texts).get("POPUP_DESCRIPTION");
                    return true;
                }
            }
        }
        // Reached only when the INI part failed, where result is still false.
        Log.e(tag, "::parseIniPart() - Format error in ini part of result.htm");
        return result;
    }

    public PopupResultParser(String resultHtml) {
        this.resultHtml = resultHtml;
        // Both result holders are created once per parser and overwritten by parseResult.
        this.iniResult = new IniResult(2);
        this.popupInfo = new ErrorPopupData();
    }


}
