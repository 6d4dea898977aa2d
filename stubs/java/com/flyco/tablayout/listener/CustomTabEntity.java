package com.flyco.tablayout.listener;

/** Stand-in for FlycoTabLayout's CustomTabEntity. */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
