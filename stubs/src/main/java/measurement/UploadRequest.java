// Stand-in for app-measurement's upload request (task payload, never read).
package measurement;

public class UploadRequest {
}
