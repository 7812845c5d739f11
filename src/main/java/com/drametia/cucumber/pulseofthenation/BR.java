package com.drametia.cucumber.pulseofthenation;

/**
 * Ids of the data binding variables.
 */
public class BR {

    /**
     * Index 0 is the catch-all id; the other values must match the InnerBrLookup entries in
     * DataBinderMapperImpl.
     */
    public static final int _all = 0;

    public static final int diary = 1;

    public static final int model = 2;

    public static final int room = 3;
}
