/*
 * Stand-in for MPAndroidChart's chart description: the app only switches it off, and it carries no
 * text, so nothing is drawn for it.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
