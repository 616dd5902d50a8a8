/*
 * Checked exception that carries an FWExceptionType category and optional error text. Wrapping
 * another exception prints its trace, sets it as the cause, copies its stack trace and marks the
 * type UNKNOWN. The other constructors set the type directly.
 */
package com.jalrator.common.ex;

public class FWException extends Exception {
	private static final long serialVersionUID = -1705522213361939148L;

	private FWExceptionType exType;
	private String errInfo;

	public FWException(Exception e) {
		e.printStackTrace();
		initCause(e);
		// Copying the trace makes this exception report where the wrapped one was thrown, not this
		// constructor.
		setStackTrace(e.getStackTrace());
		setExceptionType(FWExceptionType.UNKNOWN);
	}

	/**
	 * errInfo stays null with this constructor.
	 */
	public FWException(FWExceptionType type) {
		setExceptionType(type);
	}

	public FWException(FWExceptionType type, String errInfo) {
		setExceptionType(type);
		setErrInfo(errInfo);
	}

	public String getErrInfo() {
		return errInfo;
	}

	public void setErrInfo(String errInfo) {
		this.errInfo = errInfo;
	}

	public FWExceptionType getExceptionType() {
		return exType;
	}

	public void setExceptionType(FWExceptionType exType) {
		this.exType = exType;
	}

	public enum FWExceptionType {

		/**
		 * ネットワーク NG.
		 */
		NETWORK_NG,

		/**
		 * キャンセル 処理.
		 */
		CANCEL,

		/**
		 * タイムアウト.
		 */
		TIMEOUT,

		/**
		 * システムエラー.
		 */
		SYSTEM,

		/**
		 * リクエスト失敗.
		 */
		REQUEST_FAILED,

		/**
		 * 未知 ERROR.
		 */
		UNKNOWN

	}
}
