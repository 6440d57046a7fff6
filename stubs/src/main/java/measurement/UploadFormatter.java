// Stand-in for app-measurement's upload component UploadFormatter.
package measurement;

public class UploadFormatter extends UploadComponent {
    public UploadFormatter(UploadManager manager) {
        super(manager);
    }
}
