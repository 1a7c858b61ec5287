/*
 * Stand-in for the phone's media player (see Manager): it works out the length of WAV and MIDI
 * content through javax.sound and of MP3 through JLayer, and runs the media time with the clock
 * while started, silently.
 */
package javax.microedition.media;

import java.io.ByteArrayInputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.media.control.VolumeControl;
import javax.sound.midi.MidiSystem;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Header;

class SilentPlayer implements Player, VolumeControl {
    private final byte[] data;
    private final String type;
    private final Vector listeners = new Vector();
    private int state = UNREALIZED;
    private long duration = TIME_UNKNOWN;
    /** media time in microseconds at startedAt */
    private long mediaTime, startedAt;
    private int level = 100;
    private boolean muted;
    private Timer timer;

    SilentPlayer(byte[] data, String type) {
        this.data = data;
        this.type = type;
    }

    public synchronized void realize() throws MediaException {
        if (state == CLOSED) throw new IllegalStateException("closed");
        if (state != UNREALIZED) return;
        duration = length();
        state = REALIZED;
    }

    private long length() throws MediaException {
        try {
            if (type.equals("audio/x-mp3")) {
                Bitstream bs = new Bitstream(new ByteArrayInputStream(data));
                float ms = 0;
                for (Header h; (h = bs.readFrame()) != null; bs.closeFrame()) ms += h.ms_per_frame();
                if (ms == 0) throw new MediaException("No MP3 frames");
                return (long) (ms * 1000);
            }
            if (type.equals("audio/x-midi"))
                return MidiSystem.getSequence(new ByteArrayInputStream(data)).getMicrosecondLength();
            AudioFileFormat f = AudioSystem.getAudioFileFormat(new ByteArrayInputStream(data));
            return (long) (f.getFrameLength() * 1000000.0 / f.getFormat().getFrameRate());
        } catch (MediaException e) {
            throw e;
        } catch (Exception e) {
            throw new MediaException("Unreadable content: " + e);
        }
    }

    public synchronized void prefetch() throws MediaException {
        realize();
        if (state == REALIZED) state = PREFETCHED;
    }

    public void start() throws MediaException {
        synchronized (this) {
            prefetch();
            if (state == STARTED) return;
            if (mediaTime >= duration) mediaTime = 0;
            run();
        }
        fire(PlayerListener.STARTED, new Long(mediaTime));
    }

    /** Starts the clock at mediaTime and sets the end of media. */
    private void run() {
        state = STARTED;
        startedAt = System.currentTimeMillis();
        if (timer != null) timer.cancel();
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            public void run() {
                end();
            }
        }, (duration - mediaTime) / 1000);
    }

    private void end() {
        synchronized (this) {
            if (state != STARTED) return;
            timer.cancel();
            mediaTime = duration;
            state = PREFETCHED;
        }
        fire(PlayerListener.END_OF_MEDIA, new Long(duration));
    }

    public void stop() {
        synchronized (this) {
            if (state != STARTED) return;
            mediaTime = getMediaTime();
            timer.cancel();
            state = PREFETCHED;
        }
        fire(PlayerListener.STOPPED, new Long(mediaTime));
    }

    public void deallocate() {
        stop();
        if (state == PREFETCHED) state = REALIZED;
    }

    public void close() {
        if (state == CLOSED) return;
        stop();
        state = CLOSED;
        fire(PlayerListener.CLOSED, null);
    }

    public synchronized long setMediaTime(long now) throws MediaException {
        if (state == UNREALIZED || state == CLOSED) throw new IllegalStateException();
        mediaTime = Math.max(0, Math.min(now, duration));
        if (state == STARTED) run();
        return mediaTime;
    }

    public synchronized long getMediaTime() {
        if (state != STARTED) return mediaTime;
        return Math.min(duration, mediaTime + (System.currentTimeMillis() - startedAt) * 1000);
    }

    public int getState() { return state; }
    public long getDuration() { return duration; }
    public String getContentType() { return type; }
    /**
     * Loop counts are ignored, so content always ends after one pass and no count is rejected,
     * whereas an MMAPI player plays the content count times and throws IllegalArgumentException
     * for 0.
     */
    public void setLoopCount(int count) { }
    public void addPlayerListener(PlayerListener l) { listeners.addElement(l); }
    public void removePlayerListener(PlayerListener l) { listeners.removeElement(l); }

    private void fire(String event, Object eventData) {
        for (int i = 0; i < listeners.size(); i++)
            ((PlayerListener) listeners.elementAt(i)).playerUpdate(this, event, eventData);
    }

    public Control[] getControls() { return new Control[] {this}; }

    public Control getControl(String name) {
        return name.equals("VolumeControl") || name.equals("javax.microedition.media.control.VolumeControl") ? this : null;
    }

    public void setMute(boolean mute) { muted = mute; }
    public boolean isMuted() { return muted; }

    /**
     * The level is only stored, reported and announced to listeners; no sound is made, whereas an
     * MMAPI player changes its output loudness.
     */
    public int setLevel(int value) {
        level = Math.max(0, Math.min(100, value));
        fire(PlayerListener.VOLUME_CHANGED, this);
        return level;
    }

    public int getLevel() { return level; }
}
