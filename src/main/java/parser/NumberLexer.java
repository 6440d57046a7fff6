package parser;

import java.util.Arrays;
import util.AsyncFileUtilsKt;
import input.CharStream;

public final class NumberLexer {
    public static final Character[] DIGITS = new Character[]{'0','1','2','3','4',
            '5','6','7','8','9'};

    /// Parses the rest of a decimal fraction.
    ///
    /// We expect to be at the '.'
    public static final void parseFraction (CharStream str) {
        // Consumes the '.'. At least one digit must follow, so inputs like "1." or "1.e5" go to
        // the check in the else branch.
        str.advance();
        char c = str.current();
        if (c >= '0' && c <= '9') {
            // Each pass consumes one digit. The stream is left on the first non-digit, which is
            // not consumed.
            while (true) {
                str.advance();
                if (str.atEnd()) {
                    return;
                }
                c = str.current();
                if ((c == 'e') || (c == 'E')) {
                    parseExponent(str);
                    return;
                }
                if (c < '0' || c > '9') {
                    break;
                }
            }
        } else {
            AsyncFileUtilsKt.charAllowed(str, c, DIGITS);
        }
    }

    /// Parses the rest of a number in exponent form.
    ///
    /// We expect to be at the 'e' or 'E'
    public static final void parseExponent (CharStream str) {
        str.advance();
        // Only one sign is taken. After a '+', a following '-' is not consumed and reaches the
        // digit check below.
        if (!str.tryConsume('+')) {
            str.tryConsume('-');
        }
        char c = str.current();
        if (c >= '0' && c <= '9') {
            while (true) {
                str.advance();
                if (str.atEnd()) {
                    return;
                }
                c = str.current();
                if (c < '0' || c > '9') {
                    break;
                }
            }
        } else {
            // Allowed here: any digit, then the signs
            Character[] allowed = Arrays.copyOf(DIGITS, DIGITS.length + 2);
            // Arrays.copyOf fills the two added slots with null. These lines set them, so the list
            // is the ten digits, then '+' and '-'.
            allowed[DIGITS.length] = '+';
            allowed[DIGITS.length + 1] = '-';
            AsyncFileUtilsKt.charAllowed(str, str.current(), allowed);
        }
    }

    /// Parses the rest of a number literal that doesn't start with a zero.
    ///
    /// We expect to be at the first digit.
    public static final void parseNumberTail (CharStream str) {
        str.advance();
        if (str.atEnd()) {
            return;
        }
        char c = str.current();
        if (c == '.') {
            parseFraction(str);
        } else if ((c == 'e') || (c == 'E')) {
            parseExponent(str);
        } else if (c >= '0' && c <= '9') {
            // Reads the remaining integer digits. A '.' or exponent hands off to its parser, so
            // "12.5e3" is fully read.
            while (true) {
                str.advance();
                if (str.atEnd()) {
                    return;
                }
                c = str.current();
                if (c == '.') {
                    parseFraction(str);
                    return;
                } else if ((c == 'e') || (c == 'E')) {
                    parseExponent(str);
                    return;
                }
                if (c < '0' || c > '9') {
                    break;
                }
            }
        }
    }

    /// Parses an optional fraction or exponent following the current character.
    public static final void parseDotOrExponent (CharStream str) {
        // Skips the current character. Anything after it other than '.', 'e' or 'E' ends the
        // number unconsumed.
        str.advance();
        if (str.atEnd()) {
            return;
        }
        char c = str.current();
        if (c == '.') {
            parseFraction(str);
        } else if ((c == 'E') || (c == 'e')) {
            parseExponent(str);
        }
    }
}
