/*
 * Activity subclass that adds nothing; all its behaviour comes from GameActivity.
 */
package com.velnono.prankpack;

import org.velritor.lime.GameActivity;

public class MainActivity extends GameActivity
{
}
