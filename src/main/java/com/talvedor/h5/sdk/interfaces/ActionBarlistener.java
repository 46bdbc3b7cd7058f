package com.talvedor.h5.sdk.interfaces;

/**
 * The owner of a FloatViewBar (the float ball) handed to the bar's constructor.
 */
public interface ActionBarlistener {
}
