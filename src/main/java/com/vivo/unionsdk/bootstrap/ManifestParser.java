/*
 * Reads an XML stream with a pull parser and collects what it finds into a ManifestComponents
 * object. It walks the events in order and acts only on start tags. Each recognised tag name
 * creates a component, an IntentFilter or a name/value entry, and passes it or a plain attribute
 * string to one of the ManifestComponents add methods. The locals componentInfo and intentFilter
 * carry state from tag to tag, so filter and data tags attach to whatever was opened most
 * recently. Once parsing starts, the stream is closed on every path, and a failure is logged and
 * the entries collected so far are returned.
 */
package com.vivo.unionsdk.bootstrap;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ManifestParser {
    /**
     * Returns null only for a null stream; otherwise it returns a non-null result, possibly only
     * partly filled, because exceptions are caught and not rethrown.
     */
    public static ManifestComponents parse(Context context, InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        ManifestComponents manifestComponents = new ManifestComponents();
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            // The second argument to setInput is the input encoding used to decode the stream's
            // bytes.
            xmlPullParser.setInput(inputStream, StringDecryptor.decryptString(new byte[]{}, 253));
            int eventType = xmlPullParser.getEventType();
            ComponentInfo componentInfo = null;
            IntentFilter intentFilter = null;
            // 1 = END_DOCUMENT, 2 = START_TAG
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // The name is read before the event type is checked. For non-tag events it is
                // null, and each equals below is called on the decoded literal, so a null name
                // matches nothing.
                String name = xmlPullParser.getName();
                if (eventType == XmlPullParser.START_TAG) {
                    if (StringDecryptor.decryptString(new byte[]{}, 15).equals(name)) {
                        String activityName = xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 75));
                        if (!TextUtils.isEmpty(activityName)) {
                            // A token in the name is replaced with the host app's package name.
                            activityName = activityName.replace(StringDecoder.decode(new byte[]{}, 89), context.getPackageName());
                        }
                        ActivityComponent componentInfo2 = new ActivityComponent(activityName);
                        // If the attribute does not evaluate to true under Helpers.stringToBoolean
                        // (called with true as its second argument), the component goes to
                        // addService and gets no theme. Otherwise it goes to addComponent and has
                        // its theme resolved.
                        if (!Helpers.stringToBoolean(xmlPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 194)), true)) {
                            manifestComponents.addService(componentInfo2);
                        } else {
                            manifestComponents.addComponent(componentInfo2);
                            String themeName = xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 170));
                            // The text after the last separator is looked up with
                            // Resources.getIdentifier. An empty or missing value, or nothing after
                            // the separator, gives 0. Example: with the separator at index 5 of a
                            // 12-character value, characters 6 to 11 are looked up. With no
                            // separator, lastIndexOf is -1 and the whole value is used.
                            int identifier = (TextUtils.isEmpty(themeName) || TextUtils.isEmpty(themeName.substring(themeName.lastIndexOf(StringDecryptor.decryptString(new byte[]{}, 121)) + 1, themeName.length()))) ? 0 : context.getResources().getIdentifier(themeName.substring(themeName.lastIndexOf(StringDecryptor.decryptString(new byte[]{}, 121)) + 1, themeName.length()), StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 165));
                            componentInfo2.setTheme(identifier);
                        }
                        // Kept as the current component so that a following filter tag can be
                        // linked to it.
                        componentInfo = componentInfo2;
                    } else if (StringDecoder.decode(new byte[]{}, 71).equals(name)) {
                        // Unlike the branch above, this name is used without package-name
                        // substitution.
                        ActivityComponent activityComponent = new ActivityComponent(xmlPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 237)));
                        if (!Helpers.stringToBoolean(xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 230)), true)) {
                            manifestComponents.addActivity(activityComponent);
                        }
                        componentInfo = activityComponent;
                    } else if (StringDecoder.decode(new byte[]{}, 71).equals(name)) {
                        ComponentInfo componentInfo3 = new ComponentInfo(xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 213)));
                        if (!Helpers.stringToBoolean(xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 12)), true)) {
                            manifestComponents.addComponent(componentInfo3);
                        }
                        componentInfo = componentInfo3;
                    } else if (StringDecoder.decode(new byte[]{}, 235).equals(name)) {
                        // A new filter replaces the previous one. It is linked only when the
                        // current component is an ActivityComponent; otherwise later action,
                        // category and data tags still fill it, but no component holds it.
                        intentFilter = new IntentFilter();
                        if (componentInfo instanceof ActivityComponent) {
                            ((ActivityComponent) componentInfo).addIntentFilter(intentFilter);
                        }
                    } else if (StringDecoder.decode(new byte[]{}, 124).equals(name)) {
                        // Relies on a filter tag having come earlier. While intentFilter is still
                        // null, the exception goes to the catch below, which ends parsing with a
                        // partial result.
                        intentFilter.addAction(xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 71)));
                    } else if (StringDecoder.decode(new byte[]{}, 188).equals(name)) {
                        intentFilter.addCategory(xmlPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 221)));
                    } else if (StringDecoder.decode(new byte[]{}, 124).equals(name)) {
                        String attributeValue = xmlPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 235));
                        if (!TextUtils.isEmpty(attributeValue)) {
                            // The scheme gets the same package-name substitution as the first
                            // branch's names.
                            intentFilter.addDataScheme(attributeValue.replace(StringDecryptor.decryptString(new byte[]{}, 125), context.getPackageName()));
                        }
                        String host = xmlPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 232));
                        if (!TextUtils.isEmpty(host)) {
                            // A null port lets this host match any port.
                            intentFilter.addDataAuthority(host, null);
                        }
                        String path = xmlPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 210));
                        if (!TextUtils.isEmpty(path)) {
                            // Type 0 is PatternMatcher.PATTERN_LITERAL, so the path must match
                            // exactly.
                            intentFilter.addDataPath(path, 0);
                        }
                    } else if (StringDecryptor.decryptString(new byte[]{}, 134).equals(name)) {
                        ComponentInfo componentInfo4 = new ComponentInfo(xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 174)));
                        manifestComponents.addService(componentInfo4);
                        // This is a plain ComponentInfo and not an ActivityComponent, so a filter
                        // that follows is not linked to it.
                        componentInfo = componentInfo4;
                    } else if (StringDecryptor.decryptString(new byte[]{}, 176).equals(name)) {
                        String metaName = xmlPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 0));
                        String metaValue = xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 225));
                        // When the entry's name equals this decoded key, the value read from the
                        // file is replaced by a fixed decoded value.
                        if (StringDecryptor.decryptString(new byte[]{}, 14).equals(metaName)) {
                            metaValue = StringDecryptor.decryptString(new byte[]{}, 78);
                        }
                        MetaEntry metaEntry = new MetaEntry(metaName, metaValue);
                        componentInfo = metaEntry;
                        manifestComponents.addComponent(metaEntry);
                    } else if (StringDecryptor.decryptString(new byte[]{}, 6).equals(name)) {
                        if (!Helpers.stringToBoolean(xmlPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 81)), true)) {
                            // These branches pass only the attribute string, not a component
                            // object, and they do not change componentInfo.
                            manifestComponents.addComponent(xmlPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 85)));
                        }
                    } else if (StringDecryptor.decryptString(new byte[]{}, 71).equals(name)) {
                        if (!Helpers.stringToBoolean(xmlPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 137)), true)) {
                            manifestComponents.addService(xmlPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 85)));
                        }
                    } else if (StringDecryptor.decryptString(new byte[]{}, 243).equals(name) && !Helpers.stringToBoolean(xmlPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 217)), true)) {
                        manifestComponents.addActivity(xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 37)));
                    }
                }
                // next moves to the following event; the loop ends at END_DOCUMENT.
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            // Any failure, XML errors included, is logged through LOG.d and swallowed.
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 21), StringDecryptor.decryptString(new byte[]{}, 142), e);
        } finally {
            if (inputStream != null) {
                try {
                    // A failure to close is ignored, so it cannot replace the result being
                    // returned.
                    inputStream.close();
                } catch (IOException unused) {
                }
            }
        }
        return manifestComponents;
    }
}
