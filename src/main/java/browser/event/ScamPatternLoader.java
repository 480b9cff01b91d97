/*
 * Loads scam patterns from an encrypted XML file in the pattern folder into the static patterns
 * list and version string. loadFromFile reads and decrypts the file, then calls parseXml under the
 * write lock. parseXml empties the list and refills it with one ScamPattern per item element.
 * Callers read patterns and version directly, so both reflect the last parse.
 */
package browser.event;

import streams.StreamUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.xmlpull.v1.XmlPullParser;

import app.core2.TmmsLogger2;
import app.crypto.MarsKeyCipher;
import app.icon.AppUtils;

public abstract class ScamPatternLoader {

    /** One scam pattern: its name attribute and its key text. */
    public static final class ScamPattern {
        public String name;
        public String key;
    }

    /**
     * Only overwritten when a parsed file has a VERSION element, so otherwise it keeps its
     * previous value; it starts empty.
     */
    public static String version = "";
    public static final ArrayList patterns = new ArrayList();

    // Guards writes to patterns.
    public static final ReentrantReadWriteLock patternLock = new ReentrantReadWriteLock();

    public static void parseXml(ByteArrayInputStream ba) {
        // The list is cleared before parsing starts, so a parse that fails partway leaves only the
        // items read before the failure.
        ArrayList<ScamPattern> vectorPattern = patterns;
        try {
            vectorPattern.clear();
            ScamPattern ckItem;
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(ba, "UTF-8");
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                try {
                    String node = xpp.getName();
                    String name = xpp.getAttributeValue(null, "name");
                    if (eventType == XmlPullParser.START_TAG) {
                        if ("VERSION".equalsIgnoreCase(node))
                        {
                            version = xpp.nextText();
                            TmmsLogger2.debugTagged("ScamPattern", "Scam Pattern Version:" + version);
                        } else if ("item".equalsIgnoreCase(node)) {
                            // Each item becomes a pattern; its name comes from the attribute and its
                            // key from the trimmed text.
                            ckItem = new ScamPattern();
                            // nextText leaves the parser on the item's end tag, so the next()
                            // below moves past it. For an item with name a and text " x " this
                            // stores name a and key x.
                            String key = xpp.nextText().trim();
                            ckItem.name = name;
                            ckItem.key = key;
                            vectorPattern.add(ckItem);
                            TmmsLogger2.verboseTagged("ScamPattern", "node: " + node + ", name: " + name + ", key: " + key);
                        }
                    }
                    eventType = xpp.next();
                }
                catch(IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadFromFile(Context context){
        context = context.getApplicationContext();

        ByteArrayInputStream ba = null;

        String sPatternFile = null;
        File file = null;

        try  //load pattern from file
        {
            file = new File(SecurityHubAgent.getPatternFolder(), "scam_pattern.xml");
            if (file.exists()) {
                sPatternFile = AppUtils.readFile(file.getAbsolutePath(), false);
                sPatternFile = MarsKeyCipher.decryptWithMarsKey(sPatternFile);
            }

            // A missing file or an empty decryption result leaves ba null, so patterns and version
            // keep their current values.
            if (!TextUtils.isEmpty(sPatternFile)) {
                ba = new ByteArrayInputStream(sPatternFile.getBytes());
            }

            if (ba != null) {
                patternLock.writeLock().lock();
                parseXml(ba);
                patternLock.writeLock().unlock();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            StreamUtils.closeQuietly(ba);
        }

        // Logged even when nothing was loaded, in which case it reports the earlier values.
        TmmsLogger2.infoTagged("ScamPattern", "Pattern Version in Xml: " + version + ", Num: " + ScamPatternLoader.patterns.size());
    }
}
