/*
 * Checked exception with no message or cause, created through its single no-argument constructor.
 */
package vn.rallerel.batterydoctor.batterysaver.exceptions;

public class CryptException extends Exception {



	public CryptException() {
		super();
	}

}
