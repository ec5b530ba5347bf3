package fi.mivafen.ui.shared;

import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import fi.mivafen.domain.Program;

import java.lang.ref.WeakReference;

/**
 * An image view that only loads it's image once it's visible on the screen.
 * Also unloads the image as soon as it's out of the screen, to conserve memory.
 */
public class LazyLoadableImage extends CachedImage {

  private String imageUrl;
  private DisplayImageOptions imageOptions;
  private LoadOrUnloadImageOnScrollChangedListener scrollListener;

  public LazyLoadableImage(Context context) {
    super(context);

    setId(IdSequence.get());

    setLayoutParams(Layouts.newLayoutParams(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  @Override
  public final LazyLoadableImage updateWith(Program program) {
    return updateWith(program.imageURL, ServiceResource.getDisplayImageOptions(program.serviceId));
  }

  public final LazyLoadableImage updateWith(String imageUrl, DisplayImageOptions imageOptions) {
    //clear the current view so that we don't show the old image when it's reused in for
    //different program
    this.imageUrl = imageUrl;
    this.imageOptions = imageOptions;
    // Clearing the drawable also makes the next scroll event load the new URL.
    setImageDrawable(null);
    return this;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    //now that we're attached to the window, we can detect if the view is on the visible
    //area of the screen or not
    ViewTreeObserver observer = getViewTreeObserver();
    // A new listener is added on every attach and removed again on detach.
    scrollListener = new LoadOrUnloadImageOnScrollChangedListener(this, observer);
    observer.addOnScrollChangedListener(scrollListener);
  }

  @Override
  protected void onDetachedFromWindow() {
    getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
    super.onDetachedFromWindow();
  }

  /**
   * Holds only weak references, because the observer outlives the image when views are recycled
   * and would otherwise keep it alive.
   */
  static final class LoadOrUnloadImageOnScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {

    private final WeakReference<LazyLoadableImage> imageRef;
    private final WeakReference<ViewTreeObserver> observerRef;
    private final Rect screenBounds = new Rect();
    private final Rect viewBounds = new Rect();
    private final int[] location = new int[2];
    private static final SilentImageLoadingListener imageLoadingListener = new SilentImageLoadingListener();

    private LoadOrUnloadImageOnScrollChangedListener(LazyLoadableImage image, ViewTreeObserver observer) {
      imageRef = new WeakReference<LazyLoadableImage>(image);
      observerRef = new WeakReference<ViewTreeObserver>(observer);
      // The screen size is read once when the listener is created, so a later rotation is not
      // reflected here.
      Display display = ((WindowManager) image.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      display.getRectSize(screenBounds); //screen area
    }

    @Override
    public final void onScrollChanged() {
      LazyLoadableImage image = imageRef.get();
      //no more reference, the view has been recycled or GCd
      if (image == null) {
        ViewTreeObserver obs = observerRef.get();
        if (obs != null && obs.isAlive()) {
          obs.removeOnScrollChangedListener(this);
        }
      } else if (image.imageUrl != null && image.imageOptions != null) {
        image.getLocationOnScreen(location); //screen coordinates of @image, like screenBounds
        viewBounds.set(location[0], location[1], location[0] + image.getWidth(), location[1] + image.getHeight());
        // Grows the view's rect by one view size on every side, so images just outside the screen
        // load early and are not dropped at the edge.
        viewBounds.set(viewBounds.left - viewBounds.width(),
                       viewBounds.top - viewBounds.height(),
                       viewBounds.right + viewBounds.width(),
                       viewBounds.bottom + viewBounds.height()); //buffer bounds

        if (!Rect.intersects(screenBounds, viewBounds)) { //image is off the visible area
          image.setImageDrawable(null);
        } else if (image.getDrawable() == null) {
          ImageLoader.getInstance().displayImage(image.imageUrl, image, image.imageOptions, imageLoadingListener);
        }
      }
    }
  }
}
