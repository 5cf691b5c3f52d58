package com.allezo.basemodel.utils;

/**
 * Hex text to long.
 */
public class HexUtils {

    private HexUtils() {
    }

    /**
     * Parses up to 16 hex digits (either case, no prefix, no sign). Sixteen digits with the top bit
     * set give a negative long (two's complement). null, empty text, more than 16 digits or any
     * other character throw NumberFormatException.
     */
    public static long parseMd5L16ToLong(String md5L16) {
        if (md5L16 == null) {
            throw new NumberFormatException("null");
        }
        if (md5L16.length() == 0 || md5L16.length() > 16) {
            throw new NumberFormatException("For input string '" + md5L16 + "'");
        }
        long result = 0L;
        for (int i = 0; i < md5L16.length(); i++) {
            int digit = Character.digit(md5L16.charAt(i), 16);
            if (digit < 0) {
                throw new NumberFormatException("For input string '" + md5L16 + "'");
            }
            result = (result << 4) | digit;
        }
        return result;
    }

    /**
     * Same as {@link #parseMd5L16ToLong(String)}, after stripping an optional 0x or 0X prefix.
     */
    public static long parseString16ToLong(String str16) {
        if (str16 == null) {
            throw new NumberFormatException("null");
        }
        String digits = str16;
        if (digits.startsWith("0x") || digits.startsWith("0X")) {
            digits = digits.substring(2);
        }
        return parseMd5L16ToLong(digits);
    }
}
