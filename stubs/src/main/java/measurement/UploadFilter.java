// Stand-in for app-measurement's upload component UploadFilter.
package measurement;

public class UploadFilter extends UploadComponent {
    public UploadFilter(UploadManager manager) {
        super(manager);
    }
}
