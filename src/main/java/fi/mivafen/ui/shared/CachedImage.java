/*
 * Shows a program's image by passing its URL to the shared ImageLoader, with display options
 * chosen by the program's service. Calling updateWith again reuses the same view for another
 * program.
 */
package fi.mivafen.ui.shared;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import fi.mivafen.domain.Program;

/**
 * A program's image, loaded through ImageLoader with its service's placeholder while it loads.
 */
public class CachedImage extends ImageView {
    /**
     * Static, so one listener serves every image.
     */
    private static final SilentImageLoadingListener imageLoadingListener = new SilentImageLoadingListener();

    public CachedImage(Context context) {
        super(context);
    }

    public CachedImage(Context context, Program program) {
        this(context);
        updateWith(program);
    }

    public CachedImage updateWith(Program program) {
        // Returns this so that construction and updates can be chained.
        ImageLoader.getInstance().displayImage(program.imageURL, this, ServiceResource.getDisplayImageOptions(program.serviceId), imageLoadingListener);
        return this;
    }
}
