/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.talderel.easydotfree;

class UnusedMarker {
}
