package me.jessyan.autosize.internal;

/** Stand-in for AndroidAutoSize's CancelAdapt: marks screens that keep their own sizes. */
public interface CancelAdapt {
}
