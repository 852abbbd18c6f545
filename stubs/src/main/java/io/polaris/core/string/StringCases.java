// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.string;

/** Case conversions. */
public class StringCases {
    /** "userName" to "USER_NAME": an underscore before each upper-case letter that follows a lower-case letter or digit; null stays null. */
    public static String camelToUnderlineCase(String s) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isUpperCase(c) && i > 0) {
                char prev = s.charAt(i - 1);
                if (Character.isLowerCase(prev) || Character.isDigit(prev)) {
                    sb.append('_');
                }
            }
            sb.append(Character.toUpperCase(c));
        }
        return sb.toString();
    }
}
