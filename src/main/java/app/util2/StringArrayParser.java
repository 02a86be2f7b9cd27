/*
 * Reads an XML list of country entries grouped into arrays, each labelled by a preceding key
 * element, using an XmlPullParser over UTF-8 input. The constructor walks the whole document once
 * and fills keys, entries and arrayMap, while lookupKey streams the same format separately to find
 * one entry's name by its code. Each string element holds colon-separated fields: name, code name,
 * parent name and short name.
 */
package app.util2;

import app.ui.common.service.login.country.CountryInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class StringArrayParser {

    /**
     * Keys in document order, with duplicates kept.
     */
    public ArrayList<String> keys = null;
    /**
     * The list for the array being parsed; after parsing it still refers to the last array read.
     */
    public ArrayList<CountryInfo> entries = null;

    /**
     * Maps each key to its array; a repeated key keeps only the array closed last.
     */
    public HashMap<String, ArrayList<CountryInfo>> arrayMap = null;

    public StringArrayParser(InputStream inputStream){
        String name, key;
        int event;

        try {
            XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullFactory.newPullParser();


            parser.setInput(inputStream, "UTF-8");
            event = parser.getEventType();

            // Tracks the most recent key element, so an array is stored under the key that came
            // before it, not under one that follows.
            key = null;

            while (event != XmlPullParser.END_DOCUMENT) {
                try {
                    name = parser.getName();

                    switch (event) {
                        case XmlPullParser.START_DOCUMENT:
                            // The collections are created here, so if parsing fails before this
                            // event all three fields stay null.
                            keys = new ArrayList<String>();
                            arrayMap = new HashMap<String, ArrayList<CountryInfo>>();
                            break;
                        case XmlPullParser.START_TAG:
                            if ("key".equals(name)) {
                                key = parser.nextText();
                                keys.add(key);
                            } else if("array".equals(name)){
                                entries = new ArrayList<CountryInfo>();
                            } else if("string".equals(name)){

                                CountryInfo info = new CountryInfo();
                                String countryInfoStr = parser.nextText();
                                // A string such as A:B:C:D fills name A, codeName B, parentName C
                                // and shortName D; the text must have at least four
                                // colon-separated fields, and any extra fields are ignored.
                                String[] infoStrs = countryInfoStr.split(":");
                                info.name = infoStrs[0];
                                info.codeName = infoStrs[1];
                                info.parentName = infoStrs[2];
                                info.shortName = infoStrs[3];
                                entries.add(info);
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if("array".equals(name)){
                                // The finished array is stored under the current key; an array
                                // closing before any key lands under a null key, which HashMap
                                // allows.
                                arrayMap.put(key, entries);
                            }
                            break;
                    }
                    // An I/O error stops the loop and keeps whatever was collected so far; an
                    // XmlPullParserException from next ends parsing through the outer catch.
                    event = parser.next();// 取下一个节点
                }  catch (NumberFormatException e) {
                    e.printStackTrace();
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns the first field of the first string element whose second field equals the key, or an
     * empty string when none matches or parsing fails; key and array elements are only skipped
     * over.
     */
    public static String lookupKey(InputStream inputStream, String parseKey){
        String name;
        int event;

        // Plus signs are removed, so +12 and 12 find the same entry.
        parseKey = parseKey.replace("+", "");
        try {
            XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullFactory.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                try {
                    name = parser.getName();

                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if ("key".equals(name)) {
                                break;
                            } else if("array".equals(name)){
                                break;
                            } else if("string".equals(name)){

                                String countryInfoStr = parser.nextText();
                                String[] infoStrs = countryInfoStr.split(":");
                                // Each string needs at least two colon-separated fields; only the
                                // code name is compared, exactly and case-sensitively.
                                String countryCodeName = infoStrs[1];
                                if(countryCodeName.equals(parseKey)){
                                    return infoStrs[0];
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if("array".equals(name)){
                                break;
                            }
                            break;
                    }
                    event = parser.next();// 取下一个节点
                }  catch (NumberFormatException e) {
                    e.printStackTrace();
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        }

        return "";
    }
}
