// Stand-in for app-measurement's base of the upload components: each counts itself in when initialized.
package measurement;

public abstract class UploadComponent {
    protected final UploadManager manager;

    protected UploadComponent(UploadManager manager) {
        this.manager = manager;
    }

    public void initialize() {
        manager.initializedCount++;
    }
}
