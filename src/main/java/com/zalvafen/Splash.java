/*
 * Shows a full-screen canvas with a centred image, header lines from the top and footer lines from
 * the bottom, then returns the display to the parent screen. show loads the image and starts a
 * thread. That thread's run makes the splash current and waits until its time ends or, when
 * cancelling is allowed, a key is released, and then restores the parent. The public settings must
 * be set before show, which reads them.
 */
package com.zalvafen;

import java.util.Calendar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Splash extends Canvas implements Runnable {
	private Display display = null;
	private Displayable parent = null;
	private Image image = null;
	/**
	 * Volatile because the key handler sets it on the event thread while run polls it on its own
	 * thread.
	 */
	private volatile boolean worked = true;
	private boolean pressed = false;
	public String imageName = "/res/splash.png";
	public int splashTime = 2000;
	public boolean canCancel = false;
	public int backgroundColor = 0xFFFFFF;
	public int textColor = 0x000000;
	public String[] textHeader = {""};
	public String[] textFooter = {""};
	
	public static void showSplash(Display display, Displayable parent) {
		new Splash(display, parent).show();
	}
	
	public Splash(Display d, Displayable p) {
		display = d;
		parent = p;
		setFullScreenMode(true);
	}
	
	public void show() {
		// A negative time has no deadline, so cancelling by key is forced on as the only way to
		// end the splash.
		canCancel = canCancel || splashTime < 0;
		try {
			image = Image.createImage(imageName);
		} catch (Exception e) {
			image = null;
		}
		new Thread(this).start();
	}
	
	public void run() {
		display.setCurrent(this);
		// The deadline is splashTime milliseconds after run starts. A splashTime of 0 makes the
		// loop below end at once, and 2000 keeps it polling for about two seconds.
		long l = Calendar.getInstance().getTime().getTime() + splashTime;
		// a negative splashTime keeps the splash until a key is released
		while ((Calendar.getInstance().getTime().getTime() < l) && worked&&(splashTime > 0)||(worked&&(splashTime < 0)));
		display.setCurrent(parent);
	}
	
	protected void paint(Graphics g) {
		g.setColor(backgroundColor);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (image != null)
			g.drawImage(image, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		g.setColor(textColor);
		int i, y = 0;
		for (i = 0; i < textHeader.length; ++i) {
			g.drawString(textHeader[i], (getWidth() - g.getFont().stringWidth(textHeader[i])) / 2, y, Graphics.TOP | Graphics.LEFT);
			y += g.getFont().getHeight();
		}
		y = getHeight() - g.getFont().getHeight();
		// Footer lines are drawn upward from the bottom, last one first. With a 320-pixel canvas
		// and a 16-pixel font, {"a","b"} puts b at y 304 and a at y 288.
		for (i = textFooter.length - 1; i > -1; --i) {
			g.drawString(textFooter[i], (getWidth() - g.getFont().stringWidth(textFooter[i])) / 2, y, Graphics.TOP | Graphics.LEFT);
			y -= g.getFont().getHeight();
		}
	}
	
	protected void keyPressed(int keyCode) {
		pressed = true;
	}

	protected void keyReleased(int keyCode) {
		// A key release ends the wait only when canCancel is set, and only for a key pressed on
		// the splash: the release of the key that chose the command that showed it does not count.
		if (pressed) worked = !canCancel;
	}

}
