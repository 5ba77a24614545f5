package com.daldato.superuser;

/**
 * The kinds of resource tables of dxsu.res.ResourceHolder (the screens of this package name
 * them; their resources themselves come from R).
 */
public class ResourceTypes {

    public static class LayoutIds {
    }

    public static class FragmentIds {
    }

    public static class ResourceIds {
    }

    public static class DrawableRes {
    }

    public static class ColorIds {
    }
}
