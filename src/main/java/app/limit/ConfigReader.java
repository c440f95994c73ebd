package app.limit;

import app.asset.crypto.AssetLoader;
import app.asset.crypto.Logger;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * The pay points (fee items) of a pay plugin, read from its XML asset: each child element of the
 * root is one item, its tag the item's type.
 */
public class ConfigReader {

    private static final String TAG = "ConfigReader";

    public String rawXml = "";
    public final List<Element> items = new ArrayList<Element>();

    public void loadXml(Context context, String path) {
        items.clear();
        rawXml = "";
        List<String> contents = AssetLoader.loadContents(context, path);
        if (contents.isEmpty()) {
            Logger.logDebug(TAG, "no fee info at " + path);
            return;
        }
        parse(contents.get(0));
    }

    /** Reads the fee info document {@code xml}. */
    public void parse(String xml) {
        items.clear();
        rawXml = xml;
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(rawXml.getBytes("UTF-8"))).getDocumentElement();
            NodeList children = root.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                if (child instanceof Element) {
                    items.add((Element) child);
                }
            }
        } catch (Exception e) {
            Logger.logDebug(TAG, "fee info not readable: " + e.getMessage());
        }
    }

    public int getItemCount() {
        return items.size();
    }

    public String getRawXml() {
        return rawXml;
    }

    /** The items of type {@code name}, or null when there is none. */
    public List<Element> findItemsByName(String name) {
        List<Element> found = new ArrayList<Element>();
        for (Element item : items) {
            if (item.getTagName().equals(name)) {
                found.add(item);
            }
        }
        return found.isEmpty() ? null : found;
    }

    /** The {@code index}-th item of type {@code type}, or null. */
    public Element findItem(String type, int index) {
        List<Element> found = findItemsByName(type);
        return found == null || index < 0 || index >= found.size() ? null : found.get(index);
    }

    /** The item at {@code index} of all items, or null. */
    public Element getItem(int index) {
        return index < 0 || index >= items.size() ? null : items.get(index);
    }

    /** The markup of {@code item}, or "" for none. */
    public static String toXml(Element item) {
        if (item == null) {
            return "";
        }
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(item), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            Logger.logDebug(TAG, "fee item not writable: " + e.getMessage());
            return "";
        }
    }
}
