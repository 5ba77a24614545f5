package dxsu.res;

import com.daldato.superuser.ResourceTypes;

/**
 * One resource table of each kind (layouts, view ids, strings, drawables, colours), as the
 * superuser screens name them.
 */
public class ResourceHolder {

    public static final ResourceTypes.LayoutIds layout = new ResourceTypes.LayoutIds();
    public static final ResourceTypes.FragmentIds id = new ResourceTypes.FragmentIds();
    public static final ResourceTypes.ResourceIds string = new ResourceTypes.ResourceIds();
    public static final ResourceTypes.DrawableRes drawable = new ResourceTypes.DrawableRes();
    public static final ResourceTypes.ColorIds color = new ResourceTypes.ColorIds();
}
