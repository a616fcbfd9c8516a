/*
 * Formatting helpers for display text: slugging Polish names for URLs, joining lists, rendering
 * distances, durations and degree-minute-second coordinates, wrapping fragments in HTML pages,
 * reading an item id from a link, and removing link underlines. Distance and duration output share
 * one static DecimalFormat. prepareTreespotUrl combines the server URL from Api with the slug from
 * substitutePolishLettersWithNormal.
 */
package pl.norririo.framework.util;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pl.norririo.framework.api.Api;

/**
 * String utils
 * 
 */
public class StringUtils {
    
    public static final String HTML_HEADER = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'></head><body style='margin:0px; font-size:14px;'>";
    public static final String HTML_FOOTER = "</body></html>";
    /**
     * Prints up to two fraction digits and drops trailing zeros, so 1.5 prints as 1.5 and 1.2345
     * as 1.23; the decimal separator follows the default locale.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * Server URL, numeric id, URL fragment, then slug, joined with no separators.
     */
    private static String treespotUrlFormat = "%s%d%s%s";
    
    /**
     * Maps lowercase Polish letters to ASCII and space to a hyphen. Listed punctuation maps to
     * '\0', which substitutePolishLettersWithNormal treats as "drop this character".
     */
    private static Map<Character, Character> polishLettersMap;
    
    static {
        polishLettersMap = new HashMap<Character, Character>();
        polishLettersMap.put('ą', 'a');
        polishLettersMap.put('ę', 'e');
        polishLettersMap.put('ó', 'o');
        polishLettersMap.put('ś', 's');
        polishLettersMap.put('ł', 'l');
        polishLettersMap.put('ż', 'z');
        polishLettersMap.put('ź', 'z');
        polishLettersMap.put('ć', 'c');
        polishLettersMap.put('ń', 'n');
        polishLettersMap.put(' ', '-');
        polishLettersMap.put('!', '\0');
        polishLettersMap.put('.', '\0');
        polishLettersMap.put(',', '\0');
        polishLettersMap.put('?', '\0');
        polishLettersMap.put('”', '\0');
        polishLettersMap.put('„', '\0');
        polishLettersMap.put(')', '\0');
        polishLettersMap.put('(', '\0');
    }
    
    public static String substitutePolishLettersWithNormal(String org) {
        
        StringBuilder sb = new StringBuilder();
        
        // Lookup happens before lowercasing, so uppercase Polish letters are not mapped: "Łódź!"
        // becomes "Łodz" and then "łodz".
        for(char ch:org.toCharArray()) {
            if(polishLettersMap.containsKey(ch)) {
                char mapped = polishLettersMap.get(ch);
                if(mapped != '\0') {
                    sb.append(mapped);
                }
            } else {
                sb.append(ch);
            }
        }
        return sb.toString().toLowerCase();
    }
    
    /**
     * Removes the first element from the caller's list, so ["a","b","c"] with "," returns "a,b,c"
     * and leaves the list as ["b","c"]. An empty list throws IndexOutOfBoundsException.
     */
    public static String implode(List<String> stringList, String delimiter) {
        
        StringBuilder builder = new StringBuilder();
        
        builder.append(stringList.remove(0));

        for(String s : stringList) {
            builder.append(delimiter);
            builder.append(s);
        }

        return builder.toString();
    }
    
    /**
     * For ("?", 3, ",") this builds ["?","?","?"] and returns "?,?,?". A times value of zero or
     * less leaves the list empty, so implode throws.
     */
    public static String duplicateWithDelimiter(String string, int times, String delimiter) {
        
        List<String> stringList = new ArrayList<String>();
        StringBuffer sb = new StringBuffer();
        
        for(int i=0; i<times; i++) {
            stringList.add(string);
        }
        return StringUtils.implode(stringList, delimiter);
    }
    
    public static String join(Collection<?> s, String delimiter) {
        StringBuilder builder = new StringBuilder();
        Iterator<?> iter = s.iterator();
        // The delimiter is added only when another element follows, so an empty collection yields
        // "" and a single element yields just that element.
        while(iter.hasNext()) {
            builder.append(iter.next());
            if(!iter.hasNext()) {
                break;
            }
            builder.append(delimiter);
        }
        return builder.toString();
    }

    public static String prepareDistanceString(double distance) {

        String distanceString;

        // Examples: 15800 gives "15 km" (truncated), and 1234.5 gives "1.23 km". Exactly 1000
        // falls to the last branch and gives "1000 m". NaN fails every comparison and prints "0
        // m".
        if(distance >= 1e4) {
            distanceString = (int)(distance/1000) + " km";
        } else if(distance > 1e3 && distance < 1e4) {
            distanceString = decimalFormat.format(distance/1000) + " km";
        } else if(distance < 0) {
            throw new IllegalArgumentException("Distance cant be negative");
        } else {
            distanceString = (int)distance + " m";
        }

        return distanceString;
    }

