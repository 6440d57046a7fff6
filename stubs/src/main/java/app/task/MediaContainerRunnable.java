// Stand-in for a play-services-ads internal: hands the media container to the renderer.
package app.task;

import android.view.ViewGroup;

import common.NativeAdRenderer;

final class MediaContainerRunnable implements Runnable {
    private final NativeAdRenderer renderer;
    private final ViewGroup mediaContainer;

    MediaContainerRunnable(NativeAdRenderer renderer, ViewGroup mediaContainer) {
        this.renderer = renderer;
        this.mediaContainer = mediaContainer;
    }

    @Override
    public void run() {
        renderer.mediaContainer = mediaContainer;
    }
}
