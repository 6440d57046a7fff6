// Stands in for the JSON library's value reader (library not served), under the name CacheUtils
// calls: reads any JSON value at the reader, objects through CacheUtils.parseJsonObject and
// numbers through parser.NumberLexer.
package graphics;

import app.utils.CacheUtils;
import app.utils.CommonUtils;
import input.CharStream;
import json.JsonArray;
import json.JsonElement;
import json.JsonFalse;
import json.JsonNull;
import json.JsonNumber;
import json.JsonString;
import json.JsonTrue;
import parser.NumberLexer;
import parsing.ParseErrors;
import util.AsyncFileUtilsKt;

import java.math.BigInteger;

public final class PixelUtils {
    private static final Character[] VALUE_STARTS = {'{', '[', '"', 't', 'f', 'n', '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

    private PixelUtils() {
    }

    public static JsonElement readElement(CharStream reader) {
        char c = reader.current();
        switch (c) {
            case '{': return CacheUtils.parseJsonObject(reader);
            case '[': return readArray(reader);
            case '"': return new JsonString(CommonUtils.readString(reader));
            case 't': return readLiteral(reader, "true", JsonTrue.INSTANCE);
            case 'f': return readLiteral(reader, "false", JsonFalse.INSTANCE);
            case 'n': return readLiteral(reader, "null", JsonNull.INSTANCE);
        }
        if (c != '-' && (c < '0' || c > '9')) ParseErrors.failUnexpected(reader, c, VALUE_STARTS);
        int start = reader.position;
        reader.tryConsume('-');
        char first = reader.current();
        if (first == '0') NumberLexer.parseDotOrExponent(reader);
        else if (first >= '1' && first <= '9') NumberLexer.parseNumberTail(reader);
        else AsyncFileUtilsKt.charAllowed(reader, first, NumberLexer.DIGITS);
        String text = reader.source.substring(start, reader.position);
        if (text.indexOf('.') >= 0 || text.indexOf('e') >= 0 || text.indexOf('E') >= 0) return new JsonNumber(Double.valueOf(text));
        BigInteger integer = new BigInteger(text);
        return new JsonNumber(integer.bitLength() < 64 ? (Number) integer.longValue() : integer);
    }

    private static JsonArray readArray(CharStream reader) {
        reader.consume('[');
        JsonArray array = new JsonArray();
        reader.skipWhitespace();
        if (reader.tryConsume(']')) return array;
        do {
            reader.skipWhitespace();
            array.elements.add(readElement(reader));
            reader.skipWhitespace();
        } while (reader.tryConsume(','));
        if (!reader.tryConsume(']')) ParseErrors.failUnexpected(reader, reader.current(), new Character[]{',', ']'});
        return array;
    }

    private static JsonElement readLiteral(CharStream reader, String word, JsonElement value) {
        for (int i = 0; i < word.length(); i++) reader.consume(word.charAt(i));
        return value;
    }
}
