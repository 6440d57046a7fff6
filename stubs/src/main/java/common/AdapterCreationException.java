// Stand-in for a play-services-ads internal: an adapter could not be created.
package common;

public class AdapterCreationException extends Exception {
    public AdapterCreationException(String message) {
        super(message);
    }
}
