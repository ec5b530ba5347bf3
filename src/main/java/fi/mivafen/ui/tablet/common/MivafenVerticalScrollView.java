/*
 * Vertical scroll view that cuts the maximum fling velocity by reflection and passes each scroll
 * change to the listeners in its list. If the private field cannot be read or written, it logs the
 * error and keeps the default velocity.
 */
package fi.mivafen.ui.tablet.common;

import android.content.Context;
import android.util.Log;
import android.widget.ScrollView;

import fi.mivafen.infrastructure.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MivafenVerticalScrollView extends ScrollView {
	
    private final List<OnScrollListener> listeners = new ArrayList<OnScrollListener>();
	
    public MivafenVerticalScrollView(final Context context) {
        super(context);
        
        try {
            Class<?> parentClass = ReflectionUtils.getClassInHierarchy(this, ScrollView.class);
            Field maximumVelocity = parentClass.getDeclaredField("mMaximumVelocity");
            boolean isAccessible = maximumVelocity.isAccessible();
            maximumVelocity.setAccessible(true);
            // Divides the current value by 2.5 and truncates it. Example: 8000 becomes 3200.
            int prevValue = (Integer) maximumVelocity.get(this);
            maximumVelocity.set(this, (int) (prevValue / 2.5f));
            maximumVelocity.setAccessible(isAccessible);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Cannot set max fling velocity speed", e);
        }    
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
    	// Listeners receive the new left and top offsets before the superclass handles the change.
    	for (OnScrollListener listener : listeners) {
    		listener.onScrollChanged(l, t);
    	}
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
