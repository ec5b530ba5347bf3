/*
 * Horizontal scroll view that slows flinging and reports each scroll change to registered
 * listeners.
 */
package fi.mivafen.ui.tablet.common;

import android.content.Context;
import android.util.Log;
import android.widget.HorizontalScrollView;

import fi.mivafen.infrastructure.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MivafenHorizontalScrollView extends HorizontalScrollView {
	
    private final List<OnScrollListener> listeners = new ArrayList<OnScrollListener>();
	
    public MivafenHorizontalScrollView(final Context context) {
        super(context);
        
        // Uses reflection to divide the private maximum fling velocity by 2.5. Example: 8000
        // becomes 3200. getDeclaredField only sees fields declared on the exact class returned by
        // the lookup. If the field is missing, the error is logged and the default velocity is
        // kept.
        try {
            Class<?> parentClass = ReflectionUtils.getClassInHierarchy(this, HorizontalScrollView.class);
            Field maximumVelocity = parentClass.getDeclaredField("mMaximumVelocity");
            boolean isAccessible = maximumVelocity.isAccessible();
            maximumVelocity.setAccessible(true);
            int prevValue = (Integer) maximumVelocity.get(this);
            maximumVelocity.set(this, (int) (prevValue / 2.5f));
            // Puts back the field's original accessibility flag after the write.
            maximumVelocity.setAccessible(isAccessible);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Cannot set max fling velocity speed", e);
        }    
    }

    public final void addScrollListener(final OnScrollListener listener) {
    	listeners.add(listener);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
    	// Listeners get only the new left and top offsets, and they are told before the superclass
    	// handles the change.
    	for (OnScrollListener listener : listeners) {
    		listener.onScrollChanged(l, t);
    	}
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
