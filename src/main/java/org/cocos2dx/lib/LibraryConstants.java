/*
 * An empty final class: it has no members and cannot be subclassed.
 */
package org.cocos2dx.lib;

public final class LibraryConstants {}
