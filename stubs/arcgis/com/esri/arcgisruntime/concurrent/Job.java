// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.concurrent.Job.
package com.esri.arcgisruntime.concurrent;

import java.util.ArrayList;
import java.util.List;

/** A long-running task: start() runs it on the calling thread; changes are reported to the listeners. */
public abstract class Job {

    /** One progress or error message of a job. */
    public static class Message {
        private final String message;

        public Message(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final List<Runnable> changedListeners = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private boolean started;

    public void addJobChangedListener(Runnable listener) {
        changedListeners.add(listener);
    }

    public List<Message> getMessages() {
        return messages;
    }

    public boolean start() {
        if (started) {
            return false;
        }
        started = true;
        run();
        return true;
    }

    /** The job's work; it reports each step with addMessage. */
    protected abstract void run();

    protected void addMessage(String message) {
        messages.add(new Message(message));
        for (Runnable listener : new ArrayList<>(changedListeners)) {
            listener.run();
        }
    }
}
