/*
 * Checked exception that carries a message together with an integer code, which callers read from
 * the public code field.
 */
package ads.core;

public final class CodedException extends Exception {

    public final int code;

    public CodedException(String message, int code) {
        super(message);
        this.code = code;
    }
}
