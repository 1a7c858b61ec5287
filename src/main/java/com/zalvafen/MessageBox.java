/*
 * Shows a form with a message, or with an editable text field holding it, and a set of commands
 * chosen by style. It then reports the chosen command to a callback. The constructor makes the
 * form current itself, so showMessageBox keeps no reference. commandAction maps the command to an
 * ID constant and passes it to the callback with the box's index and the field's text. Nothing
 * here moves the display away from the box afterwards.
 */
package com.zalvafen;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class MessageBox extends Form implements CommandListener {
	/**
	 * Not final, so a new value applies to boxes created after the change; it sets the minimum
	 * capacity of the editable field.
	 */
	public static int MAX_LENGTH = 255;
	public static final int MB_OK = 0;
	public static final int MB_OKCANCEL = 1;
	public static final int MB_ABORTRETRYIGNORE = 2;
	public static final int MB_YESNOCANCEL = 3;
	public static final int MB_YESNO = 4;
	public static final int MB_RETRYCANCEL = 5;	
	public static final int IDOK = 1;
	public static final int IDCANCEL = 2;
	public static final int IDABORT = 3;
	public static final int IDRETRY = 4;
	public static final int IDIGNORE = 5;
	public static final int IDYES = 6;
	public static final int IDNO = 7;
	public static final int IDCLOSE = 8;
	public static final int IDHELP = 9;
	
	private Display display;
	/**
	 * Receives every answer; the index passed along lets one callback tell several boxes apart.
	 */
	private MessageBoxCallback parent;
	private String text;
	private int index;
	/**
	 * Negative answers share type CANCEL and priority 1, and positive ones share type OK and
	 * priority 2. commandAction tells them apart by object identity, not by label.
	 */
	private Command commandAbort = new Command("Прервать", Command.CANCEL, 1);
	private Command commandCancel = new Command("Отмена", Command.CANCEL, 1);
	private Command commandIgnore = new Command("Игнорировать", Command.CANCEL, 1);
	private Command commandNo = new Command("Нет", Command.CANCEL, 1);
	private Command commandOk = new Command("Ok", Command.OK, 2);
	private Command commandRetry = new Command("Повторить", Command.OK, 2);
	private Command commandYes = new Command("Да", Command.OK, 2);
	private int style;
	private TextField edit = null;

	public static void showMessageBox(int index, Display display, MessageBoxCallback parent, String title, String text, int style, boolean editable) {
		new MessageBox(index, display, parent, title, text, style, editable);
	}
	
	public MessageBox(int index, Display display, MessageBoxCallback parent, String title, String text, int style, boolean editable) {
		super(title);
		this.index = index;
		this.display = display;
		this.parent = parent;
		this.text = text;
		this.style = style;
		if (editable) {
			// Capacity is the larger of MAX_LENGTH and the text length, so the initial text always
			// fits: a text of 10 characters gives 255, and one of 300 gives 300.
			edit = new TextField(null, text, Math.max(MAX_LENGTH, text.length()), TextField.ANY);
			this.append(edit);
		} else
			this.append(text);
		// An unknown style adds no commands, so such a box cannot be answered.
		switch (style) {
		case MB_ABORTRETRYIGNORE:
			addCommand(commandAbort);
			addCommand(commandRetry);
			addCommand(commandIgnore);
			break;
		case MB_OK:
			addCommand(commandOk);
			break;
		case MB_OKCANCEL:
			addCommand(commandCancel);
			addCommand(commandOk);
			break;
		case MB_RETRYCANCEL:
			addCommand(commandCancel);
			addCommand(commandRetry);
			break;
		case MB_YESNO:
			addCommand(commandNo);
			addCommand(commandYes);
			break;
		case MB_YESNOCANCEL:
			addCommand(commandCancel);
			addCommand(commandNo);
			addCommand(commandYes);
			break;
		}
		setCommandListener(this);
		// The box is shown only at the end, once every command and the listener are in place.
		display.setCurrent(this);
	}
	
    /**
     * editString is "" for a non-editable box; commands other than the seven handled here produce
     * no callback.
     */
    public void commandAction(Command c, Displayable d) {
    	String editString = "";
    	if (edit != null)
    		editString = edit.getString();
    	// Each comparison is against this instance's own Command fields, so commands from another
    	// box never match.
    	if (c == commandOk)
    		parent.MessageBoxCallbackProc(index, IDOK, editString);
    	else if (c == commandCancel)
    		parent.MessageBoxCallbackProc(index, IDCANCEL, editString);
    	else if (c == commandYes)
    		parent.MessageBoxCallbackProc(index, IDYES, editString);
    	else if (c == commandNo)
    		parent.MessageBoxCallbackProc(index, IDNO, editString);
    	else if (c == commandRetry)
    		parent.MessageBoxCallbackProc(index, IDRETRY, editString);
    	else if (c == commandAbort)
    		parent.MessageBoxCallbackProc(index, IDABORT, editString);
    	else if (c == commandIgnore)
    		parent.MessageBoxCallbackProc(index, IDIGNORE, editString);
    }


}
