package com.renromex.app.yhxs.tool;

public class StringExtractor {
    /**
     * The text between the first start and the end that follows it; "" when either is missing.
     * extract("title(a)lstxt(b)", "lstxt(", ")") gives "b".
     */
    public static String extract(String text, String start, String end) {
        int from = text.indexOf(start);
        if (from < 0) {
            return "";
        }
        from += start.length();
        int to = text.indexOf(end, from);
        return to < 0 ? "" : text.substring(from, to);
    }
}
