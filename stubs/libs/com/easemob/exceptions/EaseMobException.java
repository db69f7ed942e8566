// Stand-in for Easemob's chat SDK exception (com.easemob.exceptions.EaseMobException): thrown by
// chat calls that cannot be carried out (for example when nobody is signed in).
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	private static final long serialVersionUID = 1L;

	public EaseMobException(String message) {
		super(message);
	}
}
