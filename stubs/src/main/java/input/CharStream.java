// Stands in for the character cursor of the JSON library whose reader pieces the code holds
// (not served on Maven Central): one cursor over the text, read by CacheUtils, NumberLexer and
// util.charAllowed.
package input;

import parsing.ParseErrors;

public class CharStream {
    public final String source;
    public int position;

    public CharStream(String source) {
        this.source = source;
    }

    public boolean atEnd() {
        return position >= source.length();
    }

    public char current() {
        if (atEnd()) throw new IllegalArgumentException("Unexpected end of JSON text at position " + position);
        return source.charAt(position);
    }

    public void advance() {
        position++;
    }

    public boolean tryConsume(char c) {
        if (atEnd() || source.charAt(position) != c) return false;
        position++;
        return true;
    }

    public void consume(char c) {
        if (!tryConsume(c)) ParseErrors.failUnexpected(this, current(), new Character[]{c});
    }

    public void beginObject() {
        consume('{');
    }

    public void skipWhitespace() {
        while (!atEnd() && " \t\n\r".indexOf(source.charAt(position)) >= 0) position++;
    }
}
