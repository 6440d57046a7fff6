// Stand-in for app-measurement's upload network client.
package measurement;

public class UploadNetwork {
    public final UploadManager manager;

    public UploadNetwork(UploadManager manager) {
        this.manager = manager;
    }
}
