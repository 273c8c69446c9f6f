package com.NORLAVIA.tv;

public final class Manifest {

	/**
	 * Nested so the constant reads as Manifest.permission.C2D_MESSAGE.
	 */
	public static final class permission {

		/**
		 * Permission that will be implemented by the push receiver, in order to prevent other apps listening to the
		 * push messages.
		 */

		public static final String C2D_MESSAGE = "com.NORLAVIA.tv.permission.C2D_MESSAGE";

	}

}
