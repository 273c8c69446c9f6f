/*
 * Empty class with no fields or methods.
 */
package com.NORLAVIA.tv.modal;

public class GradientOverImageDrawable {
}
