// Stand-in for xUtils' database exception: thrown by DbUtils when a table or row operation fails.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
