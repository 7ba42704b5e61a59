package app.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text checks for phone numbers, mail addresses, ID card numbers and links. A null input never
 * matches.
 */
public final class PhoneUtil {

    private static final String MOBILE = "^1\\d{10}$";
    private static final String EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
    private static final String ID_CARD = "^\\d{17}[\\dXx]$|^\\d{15}$";
    private static final String URL = "^(http|https|ftp)://[\\w\\-_]+(\\.[\\w\\-_]+)+\\S*$";

    private PhoneUtil() {
    }

    /**
     * Mainland mobile number: 11 digits starting with 1, e.g. "13800138000".
     */
    public static boolean isMobile(CharSequence input) {
        return isMatch(MOBILE, input);
    }

    public static boolean isEmail(CharSequence input) {
        return isMatch(EMAIL, input);
    }

    /**
     * 18 characters (17 digits and a digit or X) or the old 15-digit form.
     */
    public static boolean isIdCard(CharSequence input) {
        return isMatch(ID_CARD, input);
    }

    public static boolean isUrl(CharSequence input) {
        return isMatch(URL, input == null ? null : input.toString().trim());
    }

    public static boolean isMatch(String regex, CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }

    /**
     * Every whole match of regex in input, in order; empty when input is null.
     */
    public static List<String> findMatches(String regex, CharSequence input) {
        List<String> matches = new ArrayList<>();
        if (input == null) {
            return matches;
        }
        Matcher matcher = Pattern.compile(regex).matcher(input);
        while (matcher.find()) {
            matches.add(matcher.group());
        }
        return matches;
    }
}
