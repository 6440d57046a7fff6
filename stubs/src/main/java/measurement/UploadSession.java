// Stand-in for app-measurement's upload component UploadSession.
package measurement;

public class UploadSession extends UploadComponent {
    public UploadSession(UploadManager manager) {
        super(manager);
    }
}
