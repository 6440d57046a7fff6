package parser;

import static org.junit.Assert.*;

import android.net.Uri;
import app.utils.StringBuilders;
import app.utils.UriStrings;
import input.CharStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberLexerTest {
    private static int end(String text, java.util.function.Consumer<CharStream> step) {
        CharStream stream = new CharStream(text);
        step.accept(stream);
        return stream.position;
    }

    @Test
    public void lexesNumberTailsAndBuildsStrings() {
        assertEquals(7, end("12.5e+3,", NumberLexer::parseNumberTail));
        assertEquals(3, end("123", NumberLexer::parseNumberTail));
        assertEquals(1, end("0x", NumberLexer::parseDotOrExponent));
        assertEquals(4, end("0E-1]", NumberLexer::parseDotOrExponent));
        String sign = assertThrows(IllegalArgumentException.class, () -> end("e+x", NumberLexer::parseExponent)).getMessage();
        assertEquals("Expected one of [0, 1, 2, 3, 4, 5, 6, 7, 8, 9, +, -] but found 'x' at position 2", sign);
        assertEquals(2, end("e+-1", NumberLexer::parseExponent)); // one sign only: the second ends the number
        for (String bad : new String[]{"1.e5", "1."}) assertThrows(IllegalArgumentException.class, () -> end(bad, NumberLexer::parseNumberTail));

        assertEquals("w100h20", StringBuilders.buildString(1, "w", 100, "h", 20));
        assertEquals("at content://media/1", UriStrings.concatWithUri("at ", Uri.parse("content://media/1")));
        assertEquals("at null", UriStrings.concatWithUri("at ", null));
    }
}
