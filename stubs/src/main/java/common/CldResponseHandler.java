// Stand-in for a play-services-ads internal: hands a CLD response to its target.
package common;

public class CldResponseHandler {
    public final Object target;

    public CldResponseHandler(Object target) {
        this.target = target;
    }
}
