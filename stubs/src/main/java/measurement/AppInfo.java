// Stand-in for app-measurement's app info parcel.
package measurement;

public class AppInfo {
}
