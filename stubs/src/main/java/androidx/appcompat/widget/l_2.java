// Stand-in for the shrunk (R8-repackaged) ad SDK type androidx.appcompat.widget.l_2, a constructor
// parameter of ScreenStateReceiver that is not read (play-services-ads, not served).
package androidx.appcompat.widget;

public final class l_2 {
}
