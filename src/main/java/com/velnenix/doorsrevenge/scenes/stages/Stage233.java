/*
 * Declares an empty class in the stages package with no members.
 */
package com.velnenix.doorsrevenge.scenes.stages;

public class Stage233 {
}
