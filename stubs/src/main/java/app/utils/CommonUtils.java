// Stands in for the JSON library's string reader (library not served), under the name CacheUtils
// calls: reads a quoted string with its escapes and leaves the reader after the closing quote.
package app.utils;

import input.CharStream;
import parsing.ParseErrors;

public class CommonUtils {
    private static final Character[] ESCAPES = {'"', '\\', '/', 'b', 'f', 'n', 'r', 't', 'u'};
    private static final Character[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String readString(CharStream reader) {
        reader.consume('"');
        StringBuilder sb = new StringBuilder();
        while (true) {
            char c = reader.current();
            reader.advance();
            if (c == '"') return sb.toString();
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            char escape = reader.current();
            int simple = "\"\\/bfnrt".indexOf(escape);
            if (simple >= 0) {
                sb.append("\"\\/\b\f\n\r\t".charAt(simple));
            } else if (escape == 'u') {
                int code = 0;
                for (int i = 0; i < 4; i++) {
                    reader.advance();
                    int digit = Character.digit(reader.current(), 16);
                    if (digit < 0) ParseErrors.failUnexpected(reader, reader.current(), HEX_DIGITS);
                    code = code * 16 + digit;
                }
                sb.append((char) code);
            } else {
                ParseErrors.failUnexpected(reader, escape, ESCAPES);
            }
            reader.advance();
        }
    }
}
