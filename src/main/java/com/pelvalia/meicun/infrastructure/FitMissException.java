/*
 * Checked exception that carries only a message string.
 */
package com.pelvalia.meicun.infrastructure;

/**
 * 自定义异常
 *
 */
public class FitMissException extends Exception {
	private static final long serialVersionUID = 2442295320445622511L;

	public FitMissException(String message) {
		super(message);
	}
}
