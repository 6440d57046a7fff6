package image;

import android.net.Uri;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Objects;

/**
 * 리소스 또는 uri로부터 이미지를 불러올 수 있도록 도와주는 래퍼(wrapper)클래스
 */
public final class ImageSource {

    /**
     * Exactly one of resourceId and uri is non-null, depending on which constructor filled the
     * instance.
     */
    public final Integer resourceId;
    public final Uri uri;
    public boolean tiled = true;
    /**
     * 기기에서 리소스로부터 이미지를 불러오도록 합니다.
     * @param resId drawable resource id.
     */
    public ImageSource(int resId) {
        uri = null;
        resourceId = resId;
        tiled = true;
    }

    // A file uri whose path does not exist is assumed to be url-encoded and gets decoded
    public ImageSource(Uri uri) {
        String uriString = uri.toString();
        if (uriString.startsWith("file:///") && !new File(uriString.substring(7)).exists()) {
            try {
                // If UTF-8 is unsupported, the exception is ignored and the undecoded uri is kept.
                uri = Uri.parse(URLDecoder.decode(uriString, "UTF-8"));
            } catch (UnsupportedEncodingException ignored) { }
        }
        this.uri = uri;
        this.resourceId = null;
        this.tiled = true;
    }

    /**
     * Create an instance from a URI.
     * @param uri image URI.
     * @return an {@link ImageSource} instance.
     */
    public static ImageSource of(Uri uri) {
        Objects.requireNonNull(uri, "Uri must not be null");
        return new ImageSource(uri);
    }

}
