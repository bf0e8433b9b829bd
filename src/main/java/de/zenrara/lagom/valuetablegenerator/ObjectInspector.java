/*
 * Declares an empty public class with no fields or methods.
 */
package de.zenrara.lagom.valuetablegenerator;

public class ObjectInspector {
}
