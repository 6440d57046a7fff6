/*
 * Checks ImageSource.of. A percent-encoded file URI whose encoded path does not exist is kept in
 * decoded form, with no resource id. A null URI fails with a NullPointerException carrying a fixed
 * message.
 */
package image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageSourceTest {

    @Test
    public void decodesAnEncodedFileUriThatDoesNotExistAsWritten() {
        ImageSource source = ImageSource.of(Uri.parse("file:///sdcard/My%20Photos/a%2Bb.jpg"));

        assertEquals("file:///sdcard/My Photos/a+b.jpg", source.uri.toString());
        assertNull(source.resourceId);
    }

    @Test
    public void refusesANullUri() {
        NullPointerException e = assertThrows(NullPointerException.class, () -> ImageSource.of(null));
        assertEquals("Uri must not be null", e.getMessage());
    }
}
