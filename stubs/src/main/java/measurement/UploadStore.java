// Stand-in for app-measurement's upload store component.
package measurement;

public class UploadStore extends UploadComponent {
    public boolean prepared;

    public UploadStore(UploadManager manager) {
        super(manager);
    }

    public void prepare() {
        prepared = true;
    }
}
