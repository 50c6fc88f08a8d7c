/*
 * Callback target whose functions Java invokes by name, with an argument array.
 */
package org.velritor.lime;

/**
 * A Haxe object handed to Java, such as the callback of UglyFakeCamera.startCamera. Java calls
 * its functions back by name.
 */
public interface HaxeObject
{
    void call(String function, Object[] args);
}
