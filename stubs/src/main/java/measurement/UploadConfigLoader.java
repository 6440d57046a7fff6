// Stand-in for app-measurement's upload component UploadConfigLoader.
package measurement;

public class UploadConfigLoader extends UploadComponent {
    public UploadConfigLoader(UploadManager manager) {
        super(manager);
    }
}
