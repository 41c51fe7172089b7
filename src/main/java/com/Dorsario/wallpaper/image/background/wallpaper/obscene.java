/*
 * Pairs a long value with a projects configuration in public fields and has no behaviour.
 */
package com.Dorsario.wallpaper.image.background.wallpaper;

public class obscene {
    public long panther;
    public projects nonlinear;
}