    public static String prepareDurationString(int duration) {

        String durationString;

        // duration/60 is integer division done before formatting, so 150 minutes prints "2 h" and
        // the remainder is lost; values of 60 and below stay in minutes.
        if(duration > 60) {
            durationString = 
                    decimalFormat.format(duration/60) + " h";
        } else {
            durationString = duration + " min";
        }

        return durationString;
    }
    
    public static String prepareDurationStringWithMinutes(int duration) {

        String durationString;

        if(duration > 60) {
            int h = duration/60;
            // Example: 150 gives h 2 and m 30, printed as "2 h 30 min"; 120 prints "2 h" with no
            // minute part.
            int m = duration - h*60;
            durationString = 
                    decimalFormat.format(duration/60) + " h";
            if(m > 0) {
                durationString += " " + m + " min";
            }
        } else {
            durationString = duration + " min";
        }

        return durationString;
    }
    
    public static String prepareCoordinatesString(double latitude, double longitude) {
        
        StringBuilder sb = new StringBuilder();
        
        // Gives seconds past the whole degree: 52.2297 gives 188026.92 % 3600 = 826.92, which is
        // 13 minutes and 46.92 seconds, printed as 52°13'47''N.
        double latitudeRest = latitude*3600.0 % 3600;
        double longitudeRest = longitude*3600.0 % 3600;
        
        sb.append((int)latitude);
        sb.append("°");
        sb.append((int)latitudeRest/60);
        sb.append("'");
        sb.append((int)Math.round(latitudeRest % 60));
        sb.append("''N");
        
        sb.append(" ");
        
        sb.append((int)longitude);
        sb.append("°");
        sb.append((int)longitudeRest/60);
        sb.append("'");
        sb.append((int)Math.round(longitudeRest % 60));
        sb.append("''E");
        
        return sb.toString();
    }
    
    public static String prepareHtmlString(String string) {
        return HTML_HEADER + string + HTML_FOOTER;
    }
    
    public static String prepareHtmlString(String string, String textColor) {
        return "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'></head><body style='padding: 5px; margin:0px; font-size:14px; color: " + textColor + "; '>" + string + "</body></html>";
    }
    
    public static String prepareHtmlString(String string, String textColor, boolean linkStyling) {
        // Adds a stylesheet for anchors; without linkStyling the result is the same as the
        // two-argument version.
        if(linkStyling) {
            return "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'><style type=\"text/css\">\n" +
                "a {color:#008bb9; font-weight:bold; text-decoration:none}" +
                    "</style></head><body style='padding: 5px; margin:0px; font-size:14px; color: " + textColor + "; '>" + string + "</body></html>";
        }
        return prepareHtmlString(string, textColor);
    }
    
    public static String prepareHtmlString(String string, String textColor, String backgroundColor) {
        return "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'><style type=\"text/css\">\n" +
                "image {background:#d2d2d2}" +
            "</style></head><body style='background-color:" + backgroundColor + "; padding: 0px; margin:0px; font-size:14px; color: " + textColor + "; '>" + string + "</body></html>";
    }
    
    /**
     * Example: id 12, fragment "f" and name "Stare Miasto" give the server URL followed by "12f"
     * and "stare-miasto".
     */
    public static String prepareTreespotUrl(String objectName, long objectId, String urlFragment) {
        return String.format(treespotUrlFormat, 
                Api.getServerUrlWithSegmentSeparator(), objectId, urlFragment, 
                StringUtils.substitutePolishLettersWithNormal(objectName));
    }
    
    public static int findItemInLink(String url) {
        
        // the last purely numeric piece after a "#i" marker is the item id
        String tableSplit = "#i";
        String[] split = url.split(tableSplit);
        String id = null;
        for (String s : split) {
            // Accepts only runs of one or more digits. Every piece is tested, including the part
            // before the first marker, and the last match wins, so "x#i42" gives 42 and a link
            // with no numeric piece gives -1. A very long digit run makes parseInt throw
            // NumberFormatException.
            if (s.matches("^[\\d]*[\\d]$")) {
                id = s;
            }
        }
        return id == null ? -1 : Integer.parseInt(id);
    }

    public static void stripUnderlines(TextView textView) {
        Spannable s = null;
        // Text that is not already Spannable fails the cast, so a spannable copy is made; the
        // final setText is what puts that copy on screen.
        try {
            s = (Spannable) textView.getText();
        } catch (Exception e) {
            s = Spannable.Factory.getInstance().newSpannable(textView.getText());
        }
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }

    private static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Runs after the base class applies link styling, so only the underline is turned off.
            ds.setUnderlineText(false);
        }
    };
    
}
