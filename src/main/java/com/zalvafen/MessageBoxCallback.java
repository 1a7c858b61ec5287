package com.zalvafen;

/**
 * Told by a MessageBox which button closed it (an ID* code of MessageBox) and the text of its
 * field, "" when it has none; index is the number the caller gave the box.
 */
public interface MessageBoxCallback {
	/**
	 * Ok reports 1 and Отмена 2; text is "" when the box has no field.
	 */
	public void MessageBoxCallbackProc(int index, int button, String text);
}
