/*
 * Declares an empty abstract class with no fields or methods.
 */
package it.zenreno.togglestatuswidget.infobox;

public abstract class InfoBoxBase {
}
