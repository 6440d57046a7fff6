// Stand-in for app-measurement's service connection callback holder.
package measurement;

public class ServiceConnectionHandler {
    public final ServiceClient client;
    public boolean connecting = true;

    public ServiceConnectionHandler(ServiceClient client) {
        this.client = client;
    }
}
