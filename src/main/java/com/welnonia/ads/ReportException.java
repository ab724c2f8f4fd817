/*
 * An IOException subtype that carries a detail message and a fixed serialVersionUID.
 */
package com.welnonia.ads;

import java.io.IOException;

public class ReportException extends IOException {

	public ReportException(String detailMessage) {
		super(detailMessage);
	}

	public static final long serialVersionUID = -7658940387386078766L;

}
