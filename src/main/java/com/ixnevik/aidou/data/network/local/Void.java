/*
 * Final class with no members; it carries no data and cannot be subclassed.
 */
package com.ixnevik.aidou.data.network.local;

public final class Void {
}
