package com.daldato.superuser.util;

/**
 * Debug switch of the superuser part.
 */
public class k {

    public static final boolean a = BuildSettings.devBuild;
}
