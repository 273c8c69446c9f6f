/*
 * Inherits all its behavior from PushReceiver and adds no members.
 */
package com.NORLAVIA.tv;

import com.NORLAVIA.tv.controller.PushReceiver;

public class MainReceiver extends PushReceiver {
}
