package com.lanvebex.catjwebapplicationcomposer.interfaces;

import java.util.Vector;

/*
 *
 * Interface of a RADE command adapter: WACScanRegistry loads its implementations by the
 * ClassImpl name of each adapter file and writes what they report into wacRegistry.xml
 */
public interface RADECommandDefAdapterIF {

    // The adapter name
    String getAdapter();

    // The environment names
    Vector getEnvironmentList();

    // The type names of an environment
    Vector getTypeList(String environment);

    // The super type of a type, empty or null where it has none
    String getParentType(String type);
}
