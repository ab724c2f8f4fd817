/*
 * Checked I/O exception carrying only a message, with no cause or extra fields.
 */
package com.welnonia.ads;

import java.io.IOException;

public class AdException extends IOException {
	public AdException(String str) {
		super(str);
	}
}
