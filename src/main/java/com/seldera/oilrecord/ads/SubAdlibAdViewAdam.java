/*
 * Declares an empty public class that has no fields or methods.
 */
package com.seldera.oilrecord.ads;

public class SubAdlibAdViewAdam {
}
