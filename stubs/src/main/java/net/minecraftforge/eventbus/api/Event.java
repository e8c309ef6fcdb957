// Stand-in for net.minecraftforge.eventbus.api.Event: the base of every posted event.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;
    private Result result = Result.DEFAULT;

    public boolean isCancelable() { return false; }

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException(getClass().getSimpleName() + " is not cancelable");
        this.canceled = cancel;
    }

    public boolean hasResult() { return false; }

    public Result getResult() { return result; }

    public void setResult(Result value) { this.result = value; }

    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
